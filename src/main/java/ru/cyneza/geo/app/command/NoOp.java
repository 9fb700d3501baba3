/*
 * Command whose execute deliberately does nothing with its argument.
 */
package ru.cyneza.geo.app.command;

public class NoOp implements ActionCommand<Object> {

    @Override
    public void execute(Object owner) {
        // No op
    }

}
