package ru.cyneza.geo.gui.components.settings.tests;

/**
 * Интерфейс приемника результатов теста.
 */
public interface TestListener {
	/**
	 * callback при завершении теста и получения его результатов.
	 * 
	 * @param testName
	 *            Имя теста
	 * @param result
	 *            Результат теста
	 */
	public void testDone(String testName, float result);
}
