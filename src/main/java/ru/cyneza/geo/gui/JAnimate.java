package ru.cyneza.geo.gui;

import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Класс для анимации процессов
 */
public class JAnimate {

  /**
   * Логгер класса
   */
  private static final Logger logger = LoggerFactory.getLogger(JAnimate.class);

  /**
   * Плавно скрыть форму
   *
   * @param frame Фрейм для скрытия
   */
  public static void softHide(JFrame frame) {
    // Only waits: about 20 steps of 5 ms, roughly 100 ms in total. An interrupt ends the wait
    // early.
    for (float i = 1f; i > 0f; ) {
      try {
        Thread.sleep(5);
        i -= 0.05f;
      } catch (InterruptedException err) {
        logger.error(err.getMessage(), err);
        break;
      }
    }
  }

  /**
   * Перемещание диалога в новую позицию
   *
   * @param dialog  Диалог для перемещения
   * @param target  Целеувая точка
   * @param speed   Коэффициент скорости перемещения окна
   */
  public static void moveTo(JDialog dialog, Point target, float speed) {
    float xp = speed;
    float yp = speed;
    float x1 = dialog.getLocation().x;
    float y1 = dialog.getLocation().y;
    float x2 = target.x;
    float y2 = target.y;
    int i;
    // The longer axis moves by speed each step and the shorter axis by the proportional amount.
    // For example, (0,0) to (100,50) at speed 10 takes 10 steps with xp = 10 and yp = 5.
    if (Math.abs(x1 - x2) >= Math.abs(y1 - y2)) {
      xp = speed;
      yp = Math.abs(y1 - y2) / (Math.abs(x1 - x2) / speed);
      // When start equals target, 0/0 gives NaN, Math.round gives 0, and the loop is skipped.
      i = Math.round(Math.abs(x1 - x2) / speed);
    } else {
      yp = speed;
      xp = Math.abs(x1 - x2) / (Math.abs(y1 - y2) / speed);
      i = Math.round(Math.abs(y1 - y2) / speed);
    }
    if (x1 > x2) {
      xp = -xp;
    }
    if (y1 > y2) {
      yp = -yp;
    }
    // Steps run back-to-back on the calling thread with no delay between moves.
    for (int j = 0; j < i; j++) {
      x1 += xp;
      y1 += yp;
      dialog.setLocation(Math.round(x1), Math.round(y1));
    }
    // The final placement removes accumulated float and rounding drift so the dialog ends exactly
    // at the target.
    dialog.setLocation(Math.round(x2), Math.round(y2));
  }

  /**
   * Плавно скрыть диалог
   *
   * @param dialog Диалог для скрытия
   * @param speed  Скорость скрытия окна
   */
  public static void softHide(JDialog dialog, float speed) {
    for (float i = 1f; i > 0f; ) {
      i -= speed;
    }
  }

  /**
   * Плавное появения диалогового окна
   *
   * @param dialog Диалог для демонстрации
   * @param speed  Скорость появления окна
   */
  public static void softShow(JDialog dialog, float speed) {
    for (float i = 0f; i < 1f; ) {
      i += speed;
    }
  }

}
