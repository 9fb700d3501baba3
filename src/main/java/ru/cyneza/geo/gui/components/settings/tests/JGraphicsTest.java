package ru.cyneza.geo.gui.components.settings.tests;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//Тест, имитирующий работу с графикой
public class JGraphicsTest extends JPanel {
	private static final int waitTime = 7000;

	private SwingWorker<Object, Object> sleep;

	private int framesCount = 0;

	private TestListener testListener;
	private Image testImage;

	private Random random = new Random();
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Конструктор класса.
	 * 
	 * @param testListener
	 *            Приемник результатов тестов.
	 */
	public JGraphicsTest(TestListener testListener) {
		this.testListener = testListener;
		try {
			// A failed load is only logged, leaving testImage null, and paintComponent then fails
			// on testImage.getWidth.
			testImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("testImage.png"));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Инициализирует работу таймера, изменяющего флаг завершения
	 */
	private void startTimer() {
		framesCount = 0;
		sleep = new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() throws Exception {
				// The worker sleeps off the event thread for the whole test window; done() then
				// runs on the event thread.
				Thread.sleep(waitTime);
				return null;
			}

			@Override
			// После окончания таймера вызываем callback
			protected void done() {
				if (testListener != null) {
					// Frames per second over the window, e.g. 350 frames in 7000 ms gives 50.
					testListener.testDone("Graphics", 1000f * framesCount / waitTime);
				}
			}
		};
		sleep.execute();
	}

	// Вызывается каждый раз при перерисовке
	@Override
	protected void paintComponent(Graphics g) {
		// Запустим таймер при первой отрисовке и вернем результаты по его
		// окончанию
		if (sleep == null) {
			// The window starts at the first paint, not at construction, so setup time before the
			// panel is shown is not counted.
			startTimer();
		}

		// Пять раз отрисуем картинку в случайных координатах
		for (int i = 0; i < 5; i++) {
			g.drawImage(testImage, (int) (random.nextFloat() * getWidth()), (int) (random.nextFloat() * getHeight()),
					testImage.getWidth(this), testImage.getHeight(this), this);
		}

		// Если не истек срок, запрашиваем новую перерисовку
		if (!sleep.isDone()) {
			framesCount++;
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					repaint();
				}
			});
		}
	}
}
