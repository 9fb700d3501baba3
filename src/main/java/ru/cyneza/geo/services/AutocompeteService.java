/*
 * Empty interface that declares no methods of its own.
 */
package ru.cyneza.geo.services;

public interface AutocompeteService {
}
