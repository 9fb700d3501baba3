package ru.cyneza.container;

/**
 * Интерфейс, который говорит, что контейнер геометрии поддерживает транзакции.
 *
 */
public interface TransactionalGeometryContainer {
	
	/**
	 * Фиксация изменений.
	 */
	void commitChanges() throws Exception;
	
	
}
