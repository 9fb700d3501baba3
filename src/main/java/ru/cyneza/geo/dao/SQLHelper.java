/*
 * Builds an SQL IN clause as text from the items of a collection.
 */
package ru.cyneza.geo.dao;

import java.util.Collection;

public class SQLHelper {
    public static String generateInStatement(Collection<?> items) {
        StringBuilder result = new StringBuilder();
        result.append(" in (");

        boolean first = true;
        for (Object item : items) {
            if (!first)
                result.append(", ");
            else
                first = false;

            // Items go in through toString without quotes, so [1, 2] gives " in (1, 2) " and an
            // empty collection gives " in () ".
            result.append(item.toString());
        }
        result.append(") ");

        return result.toString();
    }
}
