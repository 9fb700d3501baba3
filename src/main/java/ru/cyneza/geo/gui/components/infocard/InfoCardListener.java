package ru.cyneza.geo.gui.components.infocard;

/**
 * Интерфейс для возможности обработки событий закрытия, сворачивания и разворачивания карточек
 */
public interface InfoCardListener {

	/** Вызов происходит на закрытие инфо-карты. Получает в параметр - {@link JAbstractCard}, которая была закрыта. */
	void cardClose(JAbstractCard card);

	/** Вызов происходит на сворачивание инфо-карты. Получает в параметр - {@link JAbstractCard}. */
	void cardMinimize(JAbstractCard card);
	
	/** Вызов происходит на разворачивание инфо-карты. Получает в параметр - {@link JAbstractCard}. */
	void cardMaximize(JAbstractCard card);
}
