package ru.cyneza.plugin.layerservice;

/**
 * Byte-array service for layers: each method takes the request as bytes and returns the response
 * as bytes, so both sides must agree on the encoding.
 */
public interface LayerService {

        /** Сохранение слоя*/
	public byte[] commit(byte[] bytes);
	
        /** Редактирование прав пользователя над слоем*/
	public byte[] garantRight(byte[] bytes);
	
        /** Получение слоев*/
	public byte[] getRight(byte[] bytes);
	
        /** Удаление слоя*/
	public byte[] delete(byte[] bytes);
	
        /** Редактирование слоя*/
	public byte[] update(byte[] bytes);
	
}
