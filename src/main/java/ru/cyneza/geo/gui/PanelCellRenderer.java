package ru.cyneza.geo.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Простой рендеринг обобщенных панелей
 */
public class PanelCellRenderer extends SWTSafeDefaultCellRenderer {
	private static final long serialVersionUID = 1L;

	/** Находится ли элемент в выбранном состоянии */
	private boolean isSelected;

	/**
	 * Конструктор
	 */
	public PanelCellRenderer() {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setVerticalTextPosition(JLabel.BOTTOM);
		setHorizontalTextPosition(JLabel.CENTER);
		setVerticalAlignment(JLabel.CENTER);
		setHorizontalAlignment(JLabel.CENTER);
	}

	/**
	 * Рендеринг ячейки
	 * 
	 * @param list
	 *            Список
	 * @param data
	 *            По умолчанию {@link Object}. В данном классе реализовано
	 *            только для {@link PanelCellModel}
	 * @param idx
	 *            Ид ячейки
	 * @param isSelected
	 *            Находится ли в выбранном состоянии (isSelected)
	 * @return {@link Component}
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object data, int idx, boolean isSelected,
			boolean hasFocus) {
		if (data instanceof PanelCellModel) {
			setSelected(isSelected);
			PanelCellModel model = (PanelCellModel) data;
			// Each call sets the icon, text and background again, since one renderer instance is
			// reused for every cell.
			setIcon(isSelected ? model.getSelectedIcon() : model.getDefaultIcon());
			setText(model.getName());
			setBackground(new Color(0xFFFFFF));
			return this;
		}

		// Any cell value other than a PanelCellModel, null included, makes painting throw.
		throw new IllegalArgumentException("This renderer support only PanelCellModel");
	}

	/**
	 * @return Находится ли ячейка в выбранном состоянии
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param isSelected Находится ли ячейка в выбранном состоянии
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
