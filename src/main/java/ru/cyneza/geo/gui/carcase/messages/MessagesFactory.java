/*
 * Declares how messages are shown, hidden, updated and routed to view ports, and extends Console.
 * Every show method returns a long, and hide and update take a long uid. The info and error
 * variants take an optional time-to-live and fade time.
 */
package ru.cyneza.geo.gui.carcase.messages;

import ru.cyneza.utils.Console;

public interface MessagesFactory extends Console {

	public long showMessage(Message message);

	public long showInfoMessage(String text, long timeToLife, long fadeTime);

	public long showInfoMessage(String text, long timeToLife);

	public long showInfoMessage(String text);

	public long showTemporalInfoMessage(String text);

	public long showErrorMessage(String text, long timeToLife, long fadeTime);

	public long showErrorMessage(String text, long timeToLife);

	public long showErrorMessage(String text);

	public long showTemporalErrorMessage(String text);

	void hideMessage(long uid, long fadeTime);

	void hideMessage(long uid);

	public void updateMessage(long uid, String string);

	public void addMessageViewPort(MessageViewPort messagePort);

	public void removeMessageViewPort(MessageViewPort messagePort);

	public boolean isInReadyState();
}
