/*
 * Drives the settings dialog in forked JVMs through DesktopFixture. Each test method forks main
 * with a mode and the test's temporary folder, and expects exit code 0. Mode "first" picks a
 * performance preset and the "never" update type and saves them. "restart" starts again over the
 * same folder and reads what was stored. "cancel" opens the dialog twice, choosing "never" and
 * cancelling each time. Dialog widgets are reached by their field names through
 * DesktopFixture.field, and list rows are clicked at the centre of their cells.
 */
package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;
import static ru.cyneza.geo.app.DesktopFixture.click;
import static ru.cyneza.geo.app.DesktopFixture.field;
import static ru.cyneza.geo.app.DesktopFixture.find;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.components.settings.JSettingsDialog;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.settings.RenderingStrategy;
import ru.cyneza.geo.models.settings.UpdateType;

/**
 * The settings dialog opened by its button shows the update server; the update type and the
 * performance preset chosen there and saved with "Сохранить" are in force at the next start, and
 * the update server stays. Needs a display (xvfb-run).
 */
public class SettingsJobTest {

	/**
	 * JUnit gives each test method a new folder, and both forks of one method share it; that
	 * sharing is how the restart sees the saved settings.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The order of the two forks matters: "restart" can only pass over a folder where "first" has
	 * already saved.
	 */
	@Test(timeout = 300000)
	public void settingOutlivesRestart() throws Exception {
		assertEquals(0, DesktopFixture.fork(SettingsJobTest.class, folder.getRoot(), "first"));
		assertEquals(0, DesktopFixture.fork(SettingsJobTest.class, folder.getRoot(), "restart"));
	}

	@Test(timeout = 300000)
	public void cancelledChoiceIsNotShownAgain() throws Exception {
		// One fork is enough because both openings of the dialog happen in the same process.
		assertEquals(0, DesktopFixture.fork(SettingsJobTest.class, folder.getRoot(), "cancel"));
	}

	public static void main(String[] args) throws Exception {
		DesktopFixture.start();
		SettingsManager settings = (SettingsManager) Application.getBean("settingsManager");
		String server = System.getProperty("4geo.update.server");
		if (args[0].equals("cancel")) {
			// a choice dropped with "Отменить" is gone when the dialog opens again
			JSettingsDialog dialog = (JSettingsDialog) Application.getBean("jSettingsDialog");
			// The radio button is taken once from the dialog bean, so both rounds look at the same
			// component.
			JRadioButton never = (JRadioButton) field(field(dialog, "updateSettingsPanel"), "never");
			// In round one the stored type is shown; round two proves that the "never" click
			// cancelled in round one did not stick.
			for (int i = 0; i < 2; i++) {
				click(find((Container) Application.getBean("jGeoRootPane"), JImageButton.class, "Настройки"));
				while (!dialog.isShowing()) {
					Thread.sleep(100);
				}
				// The pause lets the dialog finish laying out before rows are clicked by their
				// measured positions.
				Thread.sleep(500);
				page(find(dialog.getContentPane(), JList.class, null), JSettingsDialog.UPDATE_SETTINGS_PAGE);
				check(!never.isSelected(), "the stored update type shown");
				click(never);
				// "cancle" is the dialog's field name as it stands.
				click((JButton) field(dialog, "cancle"));
				check(!dialog.isShowing(), "dialog closed");
			}
			System.exit(0);
		}
		if (args[0].equals("first")) {
			// If the default were already NEVER, saving NEVER would prove nothing, so this
			// precondition is checked first.
			check(settings.getSettings().getUpdateSettings().getUpdateType() != UpdateType.NEVER, "default update type");
			click(find((Container) Application.getBean("jGeoRootPane"), JImageButton.class, "Настройки"));
			JSettingsDialog dialog = (JSettingsDialog) Application.getBean("jSettingsDialog");
			while (!dialog.isShowing()) {
				Thread.sleep(100);
			}
			Thread.sleep(500);
			JList pages = find(dialog.getContentPane(), JList.class, null);
			page(pages, JSettingsDialog.PERFOMANCE_SETTINGS_PAGE);
			JComboBox samples = (JComboBox) field(field(dialog, "perfomanceSettingsPanel"), "samples");
			click(samples);
			// The combo's UI gives its popup as accessible child 0; row 1 of that popup's list is
			// clicked, and the restart mode checks the preset this leaves stored.
			page(((ComboPopup) samples.getUI().getAccessibleChild(samples, 0)).getList(), 1);
			page(pages, JSettingsDialog.UPDATE_SETTINGS_PAGE);
			Object panel = field(dialog, "updateSettingsPanel");
			// The server field must already show the process's update server before anything is
			// saved.
			check(server.equals(((JTextField) field(panel, "serverField")).getText()), "update server in the dialog");
			click((JRadioButton) field(panel, "never"));
			click((JButton) field(dialog, "ok"));
			check(!dialog.isShowing(), "dialog closed");
		} else {
			// These checks read the settings loaded at startup, not the dialog.
			check(settings.getSettings().getUpdateSettings().getUpdateType() == UpdateType.NEVER, "saved update type");
			check(server.equals(settings.getSettings().getUpdateSettings().getUpdateAddress()), "update server kept");
			check(Integer.valueOf(0).equals(settings.getSettings().getSelectedPeromanceSample())
					&& settings.getSettings().getPerfomanceSettings().getRenderingStrategy() == RenderingStrategy.WORST, "saved preset");
		}
		System.exit(0);
	}

	/** A click on the list's row. */
	private static void page(JList pages, int index) throws Exception {
		// Cell bounds are in the list's own coordinates; for example, a row at y 40 with height 20
		// and width 200 is clicked at (100, 50).
		Rectangle cell = pages.getCellBounds(index, index);
		click(pages, cell.x + cell.width / 2, cell.y + cell.height / 2);
	}
}
