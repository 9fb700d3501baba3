/*
 * A JPA entity with a person's status and family status and a createdAt date exposed for
 * CreatedAtEntityListener. A record may point to another PersonalInformation through
 * oldPersonalInformation. hasChanges is derived from that link whenever one is set.
 */
package ru.cyneza.geo.models.personalinfo;

import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.ManyToOne;
import javax.ws.rs.DefaultValue;

import ru.cyneza.geo.models.Person;

@Entity
@EntityListeners(CreatedAtEntityListener.class)
public class PersonalInformation extends EntityBeanSeq implements EntityWithCreatedAtDate{
	

	private static final long serialVersionUID = 1L;

	private String status;
	
	private String familyStatus;
	
	@ManyToOne
	private PersonalInformation oldPersonalInformation;
	
	@ManyToOne
	private Person person;
	
	private Date createdAt;
	
	@DefaultValue("false")
	private boolean hasChanges;

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setFamilyStatus(String familyStatus) {
		this.familyStatus = familyStatus;
	}

	public String getFamilyStatus() {
		return familyStatus;
	}

	public void setOldPersonalInformation(PersonalInformation oldPersonalInformation) {
		this.oldPersonalInformation = oldPersonalInformation;
	}

	public PersonalInformation getOldPersonalInformation() {
		return oldPersonalInformation;
	}
	
	/**
	 * The value set here lasts only while oldPersonalInformation is null; otherwise isHasChanges
	 * overwrites it.
	 */
	public void setHasChanges(boolean hasChanges) {
		this.hasChanges = hasChanges;
	}

	public boolean isHasChanges() {
		// Compares this id with the older record's id using != and stores the result. Example: ids
		// 7 and 5 give true, and a record that points to itself gives false. With no older record,
		// the stored flag is returned unchanged.
		if(oldPersonalInformation!=null) hasChanges = (getId()!=oldPersonalInformation.getId());
		return hasChanges;
	}

	@Override
	public Date getCreatedAt() {
		return createdAt;
	}

	@Override
	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
		
	}
	public void setPerson(Person person) {
		this.person = person;
	}

	public Person getPerson() {
		return person;
	}

}
