package ru.cyneza.geo.app.http;

import java.io.File;

/**
 * Слушатель загрузки/отправки фотографии
 */
public interface PhotoManagerListener {

	/**
	 * Загрузка файла завершена. Состояние передается в success
	 */
	public void uploadDone(Boolean success);

	/**
	 * Вызывается перед загрузкой фотографии
	 *
	 * @param lastUploadFile
	 *            загружаемый файл
	 * @param geoId
	 *            id гео-объекта, с которым связана фотография
	 * @param x
	 *            координата x на карте, где размещается фотография
	 * @param y
	 *            координата y на карте, где размещается фотография
	 */
	public void beforeUpload(File lastUploadFile, Long geoId, Float x, Float y);

}
