package ru.cyneza.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TagUtils {

    /**
     * Получить строку тэгов из списка
     */
    public static String tagsToString(List<String> tags) {
        return tagsToString(tags, ", ");
    }

    /**
     * Получить строку тэгов из списка
     */
    public static String tagsToString(List<String> tags, String separator) {
        return StringUtils.join(tags, separator);
    }

    /**
     * Получить тэги из строки
     *
     * @param tagsString строка тэгов, разделенных запятой
     */
    public static List<String> setTagsString(String tagsString) {
        // Splits on commas.
        return stringToTags(tagsString, "\\,");
    }

    /**
     * Разбить строку на массив тегов
     *
     * @param tagsString      строка тегов, разделенных
     * @param separatorRegEx регулярное выражение для разделения тегов
     */
    public static List<String> stringToTags(String tagsString, String separatorRegEx) {
        // A null string gives an immutable empty list; otherwise a new mutable list is returned.
        if (tagsString == null)
            return Collections.emptyList();
        String[] split = tagsString.split(separatorRegEx);
        ArrayList<String> res = new ArrayList<String>(split.length);
        for (int i = 0; i < split.length; i++) {
            String tag = split[i].trim();
            // Tags are trimmed, blank ones dropped and repeats removed, keeping first-seen order;
            // contains makes this quadratic in the tag count.
            if (StringUtils.isNotBlank(tag))
                if (!res.contains(tag))
                    res.add(tag);
        }
        return res;
    }

}
