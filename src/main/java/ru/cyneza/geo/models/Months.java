/*
 * Twelve month constants in calendar order, so JAN has ordinal 0 and DEC has ordinal 11.
 */
package ru.cyneza.geo.models;

public enum Months {

    JAN, FEB, MAR, APR, MAY, JUN, JUL, AUG, SEP, OCT, NOV, DEC;
}
