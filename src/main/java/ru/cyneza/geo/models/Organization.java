/*
 * Persistent organization record, held in Hibernate's second-level cache with read-write
 * concurrency, linked to a building, an optional parent organization, an abstract organization,
 * tags, keywords, work days and contacts. The building_id and parent_id columns are each mapped
 * twice, once as a raw id and once as an association, and only one side of each pair is writable.
 * Callers must change the writable side for the database to follow. Work days and contacts own
 * their link through their organization property.
 */
package ru.cyneza.geo.models;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.geoobject.building.Building;

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class Organization extends TemporalEntityBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Read-only mirror of building_id. setBuildingId changes only the in-memory value, and the
	 * stored column follows setBuilding instead.
	 */
	@Column(name = "building_id", insertable = false, updatable = false)
	private Long buildingId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "building_id")
    private Building building;

	/**
	 * Writable side of parent_id. Setting it is what persists the parent link, while the parent
	 * association below only reads the column.
	 */
	@Column(name = "parent_id")
	private Long parentId;

	/** The same column as an association, for the queries that ask "o.parent is null". */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "parent_id", insertable = false, updatable = false)
	private Organization parent;

    /**
     * With cascade ALL, saving, merging or deleting the organization does the same to its work
     * days.
     */
    @OneToMany(mappedBy = "organization", fetch = FetchType.LAZY, cascade=CascadeType.ALL)
    private List<WorkDay> workDays;

    @ManyToMany
    @JoinTable(name = "tag_organization", joinColumns = { @JoinColumn(name = "organizations_id", referencedColumnName = "id", nullable = false) }, inverseJoinColumns = {
	    @JoinColumn(name = "tags_id", referencedColumnName = "id", nullable = false) })
    private List<Tag> tags = new ArrayList<>();

    @ManyToMany
    private Set<Keyword> keywords = new HashSet<Keyword>();

    @ManyToOne
    @JoinColumn(name = "abstractorganization_id")
    private AbstractOrganization abstractOrganization;

    /**
     * Only removal cascades, so new contacts must be persisted on their own, while deleting the
     * organization deletes its contacts.
     */
    @OneToMany(mappedBy = "organization", cascade = CascadeType.REMOVE)
    private List<Contact> contacts = new ArrayList<>();

    private String officeNumber;
	/**
	 * A primitive field sits behind Boolean accessors, so setArchive(null) throws
	 * NullPointerException on unboxing and getArchive never returns null.
	 */
	private boolean archive;

	private int orderRate;

	public Organization() {
	}

	public void setBuilding(Building building) {
		this.building = building;
	}

	public Building getBuilding() {
		return building;
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public void setOfficeNumber(String officeNumber) {
		this.officeNumber = officeNumber;
	}

	public String getOfficeNumber() {
		return officeNumber;
	}

	public List<WorkDay> getWorkDays() {
		return workDays;
	}

	public void setWorkDays(List<WorkDay> workDays) {
		this.workDays = workDays;
	}

	@Override
	public String toString() {
		// Prints only the id, for example Organization(42), so logging it loads no lazy
		// association.
		return String.format("Organization(%s)", getId());
	}

	public void setBuildingId(Long buildingId) {
		this.buildingId = buildingId;
	}

	public Long getBuildingId() {
		return buildingId;
	}

	public Boolean getArchive() {
		return archive;
	}

	public void setArchive(Boolean archive) {
		this.archive = archive;
	}

	/**
	 * Gives the same value as getArchive, as a primitive.
	 */
	public boolean inArchive() {
		return this.archive == true;
	}

	public Set<Keyword> getKeywords() {
		return keywords;
	}

	public void setKeywords(Set<Keyword> keywords) {
		this.keywords = keywords;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

    public AbstractOrganization getAbstractOrganization() {
        return abstractOrganization;
    }

    public void setAbstractOrganization(AbstractOrganization abstractOrganization) {
        this.abstractOrganization = abstractOrganization;
    }

    public int getOrderRate() {
        return orderRate;
    }

    public void setOrderRate(int orderRate) {
        this.orderRate = orderRate;
    }

    @Deprecated
	public boolean isBranch() {
		// True whenever a parent id is set, so parentId 7 gives true and null gives false, without
		// loading the parent.
		return (parentId != null);
	}

}
