/*
 * Deprecated persistent record of a distribution for one required branch, on top of the temporal
 * base entity. It holds a version number, a required status, an assembly date and a next-update
 * date, and both dates keep only their day part.
 */
package ru.cyneza.geo.models;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Deprecated
public class RSDistrib extends TemporalEntityBean {

    private static final long serialVersionUID = 1L;

    /**
     * With optional set to false, a branch must be set before persisting.
     */
    @ManyToOne(optional = false)
    private RSBranch branch;

    private Integer version;

    @Temporal(TemporalType.DATE)
    private Date nextUpdateDate;

    /**
     * Stored as the constant's name, so reordering constants is harmless, but renaming one leaves
     * existing rows unreadable.
     */
    @Column(nullable = false)
    @Enumerated(value = EnumType.STRING)
    private RSDisribStatus status;

    @Temporal(TemporalType.DATE)
    private Date assemblyDate;

    /**
     * These three constants are the only values the status column can hold.
     */
    public static enum RSDisribStatus {
        DONE, WAITING, ERROR
    }

    public RSBranch getBranch() {
        return branch;
    }

    public void setBranch(RSBranch branch) {
        this.branch = branch;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public RSDisribStatus getStatus() {
        return status;
    }

    public void setStatus(RSDisribStatus status) {
        this.status = status;
    }

    public Date getNextUpdateDate() {
        return nextUpdateDate;
    }

    public void setNextUpdateDate(Date nextUpdateDate) {
        this.nextUpdateDate = nextUpdateDate;
    }

    public Date getAssemblyDate() {
        return assemblyDate;
    }

    public void setAssemblyDate(Date assemblyDate) {
        this.assemblyDate = assemblyDate;
    }

}
