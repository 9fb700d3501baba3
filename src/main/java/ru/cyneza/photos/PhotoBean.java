/*
 * Serializable carrier that bundles a photo key, raw image bytes, an authentication key and a
 * description, in the shape PhotoService.sendPhotos takes.
 */
package ru.cyneza.photos;

import java.io.Serializable;

import ru.cyneza.connection.AuthenticationKey;

public class PhotoBean implements Serializable {

    private static final long serialVersionUID = -2528594542491656173L;

    private PhotoKey key;
    /**
     * The getter and setter pass this same array without copying, so later changes by the caller
     * show through in the bean.
     */
    private byte[] array;
    
    private AuthenticationKey authenticationKey;

    private String description;

    public PhotoKey getKey() {
        return key;
    }

    public void setKey(PhotoKey key) {
        this.key = key;
    }

    public byte[] getArray() {
        return array;
    }

    public void setArray(byte[] array) {
        this.array = array;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public AuthenticationKey getAuthenticationKey() {
        return authenticationKey;
    }

    public void setAuthenticationKey(AuthenticationKey authenticationKey) {
        this.authenticationKey = authenticationKey;
    }
    
}
