/*
 * Stacks and ticks messages the same way JMessageViewPort does, but instead of being a panel it
 * places message components on the popup layer of a supplied layered pane, where they float above
 * that pane's other content. The pane's size drives the layout, and an optional left inset shifts
 * the centering. Nothing is shown or hidden when the list empties.
 */
package ru.cyneza.geo.gui.carcase.messages;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

public class JMessageViewPortDecorator implements MessageViewPort
{
	private List<Message> messages;
	private ViewPortThread vpThread;
	private final JLayeredPane container;
	/**
	 * Only its left value is used, by updatePosition.
	 */
	private Insets border;

	public JMessageViewPortDecorator(JLayeredPane container) {
		this.container = container;
		messages = Collections.synchronizedList(new ArrayList<Message>());
		border = new Insets(0, 0, 0, 0);
		
		// Restacks whenever the pane resizes, since positions are measured from its bottom edge.
		this.container.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				updatePosition();
			}
		});

		vpThread = new ViewPortThread();
		vpThread.start();
	}

	@Override
	public void addMessage(final Message message) {
		synchronized (message) {
			messages.add(0, message);
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// POPUP_LAYER sits above the pane's default and palette layers.
				container.add(message.getComponent(), JLayeredPane.POPUP_LAYER);
			}
		});
		updatePosition();
	}

	private void updatePosition() {
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				int y = container.getHeight();
				synchronized (messages) {
					for (Message m : messages) {
						y -= m.getHeight();

						if (y < 1)
							m.getComponent().setVisible(false);
						else {
							// Centers within the width minus the left inset, halved together:
							// width 640, message 190 and left 20 give x = 215.
							m.getComponent().setLocation((container.getWidth() - m.getWidth() - border.left) / 2, y);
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
	
	public void setBorder(Insets border) {
		this.border = border;
	}

	protected class ViewPortThread extends Thread
	{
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

						// Dead messages leave the list at once, while their components are
						// detached later on the event thread.
						Iterator<Message> it = messages.iterator();
						while (it.hasNext()) {
							final Message m = it.next();
							m.updateMessageState();
							if (!m.isAlive()) {
								SwingUtilities.invokeLater(new Runnable() {

									public void run() {
										container.remove(m.getComponent());
									}
								});
								it.remove();
								needUpdatePosition = true;
							}
						}
					}

					if (needUpdatePosition) {
						updatePosition();
						// repaint may be called off the event thread. It clears the area that
						// removed components left behind.
						container.repaint();
					}
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Demo that uses a bare layered pane and adds two messages every 1.5 s.
	 */
	public static void main(String[] args) {
		JFrame form = new JFrame();
		JLayeredPane layeredPane = new JLayeredPane();
		final JMessageViewPortDecorator messageViewPort = new JMessageViewPortDecorator(layeredPane);
		form.add(layeredPane, BorderLayout.CENTER);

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
