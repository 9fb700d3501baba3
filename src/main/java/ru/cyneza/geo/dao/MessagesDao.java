/*
 * Declares message queries for a Person on the telvelix Dao keyed by Long: total and unread
 * counts, all messages optionally filtered by MessageStatus, and the UserMessage list from a given
 * person.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.Person;
import ru.cyneza.profile.models.messages.MessageStatus;
import ru.cyneza.profile.models.messages.ProfileMessage;
import ru.cyneza.profile.models.messages.UserMessage;

public interface MessagesDao extends com.googlecode.telvelix.dao.Dao<Long,ProfileMessage> {
	
	long findCount( Person person);
	
	long findNotReadedCount(Person person);
	
	List<ProfileMessage> getAllMesages(Person person);
	
	List<ProfileMessage> getAllMesagesWhithStatus(Person person,MessageStatus status);
	
	List<UserMessage> getAllMesagesFromPerson(Person targetPerson);
}
