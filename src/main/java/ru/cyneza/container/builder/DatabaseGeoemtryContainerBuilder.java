/*
 * Base for builders that create database geometry containers: it holds the shared data source and
 * a console. The console defaults to a ConsoleAdapter and can be replaced in a chained call.
 */
package ru.cyneza.container.builder;

import ru.cyneza.container.DatabaseGeometryContainer;
import ru.cyneza.utils.Console;
import ru.cyneza.utils.ConsoleAdapter;

public abstract class DatabaseGeoemtryContainerBuilder {

	private DatabaseDataSource dataSource;

	private Console console;

	public DatabaseGeoemtryContainerBuilder(DatabaseDataSource dataSource) {
		this.dataSource = dataSource;
		console = new ConsoleAdapter();
	}

	public abstract <T extends DatabaseGeometryContainer> T build() throws Exception;

	public DatabaseDataSource getDataSource() {
		return dataSource;
	}

	public DatabaseGeoemtryContainerBuilder setConsole(Console console) {
		this.console = console;
		return this;
	}

	public Console getConsole() {
		return console;
	}

}
