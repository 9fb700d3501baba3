/*
 * Checked exception type, built from another exception.
 */
package ru.cyneza.geo.dao.ejb3;

public class ParsePropertyException extends Exception {

    private static final long serialVersionUID = 6753328562088400515L;

    public ParsePropertyException(Exception e) {
    }
}
