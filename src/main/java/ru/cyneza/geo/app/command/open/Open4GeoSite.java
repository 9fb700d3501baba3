package ru.cyneza.geo.app.command.open;

import ru.cyneza.geo.app.command.ActionCommand;

/**
 * Команда открывает сайт 4geo в браузере
 */
public class Open4GeoSite implements ActionCommand<Object> {

	@Override
	public void execute(Object event) {
		// The argument is ignored; the key names a setting that holds the address, not the address
		// itself.
		new OpenCustomPropertyLink().execute("4geo.site");
	}
}
