/*
 * Makes added buttons mutually exclusive. When a button fires its action while checked, every
 * other button in the group is unchecked.
 */
package ru.cyneza.geo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class JImageButtonControlGroup {
	private final List<JImageButton> group = new ArrayList<JImageButton>();

	public void add(final JImageButton button) {
		group.add(button);
		button.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// isCheck already holds the toggle made on press, which comes before the
					// release that fires this.
					if (button.isCheck())
						for (JImageButton b : group)
							if (!b.equals(button))
								b.setCheck(false);
				}
			}
		);
	}
	
	public void remove(JImageButton button) {
		group.remove(button);
	}
}
