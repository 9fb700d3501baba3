/*
 * Performs the deferred wiring of the application. It validates the file structure, fetches beans
 * from Application by name and connects them (map instruments, search component parts, frame
 * managers, favorites), then initializes the plugin manager beans. The static flag is set only
 * after all of this succeeds, and Run4Geo's background thread polls it through isInitialized
 * before it finishes loading the map. Any exception is logged and leaves the flag false.
 */
package ru.cyneza.geo.app.command.initialization;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.app.command.InitilizePluginManagerBeans;
import ru.cyneza.geo.app.command.ValidateAppFileStructure;
import ru.cyneza.geo.cad.editor.GeometryEditorMapInstrument;
import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.components.search.JEstateResultPanel;
import ru.cyneza.geo.gui.components.search.JEstateSearchPanel;
import ru.cyneza.geo.gui.components.search.JSearchMiniPlugin;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.search.manager.SearchManager;
import ru.cyneza.geo.managers.ConnectionManager;
import ru.cyneza.geo.managers.EstateSearchManager;
import ru.cyneza.geo.managers.HistoryUrlManager;
import ru.cyneza.geo.managers.OrganizationFavoritesManager;
import ru.cyneza.geo.render.MapInstruments;
import ru.cyneza.geo.render.mapmouselisteners.RadiusSearcherMapInstrument;
import ru.cyneza.geo.render.mapmouselisteners.RulerMapInstrument;

public class LazyInit implements ActionCommand<Object> {
	private static final Logger logger = LoggerFactory.getLogger(LazyInit.class);
	/**
	 * Static, so isInitialized reports completion no matter which LazyInit instance ran execute.
	 */
	private static boolean initialized = false;

	@Override
	public void execute(Object val) {
		try {
			// Runs before any bean is fetched; if it throws, nothing below is wired and the flag
			// stays false.
			new ValidateAppFileStructure().execute(val);

			JGeoApp frame = (JGeoApp) Application.getBean("jGeoApp");

			MapInstruments instruments = (MapInstruments) Application.getBean("mapInstruments");
			instruments.setGeometryEditor((GeometryEditorMapInstrument) Application.getBean("geometryEditorMapInstrument"));
			instruments.setRadiusSearcher((RadiusSearcherMapInstrument) Application.getBean("radiusSearchInstrument"));
			instruments.setRuler((RulerMapInstrument) Application.getBean("rulerInstrument"));

			SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
			search.setEstateSearchWorker((EstateSearchManager) Application.getBean("estateSearchManager"));
			search.setEstateResult((JEstateResultPanel) Application.getBean("jEstateResultPanel"));
			search.setEstateSearch((JEstateSearchPanel) Application.getBean("jEstateSearchPanel"));
			JSearchMiniPlugin miniPlugin = (JSearchMiniPlugin) Application.getBean("jSearchMiniPlugin");
			// The mini plugin is initialized before it is handed to the search component, so the
			// component receives it ready.
			miniPlugin.initialize();
			search.setSearchMiniPlugin(miniPlugin);

			frame.setConnectionManager((ConnectionManager) Application.getBean("connectionManager"));
			frame.setHistoryUrlManager((HistoryUrlManager) Application.getBean("historyUrlManager"));

			SearchManager searchManager = (SearchManager) Application.getBean("searchManager");
			OrganizationFavoritesManager favorites = (OrganizationFavoritesManager) Application.getBean("organizationFavoritesManager");
			searchManager.setFavorites(favorites);

			new InitilizePluginManagerBeans().execute(val);

			// Reached only when every step above completed without an exception.
			initialized = true;
		} catch (Exception e) {
			// Exceptions are logged, not rethrown, so callers of execute can detect failure only
			// through isInitialized.
			logger.error(e.getMessage(), e);
		}
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
