/*
 * Shows the given text as a desktop error message through the shared DesktopMessageFactory
 * instance.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;

public class ShowLoadImageErrorInfo implements ActionCommand<String> {
	
	@Override
	public void execute(String errorText){
		DesktopMessageFactory.getInstance().showErrorMessage(errorText);
	}
}
