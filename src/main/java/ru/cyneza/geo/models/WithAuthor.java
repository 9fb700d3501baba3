/*
 * Contract for items written either by a registered user or by an anonymous author with a contact.
 */
package ru.cyneza.geo.models;

public interface WithAuthor {

    public User getUser();

    public String getAnonAuthor();

    public String getAnonContact();

    public String getUserName();
}
