/*
 * Application command that acts on an input of type IN and returns nothing.
 */
package ru.cyneza.geo.app.command;

public interface ActionCommand<IN> extends ApplicationCommand {
	
	public void execute(IN object);

}
