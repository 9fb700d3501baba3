/*
 * Serializable holder of a rating string and an access flag, both changeable through setters;
 * getRatingOfV1 returns it.
 */
package ru.cyneza.geo.services.advanced;

import java.io.Serializable;

public class RatingResponse implements Serializable {
    
    /**
     * Fixed serialization version; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;
    
    private String rating;

    private boolean access;
    
    public RatingResponse(String rating, boolean access) {
        this.rating = rating;
        this.access = access;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }
    
}
