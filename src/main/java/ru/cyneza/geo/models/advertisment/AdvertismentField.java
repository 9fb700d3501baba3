/*
 * Empty marker annotation; default CLASS retention hides it from runtime reflection.
 */
package ru.cyneza.geo.models.advertisment;

public @interface AdvertismentField {

}
