/*
 * A class with no members or behaviour.
 */
package ru.cyneza.geo.app.startup;

public class StartUp
    {
    }
