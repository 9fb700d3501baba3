/*
 * A general-purpose Place whose kind comes from an OtherPlaceType and which may belong to a Town.
 * It reports itself as simple and supplies its type name to Place.getStringRepresentation.
 */
package ru.cyneza.geo.playbill.models;

import com.googlecode.telvelix.CollectionFactory;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import ru.cyneza.geo.models.geoobject.Town;

@Entity
public class OtherPlace extends Place {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    private OtherPlaceType type;

    /**
     * toIndex and placeInOrganization are Boolean wrappers that stay null until set, so unboxing
     * their getters can throw.
     */
    private Boolean toIndex;

    private Boolean placeInOrganization;

    @ManyToOne
    private Town town;

    /**
     * Inverse of OtherEvent.place with no cascade; adding an event to this list does not store the
     * link, while setting the event's place does.
     */
    @OneToMany(mappedBy = "place")
    private List<OtherEvent> events = CollectionFactory.<OtherEvent> newList();

    @Override
    public boolean isSimple() {
        return true;
    }

    public OtherPlaceType getType() {
        return type;
    }

    public void setType(OtherPlaceType type) {
        this.type = type;
    }

    public Boolean isToIndex() {
        return toIndex;
    }

    public void setToIndex(Boolean toIndex) {
        this.toIndex = toIndex;
    }

    public List<OtherEvent> getEvents() {
        return events;
    }

    public void setEvents(List<OtherEvent> events) {
        this.events = events;
    }

    /**
     * Type is optional in the mapping, so this throws NullPointerException for a place with no
     * type.
     */
    @Override
    protected String getTypeName() {
        return getType().getName();
    }

    public void setPlaceInOrganization(Boolean placeInOrganization) {
        this.placeInOrganization = placeInOrganization;
    }

    public Boolean isPlaceInOrganization() {
        return placeInOrganization;
    }

    public void setTown(Town town) {
        this.town = town;
    }

    public Town getTown() {
        return town;
    }
}
