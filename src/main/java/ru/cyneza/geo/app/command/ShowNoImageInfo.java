/*
 * Shows a fixed informational message saying the object has no photo yet; the argument is ignored.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;

public class ShowNoImageInfo implements ActionCommand<Object> {
	
	@Override
	public void execute(Object object){
		DesktopMessageFactory.getInstance().showInfoMessage("Для этого объекта нет фотографии, Вы можете добавить её первым.");
	}
}
