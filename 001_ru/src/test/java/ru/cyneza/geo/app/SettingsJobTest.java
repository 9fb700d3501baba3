package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.command.ShowSettingsDialog;
import ru.cyneza.geo.gui.components.settings.JSettingsDialog;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.settings.RenderingStrategy;

/**
 * D9: the drawing quality chosen in the settings dialog and confirmed with OK is written to the
 * settings file and is in force at the next start. Needs a display (xvfb-run).
 */
public class SettingsJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void settingOutlivesRestart() throws Exception {
		assertEquals(0, DesktopFixture.fork(SettingsJobTest.class, folder.getRoot(), "first"));
		assertEquals(0, DesktopFixture.fork(SettingsJobTest.class, folder.getRoot(), "restart"));
	}

	public static void main(String[] args) throws Exception {
		if (args[0].equals("first")) {
			DesktopFixture.createTown();
		}
		DesktopFixture.start();
		SettingsManager settings = (SettingsManager) Application.getBean("settingsManager");
		if (args[0].equals("first")) {
			check(settings.getSettings().getPerfomanceSettings().getRenderingStrategy() != RenderingStrategy.WORST, "default quality");
			new Thread() {
				public void run() {
					new ShowSettingsDialog().execute(JSettingsDialog.PERFOMANCE_SETTINGS_PAGE);
				}
			}.start();
			final JSettingsDialog dialog = (JSettingsDialog) Application.getBean("jSettingsDialog");
			while (!dialog.isShowing()) {
				Thread.sleep(100);
			}
			DesktopFixture.edt(new Runnable() {
				public void run() {
					((JComboBox) field(field(dialog, "perfomanceSettingsPanel"), "renderingStrategy")).setSelectedIndex(0);
					((JButton) field(dialog, "ok")).doClick();
				}
			});
		} else {
			check(settings.getSettings().getPerfomanceSettings().getRenderingStrategy() == RenderingStrategy.WORST, "saved quality");
		}
		System.exit(0);
	}

	private static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
