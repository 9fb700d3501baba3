/*
 * Asks the user in three dialogs for a new map name, a search string and a replacement string,
 * then has the layer manager duplicate the map with them.
 */
package ru.cyneza.geo.app.command.layers;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.gui.JDialogs;
import ru.cyneza.geo.layers.StandardLayerManager;

public class DuplicateMap implements ActionCommand<Object> {

	@Override
	public void execute(Object val) {
		String mapName = JDialogs.openDialog("Введите имя новой карты", 1);
		String serverFind = JDialogs.openDialog("Введите строку для поиска", 1);
		String serverReplace = JDialogs.openDialog("Введите строку замены", 1);

		// A null from any dialog aborts, though all three prompts are shown first.
		if (mapName == null || serverFind == null || serverReplace == null) {
			return;
		}

		try {
			StandardLayerManager manager = (StandardLayerManager) Application.getBean("layerManager");
			manager.duplicateMap(mapName, serverFind, serverReplace);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

}
