package ru.cyneza.container;

/**
 * Интерфейс, который говорит, что контейнер геометрии поддерживает точки сохранения.
 *
 */
public interface SavePointGeometryContainer extends TransactionalGeometryContainer{

	/**
	 * Инициализация транзакции
	 */
	public void initialize();

	/**
	 * Tells whether initialize has already been called for the current transaction.
	 */
	public boolean isInitialized();
	
	/**
	 * создание точки сохранения
	 */
	public void createSavePoint()  throws Exception;

	/**
	 * @return количество сейвпоинтов
	 */
	public int savePointsCount();

	/**
	 * Возврат в прошлое :-)
	 */
	public void rollBack()  throws Exception;

}
