/*
 * Forms the shared JPA base for remote layers and remote groups. It holds a name, ids for the
 * author and the last committer, a list of invited user rights, and two public flags. With
 * SINGLE_TABLE inheritance, RemoteContext and its subclasses share one table, and each subclass
 * adds its own columns to that table.
 */
package ru.cyneza.geo.models.layers;

import java.util.ArrayList;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import ru.cyneza.geo.models.TemporalEntityBean;

@Entity
@Inheritance(strategy=InheritanceType.SINGLE_TABLE)
public class RemoteContext extends TemporalEntityBean {

	private String name;
	/**
	 * The author and last committer are stored as Long ids, not as user objects.
	 */
	private Long author;
	private Long lastCommiter;
	
	
	@Column(length=40960)
	private ArrayList<UserRight> invitedUsers;
	/**
	 * The two flags are independent: publicContext covers public reading and publicModifyContext
	 * covers public modification.
	 */
	private boolean publicContext;
	private boolean publicModifyContext;
	
	
	public Long getAuthor() {
		return author;
	}
	public void setAuthor(Long author) {
		this.author = author;
	}
	
	public ArrayList<UserRight> getInvitedUsers() {
		return invitedUsers;
	}
	public void setInvitedUsers(ArrayList<UserRight> invitedUsers) {
		this.invitedUsers = invitedUsers;
	}
	public boolean isPublicContext() {
		return publicContext;
	}
	public void setPublicContext(boolean publicContext) {
		this.publicContext = publicContext;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public Long getLastCommiter() {
		return lastCommiter;
	}
	public void setLastCommiter(Long lastCommiter) {
		this.lastCommiter = lastCommiter;
	}
	public boolean isPublicModifyContext() {
		return publicModifyContext;
	}
	public void setPublicModifyContext(boolean publicModifyContext) {
		this.publicModifyContext = publicModifyContext;
	}
	
	
}
