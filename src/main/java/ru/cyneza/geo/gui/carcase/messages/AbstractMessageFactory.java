/*
 * Gives each message a number, sends a copy of it to every registered view port, and queues
 * messages raised before any view port exists so that a view port added later replays them. The
 * short overloads fill in a 5000 ms lifetime and a 500 ms fade, then call the three-argument
 * methods that subclasses supply.
 */
package ru.cyneza.geo.gui.carcase.messages;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMessageFactory implements MessagesFactory
{
	private static final long DEFAULT_FADE_TIME = 500L;
	private static final long DEFAULT_TIME_OUT = 5000L;

	private final List<MessageViewPort> messageViewPorts = new ArrayList<MessageViewPort>();
	private long lastUID = 0;
	private List<Message> delayedMessages = new ArrayList<Message>();

	public AbstractMessageFactory() {
	}

	public void addMessageViewPort(MessageViewPort mvp) {
		messageViewPorts.add(mvp);
		// Queued messages are replayed as copies and the queue itself is kept, so every later view
		// port receives them too.
		for (Message message : delayedMessages)
			mvp.addMessage(message.copy());
	}

	public void removeMessageViewPort(MessageViewPort mvp) {
		messageViewPorts.remove(mvp);
	}

	public long showErrorMessage(final String text, long timeout) {
		return showErrorMessage(text, timeout, DEFAULT_FADE_TIME);
	}

	public long showErrorMessage(String text) {
		return showErrorMessage(text, DEFAULT_TIME_OUT);
	}

	public long showInfoMessage(String text, long timeout) {
		return showInfoMessage(text, timeout, DEFAULT_FADE_TIME);
	}

	public long showInfoMessage(String text) {
		return showInfoMessage(text, DEFAULT_TIME_OUT);
	}
	
	/**
	 * UIDs come from a per-factory counter that starts at 0. The caller keeps the returned value
	 * to hide or update the message later.
	 */
	public long showMessage(final Message message) {
		message.setUID(lastUID);
		lastUID++;
		
		if (messageViewPorts.size() > 0) {
			for (MessageViewPort mvp : messageViewPorts)
				mvp.addMessage(message.copy());
		}
		else
			delayedMessages.add(message);

		return message.getUID();
	}
	
	public void hideMessage(long uid) {
		hideMessage(uid, DEFAULT_FADE_TIME);
	}

	public List<MessageViewPort> getMessageViewPorts() {
		return messageViewPorts;
	}

	public boolean isInReadyState() {
		return messageViewPorts.size() > 0;
	}
}
