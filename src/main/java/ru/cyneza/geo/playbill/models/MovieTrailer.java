/*
 * Holds a trailer for an Event as text in a large text column, as an attached file, or both, plus
 * a free-text comment.
 */
package ru.cyneza.geo.playbill.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.FileInFS;

@Entity
public class MovieTrailer extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    /**
     * Large object mapped with Hibernate's TextType; lazy fetch on a basic field is only a hint
     * that the provider may ignore.
     */
    @Basic(fetch = FetchType.LAZY)
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String trailer;

    /**
     * CascadeType.ALL makes saving or removing the trailer do the same to its FileInFS record.
     */
    @OneToOne(cascade = CascadeType.ALL)
    private FileInFS file;

    private String trailerComment;

    /**
     * Required, so validation rejects a trailer without an event.
     */
    @NotNull
    @ManyToOne
    private Event event;

    public String getTrailer() {
        return trailer;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public String getTrailerComment() {
        return trailerComment;
    }

    public void setTrailerComment(String trailerComment) {
        this.trailerComment = trailerComment;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setFile(FileInFS file) {
        this.file = file;
    }

    public FileInFS getFile() {
        return file;
    }

}
