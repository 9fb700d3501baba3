/*
 * Club venue: a Place that is never simple, with residents and party events, each list mapped from
 * the other entity's side.
 */
package ru.cyneza.geo.playbill.models;

import com.googlecode.telvelix.CollectionFactory;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

@Entity
public class ClubPlace extends Place {
    private static final long serialVersionUID = 1L;

    /**
     * All operations cascade, so saving or deleting the club does the same to its residents.
     */
    @OneToMany(mappedBy = "club", cascade = CascadeType.ALL)
    private List<ClubResident> residents = CollectionFactory.newList();

    /**
     * No cascade here, so party events are saved and deleted on their own.
     */
    @OneToMany(mappedBy = "place")
    private List<PartyEvent> partys = CollectionFactory.newList();

    public List<ClubResident> getResidents() {
        return this.residents;
    }

    public void setResidents(final List<ClubResident> residents) {
        this.residents = residents;
    }

    public List<PartyEvent> getPartys() {
        return this.partys;
    }

    public void setPartys(final List<PartyEvent> partys) {
        this.partys = partys;
    }

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    protected String getTypeName() {
        return "Клуб";
    }
}
