/*
 * Static helpers for organization data: formatting digit-only phone numbers with hyphens, ranking
 * and labelling contacts by their class or by a class-name string, comparing tag lists, and
 * converting between minutes since midnight and "HH:MM" text. The contact rating from
 * getContactClassPriority drives ContactComporator. The priority map gives the same ratings keyed
 * by simple class name, for callers that only hold a type string.
 */
package ru.cyneza.utils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.contact.EmailContact;
import ru.cyneza.geo.models.contact.FaxContact;
import ru.cyneza.geo.models.contact.ICQContact;
import ru.cyneza.geo.models.contact.IMContact;
import ru.cyneza.geo.models.contact.IPPhoneContact;
import ru.cyneza.geo.models.contact.JabberContact;
import ru.cyneza.geo.models.contact.MobilePhoneContact;
import ru.cyneza.geo.models.contact.PSTNPhoneContact;
import ru.cyneza.geo.models.contact.PhoneContact;
import ru.cyneza.geo.models.contact.SkypeContact;
import ru.cyneza.geo.models.contact.WebPageContact;

public class OrganizationToolkit {
    /**
     * Each pattern is tried in order against the whole input and the first match wins: 6 digits
     * split 2-2-2, 5 digits split 1-2-2, 7 digits split 3-2-2, and 11 digits split 1-3-3-2-2.
     */
    private static Pattern[] patterns = new Pattern[]{
            Pattern.compile("(\\d{2})(\\d{2})(\\d{2})"),
            Pattern.compile("(\\d)(\\d{2})(\\d{2})"),
            Pattern.compile("(\\d{3})(\\d{2})(\\d{2})"),
            Pattern.compile("(\\d)(\\d{3})(\\d{3})(\\d{2})(\\d{2})")
    };

    /**
     * Contacts of the same class are ordered by value, ignoring case. Otherwise the lower class
     * rating comes first. Classes with equal ratings, such as two unrated classes, are ordered by
     * fully qualified class name.
     */
    public static class ContactComporator implements Comparator<Contact> {
        @Override
        public int compare(Contact o1, Contact o2) {
            if (o1.getClass() == o2.getClass()) {
                return o1.getValue().compareToIgnoreCase(o2.getValue());
            }
            int p1 = getContactClassPriority(o1.getClass());
            int p2 = getContactClassPriority(o2.getClass());
            // Ratings range from 0 to Integer.MAX_VALUE, so the subtraction cannot overflow; for
            // example, 0 - MAX_VALUE gives -MAX_VALUE.
            if (p1 != p2)
                return p1 - p2;
            return o1.getClass().getName().compareTo(o2.getClass().getName());
        }
    }

    public static String formatPhone(String phone) {
        return getPhoneNumber(phone);
    }

    /**
     * The input is returned unchanged when no pattern matches the entire string, as with "12 34
     * 56" or an 8-digit number. "123456" becomes "12-34-56" and "12345678901" becomes
     * "1-234-567-89-01".
     */
    private static String getPhoneNumber(String phone) {
        String result = phone;
        for (Pattern p : patterns) {
            Matcher match = p.matcher(phone);
            if (match.matches()) {
                result = concatGroup(match);
                break;
            }
        }
        return result;
    }

    /**
     * Joins every capturing group in order, with a hyphen between groups but none after the last.
     */
    private static String concatGroup(Matcher match) {
        StringBuilder result = new StringBuilder();
        for (int i = 1; i <= match.groupCount(); i++) {
            result.append(match.group(i));
            if (i != match.groupCount()) {
                result.append("-");
            }
        }
        return result.toString();
    }

    /**
     * Both lists must be non-null, and two nulls still give false. Elements are compared pairwise
     * with Tag.equals, so the same tags in a different order count as unequal.
     */
    public static boolean tagsEquals(List<Tag> tags1, List<Tag> tags2) {
        if ((tags1 == null) || (tags2 == null)) {
            return false;
        }
        if (tags1.size() != tags2.size()) return false;
        for (int i = 0; i < tags1.size(); i++) {
            Tag tag1 = tags1.get(i);
            Tag tag2 = tags2.get(i);
            if (!tag1.equals(tag2)) return false;
        }
        return true;
    }

    /**
     * Checks run top to bottom and the first assignable type wins, so a class that fits several of
     * these types gets the label of the earliest. Any other type gets an empty prefix.
     */
    public static String getContactPrefix(Class<? extends Contact> clazz) {
        if (SkypeContact.class.isAssignableFrom(clazz)) return "skype: ";
        if (FaxContact.class.isAssignableFrom(clazz)) return "факс: ";
        if (PhoneContact.class.isAssignableFrom(clazz)) return "тел.: ";
        if (WebPageContact.class.isAssignableFrom(clazz)) return "сайт: ";
        if (EmailContact.class.isAssignableFrom(clazz)) return "e-mail: ";
        if (ICQContact.class.isAssignableFrom(clazz)) return "icq: ";
        if (JabberContact.class.isAssignableFrom(clazz)) return "jabber: ";
        return "";
    }

