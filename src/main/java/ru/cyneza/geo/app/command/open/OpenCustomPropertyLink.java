package ru.cyneza.geo.app.command.open;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.gui.JGeoApp;

/**
 * Класс команды запускает url ссылку, указанную в настройках программы. В
 * качестве параметра передается имя ключа, откуда надо получить ссылку
 */
public class OpenCustomPropertyLink implements ActionCommand<String> {

	protected OpenCustomPropertyLink() {

	}

	@Override
	public void execute(String link) {
		// Looks the bean up on every call, so it must be registered under "jGeoApp" before any
		// open command runs.
		JGeoApp jGeoApp = (JGeoApp) Application.getBean("jGeoApp");
		// The argument is a settings key; resolving it to an address is left to openCustom.
		jGeoApp.openCustom(link);
	}

}
