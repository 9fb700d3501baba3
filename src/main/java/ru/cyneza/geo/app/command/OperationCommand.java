/*
 * Command that takes an input of type IN and returns an OUT result.
 */
package ru.cyneza.geo.app.command;

public interface OperationCommand<IN, OUT> extends ApplicationCommand {
    public OUT execute(IN owner);
}
