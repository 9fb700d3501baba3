/*
 * Holds one node of a tree of server-side elements: a fixed description (name, author, last
 * committer, type, server id, last-update time, two permission flags), a list of children and a
 * mutable open flag. The one-argument constructor builds a root node with a fixed display name, a
 * null remote id and the current time. The full constructor builds ordinary nodes. Both replace a
 * null child list with an empty ArrayList, so getChilds never returns null. toString returns the
 * name, so list and tree renderers show it.
 */
package ru.cyneza.geo.gui.layermanager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemoteElement {
    private final String name;
    private final String author;
    private final String commiter;
    private final String type;
    private final Long remoteId;
    private final Date lastUpdate;
    private final List<RemoteElement> childs;
    private final boolean canAdmin;
    private final boolean canModify;
    /**
     * The only mutable field; it starts false in both constructors.
     */
    private boolean open;

    /**
     * Root node: remoteId stays null, and RemoteModel.getValueAt shows such a node with blank
     * cells.
     */
    public RemoteElement(List<RemoteElement> childs) {
        if(childs == null) {
            childs = new ArrayList<RemoteElement>();
        }

        this.name = "Сервер";
        this.author = "";
        this.commiter = "";
        this.remoteId = null;
        this.type = "";
        this.lastUpdate = Calendar.getInstance().getTime();
        // The given list is stored as is, so later changes the caller makes to it show up in the
        // tree.
        this.childs = childs;
        this.canAdmin = false;
        this.canModify = false;
        this.open = false;
    }

    public RemoteElement(Long remoteId, String name, String author, String commiter, String type, Date lastUpdate, List<RemoteElement> childs, boolean canAdmin, boolean canModify) {
        if(childs == null) {
            childs = new ArrayList<RemoteElement>();
        }

        this.name = name;
        this.author = author;
        this.commiter = commiter;
        this.remoteId = remoteId;
        this.type = type;
        this.lastUpdate = lastUpdate;
        this.childs = childs;
        this.canAdmin = canAdmin;
        this.canModify = canModify;
        this.open = false;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCommiter() {
        return commiter;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public List<RemoteElement> getChilds() {
        return childs;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getType() {
        return type;
    }

    public boolean isCanAdmin() {
        return canAdmin;
    }

    public boolean isCanModify() {
        return canModify;
    }

    public String toString() {
        return getName();
    }
}
