/*
 * Target that messages are added to and listed from.
 */
package ru.cyneza.geo.gui.carcase.messages;

import java.util.List;

public interface MessageViewPort {
	
	public void addMessage(Message message);
	
	public List<Message> getMessages();
	
}
