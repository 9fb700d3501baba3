/*
 * JPA entity for one audit entry on an Organization: who changed it and when, plus the per-field
 * OrganizationChanges rows that make up the entry. The changes point back here through their audit
 * field, and saving the audit cascades to them.
 */
package ru.cyneza.geo.models.callcenter.audit;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.User;

@Entity
public class OrganizationAudit extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    @NotNull
    @ManyToOne
    private Organization organization;

    /**
     * Inverse side mapped by OrganizationChanges.audit; each change must reference this audit for
     * the link to be stored. The list is null after either constructor until setChanges is called.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "audit")
    private List<OrganizationChanges> changes;

    @Temporal(TemporalType.TIMESTAMP)
    private Date dateUpdate;

    @ManyToOne
    private User worker;

    /**
     * No-argument constructor needed by JPA to instantiate loaded rows.
     */
    public OrganizationAudit() {
    }

    public OrganizationAudit(Organization organization, Date dateUpdate, User worker) {
        this.organization = organization;
        this.dateUpdate = dateUpdate;
        this.worker = worker;
    }


    public void setOrganization(Organization organization) {
        this.organization = organization;
    }


    public Organization getOrganization() {
        return organization;
    }

    public void setDateUpdate(Date dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    public Date getDateUpdate() {
        return dateUpdate;
    }

    public void setWorker(User worker) {
        this.worker = worker;
    }


    public User getWorker() {
        return worker;
    }

    public void setChanges(List<OrganizationChanges> changes) {
        this.changes = changes;
    }

    public List<OrganizationChanges> getChanges() {
        return changes;
    }


}
