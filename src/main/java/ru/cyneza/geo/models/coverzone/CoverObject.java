/*
 * Entity linking one GeoObject, one Organization and one CoverGroupType. Each is a many-to-one
 * reference, which JPA fetches eagerly by default.
 */
package ru.cyneza.geo.models.coverzone;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.geoobject.GeoObject;

@Entity
public class CoverObject extends EntityBeanSeq {

    private static final long serialVersionUID = -1979052303592818756L;

    @ManyToOne
    protected GeoObject geoObject;

    @ManyToOne
    protected Organization organization;

    /**
     * Owning side of CoverGroupType.coverObjects: the stored foreign key follows this field, not
     * the group's list.
     */
    @ManyToOne
    protected CoverGroupType groupType;

    public GeoObject getGeoObject() {
        return geoObject;
    }

    public void setGeoObject(GeoObject geoObject) {
        this.geoObject = geoObject;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public void setGroupType(CoverGroupType groupType) {
        this.groupType = groupType;
    }

    public CoverGroupType getGroupType() {
        return groupType;
    }
}
