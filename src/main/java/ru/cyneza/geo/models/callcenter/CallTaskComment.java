/*
 * JPA entity for a note left on a CallTask, recording the text, the worker who wrote it and a
 * required status value from CallTask.StatusType.
 */
package ru.cyneza.geo.models.callcenter;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.TemporalEntityBean;
import ru.cyneza.geo.models.User;

@Entity
public class CallTaskComment extends TemporalEntityBean {

    /**
     * Owning side of CallTask.comments; this foreign key is what links the note to its task.
     */
    @NotNull
    @ManyToOne
    private CallTask callTask;

    /**
     * Free text mapped with Hibernate's TextType, so it is stored as a plain text column rather
     * than through a JDBC LOB.
     */
    @Lob
    @Type(type="org.hibernate.type.TextType")
    private String comment;

    @NotNull
    @Enumerated(EnumType.STRING)
    private CallTask.StatusType status;

    @ManyToOne
    private User worker;

    public CallTask.StatusType getStatus() {
        return status;
    }

    public void setStatus(CallTask.StatusType status) {
        this.status = status;
    }

    public CallTask getCallTask() {
        return callTask;
    }

    public void setCallTask(CallTask callTask) {
        this.callTask = callTask;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setWorker(User worker) {
        this.worker = worker;
    }

    public User getWorker() {
        return worker;
    }

}
