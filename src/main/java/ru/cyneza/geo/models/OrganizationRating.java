/*
 * Persistent rating row for one organization, holding a value, a separate minus value and a voted
 * flag. All three are boxed, so each may be null while unset, and callers must check before
 * unboxing.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.OneToOne;

@Entity
public class OrganizationRating extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    /**
     * Owning side of the one-to-one, so this row holds the organization's foreign key.
     */
    @OneToOne
    private Organization organization;

    private Integer value;

    private Integer valueMinus;

    private Boolean voted;

    public OrganizationRating() {
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Boolean getVoted() {
        return voted;
    }

    public void setVoted(Boolean voted) {
        this.voted = voted;
    }

    public Integer getValueMinus() {
        return valueMinus;
    }

    public void setValueMinus(Integer valueMinus) {
        this.valueMinus = valueMinus;
    }
}
