/*
 * Persistent grouping of menu objects for one organization. The items are linked through the
 * organization_menus_link join table, which pairs this row's id with each menu object's id.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

@Entity
public class OrganizationMenus extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    @OneToOne
    private Organization organization;

    /**
     * Eager loading fetches the items every time the grouping is read, so they stay usable after
     * the persistence session closes.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "organization_menus_link",
               joinColumns = @JoinColumn(name = "organization_menu_id", referencedColumnName = "id"),
               inverseJoinColumns = @JoinColumn(name = "menu_id", referencedColumnName = "id"))
    private List<AdvancedMenuObject> items;

    public OrganizationMenus() {
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public List<AdvancedMenuObject> getItems() {
        return items;
    }

    public void setItems(List<AdvancedMenuObject> items) {
        this.items = items;
    }

}
