/*
 * Swing window that lists update components reported by an Md5UpdateManager and lets the user
 * check for updates or download the differences of the checked components. Both buttons go through
 * runInBackground, which switches the panel to a busy state, runs the manager call on a new
 * thread, then restores ACTIVE and rebuilds the rows from getDifferencesList. The frame registers
 * itself as the manager's listener, and those callbacks drive the status label and progress bar.
 * setUpdateManager must be called before either button is pressed, because both handlers
 * dereference updateManager.
 */
package ru.cyneza.geo.managers.update.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ru.cyneza.geo.update.core.Difference;
import ru.cyneza.geo.update.core.services.manager.Md5UpdateManager;
import ru.cyneza.geo.update.core.services.manager.UpdateComponent;
import ru.cyneza.geo.update.core.services.manager.UpdateListener;

/**
 * Окно менеджера обновлений: список компонентов, для которых есть обновления,
 * проверка обновлений и загрузка выбранных компонентов.
 */
public class UpdateFrame extends JFrame implements UpdateListener {

	private static final long serialVersionUID = 1L;

	private final UpdatePanel updatePanel = new UpdatePanel();
	/**
	 * Rows currently shown in updatePanel, in display order; rebuilt only inside the EDT task of
	 * showComponents and read by the install handler to find checked rows.
	 */
	private final List<UpdateItem<UpdateComponent>> items = new ArrayList<UpdateItem<UpdateComponent>>();
	private Md5UpdateManager updateManager;

	public UpdateFrame() {
		setTitle("Менеджер обновлений");
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setSize(640, 480);
		setLocationRelativeTo(null);
		getContentPane().add(updatePanel);

		updatePanel.onRefreshAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runInBackground(UpdatePanel.GuiState.LOADING_INFINITY, new Runnable() {
					public void run() {
						updateManager.checkUpdate();
					}
				});
			}
		});
		updatePanel.onInstallAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Differences of every checked row are concatenated into one list, so two checked
				// components with three differences each give one download call with six.
				final List<Difference> selected = new ArrayList<Difference>();
				for (UpdateItem<UpdateComponent> item : items) {
					if (item.isSelected()) {
						selected.addAll(item.getObject().getDifferences());
					}
				}
				// With nothing checked no thread starts and the panel stays ACTIVE.
				if (selected.isEmpty()) {
					return;
				}
				runInBackground(UpdatePanel.GuiState.LOADING_PROGRESSIVE, new Runnable() {
					public void run() {
						updateManager.downloadDifferences(selected);
					}
				});
			}
		});
	}

	/**
	 * Registering the listener here is what routes the manager's callbacks into the label and
	 * progress bar.
	 */
	public void setUpdateManager(Md5UpdateManager updateManager) {
		this.updateManager = updateManager;
		updateManager.addUpdateListener(this);
	}

	/**
	 * The finally block restores ACTIVE and refreshes the list even if the action throws; the busy
	 * state disables both buttons, which keeps a second press from starting a parallel manager
	 * call.
	 */
	private void runInBackground(UpdatePanel.GuiState state, final Runnable action) {
		updatePanel.setGuiState(state);
		new Thread(new Runnable() {
			public void run() {
				try {
					action.run();
				} finally {
					updatePanel.setGuiState(UpdatePanel.GuiState.ACTIVE);
					showComponents();
				}
			}
		}, "updateFrame").start();
	}

	/**
	 * Показывает компоненты, которые менеджер нашёл при последней проверке.
	 */
	protected void showComponents() {
		// Fetched on the calling thread, normally the background thread after the manager call;
		// only the Swing changes below are posted to the EDT.
		final List<UpdateComponent> components = updateManager.getDifferencesList();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				items.clear();
				updatePanel.removeAllItems();
				for (UpdateComponent component : components) {
					UpdateItem<UpdateComponent> item = new UpdateItem<UpdateComponent>();
					// Stripes by row index: index 0 gets scheme 1 (light gray), index 1 gets
					// scheme 2 (white), and so on.
					if (items.size() % 2 == 0) {
						item.setColorScheme1();
					} else {
						item.setColorScheme2();
					}
					item.setContent(component.getName(), component.getDescription(), component);
					items.add(item);
					updatePanel.addItem(item);
				}
				// The rows were replaced after the panel was laid out, so without revalidate and
				// repaint the old layout would stay on screen.
				updatePanel.revalidate();
				updatePanel.repaint();
			}
		});
	}

	public void onNoUpdateAvailable() {
		updatePanel.setProgressLabel("Обновлений нет");
	}

	public void onUpdateAvailble() {
		updatePanel.setProgressLabel("Доступны обновления");
	}

	public void onUpdateDownloaded() {
		updatePanel.setProgressLabel("Обновления загружены");
	}

	public void onDownloadingUpdate() {
		updatePanel.setProgressLabel("Загрузка обновлений...");
	}

	public void onFileDownloading(String fileName, final long fullSize, final long downloaded) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The maximum is reset on every callback, so the bar tracks the current file:
				// fullSize 2000 and downloaded 500 show 25%.
				updatePanel.getProgressBar().setMaximum((int) fullSize);
				updatePanel.getProgressBar().setValue((int) downloaded);
			}
		});
	}
}
