/*
 * A profile log entry for an ended friendship, naming the person who ended it and the other person
 * as two separate Person links.
 */
package ru.cyneza.profile.models.logs;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.Person;

/**
 * Лог разрыва отношения дружбы
 */
@Entity
public class FriendshipBreakLog extends ProfileLog
{

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Person initiator;

    @ManyToOne
    private Person toPerson;

    public Person getInitiator() {
        return initiator;
    }
    public void setInitiator(Person initiator) {
        this.initiator = initiator;
    }

    public Person getToPerson() {
		return toPerson;
	}
    public void setToPerson(Person toPerson) {
		this.toPerson = toPerson;
	}

}
