/*
 * Persistent profile of a person: names, free-text interests and self-description, birthday, job
 * details, sex and family status, embedded contact data, a set of friends and a list of places.
 * The person is the inverse side of its one-to-one link with a user, so the user row decides that
 * link. A display name comes from getFio, which toString also returns, and contact data comes
 * through getPersonContact, which never yields null.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Type;

@Entity
public class Person extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    /**
     * A shared instance with no field values set, so anything changed on it is seen by every other
     * holder of NULL.
     */
    public static final Person NULL = new Person();

    private String firstName;

    private String lastName;

    private String middleName;

    /**
     * Mapped as a large object read and written through Hibernate's text type instead of a
     * fixed-length string column.
     */
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String interests;

    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String aboutMe;

    /**
     * Stored at DATE precision, so any time of day on the value is dropped.
     */
    @Temporal(TemporalType.DATE)
    private Date birthday;

    private String position;

    private String employer;

    /**
     * Inverse side, because the user row holds the foreign key, so setUser here does not change
     * what is stored.
     */
    @OneToOne(mappedBy = "person")
    private User user;

    private Sex sex;

    private FamilyStatus familyStatus;

    /**
     * Removing a place from this list deletes it as an orphan, and deleting the person deletes all
     * its places.
     */
    @OneToMany(mappedBy = "person", cascade = CascadeType.REMOVE)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    private List<PersonPlace> personPlaces;

    @ManyToMany
    private Set<Person> friends = CollectionFactory.newSet();

    @Embedded
    private PersonContact personContact;

    public Person() {
    }

    /**
     * Checks only this person's own set, so friendship here is one-directional, and matching uses
     * the equals that Person inherits.
     */
    public boolean isFriend(Person person) {
        return getFriends().contains(person);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getMiddleName() {
        return middleName;
    }

    @SuppressWarnings("all")
    public String getFio() {
        // The middle name is never included. "Ivan" and "Petrov" give "Ivan Petrov", "Ivan" alone
        // gives "Ivan " with a trailing space, "Petrov" alone gives "Petrov", and both null give
        // an empty string.
        String fio = "";
        if (getFirstName() != null) {
            fio += getFirstName() + " ";
        }
        if (getLastName() != null) {
            fio += getLastName();
        }
        return fio;
    }

    @Override
    public String toString() {
        return getFio();
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public String getInterests() {
        return interests;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public Sex getSex() {
        return sex;
    }

    public void setPersonContact(PersonContact personContact) {
        this.personContact = personContact;
    }

    public PersonContact getPersonContact() {
        // Falls back to the shared PersonContact.NULL, so callers get a non-null value even when
        // no contact data was embedded.
        if (personContact == null) {
            return PersonContact.NULL;
        }
        return personContact;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setFriends(Set<Person> friends) {
        this.friends = friends;
    }

    public Set<Person> getFriends() {
        return friends;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public void setFamilyStatus(FamilyStatus familyStatus) {
        this.familyStatus = familyStatus;
    }

    public FamilyStatus getFamilyStatus() {
        return familyStatus;
    }

    public void setPersonPlaces(List<PersonPlace> personPlaces) {
        this.personPlaces = personPlaces;
    }

    public List<PersonPlace> getPersonPlaces() {
        return personPlaces;
    }
}
