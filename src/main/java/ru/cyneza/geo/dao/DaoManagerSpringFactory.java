/*
 * Declares an empty public class with no fields or methods beyond the default constructor.
 */
package ru.cyneza.geo.dao;

public class DaoManagerSpringFactory {

}
