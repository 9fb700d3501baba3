package ru.cyneza.geo.update.core;

/**
 * Описывает сценарий обработки отдельной записи сравнения файлов 
 *
 */
public enum DifferenceType {		
	/**
	 * На удаление
	 */
	DELETE,
	/**
	 * На обновление
	 */
	UPDATE,
	/**
	 * На добавление
	 */
	DOWNLOAD;
	
	@Override
	public String toString() {
		// The lower-case names are the text form. The default branch cannot be reached with only
		// these three constants.
		switch (this) {
		case DELETE:
			return "delete";
		case UPDATE:
			return "update";
		case DOWNLOAD:
			return "download";
		default:
			return "";
		}
	}
	
}
