/*
 * Drives the final startup stage: execute sets the splash screen to the GUI state, initializes the
 * general style on the calling thread, then starts a separate thread for the rest. That thread
 * wires the map context, history and settings managers and adds the map panel. It then blocks
 * until geometry is loaded and LazyInit has finished, binds layers to the map context, enables the
 * tools, shows the map and enables the main window. Finally it sets the splash screen to DONE and
 * logs the time elapsed since the given start.
 */
package ru.cyneza.geo.app.command.initialization;

import java.awt.BorderLayout;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.managers.HistoryUrlManager;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.app.command.GetLastMapEnvelope;
import ru.cyneza.geo.app.command.SetStandardSearch;
import ru.cyneza.geo.container.geometry.GeometryStorage;
import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.JSplashScreen;
import ru.cyneza.geo.gui.carcase.geoframe.JOffsetRootPane;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.style.general.GeneralStyle;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.map.MapContext;

public class Run4Geo implements ActionCommand<Long> {
	private static final Logger logger = LoggerFactory.getLogger(Run4Geo.class);

	/**
	 * Start time in milliseconds passed to execute; the background thread reads it to log the full
	 * load time.
	 */
	private Long startTime;

	@Override
	public void execute(Long startTime) {
		this.startTime = startTime;

		JSplashScreen.getInstance().setLoadingState(JSplashScreen.LoadingState.GUI);
		GeneralStyle style = (GeneralStyle) Application.getBean("style");
		style.initialize();

		new Thread() {
			@Override
			public void run() {
				run4Geo();
			}
		}.start();
	}

	private void run4Geo() {
		MapContext context = (MapContext) Application.getBean("mapContext");
		LayerManager layerManager = (LayerManager) Application.getBean("layerManager");
		JOffsetRootPane rootPane = (JOffsetRootPane) Application.getBean("jGeoRootPane");
		JGeoApp frame = (JGeoApp) Application.getBean("jGeoApp");
		JMapPanel mapPanel = (JMapPanel) Application.getBean("jMapPanel");
		SettingsManager settings = (SettingsManager) Application.getBean("settingsManager");

		frame.setMapContext(context);
		frame.setHistoryUrlManager((HistoryUrlManager) Application.getBean("historyUrlManager"));
		rootPane.setSettingsManager(settings);

		new SetStandardSearch().execute(this);

		frame.getContentPane().add(mapPanel, BorderLayout.CENTER);

		// Both waits must end before layers are bound to the context below.
		waitForGeometryLoading();
		waitForLazyInitialization();

		layerManager.addListner(context);
		// The envelope saved at the last shutdown is shown again, else the full extent.
		context.set(layerManager.getListAllLayers(), new GetLastMapEnvelope().execute(null).getEnvelope());

		mapPanel.getToolsPanel().enableAll();

		context.getMap().resetMap();

		// The map panel is created hidden; it is shown once the map and its tools are ready.
		mapPanel.setVisible(true);
		frame.getGeoApplicationContainer().getComponent().setEnabled(true);

		JSplashScreen.getInstance().setLoadingState(JSplashScreen.LoadingState.DONE);

		// Elapsed milliseconds, e.g. a start of 1000 read at 6500 logs 5500.
		logger.info("Full load time " + (Calendar.getInstance().getTimeInMillis() - startTime));
	}

	private void waitForGeometryLoading() {
		((GeometryStorage) Application.getBean("geometryStorage")).invokeLoadGeometryAndWait();
	}

	private void waitForLazyInitialization() {
		// Polls every 100 ms; an interrupt is ignored and polling continues until the flag is set.
		while (!LazyInit.isInitialized()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}
}
