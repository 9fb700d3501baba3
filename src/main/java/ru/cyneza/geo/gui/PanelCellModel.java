package ru.cyneza.geo.gui;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Модель ячейки в аккордионной менюшке
 */
public class PanelCellModel {
	/** Простой автоинкремент */
	private static int SEQ = 0;

	/** ID ячейки */
	private int id;

	/** Панелька, которая подчиняется этой ячейке */
	private JPanel panel;

	/** Иконка в состоянии "Выбрано" */
	private ImageIcon selectedIcon;

	/** Иконка в состоянии "По умолчанию" */
	private ImageIcon defaultIcon;

	/** Наименование панельки под иконкой */
	private String name;

	/**
	 * Конструктор класса
	 * 
	 * @param panel
	 *            Панелька, которая подчиняется этой ячейке
	 * @param name
	 *            Заголовок панельки под иконой
	 * @param icon
	 *            Иконка ячейки
	 */
	public PanelCellModel(JPanel panel, String name, ImageIcon icon) {
		setName(name);
		setPanel(panel);
		setIcon(icon);
		// Ids come from a static counter that is not synchronized, so they are unique only if
		// models are built on one thread.
		setId(SEQ++);
	}

	/**
	 * Получение панельки, подчиненной этой ячейке
	 * 
	 * @return JPanel
	 */
	public JPanel getPanel() {
		return panel;
	}

	/**
	 * Установка панельки, подчиненной этой ячейке
	 * 
	 * @param panel
	 *            JPanel
	 */
	public void setPanel(JPanel panel) {
		this.panel = panel;
	}

	/**
	 * Установка {@link ImageIcon icon} для обычного и выбранного состояний ячейки
	 * 
	 * @param icon
	 */
	public void setIcon(ImageIcon icon) {
		// The icon is a vertical strip of three equal frames; the first is the default, the third
		// is selected, and the middle one is not used.
		defaultIcon = catIcon(icon, 0);
		selectedIcon = catIcon(icon, 2);
	}

	/**
	 * Вырезает из icon-full часть
	 * 
	 * @param icon
	 *            Полное изображение, содержащее 3 подизображения
	 * @param shift
	 *            Сдвиг
	 * @return {@link ImageIcon} Итоговый icon
	 */
	private ImageIcon catIcon(ImageIcon icon, int shift) {
		int w = icon.getIconWidth();
		// Integer division drops leftover rows: a 32x100 strip gives three 32x33 frames and the
		// last pixel row is never used.
		int h = icon.getIconHeight() / 3;

		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// Copies source rows h*shift to h*(shift+1) into the new image; the Graphics object is not
		// disposed.
		image.createGraphics().drawImage(icon.getImage(), 0, 0, w, h, 0, h * shift, w, h * (shift + 1), null);

		return new ImageIcon(image);
	}

	/**
	 * Получение наименовании ячейки
	 * 
	 * @return строковое название
	 */
	public String getName() {
		return name;
	}

	/**
	 * Установка названия ячейки
	 * 
	 * @param name
	 *            Строковое назание ячейки
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Установка ID данной ячейки
	 * 
	 * @param id
	 *            уникальное значение
	 */
	private void setId(int id) {
		this.id = id;
	}

	/**
	 * Получение ID ячейки
	 * 
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Получение иконки для ячейки в выбранном состоянии
	 * 
	 * @return {@link ImageIcon icon}
	 */
	public Icon getSelectedIcon() {
		return this.selectedIcon;
	}

	/**
	 * Получение иконки для ячейки в невыбранном состоянии
	 * 
	 * @return {@link ImageIcon icon}
	 */
	public Icon getDefaultIcon() {
		return this.defaultIcon;
	}

}
