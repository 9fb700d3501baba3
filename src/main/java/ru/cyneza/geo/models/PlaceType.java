/*
 * Three place kinds, declared in the order home, work, study.
 */
package ru.cyneza.geo.models;

public enum PlaceType {
    HOME,
    WORK,
    STUDY
}
