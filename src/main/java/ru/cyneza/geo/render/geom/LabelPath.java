package ru.cyneza.geo.render.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс позволяет определить совокупность точек, для отрисовки текстовой метки,
 * вдоль пути.<br>
 * Хранит текст метки.
 */
public class LabelPath {

	/**
	 * Flat list alternating x and y, so its size is always even.
	 */
	private final List<Double> path;
	private final String label;

	/**
	 * Конструктор позволяет определить текст метки.
	 * 
	 * @param label текст метки
	 */
	public LabelPath(String label) {
		this.label = label;
		path = new ArrayList<Double>();
	}

	/**
	 * Добавление точки для отображения вдоль неё метки.
	 * 
	 * @param x координата по оси X в координатах устройства
	 * @param y координата по оси Y в координатах устройства
	 */
	public void addPoint(double x, double y) {
		path.add(x);
		path.add(y);
	}

	/**
	 * Возвращает метку.
	 * 
	 * @return label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Возвращает координаты точек пути, чередуя x и y.
	 * 
	 * @return path
	 */
	public Double[] getPath() {
		// Returns a new copy; changing it does not affect the stored path.
		return path.toArray(new Double[] {});
	}
}
