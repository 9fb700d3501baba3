/*
 * Mutable record of one login and its read, modify and admin flags on a remote layer. The
 * no-argument constructor leaves the login null and all flags false, while the other sets all
 * four. toString returns the login alone, so a list showing these objects shows login names.
 */
package ru.cyneza.geo.gui.layermanager;

/**
 * Права одного пользователя на удалённый слой: чтение, изменение, администрирование.
 */
public class RemoteUserRight {

    private String login;

    private boolean canRead;

    private boolean canModify;

    private boolean admin;

    public RemoteUserRight() {
    }

    public RemoteUserRight(String login, boolean canRead, boolean canModify, boolean admin) {
        this.login = login;
        this.canRead = canRead;
        this.canModify = canModify;
        this.admin = admin;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public boolean isCanRead() {
        return canRead;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public boolean isCanModify() {
        return canModify;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * Shown in the user list of the rights editor.
     */
    @Override
    public String toString() {
        // With a null login this returns null.
        return login;
    }
}
