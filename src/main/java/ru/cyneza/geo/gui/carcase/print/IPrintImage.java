package ru.cyneza.geo.gui.carcase.print;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.print.Printable;

import javax.swing.JComponent;

/**
 * Компонент для печати
 * 
 */
public interface IPrintImage {
	
	/**
	 * Получить лисенер для обработки нажатий мыши
	 * @return слушатель нажатий мыши
	 */
	public MouseListener getMouseListener();

	/**
	 * Получить лисенер для обработки движения курсора мыши
	 * @return слушатель нажатий движения курсора мыши
	 */
	public MouseMotionListener getMouseMotionListener();

	/**
	 * Получить лисенер для обработки навигации мыши (зум)
	 * @return слушатель нажатий навигации мыши (зум)
	 */
	public MouseWheelListener getMouseWheelListener();
	
	/**
	 * Получить параметры отрисовки на принтер
	 * @return параметры отрисовки
	 */
	public Printable getPrintable();
	
	/**
	 * Получить макет предварительного просмотра печатаемого содержимого
	 * @return макет предварительного просмотра
	 */
	public JComponent getPreviewPanel();
	
	/**
	 * Обновить печатаемое изображение
	 */
	public void update();
}
