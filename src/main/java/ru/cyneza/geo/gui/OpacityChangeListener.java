package ru.cyneza.geo.gui;

/**
 * Обработчик изменения прозрачности ползунка
 * 
 */
public interface OpacityChangeListener {
	/**
	 * Опорная точка для изменения прозрачности ползунка
	 * @param opacity значение прозрачности [0...1]
	 */
	public void onOpacityChange(float opacity);
}
