package ru.cyneza.geo.gui.components.infocard;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import ru.cyneza.geo.utils.MapPoint;

/**
 * Абстрактный класс карточки.
 * 
 * @see InfoCardListener
 * @see JFormulaBannerCard
 */
public abstract class JAbstractCard extends JPanel {

	/** Список слушателей событий */
	private List<InfoCardListener> listeners;
	
	public JAbstractCard() {
		super();
		this.listeners = new ArrayList<InfoCardListener>();
	}
	
	/**
	 * Вызывается на закрытие формы.
	 */
	public abstract void onClose();
	
	/**
	 * Нужно ли отрисовывать стрелку от формы до целевого объекта
	 * @return true - если нужно отрисовывать, false - если нет
	 */
	public abstract boolean isNeedleEnabled();
	
	/**
	 * Устанавливает ориентацию карточки.
	 * 
	 * @param target Центр целевого элемента.
	 */
	public abstract void setOrientation(Point target);
	
	/**
	 * Установка целевой точки нахождения объекта в координатах карты 
	 * 
	 * @param mapTarget
	 */
	public abstract void setMapTarget(MapPoint mapTarget); 
	
	/**
	 * Возвращает координаты целевой точки нахождения объекта в координатах карты 
	 * 
	 * @return the mapTarget
	 */
	public abstract MapPoint getMapTarget();

	/** Произбошла обработка события на закрытие карточки  */
	protected void fireCardCloseEvent() {
		// Listeners run in the order they were added. A listener that adds or removes listeners on
		// this card during the loop makes the iterator throw ConcurrentModificationException.
		for (InfoCardListener listener : listeners) {
			listener.cardClose(this);
		}
	}
	
	/** Произбошла обработка события на сворачивание карточки  */
	protected void fireCardMinimizeEvent() {
		for (InfoCardListener listener : listeners) {
			listener.cardMinimize(this);
		}
	}
	
	/** Произбошла обработка события на разворачивание карточки  */
	protected void fireCardMaximizeEvent() {
		for (InfoCardListener listener : listeners) {
			listener.cardMaximize(this);
		}
	}
	
	/**
	 * Добавление слушателя
	 * 
	 * @param listener
	 */
	public void addListener(InfoCardListener listener) {
		// Duplicates are not filtered, so a listener added twice is notified twice per event.
		this.listeners.add(listener);
	}
	
	/**
	 * Удаление слушателя
	 * 
	 * @param listener
	 */
	public void removeListener(InfoCardListener listener) {
		// Removes only the first matching entry. An absent listener is ignored.
		this.listeners.remove(listener);
	}
}
