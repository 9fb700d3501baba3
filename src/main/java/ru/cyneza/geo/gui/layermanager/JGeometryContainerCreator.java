/*
 * Lets the user pick one kind of geometry container from those the LayerManager offers, and hands
 * back a fresh descriptor instance. On construction each available descriptor class is
 * instantiated and listed by its simple class name. A double click on an entry marks the dialog as
 * successfully closed and hides it. After showing the dialog, the caller reads getObject, which
 * returns the picked descriptor and refills the list with new instances, or returns null if the
 * dialog was closed in any other way.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.models.layers.GeometryContainerDescriptor;

/**
 * Диалог выбора контейнера для добавления в менеджер слоев
 * 
 */
public class JGeometryContainerCreator extends JDialog {

	protected JList types = new JList();
	protected JButton accept = new JButton("Создать");
	protected JButton reject = new JButton("Отмена");
	/**
	 * Index captured at the double click; getObject reads the list model at this position.
	 */
	protected int lastSelectedIndex;
	protected Boolean successClose = false;
	protected LayerManager layerManager;

	public JGeometryContainerCreator(LayerManager layerManager) {
		this.layerManager = layerManager;
		setTitle("Укажите тип контейнера:");

		createModel();

		DefaultListCellRenderer renderer = new DefaultListCellRenderer() {

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, value.getClass().getSimpleName(), index, isSelected, cellHasFocus);
			}
		};
		types.setCellRenderer(renderer);

		types.addMouseListener(new MouseAdapter() {

			// Event time of the click that starts a possible double click; it stays 0 until the
			// first click.
			long prevClicked = 0;

			@Override
			public void mouseClicked(MouseEvent e) {
				// A click counts as a double click if it comes within 1000 ms of prevClicked: a
				// first click at 5000 stores it, and a second at 5600 gives 600 and picks the row.
				// prevClicked only moves when the gap reaches 1000 ms.
				if (e.getWhen() - prevClicked < 1000) {
					lastSelectedIndex = types.getSelectedIndex();
					// A double click that leaves no row selected (index -1) does not close the
					// dialog.
					if (lastSelectedIndex >= 0) {
						successClose = true;
						setVisible(false);
					}
				} else {
					prevClicked = e.getWhen();
				}
			}
		});

		this.setLayout(new BorderLayout());

		getContentPane().add(new JScrollPane(types), BorderLayout.CENTER);

	}

	private void createModel() {
		final DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (Class<? extends GeometryContainerDescriptor> d : layerManager.getAvailableGeometryContainerDescriptors()) {
			try {
				// Each class needs an accessible no-argument constructor; a class that fails is
				// reported as an error message and left out of the list.
				GeometryContainerDescriptor newDescriptor = d.newInstance();
				model.addElement(newDescriptor);
			} catch (Exception e) {
				DesktopMessageFactory.getInstance().error(e.getMessage());
			}
		}
		// The list model is swapped on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				types.setModel(model);
			}
		});
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// The flag is reset each time the dialog is shown, so an earlier pick is not returned
			// after a later cancel.
			successClose = false;
		}
		super.setVisible(b);
	}

	public GeometryContainerDescriptor getObject() {
		if (successClose) {
			GeometryContainerDescriptor o = (GeometryContainerDescriptor) types.getModel().getElementAt(lastSelectedIndex);
			// Refills the list with new instances, so the same descriptor object is not returned
			// by a later pick.
			createModel();
			return o;
		} else {
			return null;
		}
	}

	public Boolean isSuccessClose() {
		return successClose;
	}

}
