/*
 * Mutable holder for an element's access settings: its server id and name, public read and modify
 * flags, and a list of per-user rights. Every field starts at its Java default except the user
 * list, which starts empty. setUsersRight replaces the list reference, and getUsersRight returns
 * that same list, so callers can edit it in place.
 */
package ru.cyneza.geo.gui.layermanager;

import java.util.ArrayList;
import java.util.List;

public class RemoteRight {
    private Long remoteId;
    private String elementName;
    private boolean publicRead;
    private boolean publicModify;
    private List<RemoteUserRight> usersRight = new ArrayList<RemoteUserRight>();

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public boolean isPublicRead() {
        return publicRead;
    }

    public void setPublicRead(boolean publicRead) {
        this.publicRead = publicRead;
    }

    public boolean isPublicModify() {
        return publicModify;
    }

    public void setPublicModify(boolean publicModify) {
        this.publicModify = publicModify;
    }

    public List<RemoteUserRight> getUsersRight() {
        return usersRight;
    }

    public void setUsersRight(List<RemoteUserRight> usersRight) {
        this.usersRight = usersRight;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

}
