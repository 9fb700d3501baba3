package ru.cyneza.geo.app.command.open;

import ru.cyneza.geo.app.command.ActionCommand;

/**
 * Команда открывает новости сервера в браузере
 */
public class OpenNews implements ActionCommand<Object> {

	@Override
	public void execute(Object event) {
		// Passes a settings key, not an address; the event argument is not used.
		new OpenCustomPropertyLink().execute("4geo.server.news");
	}
}
