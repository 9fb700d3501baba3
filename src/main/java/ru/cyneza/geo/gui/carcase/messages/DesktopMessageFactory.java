/*
 * A lazily created single factory that builds JMessageLine components in the info or error style
 * and passes them to the inherited showMessage. Timed messages carry a lifetime and a fade.
 * Temporal ones carry neither, so they stay until hideMessage gives them a lifetime. Log-style
 * calls are queued onto the Swing event thread before their message is shown.
 */
package ru.cyneza.geo.gui.carcase.messages;

import javax.swing.SwingUtilities;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.style.Style;

public class DesktopMessageFactory extends AbstractMessageFactory
{
	private static DesktopMessageFactory factory;
	
	private DesktopMessageFactory() {
	}

	public long showTemporalLoadingMessage(String text) {
		Style style = (Style) Application.getBean("style");
		return showTemporalLoadingMessage(text, style);
	}
	
	public long showTemporalLoadingMessage(String text, Style style) {
		// The spinner image is looked up next to the style's class. If it is absent, getResource
		// yields null and toString throws.
		return showTemporalLoadingMessage(text, style.getClass().getResource("loading.gif").toString());
	}

	/**
	 * Puts the image and the text in a one-row HTML table so that JLabel's HTML rendering shows
	 * them side by side, then shows the result as a temporal info message.
	 */
	public long showTemporalLoadingMessage(String text, String imageSrc) {
		StringBuilder html = new StringBuilder()
			.append("<html>")
			.append("<table>")
			.append("<tr>")
			.append("<td>")
			.append("<img src=\"").append(imageSrc).append("\"></img>")
			.append("</td>")
			.append("<td>")
			.append(text)
			.append("</td>")
			.append("</tr>")
			.append("</table>")
			.append("</html>");

		return showTemporalInfoMessage(html.toString());
	}
	
	public long showErrorMessage(final String text, long timeout, final long fadetime) {
		return showMessage(new JMessageLine(new ErrorMessageStyle(), text, timeout, fadetime));
	}

	public long showInfoMessage(String text, long timeout, final long fadetime) {
		return showMessage(new JMessageLine(new InfoMessageStyle(), text, timeout, fadetime));
	}

	public long showTemporalInfoMessage(String text) {
		return showMessage(new JMessageLine(new InfoMessageStyle(), text));
	}

	public long showTemporalErrorMessage(String text) {
		return showMessage(new JMessageLine(new ErrorMessageStyle(), text));
	}

	/**
	 * Sets the lifetime on each copy with this UID in every view port, holding the list's monitor
	 * as iteration of a synchronized list requires. A temporal message starts its clock on the
	 * next tick and fades over the whole hidingTime. A timed message has been counting since it
	 * appeared: with 2000 ms elapsed and 500 given, 500 - 2000 is negative, so it disappears on
	 * the next tick.
	 */
	public void hideMessage(long uid, long hidingTime){
		for (MessageViewPort mp : getMessageViewPorts()) {
			synchronized (mp.getMessages()) {
				for (Message m : mp.getMessages()) 
					if (uid == m.getUID())
						m.setTimeToLife(hidingTime);
			}
		}
	}

	public void updateMessage(long uid, final String text){
		for (MessageViewPort mp : getMessageViewPorts()) {
			synchronized (mp.getMessages()) {
				for (Message m : mp.getMessages()) 
					if (uid == m.getUID()) {
						m.setText(text);
						// validate lets the label lay out again for the new text.
						m.getComponent().validate();
					}
			}
		}
	}
	
	public static DesktopMessageFactory getInstance(){
		if (factory == null)
			factory = new DesktopMessageFactory();
		return factory;
	}

	/**
	 * Debug output is dropped. The other three calls post to the event thread, and warnings reuse
	 * the info style.
	 */
	@Override
	public void debug(final String error) {}
	
	@Override
	public void error(final String error) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showErrorMessage(error);
			}
		});
	}

	@Override
	public void info(final String info) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showInfoMessage(info);
			}
		});
	}

	@Override
	public void warn(final String warn) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showInfoMessage(warn);
			}
		});
	}
}
