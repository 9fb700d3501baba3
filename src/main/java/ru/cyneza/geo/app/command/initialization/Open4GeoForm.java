/*
 * Prepares the main window for the splash phase. It gives the content pane a BorderLayout, shows
 * the container component and, for a JFrame, maximizes it under a visible splash glass pane. The
 * splash screen's close action later hides that pane.
 */
package ru.cyneza.geo.app.command.initialization;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.JSplashScreen;
import ru.cyneza.geo.gui.JSplashScreenPane;

public class Open4GeoForm implements ActionCommand<JSplashScreen> {

	@Override
	public void execute(JSplashScreen screen) {
		JGeoApp jGeoApp = (JGeoApp) Application.getBean("jGeoApp");

		final JSplashScreenPane glassPane = new JSplashScreenPane();

		JPanel contentPane = (JPanel) jGeoApp.getContentPane();
		contentPane.setLayout(new BorderLayout());

		Component component = jGeoApp.getGeoApplicationContainer().getComponent();
		component.setVisible(true);
		// Only a JFrame is maximized and given the glass pane; any other component is just made
		// visible.
		if (component instanceof JFrame) {
			JFrame rootFrame = (JFrame) component;
			rootFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			rootFrame.setGlassPane(glassPane);

			rootFrame.getGlassPane().setVisible(true);
		}

		JSplashScreen.getInstance().setCloseAction(new Runnable() {
			@Override
			public void run() {
				glassPane.setVisible(false);
			}
		});
	}

}
