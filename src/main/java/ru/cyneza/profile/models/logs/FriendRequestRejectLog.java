/*
 * A profile log entry for a rejected friendship request, holding the request and a free-text
 * comment in addition to what ProfileLog stores in its shared table.
 */
package ru.cyneza.profile.models.logs;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.profile.models.FriendshipRequest;

/**
 * Лог отклонения заявки в друзья
 */
@Entity
public class FriendRequestRejectLog extends ProfileLog
{

    private static final long serialVersionUID = 1L;

    @ManyToOne
    private FriendshipRequest friendshipRequest;

    /**
     * Plain nullable column with no length check, separate from the LogComment thread that
     * ProfileLog attaches.
     */
    private String comment;

    public void setFriendshipRequest(FriendshipRequest friendshipRequest) {
        this.friendshipRequest = friendshipRequest;
    }
    public FriendshipRequest getFriendshipRequest() {
        return friendshipRequest;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getComment() {
        return comment;
    }

}
