/*
 * An immutable set of read, write and admin flags for one user value, fixed in the constructor and
 * exposed only through getters.
 */
package ru.cyneza.geo.models.layers;

import java.io.Serializable;

public class UserRight implements Serializable {

    private final long user;
    private final boolean readable;
    private final boolean writeable;
    private final boolean admin;

    /**
     * The three flags are stored exactly as given and are independent, so admin here does not
     * imply read or write.
     */
    public UserRight(long user, boolean canRead, boolean canWrite, boolean canAdmin) {
        this.user = user;
        this.readable = canRead;
        this.writeable = canWrite;
        this.admin = canAdmin;
    }

    public long getUser() {
        return user;
    }

    public boolean isReadable() {
        return readable;
    }

    public boolean isWriteable() {
        return writeable;
    }

    public boolean isAdmin() {
        return admin;
    }
}
