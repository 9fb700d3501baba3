package ru.cyneza.geo.gui.components.settings.tests;

import com.vividsolutions.jts.util.Stopwatch;

import java.util.ArrayList;
import java.util.Random;

//Тест, имитирующий работу с памятью и процессором
public class CpuTest {
	private TestListener testListener;

	private Random random = new Random();
	private Stopwatch timer = new Stopwatch();

	/**
	 * Конструктор класса.
	 * 
	 * @param testListener
	 *            Приемник результатов тестов
	 */
	public CpuTest(TestListener testListener) {
		this.testListener = testListener;
	}

	/**
	 * Запуск теста.
	 */
	public void runTest() {
		// Sum of the per-run times in milliseconds over all runs; the reported value is this sum
		// divided by the number of runs.
		float avgTime = 0;
		int count = 100;

		// Выполним тест nnn раз для получения большей достоверности - защита от
		// флуктуаций
		for (int j = 0; j < count; j++) {
			timer.start();

			// создаем массив размером mm элементов и функцией арксинус на каждый
			// элемент массива
			ArrayList<Float> list = new ArrayList<Float>();
			for (int i = 0; i < 1000; i++) {
				list.add(new Float((float) Math.asin(random.nextFloat())));
			}

			// удаляем элементы массива из случайных позиций
			for (int i = 0; i < 1000; i++) {
				// The index is in [0, size-2] while at least two elements remain, so removing all
				// 1000 elements never goes out of range; with one left it is 0.
				list.remove((int) (random.nextFloat() * (list.size() - 1)));
			}
			list = null;

			timer.stop(); // timer.getTime() - время в милисекундах
			avgTime += (float) timer.getTime();
			// Reset before the next run so each run's time is measured on its own and not carried
			// over.
			timer.reset();
		}

		if (testListener != null) {
			// The divisor is the number of runs, so the result is the per-run
			// mean; with a sum of 500 ms the result is 5.
			testListener.testDone("Cpu", avgTime / count);
		}
	}
}
