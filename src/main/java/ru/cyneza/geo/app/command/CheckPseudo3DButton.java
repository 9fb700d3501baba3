/*
 * Command that ignores its argument and sets pseudo-3D checked to true on the "jMapPanel" bean.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;

public class CheckPseudo3DButton implements ActionCommand<Object> {

	@Override
	public void execute(Object object) {
		JMapPanel mapPanel = (JMapPanel) Application.getBean("jMapPanel");
		mapPanel.setPseudo3DChecked(true);
	}

}
