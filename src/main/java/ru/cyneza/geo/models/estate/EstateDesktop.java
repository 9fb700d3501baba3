/*
 * Entity pairing an EstateResponse and an optional EstateAdditionalResponse with the building and
 * organization they concern, plus a copy of the response's estate id in estateId. setEstateId
 * writes only that copy and leaves the response untouched.
 */
package ru.cyneza.geo.models.estate;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.plugin.estate.EstateAdditionalResponse;
import ru.cyneza.plugin.estate.EstateResponse;

@Entity
public class EstateDesktop extends EntityBeanSeq {

    private static final long serialVersionUID = -5391684435569811183L;
    /**
     * Kept in step through the constructor and setEstateResponse.
     */
    private Long estateId; // copy field from EstateResponse

    /**
     * Mapped as a column limited to length 2048 rather than as an association.
     */
    @Column(length = 2048)
    private EstateResponse estateResponse;
    @Column(length = 2048)
    private EstateAdditionalResponse estateAdditionalResponse;

    /**
     * Persisting this entity also persists a new Building or Organization set here, and loading it
     * fetches both immediately.
     */
    @ManyToOne(cascade = CascadeType.PERSIST, fetch = FetchType.EAGER)
    private Building building;

    @ManyToOne(cascade = CascadeType.PERSIST, fetch = FetchType.EAGER)
    private Organization organization;

    /**
     * No-argument constructor for JPA; it leaves estateResponse and estateId null.
     */
    @Deprecated
    public EstateDesktop() {
    }

    /**
     * Accepts null, which leaves estateId null as well.
     */
    public EstateDesktop(EstateResponse estateResponse) {
        this.estateResponse = estateResponse;
        this.estateId = estateResponse != null ? estateResponse.getEstateId() : null;
    }

    public EstateResponse getEstateResponse() {
        return estateResponse;
    }

    /**
     * Unlike the constructor, this reads the id without a null check, so passing null throws
     * NullPointerException.
     */
    public void setEstateResponse(EstateResponse estateResponse) {
        this.estateResponse = estateResponse;
        setEstateId(estateResponse.getEstateId());
    }

    public EstateAdditionalResponse getEstateAdditionalResponse() {
        return estateAdditionalResponse;
    }

    public void setEstateAdditionalResponse(EstateAdditionalResponse estateAdditionalResponse) {
        this.estateAdditionalResponse = estateAdditionalResponse;
    }

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public Long getEstateId() {
        return estateId;
    }

    public void setEstateId(Long estateId) {
        this.estateId = estateId;
    }
}
