/*
 * Persistent counter row that links one organization to a visit count, held as a float, and the
 * date counting started. It adds no logic beyond accessors, and its three fields carry NotNull
 * constraints for bean validation.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.OneToOne;
import javax.validation.constraints.NotNull;

@Entity
public class OrganizationAggregateStats extends EntityBeanSeq {
    private static final long serialVersionUID = 1L;

    /**
     * Owning side of the one-to-one, so this row holds the organization's foreign key.
     */
    @OneToOne
    @NotNull
    private Organization organization;
    @NotNull
    private float visitsCount;
    @NotNull
    private Date startedAt;

    public Organization getOrganization() {
        return organization;
    }
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }
    public float getVisitsCount() {
        return visitsCount;
    }
    public void setVisitsCount(float visitsCount) {
        this.visitsCount = visitsCount;
    }
    public Date getStartedAt() {
        return startedAt;
    }
    public void setStartedAt(Date startedAt) {
        this.startedAt = startedAt;
    }
}
