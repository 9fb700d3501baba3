/*
 * Turns free-text search input into pieces for database lookups: patterns with % wildcards, a
 * split of a query into keywords, street and building number, and street names with street-type
 * words removed. parse runs text through parseComponents and isBuildingNumber to fill a
 * ParseResult, while parseAddress splits on whitespace and then on commas instead. All methods are
 * static and keep no state beyond the static word arrays.
 */
package ru.cyneza.geo.models.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class StringToGeoObjectHelper {

    /**
     * Matches runs of characters that are neither letters nor digits, spaces included; the BLANK
     * variant below leaves spaces alone.
     */
    private static final String IGNORE_PATTERN = "[^\\p{L}\\d]+";
    private static final String IGNORE_PATTERN_BLANK = "[^\\p{L}\\d ]+";

    /**
     * Each separator run becomes one %, a % is appended and repeats collapse, so "Lenina, 5" gives
     * "Lenina%5%" and "abc." gives "abc%".
     */
    public static String createPattern(String text) {
        String pattern = text.trim().replaceAll(IGNORE_PATTERN, "%") + "%";
        pattern = pattern.replaceAll("%+", "%");
        return pattern;
    }

    /**
     * Hyphens and whitespace are stripped, then anything but digits (or an empty result) gives
     * null, so "8-900 12" becomes "890012%".
     */
    public static String transformPhoneNumber(String phoneNumber) {
        if (phoneNumber == null)
            return null;
        phoneNumber = phoneNumber.replaceAll("[-\\s]", "");
        if (!phoneNumber.matches("^[\\d]+$"))
            return null;
        return phoneNumber + "%";
    }

    /**
     * Both bounds are inclusive, so toIdx must be below values.length; toIdx below fromIdx yields
     * an empty string.
     */
    public static String join(String[] values, String joinString, int fromIdx, int toIdx) {
        StringBuilder sb = new StringBuilder();
        for (int i = fromIdx; i <= toIdx; i++) {
            if (i > fromIdx)
                sb.append(joinString);
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /**
     * A leading separator produces an empty first element, while trailing empty elements are
     * dropped by String.split.
     */
    public static String[] split(String text) {
        return text.split(IGNORE_PATTERN);
    }

    /**
     * Holds what parse or parseAddress extracted; street and building stay null when no address
     * part was found, and toString leaves out the near flag.
     */
    public static class ParseResult {
        private List<String> keywords;
        private String street;
        private String building;
        private boolean isNear;

        public void setStreet(String street) {
            this.street = street;
        }

        public String getStreet() {
            return street;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getBuilding() {
            return building;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        @Override
        public String toString() {
            return String.format("ParseResult(%s, %s, [%s])", street, building, keywords);
        }

        public void setNear(boolean isNear) {
            this.isNear = isNear;
        }

        public boolean isNear() {
            return isNear;
        }
    }

    /**
     * Exact lowercase words that mark the start of the address part in parse.
     */
    private static final String[] ADDRESS_INDICATORS = {
            "в",
            "на",
            "адрес"
    };

    private static final String[] NEAR_STRINGS = {
            "около",
            "рядом",
            "близко",
    };

    /**
     * Null text gives an empty result with no keywords, and words are compared exactly after
     * parseComponents has lowercased them.
     */
    public static ParseResult parse(String text) {
        ParseResult result = new ParseResult();
        List<String> keywords = new ArrayList<String>();
        result.setKeywords(keywords);
        String[] components = parseComponents(text);
        int addressFirst = -1;
        // words before the first address indicator are keywords
        l1:
        for (int i = 0, componentsLength = components.length; i < componentsLength; ) {
            for (int j = 0, indicators_length = ADDRESS_INDICATORS.length; j < indicators_length; j++) {
                if (components[i].equals(ADDRESS_INDICATORS[j])) {
                    addressFirst = i;
                    break l1;
                }
            }
            keywords.add(components[i]);
            i++;
        }
        if (addressFirst != -1) {
            int addressLast = components.length;
            // the earliest building number after the street name ends the address
            for (int i = components.length - 1; i > addressFirst + 1; i--) {
                if (isBuildingNumber(components[i])) {
                    addressLast = i;
                    result.setBuilding(components[i]);
                }
            }
            // Commons-lang join excludes addressLast; for "кафе на ленина 5 вход" addressFirst is
            // 1 and addressLast is 3, giving street "ленина", building "5" and keywords "кафе" and
            // "вход".
            String nameStreet = StringUtils.join(components, " ", addressFirst + 1, addressLast);
            result.setStreet(nameStreet);
            for (int i = addressLast + 1; i < components.length; i++) {
                keywords.add(components[i]);
            }
            for (String string : NEAR_STRINGS) {
                if (string.equals(components[addressFirst]))
                    result.setNear(true);
            }
        }
        return result;
    }

    /**
     * The whole word must start with a digit and contain no whitespace, so "12а" and "5/2" match
     * but "а12" and "" do not.
     */
    public static boolean isBuildingNumber(String text) {
        return text.matches("^\\d+\\S*");
    }

    /**
     * Text is lowercased, whitespace runs are collapsed and trimmed, then characters other than
     * letters, digits and whitespace are dropped before splitting on single spaces.
     */
    public static String[] parseComponents(String text) {
        if (text == null)
            return ArrayUtils.EMPTY_STRING_ARRAY;
        return text.toLowerCase().replaceAll("\\s+", " ")
                .trim().replaceAll("[^\\p{L}\\d\\s]", "").split(" ");
    }

    /**
     * Whitespace splitting is tried first and commas only when it yields no street; the last word
     * wins over the first as building, so "Ленина 5" gives street "Ленина" and building "5",
     * keywords stay empty, and null text throws.
     */
    public static ParseResult parseAddress(String text) {
        ParseResult result = new ParseResult();
        List<String> keywords = new ArrayList<String>();
        result.setKeywords(keywords);
        for (String spliter : new String[] { "\\s+", "," }) {
            String[] components = text.trim().split(spliter);
            boolean first = isBuildingNumber(components[0]);
            boolean last = isBuildingNumber(components[components.length - 1]);
            if (last) {
                result.setBuilding(components[components.length - 1]);
                result.setStreet(StringUtils.join(components, " ", 0, components.length - 1));
            } else if (first) {
                result.setBuilding(components[0]);
                result.setStreet(StringUtils.join(components, " ", 1, components.length));
            }
            if (result.getStreet() != null)
                result.setStreet(result.getStreet().replaceAll(IGNORE_PATTERN_BLANK, ""));
            if (result.getStreet() != null)
                return result;
        }
        return result;
    }

    /**
     * Entries are lowercase because each word is cleaned before comparison.
     */
    public static String[] geoStopWords = new String[] {
            "улица", "переулок", "проспект", "проезд", "шоссе", "площадь", "тупик",
            "ул", "пер", "пркт", "пр", "кт", "проезд", "ш", "пл", "д",
    };

    /**
     * Words are kept in their original form and rejoined by single spaces, so "ул. Ленина" becomes
     * "Ленина" because "ул." cleans to "ул".
     */
    public static String removeGeoStopWords(String inputText) {
        if (inputText == null)
            return null;
        StringBuilder result = new StringBuilder();
        for (String word : inputText.split("\\s+")) {
            boolean find = false;
            for (String stopWord : geoStopWords) {
                if (stopWord.equals(clean(word)))
                    find = true;
            }
            if (!find) {
                if (result.length() != 0)
                    result.append(" ");
                result.append(word);
            }
        }
        return result.toString();
    }

    /**
     * Keeps letters, digits and spaces, then lowercases, so "Ул." becomes "ул".
     */
    public static String clean(String word) {
        if (word == null)
            return null;
        return word.replaceAll(IGNORE_PATTERN_BLANK, "").toLowerCase();
    }

    /**
     * Removes every character that is not a letter or digit, spaces included, so "Б-р 5" becomes
     * "бр5".
     */
    public static String cleanWithBlank(String word) {
        if (word == null)
            return null;
        return word.replaceAll(IGNORE_PATTERN, "").toLowerCase();
    }

    /**
     * Lowercases and adds % only on the sides that lack one, so "Abc" becomes "%abc%" and "%abc"
     * becomes "%abc%".
     */
    public static String prepareForLike(String text) {
        if (text == null)
            return null;
        String result = text.toLowerCase();
        if (!result.startsWith("%"))
            result = '%' + result;
        if (!result.endsWith("%"))
            result = result + '%';
        return result;
    }
}
