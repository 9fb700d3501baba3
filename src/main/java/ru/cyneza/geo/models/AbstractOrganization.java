/*
 * JPA entity for an organization as a whole, owning the Organization records that point back to
 * it. Helper methods derive a display name, the non-archived organizations, a root organization,
 * an effective rating and an activity flag. Ordering the list by ascending orderRate is what makes
 * index 0 the root.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;

import org.apache.commons.lang.StringUtils;

@Entity
public class AbstractOrganization extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String name;

	private String comment;

	private boolean notSendMail = false;
	
	private boolean shownewsfeed = true;
	
	@OneToOne
	@JoinColumn(name = "branch_id")
	private RSBranch rsBranch;
	
	private Float rating;
	
	private Float defaultRating;

	private boolean archive;
	
	@Deprecated
	@Column(name = "organization_id")
	private Long organizationId;
	
	/**
	 * Loaded in ascending orderRate, so both root getters return the entry with the lowest
	 * orderRate.
	 */
	@OneToMany(mappedBy = "abstractOrganization")
	@OrderBy("orderRate ASC")
	private List<Organization> organizations;
	
	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public boolean isNotSendMail() {
		return notSendMail;
	}

	public boolean isShownewsfeed() {
		return shownewsfeed;
	}

	public RSBranch getRsBranch() {
		return rsBranch;
	}

	public Long getOrganizationId() {
		return organizationId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setNotSendMail(boolean notSendMail) {
		this.notSendMail = notSendMail;
	}

	public void setShownewsfeed(boolean shownewsfeed) {
		this.shownewsfeed = shownewsfeed;
	}

	public void setRsBranch(RSBranch rsBranch) {
		this.rsBranch = rsBranch;
	}

	public void setOrganizationId(Long organizationId) {
		this.organizationId = organizationId;
	}

	/**
	 * Adds the comment after a comma only when it is non-empty, so name Shop with comment Central
	 * gives "Shop, Central"; a null name is appended as the text null.
	 */
	public String getFullName() {
		StringBuilder result = new StringBuilder();
		result.append(getName());
		String comment = getComment();
		if (!StringUtils.isEmpty(comment)) {
			result.append(", ");
			result.append(comment);
		}
		return result.toString();
	}

	public List<Organization> getOrganizations() {
		return organizations;
	}

	public void setOrganizations(List<Organization> organizations) {
		this.organizations = organizations;
	}

	/**
	 * Keeps the list order and builds a new list on every call; the organizations list must be
	 * non-null.
	 */
	public List<Organization> getActiveOrganizations() {
		List<Organization> result = new ArrayList<Organization>();
		for (Organization org : getOrganizations()) {
			if (!org.inArchive()) {
				result.add(org);
			}
		}
		return result;
	}
	
	/**
	 * Returns the first non-archived organization, or null when there is none.
	 */
	public Organization getActiveRootOrganization() {
		List<Organization> activOrganization = getActiveOrganizations();
		if (!activOrganization.isEmpty()) { 
			return activOrganization.get(0);
		}
		return null;
	}
	
	/**
	 * Returns the first organization, archived or not, or null when the list is empty.
	 */
	public Organization getRootOrganization() {
		List<Organization> orgs = getOrganizations();
		if (!orgs.isEmpty()) { 
			return orgs.get(0);
		}
		return null;
	}
	
	/**
	 * The default rating takes precedence over the computed rating, and with both null the result
	 * is 0; for default 4.5 and rating 3.2 it returns 4.5.
	 */
	public Float getActualRating() {
		if (getDefaultRating() != null) {
			return getDefaultRating();
		}
		if (getRating() != null) {
			return getRating();
		}
		return 0f;
	}
	
	public Float getRating() {
		return rating;
	}
	
	public Float getDefaultRating() {
		return defaultRating;
	}

	public void setRating(Float rating) {
		this.rating = rating;
	}

	public void setDefaultRating(Float defaultRating) {
		this.defaultRating = defaultRating;
	}

	public boolean isArchive() {
		return archive;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}
	
	/**
	 * True only when this entity is not archived and at least one of its organizations is not
	 * archived.
	 */
	public boolean isActive() {
		return !isArchive() && !getActiveOrganizations().isEmpty();
	}

	/**
	 * Formats the id in parentheses followed by the full name, e.g. "(12) Shop, Central".
	 */
	@Override
	public String toString() {
		return String.format("(%s) %s", getId(), getFullName());
	}
	
}
