/*
 * Persistent friendship request from an initiator Person to a target Person, with a creation
 * timestamp and a status. CreatedAtEntityListener is registered on the class, which exposes
 * createdAt through the EntityWithCreatedAtDate getter and setter. Every new instance starts as
 * AWAITING, and only setStatus changes it.
 */
package ru.cyneza.profile.models;

import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import ru.cyneza.geo.models.Person;

@Entity
@EntityListeners(CreatedAtEntityListener.class)
public class FriendshipRequest extends EntityBeanLocal implements EntityWithCreatedAtDate {
    private static final long serialVersionUID = 1L;

    @ManyToOne
    private Person initiator;
    @ManyToOne
    private Person toPerson;

    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    public static enum Status {
        AWAITING, ACCEPTED, REJECTED
    }

    /**
     * No-argument constructor used when JPA loads rows.
     */
    public FriendshipRequest() {
    };

    /**
     * Both arguments end up in plain fields; toPerson goes through its setter, which only assigns.
     */
    public FriendshipRequest(Person initiator, Person toPerson) {
        this.initiator = initiator;
        setToPerson(toPerson);
    }

    /**
     * Initialized at declaration, so instances from either constructor begin as AWAITING until a
     * stored value or setStatus replaces it.
     */
    private Status status = Status.AWAITING;

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setInitiator(Person initiator) {
        this.initiator = initiator;
    }

    public Person getInitiator() {
        return initiator;
    }

    public void setToPerson(Person toPerson) {
        this.toPerson = toPerson;
    }

    public Person getToPerson() {
        return toPerson;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
