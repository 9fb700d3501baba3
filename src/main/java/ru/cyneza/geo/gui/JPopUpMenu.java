/*
 * A link that opens a popup menu when pressed, with each menu item tied to a user object supplied
 * when the item is added. One shared action listener handles clicks: it looks up the clicked
 * item's object in the hash table and passes both to every registered listener. The menu starts
 * with a single "loading" placeholder item, which is hidden once the first real item arrives.
 * Listeners are also told each time the mouse opens the menu, so they can fill it lazily through
 * addMenuItem.
 */
package ru.cyneza.geo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ru.cyneza.geo.gui.style.Style;

/**
 * Ссылка с выпадающим меню, каждый пункт которого связан с объектом
 */
public class JPopUpMenu extends JLink {

	/**
	 * onShowMenu fires only when a mouse handler opens the menu, not from showMenu.
	 * onMenuItemClicked receives the object that was passed to addMenuItem for that item.
	 */
	public interface Listener {

		/**
		 * Действие при щелчке на элементе меню
		 * 
		 * @param sender
		 *            - sender
		 * @param userData
		 *            - данные связанные с меню
		 */
		void onMenuItemClicked(JMenuItem sender, Object userData);

		/**
		 * Действие при отображении меню
		 * 
		 * @param sender
		 */
		void onShowMenu(JPopUpMenu sender);

	}

	protected JPopupMenu menu;
	protected JMenuItem loading;
	/**
	 * Starts true and becomes false on the first addMenuItem call; nothing here sets it back.
	 */
	protected boolean isEmpty;
	/**
	 * Keyed by the item instance, so two items with equal captions stay separate. Hashtable
	 * rejects null values, so addMenuItem needs a non-null item.
	 */
	protected Hashtable<JMenuItem, Object> hash = new Hashtable<JMenuItem, Object>(10, 0.75f);
	protected ArrayList<Listener> listeners = new ArrayList<Listener>();
	private Style style;

	/**
	 * One listener serves every item: the event source is the clicked item, which serves as the
	 * key for its object.
	 */
	protected ActionListener defaultActionListener = new ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {

			JMenuItem menu = (JMenuItem) e.getSource();
			Object object = hash.get(menu);

			fireMenuClicked(menu, object);

		}
	};

	public JPopUpMenu(Style style) {
		isEmpty = true;
		// The style must be set before createMenuItems, because the loading item reads its icon
		// from getStyle().
		setStyle(style);
		createMenuItems();
		createPopUpListener();
	}

	private void createPopUpListener() {

		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// A press while the menu is already visible does nothing here, and a disabled
				// component never opens it.
				if (!menu.isVisible()) {
					if (!JPopUpMenu.this.isEnabled()) {
						return;
					}
					menu.show(e.getComponent(), e.getX(), e.getY());
					fireOnShowMenu(JPopUpMenu.this);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (!menu.isVisible()) {
					if (!JPopUpMenu.this.isEnabled()) {
						return;
					}
					// On release the menu opens only for the platform's popup trigger; if the
					// press already opened it, the visibility check skips this.
					if (e.isPopupTrigger()) {
						menu.show(e.getComponent(), e.getX(), e.getY());
						fireOnShowMenu(JPopUpMenu.this);
					}
				}
			}
		});
	}

	private void createMenuItems() {

		menu = new JPopupMenu();
		loading = new JMenuItem("Загрузка", getStyle().getSmallLoadingIcon());
		menu.add(loading);

	}

	public boolean isMenuEmpty() {

		return isEmpty;
	}

	public JMenuItem addMenuItem(Object item, String caption) {

		JMenuItem menuItem = new JMenuItem(caption);
		menu.add(menuItem);
		hash.put(menuItem, item);
		menuItem.addActionListener(defaultActionListener);
		// The placeholder is hidden but kept in the menu, so it stays above all real items.
		loading.setVisible(false);
		isEmpty = false;
		return menuItem;
	}

	public void addListener(Listener listener) {

		listeners.add(listener);

	}

	public void removeListener(Listener listener) {

		listeners.remove(listener);

	}

	protected void fireMenuClicked(JMenuItem sender, Object object) {

		for (Listener listener : listeners) {
			listener.onMenuItemClicked(sender, object);
		}

	}

	protected void fireOnShowMenu(JPopUpMenu popUpMenu) {

		for (Listener listener : listeners) {
			listener.onShowMenu(popUpMenu);
		}
	}

	public void hideMenu() {
		menu.setVisible(false);
	}

	/**
	 * Unlike the mouse handlers, this neither positions the menu nor fires onShowMenu.
	 */
	public void showMenu() {
		menu.setVisible(true);
		menu.repaint();
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
}
