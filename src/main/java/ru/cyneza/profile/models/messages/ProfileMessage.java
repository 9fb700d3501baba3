/*
 * Abstract base for messages owned by one Person, whose subclasses share one table through
 * single-table inheritance and take their identity from EntityBeanSeq. It registers
 * CreatedAtEntityListener and exposes createdAt through the EntityWithCreatedAtDate accessors.
 * Each message holds a theme and a text stored as text columns, a read status starting at NEW, and
 * a flag marking deletion by the receiver, which subclasses may extend with sender-side state.
 */
package ru.cyneza.profile.models.messages;

import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;
import javax.ws.rs.DefaultValue;

import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.Person;

/**
 * Базовое сообщение
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@EntityListeners({CreatedAtEntityListener.class})
public abstract class ProfileMessage extends EntityBeanSeq implements EntityWithCreatedAtDate
{

	private static final long serialVersionUID = 1L;

	private Date createdAt;

    /**
     * Пользователь - владелец сообщения
     */
    @NotNull
    @ManyToOne
    private Person forPerson;

    /**
     * Статус сообщения пользователя
     */
    @Enumerated
    private MessageStatus messageStatus = MessageStatus.NEW;

    // @Lob with Hibernate TextType maps the theme to a text column rather than a bounded varchar,
    // so no length check applies and null is allowed.
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String theme;

    // Message body, mapped the same way as theme.
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String text;

    /**
     * Удалено ли сообщение получателем
     */
    @DefaultValue("false")
    private boolean deletedByReceiver;

    @Override
    public Date getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(
            final Date createdAt
    ) {
        this.createdAt = createdAt;
    }

    public Person getForPerson() {
        return forPerson;
    }
    public void setForPerson(Person forPerson) {
        this.forPerson = forPerson;
    }

    // The status is stored as an ordinal by @Enumerated, so the order of NEW and READED in
    // MessageStatus must stay fixed for existing rows to keep their meaning.
    public MessageStatus getMessageStatus() {
        return messageStatus;
    }
    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setText(String text) {
        this.text = text;
    }
    public String getText() {
        return text;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
    public String getTheme() {
        return theme;
    }

    // A new message starts unflagged because a Java boolean field defaults to false.
    public void setDeletedByReceiver(boolean deletedByReceiver) {
        this.deletedByReceiver = deletedByReceiver;
    }
    public boolean isDeletedByReceiver() {
        return deletedByReceiver;
    }
}
