package ru.cyneza.geo.gui;

import java.awt.event.MouseEvent;

/**
 * Генерирует событие при наведении курсора мыши на ссылку
 */
public interface LinkStateListener {
	/**
	 * Вызывается при наведении курсора мыши (not onMouseOver) на ссылку
	 * @param e событие мыши
	 */
	public void onHoverState(MouseEvent e);
	/**
	 * Вызывается при нажатии на ссылку
	 * @param e событие мыши
	 */
	public void onLinkState(MouseEvent e);
}
