package ru.cyneza.geo.gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;

/**
 * Список объектов с возможностью подключения скрола
 */
public class JScrollList extends JScrollPane {

	private static final long serialVersionUID = 1L;
	private JList list = new JList();
	private List<Icon> icons = new ArrayList<Icon>();
	private DefaultListModel listModel = new DefaultListModel();

	public JScrollList() {
		setViewportView(list);
		init();
	}

	/**
	 * Инициализация списка
	 */
	private void init() {
		// Icons are looked up by row index, so icons must stay parallel to listModel.
		ListCellRenderer render = new SWTSafeDefaultCellRenderer() {

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

				// The super call sets the text and selection colours. The icon, border and gap set
				// afterwards override its defaults.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				setIcon(icons.get(index));
				setBorder(new EmptyBorder(0, 5, 0, 0));
				setIconTextGap(5);
				repaint();
				return this;
			}
		};
		list.setCellRenderer(render);
		list.setModel(listModel);
	}

	/**
	 * Добавление элемента в список
	 * 
	 * @param text
	 *            - текст
	 * @param icon
	 *            - иконка
	 */
	public void addElement(String text, Icon icon) {

		// The icon goes in before the model fires its change, so a repaint for the new row finds
		// its icon.
		icons.add(icon);
		listModel.addElement(text);
	}

	/**
	 * @return выбранный индекс в списке
	 */
	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	/**
	 * Установка выбраннного индекса
	 * 
	 * @param index
	 *            - индекс
	 */
	public void setSelectedIndex(int index) {
		list.setSelectedIndex(index);
	}

	/**
	 * @return размер списка
	 */
	public int getListSize() {
		return listModel.size();
	}

	/**
	 * Очистка списка
	 */
	public void clearList() {
		// The model is emptied before the icons, so no row is left whose index has no icon.
		listModel.removeAllElements();
		list.repaint();
		icons.clear();
	}

	/**
	 * Добавление слушателя на изменение выбраннного индекса
	 * 
	 * @param l
	 *            - слушатель
	 */
	public void addListSelectionListener(ListSelectionListener l) {
		list.addListSelectionListener(l);
	}

}
