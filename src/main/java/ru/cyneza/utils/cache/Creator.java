/*
 * Single-method contract that builds a value of type V from an input of type K.
 */
package ru.cyneza.utils.cache;

public interface Creator<K, V> {
    V create(K value);
}
