/*
 * A small translucent overlay with a close button and an optional options button, pinned to the
 * top-right of a plugin window. It appears when the mouse enters the window and hides about a
 * second after the mouse leaves. Button clicks and popup items send close or options notifications
 * through one shared ExternalControlListener, and addExternalListener hands handlers to that same
 * listener. The mouse, menu and window handlers all share the cancleRequest flag: any interaction
 * sets it, and the delayed hide task only hides the panel if leaving the window cleared it and
 * nothing set it again before the delay ran out.
 */
package ru.cyneza.geo.gui.components.external;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.TimerTask;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.carcase.GUITimer;
import ru.cyneza.geo.gui.components.event.external.ExternalControlEvent;
import ru.cyneza.geo.gui.components.event.external.ExternalControlListener;
import ru.cyneza.geo.gui.style.Style;

public class JPluginControl extends JPanel {

	private static final long serialVersionUID = 1L;

	private JImageButton options;
	private JImageButton close;
	/**
	 * Opened on release over the options button; its options and close items send the same
	 * notifications as the buttons do.
	 */
	private JPopupMenu popup;

	private JCheckBoxMenuItem itemAlwaysOnTop = new JCheckBoxMenuItem("Поверх всех окон");
	private JMenuItem itemOptions = new JMenuItem("Параметры...");
	private JMenuItem itemClose = new JMenuItem("Закрыть");

	private Window window;
	private ExternalControlListener listener = new ExternalControlListener();
	/**
	 * Read only in init; when false the options button, and with it the popup menu attached to it,
	 * is never added to the panel.
	 */
	private boolean showOptions;
	/**
	 * Vetoes a pending hide: every enter, click or closing event sets it true, and only leaving
	 * the window resets it to false.
	 */
	private boolean cancleRequest;

	/**
	 * The window must already have its size, because init derives the panel position from the
	 * window width.
	 */
	public JPluginControl(Window window, boolean showOptions, Style style) {
		this.window = window;
		this.showOptions = showOptions;
		options = new JImageButton(style.getOptionsButton(), style);
		close = new JImageButton(style.getCloseButton(), style);
		cancleRequest = false;

		init();
	}

	private void init() {
		setOpaque(false);
		setDoubleBuffered(false);

		setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		setBorder(new EmptyBorder(0, 4, 0, 4));
		if (showOptions)
			add(options);
		add(close);

		// Sizes the panel to its buttons and pins it to the window's top-right corner; e.g. a
		// window 800 wide and a panel 60 wide gives x = 740. This runs only once, so a later
		// window resize does not move the panel.
		setSize(getPreferredSize());
		setLocation(window.getWidth() - getWidth(), 0);

		// Stays hidden until the mouse first enters the window.
		setVisible(false);

		itemAlwaysOnTop.setState(true);

		popup = new JPopupMenu();
		popup.add(itemOptions);
		popup.add(itemAlwaysOnTop);
		popup.addSeparator();
		popup.add(itemClose);

		itemAlwaysOnTop.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Flips the window's own current always-on-top flag; the check box state is not
				// read.
				window.setAlwaysOnTop(!window.isAlwaysOnTop());
			}
		});

		itemOptions.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancleRequest = true;
				listener.notifyOptions();
			}
		});

		itemClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancleRequest = true;
				listener.notifyClose();
			}
		});

		// Also registered as the component popup menu, so the platform popup trigger opens the
		// same menu.
		options.setComponentPopupMenu(popup);

		// A release of any mouse button shows the popup at the pointer position, relative to the
		// options button.
		options.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				cancleRequest = true;
				popup.show(options, e.getX(), e.getY());
			}
		});

		close.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				cancleRequest = true;
				listener.notifyClose();
			}
		});

		// Moving the pointer from the window onto this panel can report an exit from the window;
		// setting the flag here keeps the hide scheduled by that exit from firing.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				cancleRequest = true;
			}
		});

		window.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				cancleRequest = true;
				setVisible(true);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// Clearing the flag arms the hide; any enter, click or closing event before the
				// delay ends sets it again.
				cancleRequest = false;

				// hide the controls after a delay unless the mouse came back
				GUITimer.getInstance().schedule(new TimerTask() {
					@Override
					public void run() {
						if (!cancleRequest) {
							setVisible(false);
						}
					}
				}, 1 * 1000);
			}
		});

		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Setting the flag on closing makes a hide already scheduled do nothing.
				cancleRequest = true;
			}
		});
	}

	public void addExternalListener(ExternalControlEvent externalListener) {
		listener.add(externalListener);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Paints on a copy of the graphics so disposing it leaves the caller's context untouched.
		Graphics2D g2d = (Graphics2D) g.create();

		int width = getSize().width;
		int height = getSize().height;

		GraphicsConfiguration gc = g2d.getDeviceConfiguration();
		// An offscreen image the size of the panel with translucency, so the alpha of the fill
		// below is kept when it is drawn onto the component.
		BufferedImage img = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);

		Graphics2D g2 = img.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Alpha 180 of 255 gives a mostly opaque white; an arc equal to the height makes both ends
		// full semicircles, e.g. 30 px high gives 15 px radius ends.
		g2.setColor(new Color(255, 255, 255, 180));
		// Width and height minus one keep the outline inside the image bounds.
		g2.fillRoundRect(0, 0, width - 1, height - 1, height, height);
		g2.setColor(new Color(0xAAAAAA));
		g2.drawRoundRect(0, 0, width - 1, height - 1, height, height);

		g2.dispose();

		g2d.drawImage(img, 0, 0, this);
		g2d.dispose();
	}

}
