package ru.cyneza.geo.web.render;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.contact.EmailContact;
import ru.cyneza.geo.models.contact.FaxContact;
import ru.cyneza.geo.models.contact.ICQContact;
import ru.cyneza.geo.models.contact.JabberContact;
import ru.cyneza.geo.models.contact.MobilePhoneContact;
import ru.cyneza.geo.models.contact.PSTNPhoneContact;
import ru.cyneza.geo.models.contact.SkypeContact;
import ru.cyneza.geo.models.contact.WebPageContact;
import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.geo.utils.OrganizationThriftToolkit;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.OrganizationToolkit;

/**
 * Класс, реализующий render, используемый как GTL.
 *
 */
public class RenderHelper {
    /**
     * Passed as the first argument of the openUrl format pattern for web page contacts.
     */
    private final static String ONLINE = "online";
    private String reviewURL;
    private PathHelper pathHelper;
    private String openUrl;

    public RenderHelper(PathHelper pathHelper, String reviewURL, String openUrl) {
        this.pathHelper = pathHelper;
        this.reviewURL = reviewURL;
        this.openUrl = openUrl;
    }

    /**
     * Рассчитывает стиль для превью организации.
     *
     * @param organization - организация, для которой необходимо рассчитать стиль.
     * @return - стиль.
     */
    public String colorStyleClass(Organization organization) {
        // The same class is returned for every organization; the argument is ignored.
        return "c";
    }

    /**
     * Возвращает CSS класс, отвечающий за иконку контакта.
     *
     * @param contact - контакт, для которого запрашивается CSS класс.
     * @return - CSS класс.
     */
    public String iconStyleClass(Contact contact) {
        // Order matters only if one contact type is a subclass of another; the first match wins.
        // Unknown types get an empty class.
        if (contact instanceof PSTNPhoneContact)
            return "pstn";
        else if (contact instanceof FaxContact)
            return "fax";
        else if (contact instanceof MobilePhoneContact)
            return "mobile";
        else if (contact instanceof EmailContact)
            return "email";
        else if (contact instanceof WebPageContact)
            return "web";
        else if (contact instanceof ICQContact)
            return "icq";
        else if (contact instanceof JabberContact)
            return "jabber";
        else if (contact instanceof SkypeContact)
            return "skype";
        else
            return "";
    }

    /**
     * Вовзаращает стековый(двухстрочный) address организации.
     *
     * @param organization - организация, для которой возвращается адрес.
     * @return - стековый address.
     */
    public String organizationAddress(Organization organization) {
        if (organization.getBuilding() == null)
            return "";
        return organization.getBuilding().getAddress();
    }

    /**
     * Вовзаращает однострочный address организации.
     *
     * @param organization - организация, для которой возвращается адрес.
     * @return - однострочный address.
     */
    public String organizationFullAddress(Organization organization) {
        if (organization.getBuilding() == null)
            return "";
        return organization.getBuilding().getFullAddress();
    }

    /**
     * Не поддерживается.
     *
     * @param organization - организация
     * @throws UnsupportedOperationException всегда
     */
    public boolean renderTags(Organization organization) {
        throw new UnsupportedOperationException();
    }

    /**
     * Рендерит контакт
     *
     * @param contact -
     * @return
     */
    public String formatContact(Contact contact) {
        // The value is escaped once and then reused for both the href and the link text; a null
        // value passes through as null.
        String value = escapeHtml(contact.getValue());
        if (contact instanceof EmailContact) {
            return "<a href='mailto:" + value + "' target='_blank'>" + value + "</a>";
        } else if (contact instanceof WebPageContact) {
            return "<a href='http://" + value + "' target='_blank'>" + value + "</a>";
        } else {
            return value;
        }
    }

    /**
     * Возвращает сортированные контакты
     *
     * @param contacts - список контактов для сортировки
     * @return список сортированных контактов
     */
    public List<Contact> sortContacts(List<Contact> contacts) {
        // Sorts a copy, so the caller's list is left unchanged, unlike getSortedContacts.
        List<Contact> result = new ArrayList<Contact>(contacts);
        Collections.sort(result, new OrganizationToolkit.ContactComporator());
        return result;
    }

    /**
     * Возвращает JS для отображения на карте текущей организации
     *
     * @param organization - организация для лайтверсии
     * @return JS для отображения на карте
     */
    public String flyToGeoobjectJavascript(Organization organization) {
        if (organization.getBuilding() == null)
            return "#";
        return String.format("javascript:zapa.gis.map.flyToGeoObject(%s)", organization.getBuilding().getId());
    }

    /**
     * Сортирует контакты для организации и форматирует их
     *
     * @param contacts - список контактов для сортировки
     * @return список сортированных контактов
     */
    public List<ru.cyneza.mapServiceClient.thrift.modules.Contact> getSortedContacts(
            List<ru.cyneza.mapServiceClient.thrift.modules.Contact> contacts) {
        // Sorts the caller's list in place.
        Collections.sort(contacts, new OrganizationThriftToolkit.ContactComporator());
        for (ru.cyneza.mapServiceClient.thrift.modules.Contact contact : contacts) {
            // Reassigning the loop variable does not store anything in the list; only changes that
            // formatContact makes to the same object remain.
            contact = OrganizationThriftToolkit.formatContact(contact);
        }
        return contacts;
    }

