/*
 * Contract for a timed on-screen message: its component and size, liveness and state updates,
 * copying, lifetime, uid and text.
 */
package ru.cyneza.geo.gui.carcase.messages;

import javax.swing.JComponent;

public interface Message {
	
	public JComponent getComponent();
	
	public int getWidth();
	public int getHeight();
	
	public boolean isAlive();
	
	public void updateMessageState();
	
	public Message copy();
	
	public void setTimeToLife(long ttl);

	public void setUID(long uid);

	public long getUID();

	public void setText(String text);

}
