/*
 * JPA entity for a call-center task tied to exactly one organization, stored in table calltask2.
 * It records the current status, the assigned worker and the time of the last update, and it owns
 * a cascaded list of CallTaskComment rows. The interval constants are millisecond durations for
 * callers to use; nothing in this class reads them.
 */
package ru.cyneza.geo.models.callcenter;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.User;

@Entity
@Table(name = "calltask2")
public class CallTask extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    /**
     * Six days in milliseconds: 1000*60*60*24*6 = 518,400,000. The l suffixes keep the product in
     * long arithmetic.
     */
    public static final long INTERVAL_FOR_WAIT = 1000l * 60l * 60l * 24l * 6;

    public static final long INTERVAL_FOR_LATTER = 1000l * 60l * 60l * 2l; //2 часа

    /**
     * One day is 86,400,000 ms; INTERVAL_FOR_LATTER_WEEK below is seven times that, 604,800,000
     * ms.
     */
    public static final long INTERVAL_FOR_LATTER_DAY = 1000l * 60l * 60l * 24l;

    public static final long INTERVAL_FOR_LATTER_WEEK = 1000l * 60l * 60l * 24l * 7l;

    public static final long INTERVAL_FOR_JOB = 1000l * 60l * 60l * 2; //2 часа


    /**
     * Required association; the foreign key lives in this table's abstractorganization_id column.
     */
    @OneToOne(optional = false)
    @JoinColumn(name = "abstractorganization_id")
    private AbstractOrganization abstractOrganization;

    /**
     * Stored by constant name (EnumType.STRING) here and in CallTaskComment, so renaming a
     * constant leaves existing rows with values that no longer match it.
     */
    public enum StatusType {

        DONE, WAIT1, WAIT2, LATTER, LATTERDAY, LATTERWEEK, NEW,
        SEND, BOTDONE
    }

    @ManyToOne
    private User worker;

    @NotNull
    @Enumerated(EnumType.STRING)
    private StatusType status;

    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    /**
     * Inverse side: CallTaskComment.callTask owns the link, so each comment must have its task set
     * before it is stored against that task. Persist, merge and remove cascade to the comments.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "callTask")
    private List<CallTaskComment> comments;


    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }

    public User getWorker() {
        return worker;
    }

    public void setWorker(User worker) {
        this.worker = worker;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        return String.format("%s(%s, worker: %s, status: %s, updatedAt: %s)",
                getClass().getSimpleName(),
                getAbstractOrganization(),
                getWorker(),
                getStatus(),
                getUpdatedAt());
    }

    public List<CallTaskComment> getComments() {
        return comments;
    }

    public void setComments(List<CallTaskComment> comments) {
        this.comments = comments;
    }

    public AbstractOrganization getAbstractOrganization() {
        return abstractOrganization;
    }

    public void setAbstractOrganization(AbstractOrganization abstractOrganization) {
        this.abstractOrganization = abstractOrganization;
    }


}
