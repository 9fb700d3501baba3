/*
 * Lifecycle states for contracts and business documents, stored by name.
 */
package ru.cyneza.geo.models.advertisment;

public enum AdvertismentStatus {

  ACTIVE, STOPPED, CREATED

}
