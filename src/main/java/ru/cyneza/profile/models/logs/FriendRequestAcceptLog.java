/*
 * A profile log entry recording that a friendship request was accepted; it adds only a link to
 * that FriendshipRequest to the ProfileLog fields and lives in the same single table.
 */
package ru.cyneza.profile.models.logs;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.profile.models.FriendshipRequest;

/**
 * Лог принятия заявки в друзья
 */
@Entity
public class FriendRequestAcceptLog extends ProfileLog
{

    private static final long serialVersionUID = 1L;

    @ManyToOne
    private FriendshipRequest friendshipRequest;

    public void setFriendshipRequest(FriendshipRequest friendshipRequest) {
        this.friendshipRequest = friendshipRequest;
    }
    public FriendshipRequest getFriendshipRequest() {
        return friendshipRequest;
    }

}
