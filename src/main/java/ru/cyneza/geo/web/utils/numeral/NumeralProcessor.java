/*
 * An empty class that holds no state and defines no behaviour.
 */
package ru.cyneza.geo.web.utils.numeral;

public class NumeralProcessor {
}
