package ru.cyneza.container;

import java.util.List;

/**
 * Контейнер геометрии, сохраняющий удаленные объекты.
 *
 */

public interface VersioningContainer {

	/**
	 * очищаем список удаленной геометрии
	 */
	
	public void clearVersioningHistory();

	/**
	 * @return id удаленной геометрии
	 */

	public List<Long> getRemovedGeometry();

}
