/*
 * Join entity linking one Person to one Interest. The unique constraint on (person_id,
 * interest_id) lets each pair be stored only once, so inserting a duplicate is refused by the
 * database.
 */
package ru.cyneza.profile.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import ru.cyneza.geo.models.Person;

@Entity
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = { "person_id", "interest_id" }) })
public class PersonInterest extends EntityBeanLocal {
    private static final long serialVersionUID = 1L;

    // Owning sides of the link: these two fields, not Interest.personInterests, decide what is
    // stored.
    @ManyToOne
    private ru.cyneza.geo.models.Person person;
    @ManyToOne
    private Interest interest;

    // No-argument constructor used when JPA loads rows.
    public PersonInterest() {
    };

    public PersonInterest(Person person, Interest interest) {
        this.person = person;
        this.interest = interest;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Person getPerson() {
        return person;
    }

    public void setInterest(Interest interest) {
        this.interest = interest;
    }

    public Interest getInterest() {
        return interest;
    }

}
