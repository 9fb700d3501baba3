/*
 * Shows every image file the ImageProvider lists as a wrapping grid of icons and lets callers read
 * or set the selection by file name. The constructor fills a list model with the provider's File
 * objects. The cell renderer looks each icon up by the file's name and hides the text. The bare
 * file name is therefore the only key shared by a cell, the provider's icon lookup, getSelected
 * and setSelected.
 */
package ru.cyneza.geo.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.style.general.GeneralStyle;
import ru.cyneza.geo.render.ImageProvider;

public class JIconChooser extends JPanel {
	
	private JList list = new JList();
	
	public JIconChooser(final ImageProvider imageProvider) {
		list.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
            	// Each model value is cast to File, so anything else put into the model makes
            	// rendering throw ClassCastException.
            	JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                
                File imageFile = (File) value;
                String name = imageFile.getName();
                
                label.setIcon(imageProvider.getIcon(name));
                // Clearing the text keeps the default renderer from printing value.toString(), the
                // file's path, under each icon.
                label.setText("");
                label.setHorizontalTextPosition(SwingConstants.CENTER);
                label.setVerticalTextPosition(SwingConstants.BOTTOM);
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setVerticalAlignment(SwingConstants.CENTER);
                
                return label;
            }
        });
		
		DefaultListModel model = new DefaultListModel();
		for (File f : imageProvider.getImageFiles()) {
			model.addElement(f);
		}
		
		list.setBorder(new EmptyBorder(5, 5, 5, 5));
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        // With HORIZONTAL_WRAP, a visible row count of 0 makes the list wrap cells by its own
        // width, so the grid reflows when the panel is resized.
        list.setVisibleRowCount(0);
        list.setModel(model);
        
		setLayout(new BorderLayout());
		add(new JScrollPane(list), BorderLayout.CENTER);
	}
	
	public String getSelected() {
		Object selectedValue = list.getSelectedValue();
		// Returns null when nothing is selected; otherwise only the name, without its directory.
		if (selectedValue == null) return null;
		return ((File) selectedValue).getName();
	}
	
	/**
	 * Scans the model in order and selects the first file whose name matches, so with duplicate
	 * names the lowest index wins; null or no match clears the selection instead.
	 */
	public void setSelected(String toSelect) {
		if (toSelect != null)
			for (int i = 0; i < list.getModel().getSize(); i++) {
				File file = (File) list.getModel().getElementAt(i);
				if (file.getName().equals(toSelect)) {
					list.setSelectedIndex(i);
					return;
				}
			}
		
		list.clearSelection();
	}

	
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(650, 480);
		frame.setLocationRelativeTo(null);
		frame.getContentPane().add(new JIconChooser(new GeneralStyle().getImageProvider()), BorderLayout.CENTER);
		frame.setVisible(true);
	}
}
