/*
 * Condition grades for a used car, from new down to beaten.
 */
package ru.cyneza.geo.models.market;

public enum UsedCarState {

	NEW, /** новое*/ EXELLENT, GOODS, MEAN, BEATEN/** разбитое*/
}
