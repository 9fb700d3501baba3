/*
 * Four access choices for a photo album: everyone, friends, nobody, or password.
 */
package ru.cyneza.profile.models;

public enum PhotoAlbumPermission {
    ALL,
    FRIENDS,
    NO_ONE,
    BY_PASSWORD
}
