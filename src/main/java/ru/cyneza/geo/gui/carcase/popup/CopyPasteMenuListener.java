package ru.cyneza.geo.gui.carcase.popup;

import javax.swing.JPopupMenu;

/**
 * Можно расширить возможностью читать, писать разные типы данных в буфер обмена
 */
public interface CopyPasteMenuListener {

	/**
	 * Each call receives the popup that fired it, so one listener can serve several menus.
	 */
	void copy(JPopupMenu sender);

	void paste(JPopupMenu sender);

	void cut(JPopupMenu sender);

	void clear(JPopupMenu sender);

}
