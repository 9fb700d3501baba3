/*
 * Declares messaging operations for a person. It covers counting unread messages, listing messages
 * overall or by status, and listing outgoing ones. It also covers resolving a message's sender,
 * deleting on the sender's side, on the receiver's side or outright, and sending system messages.
 */
package ru.cyneza.geo.services;

import java.util.List;

import ru.cyneza.geo.models.Person;
import ru.cyneza.profile.models.messages.MessageStatus;
import ru.cyneza.profile.models.messages.ProfileMessage;
import ru.cyneza.profile.models.messages.UserMessage;

public interface MessagesService {

	long getNotReadedMessagesCount(Person person);

	String getSender(ProfileMessage message);

	List<ProfileMessage> getAllMessages(Person person);
	
	List<ProfileMessage> getAllMessagesWhithStatus(Person person, MessageStatus status);
	
	List<UserMessage> getAllOutputMessages(Person person);

	void deleteMessageBySender(ProfileMessage message);

	void deleteMessageByReceiver(ProfileMessage message);

	void removeMessage(ProfileMessage message);

	void sendSystemMessage(Person person, String subject, String body);

}
