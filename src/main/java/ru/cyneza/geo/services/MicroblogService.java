/*
 * Declares reading a person's latest microblog, either as an entity or as text, and adding
 * messages to it.
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.models.Person;
import ru.cyneza.profile.models.MicroBlog;

public interface MicroblogService {

	String getLastMicroblogMessageForPerson(Person person);
	
	MicroBlog getLastMicroblogForPerson(Person person);

	void addMessageToPerson(Person person, String message);

}
