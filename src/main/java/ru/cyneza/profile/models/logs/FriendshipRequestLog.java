/*
 * A profile log entry for a sent friendship request, keeping the request together with the comment
 * given with it.
 */
package ru.cyneza.profile.models.logs;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.profile.models.FriendshipRequest;

/**
 * Лог запроса на создание отношения дружбы
 */
@Entity
public class FriendshipRequestLog extends ProfileLog
{

    private static final long serialVersionUID = 1L;

    /**
     * Plain text column with no validation; null is allowed.
     */
    private String comment;

    /**
     * Several log rows may point at the same FriendshipRequest.
     */
    @ManyToOne
    private FriendshipRequest friendshipRequest;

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