    /**
     * Заменяет значения контактов на их html-представление
     *
     * @param contacts - список контактов для формиравания
     * @return список с новыми значениями
     */
    public List<ru.cyneza.mapServiceClient.thrift.modules.Contact> getHtmlContacts(
            List<ru.cyneza.mapServiceClient.thrift.modules.Contact> contacts) {
        for (ru.cyneza.mapServiceClient.thrift.modules.Contact contact : contacts) {
            String dtype = contact.getDtype();
            String html = "";
            String value = escapeHtml(contact.getValue());
            if ("WebPageContact".equals(dtype)) {
                // The raw value goes into the format and the finished URL is escaped once
                // afterwards, so it is not escaped twice.
                String url = String.format(this.openUrl, ONLINE, contact.getValue(), "");
                html = "<a class='c_site' href='" + escapeHtml(url) + "' target='_blank'>" +
                        value + "</a>";
            } else if ("EmailContact".equals(dtype)) {
                html = "<a class='c_email' href='mailto:" + value + "' target='_blank'>" +
                        value + "</a>";
            } else if ("PSTNPhoneContact".equals(dtype) || "FaxContact".equals(dtype)) {
                html = "<div class='" + getContactHtmlClass(contact) + "'>";
                // The "+7 (code)" prefix is added only when a phone code is present and not empty.
                if (contact.getPhoneCode() != null && !contact.getPhoneCode().isEmpty())
                    html += "<span class='c_phone_code'>+7 (" + escapeHtml(contact.getPhoneCode()) + ")</span>";
                html += value;

                // A null comment passes this check and is escaped to null, so the span then holds
                // the text "null".
                if (!"".equals(contact.getComment())) {
                    html += "<span class='c_comment'>" + escapeHtml(contact.getComment()) + "</span>";
                }
                html += "</div>";
            } else {
                html = "<div class='" + getContactHtmlClass(contact) + "'>" +
                        value;
                if (!"".equals(contact.getComment())) {
                    html += "<span class='c_comment'>" + escapeHtml(contact.getComment()) + "</span>";
                }
                html += "</div>";
            }

            // Mutates the caller's contacts in place; running this twice would escape the HTML
            // that was already built.
            contact.setValue(html);
        }
        return contacts;
    }

    /**
     * Also escapes both quote kinds, so the result can sit inside single-quoted attributes as well
     * as in text. Ampersand goes first so entities added later are not escaped again. Example:
     * a<b&'c becomes a&lt;b&amp;&#39;c.
     */
    private static String escapeHtml(String text) {
        if (text == null)
            return null;
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    private String getContactHtmlClass(ru.cyneza.mapServiceClient.thrift.modules.Contact contact) {
        if ("PSTNPhoneContact".equals(contact.getDtype()))
            return "c_phone";
        // PhoneContact and MobilePhoneContact also share the c_phone class; any unknown dtype gets
        // an empty class.
        if ("PhoneContact".equals(contact.getDtype()))
            return "c_phone";
        if ("MobilePhoneContact".equals(contact.getDtype()))
            return "c_phone";
        if ("FaxContact".equals(contact.getDtype()))
            return "c_fax";
        if ("ICQContact".equals(contact.getDtype()))
            return "c_icq";
        if ("SkypeContact".equals(contact.getDtype()))
            return "c_skype";
        if ("JabberContact".equals(contact.getDtype()))
            return "c_jabber";
        return "";
    }

    /**
     * Объединяет адрес сервера с контекстом {@link #pathHelper} и заданный путь
     * через {@link ru.cyneza.utils.IO#combinePaths(String, String, char)}
     *
     * @param path -
     * @return -
     */
    public String url(String path) {
        return IO.combinePaths(pathHelper.getServerWithContext(), path, '/');
    }

    /**
     * Формирует ссылку для добавления отзывов
     *
     * @param organizationId идентификатор организации, для которой идет добавление отзыва
     * @return Url формы для отправки отзыва
     */
    public String generateReviewURL(long organizationId) {
        // Plain string concatenation, so reviewURL must already end where the id belongs, for
        // example "...?id=" plus 42 gives "...?id=42".
        return reviewURL + organizationId;
    }

    /**
     * Установка {@link #reviewURL}
     *
     * @param reviewURL -
     */
    public void setReviewURL(String reviewURL) {
        this.reviewURL = reviewURL;
    }

    /**
     * Возвращает {@link #reviewURL}
     */
    public String getReviewURL() {
        return reviewURL;
    }

    /**
     * Установка {@link #pathHelper}
     */
    public void setPathHelper(PathHelper pathHelper) {
        this.pathHelper = pathHelper;
    }

    /**
     * Возвращает {@link #pathHelper}
     */
    public PathHelper getPathHelper() {
        return pathHelper;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