    private final static int MOBILEPHONE_RATING = 1;

    private final static int FAX_RATING = 2;

    private final static int PSTNPHONE_RATING = 0;

    private final static int EMAIL_RATING = 4;
    private final static int WEBPAGE_RATING = 3;

    private final static int IM_RATING = 5;

    private final static int IPPHONE_RATING = 6;

    /**
     * A PhoneContact that is not an IPPhoneContact is rated 0 to 2: mobile 1, fax 2, any other 0.
     * The remaining types are tested in the listed order, and anything unmatched gets
     * Integer.MAX_VALUE, so it sorts last.
     */
    public static int getContactClassPriority(Class<? extends Contact> clazz) {
        if (PhoneContact.class.isAssignableFrom(clazz) && !IPPhoneContact.class.isAssignableFrom(clazz)) {
            if (MobilePhoneContact.class.isAssignableFrom(clazz)) return MOBILEPHONE_RATING;
            if (FaxContact.class.isAssignableFrom(clazz)) return FAX_RATING;
            return PSTNPHONE_RATING;
        }
        if (WebPageContact.class.isAssignableFrom(clazz)) return WEBPAGE_RATING;
        if (EmailContact.class.isAssignableFrom(clazz)) return EMAIL_RATING;
        if (IMContact.class.isAssignableFrom(clazz)) return IM_RATING;
        if (IPPhoneContact.class.isAssignableFrom(clazz)) return IPPHONE_RATING;
        return Integer.MAX_VALUE;
    }

    /**
     * Keyed by simple class name, so only an exact name matches. Unlike getContactClassPriority,
     * this map does not account for subclasses.
     */
    private static Map<String, Integer> priority = new HashMap<String, Integer>();

    static {
        priority.put(PSTNPhoneContact.class.getSimpleName(), PSTNPHONE_RATING);
        priority.put(MobilePhoneContact.class.getSimpleName(), MOBILEPHONE_RATING);
        priority.put(FaxContact.class.getSimpleName(), FAX_RATING);
        priority.put(WebPageContact.class.getSimpleName(), WEBPAGE_RATING);
        priority.put(EmailContact.class.getSimpleName(), EMAIL_RATING);

        priority.put(IMContact.class.getSimpleName(), IM_RATING);
        priority.put(IPPhoneContact.class.getSimpleName(), IPPHONE_RATING);
    }

    /**
     * A null or unknown type name yields Integer.MAX_VALUE, the same value getContactClassPriority
     * gives unrated classes.
     */
    public static int getContactPriority(String dtype) {
        if (dtype != null) {
            Integer rate = priority.get(dtype);
            if (rate != null) {
                return rate;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Equals 1439, the last minute of a day, so formatted times end at 23:59.
     */
    private static final int MINUT_IN_DAY = 24 * 60 - 1;

    private static final int MINUTS_IN_HOUR = 60;

    /**
     * Treats the value as minutes since midnight. For example, 90 gives "01:30" and 1439 gives
     * "23:59". Anything above 1439 becomes "00:00", and null gives an empty string.
     */
    public static String intToTimeStr(Integer valueInt) {
        if (valueInt == null) return "";
        if (valueInt > MINUT_IN_DAY) return "00:00";

        return String.format("%02d:%02d", valueInt / MINUTS_IN_HOUR, valueInt % MINUTS_IN_HOUR);
    }

    /**
     * Accepts "H:M" with one or two digits in each part, such as "7:05", which gives 7*60+5 = 425.
     * It also accepts a bare hour, such as "9", which gives 540. Parts are not range-checked, so
     * "25:70" gives 1570. Null or empty input gives null, and text matching neither form gives 0.
     */
    public static Integer strTimeToInt(String valueStr) {
        if (StringUtils.isEmpty(valueStr)) return null;
        int hour, min;
        hour = min = 0;
        Pattern p = Pattern.compile("^(\\d{1,2}):(\\d{1,2})$");
        Matcher m = p.matcher(valueStr);
        if (m.find()) {
            hour = Integer.parseInt(m.group(1));
            min = Integer.parseInt(m.group(2));
        } else {
            p = Pattern.compile("^\\d{1,2}$");
            m = p.matcher(valueStr);
            if (m.find()) {
                hour = Integer.parseInt(m.group(0));
                min = 0;
            }
        }
        return hour * MINUTS_IN_HOUR + min;
    }
}
