/*
 * A transparent panel with no layout manager that stacks message components from its bottom edge
 * upward, newest lowest, and shows itself only while it holds messages. A daemon thread ticks
 * every 50 ms: it advances each message's fade state, drops dead messages and restacks the rest.
 * Swing changes are posted to the event thread. The message list is shared between threads and
 * guarded by its own monitor.
 */
package ru.cyneza.geo.gui.carcase.messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;

/**
 * View port for displaying messages on some container;
 */
public class JMessageViewPort extends JTransparentPanel implements MessageViewPort {

	private List<Message> messages;
	private ViewPortThread vpThread;

	public JMessageViewPort() {
		this.setLayout(null);
		// Shared by callers, the tick thread and the event thread. Iterating it requires holding
		// the list's monitor.
		messages = Collections.synchronizedList(new ArrayList<Message>());
		this.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				updatePosition();
			}
		});

		vpThread = new ViewPortThread();
		vpThread.start();
		this.setVisible(false);
		this.setCursor(null);
	}

	@Override
	public void addMessage(final Message message) {
		synchronized (message) {
			// Index 0 is stacked at the bottom, so each new message pushes the older ones up.
			messages.add(0, message);
		}
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				JMessageViewPort.this.add(message.getComponent());
				message.getComponent().validate();
				if (!JMessageViewPort.this.isVisible())
					JMessageViewPort.this.setVisible(true);
			}
		});
		// This is queued after the add task, so the component is already a child when it is
		// positioned.
		updatePosition();
	}

	private void updatePosition() {
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// Stacks upward from the bottom edge. In a 200 px panel, messages 40 px high land
				// at y 160, 120, 80 and 40. The fifth reaches 0 and is hidden, as is every message
				// above it.
				int y = JMessageViewPort.this.getHeight();
				synchronized (messages) {
					for (Message m : messages) {
						y -= m.getHeight();

						if (y < 1)
							m.getComponent().setVisible(false);
						else {
							m.getComponent().setLocation((JMessageViewPort.this.getWidth() - m.getWidth()) / 2, y);
							m.getComponent().setVisible(true);
						}
					}
				}
			}
		});
	}

	@Override
	public List<Message> getMessages() {
		return messages;
	}

	protected class ViewPortThread extends Thread {

		public ViewPortThread() {
			this.setName("JMessageViewPort thread");
			this.setDaemon(true);
		}

		@Override
		public void run() {
			try {
				while (true) {
					sleep(50L);
					boolean needUpdatePosition = false;
					synchronized (messages) {

						// Removing through the iterator avoids a ConcurrentModificationException.
						// The component itself is detached later on the event thread.
						Iterator<Message> it = messages.iterator();
						while (it.hasNext()) {
							final Message m = it.next();
							m.updateMessageState();
							if (!m.isAlive()) {
								SwingUtilities.invokeLater(new Runnable() {

									public void run() {
										JMessageViewPort.this.remove(m.getComponent());
									}
								});
								it.remove();
								needUpdatePosition = true;
							}
						}
						
						// Hides the panel once the last message is gone; addMessage shows it
						// again.
						if (messages.size() == 0 && isVisible()){
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									JMessageViewPort.this.setVisible(false);
								}
							});							
						}
					}

					if (needUpdatePosition) {
						updatePosition();
						repaint();
					}
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Demo that adds an info and an error message every 1.5 s, lasting 2.5 s and 5 s, each with a
	 * 0.5 s fade.
	 */
	public static void main(String[] args) {
		JFrame form = new JFrame();
		final JMessageViewPort messageViewPort = new JMessageViewPort();
		form.add(messageViewPort, BorderLayout.CENTER);

		messageViewPort.setBorder(new LineBorder(Color.red));
		form.setSize(640, 200);
		form.setLocationRelativeTo(null);
		form.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		form.setVisible(true);

		Random random = new Random();
		while (true) {
			messageViewPort.addMessage(new JMessageLine(new InfoMessageStyle(), "<html>Сервер подключен#" + random.nextInt() + "</html>", 2500L, 500L));
			messageViewPort.addMessage(new JMessageLine(new ErrorMessageStyle(), "<html>Сервер подключен#" + random.nextInt() + "</html>", 5000L, 500L));
			try {
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
