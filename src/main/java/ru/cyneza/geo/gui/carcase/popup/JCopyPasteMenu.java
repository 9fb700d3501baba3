/*
 * Popup menu with cut, copy, paste and clear items. Each click fans out to every registered
 * CopyPasteMenuListener, with the menu passed as sender. Once added as a MouseListener to a
 * component, the menu opens at the mouse position on a platform popup trigger, unless it is
 * disabled. It checks both press and release because platforms differ in which of the two is the
 * trigger.
 */
package ru.cyneza.geo.gui.carcase.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class JCopyPasteMenu extends JPopupMenu implements MouseListener {

	private static final long serialVersionUID = -8260139506929711488L;

	/**
	 * Listeners are called in the order added. Duplicates are kept, so a listener added twice
	 * hears each command twice, and removeListener takes out one occurrence.
	 */
	private final List<CopyPasteMenuListener> listeners = new ArrayList<CopyPasteMenuListener>();

	public JCopyPasteMenu() {
		this(true, null);
	}

	public JCopyPasteMenu(boolean lightWeight) {
		this(lightWeight, null);
	}

	public JCopyPasteMenu(boolean lightWeight, CopyPasteMenuListener l) {
		if (l != null) {
			addListener(l);
		}

		// Forces a heavyweight popup window, which can draw over heavyweight AWT components.
		setLightWeightPopupEnabled(false);

		JMenuItem item = new JMenuItem("Вырезать");
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fireCut();
			}
		});
		add(item);

		item = new JMenuItem("Копировать");
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fireCopy();
			}
		});
		add(item);

		item = new JMenuItem("Вставить");
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				firePaste();
			}
		});
		add(item);

		item = new JMenuItem("Очистить");
		item.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fireClear();
			}
		});
		add(item);

	}

	protected void fireClear() {
		// With no listeners the item does nothing; a listener that adds or removes listeners
		// during this loop makes the ArrayList iterator throw.
		for (CopyPasteMenuListener l : listeners) {
			l.clear(this);
		}
	}

	protected void firePaste() {
		for (CopyPasteMenuListener l : listeners) {
			l.paste(this);
		}
	}

	protected void fireCopy() {
		for (CopyPasteMenuListener l : listeners) {
			l.copy(this);
		}
	}

	protected void fireCut() {
		for (CopyPasteMenuListener l : listeners) {
			l.cut(this);
		}
	}

	public void addListener(CopyPasteMenuListener l) {
		listeners.add(l);
	}

	public void removeListener(CopyPasteMenuListener l) {
		listeners.remove(l);
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Returns early when disabled, so setEnabled(false) stops the menu from opening.
	 */
	public void mousePressed(MouseEvent e) {
		if (!isEnabled()) {
			return;
		}
		if (e.isPopupTrigger()) {
			show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (!isEnabled()) {
			return;
		}
		if (e.isPopupTrigger()) {
			show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
