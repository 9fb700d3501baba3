/*
 * Settings page with a single volume slider and a help label, laid out with GroupLayout.
 * loadSettings copies the stored volume into the slider. updateSettings writes the slider value
 * back and never asks the caller for a further update. The slider is disabled at the end of setup,
 * so the user cannot change the value; a load followed by an update writes back the loaded value.
 */
package ru.cyneza.geo.gui.components.settings;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;

import ru.cyneza.geo.app.command.GetMessage;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.settings.Settings;

public class JAudioSettingsPanel extends JPanel {
	////////////////////////////////////////
	// Components 
	////////////////////////////////////////
	private JLabel title = new JLabel("Аудио настройки");
	private JLabel volume = new JLabel("Громкость:");
	/**
	 * The range is 0 to 100 and the slider starts at 90. setValue clamps to this range, so a
	 * stored 150 shows as 100.
	 */
	private JSlider volumeSlider = new JSlider(0, 100, 90);
	private JLabel help = new JLabel();
	
	////////////////////////////////////////
	// Other
	////////////////////////////////////////
	
	private Style style;

	public JAudioSettingsPanel(Style style) {
		setStyle(style);
		initGUI();
	}

	private void initGUI() {
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);

		// The title, label and slider share one column between container gaps. The help label sits
		// outside that column with an unbounded maximum, so it can take the full panel width.
		layout.setHorizontalGroup(layout.createParallelGroup()
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup()
					.addComponent(title)
					.addComponent(volume)
					.addComponent(volumeSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				)
				.addContainerGap()
			)
			.addComponent(help, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
		);

		// The stretchable gap before help takes the spare height, which keeps the help label at
		// the bottom.
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(title)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(volume)
				.addComponent(volumeSlider)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(help)
		);
		

		title.setFont(getStyle().getPlainFont(27));
		
		help.setText(new GetMessage().execute("settings.audio.help"));
		help.setIcon(getStyle().getIconInfo());
		
		JSettingsDialog.setInfoLabelProperties(help, getStyle());
		
		setComponentNamesForUITest();
		
		// Disabled last, after the layout, texts and names are set. loadSettings can still set its
		// value from code.
		volumeSlider.setEnabled(false);
	}

	private void setComponentNamesForUITest() {
		// name volumeSlider
		volumeSlider.setName("volumeSlider");
		
	}
	
	public void loadSettings(Settings settings) {
		volumeSlider.setValue(settings.getAudioSettings().getVolume());
	}

	/**@param settings
	 * @return boolean isNeedUpdate
	 */
	public boolean updateSettings(Settings settings) {
		// Always returns false: a volume change never triggers the caller's update.
		settings.getAudioSettings().setVolume(volumeSlider.getValue());
		return false;
	}

	/**@return the style
	 */
	public Style getStyle() {
		return style;
	}

	/**@param style the style to set
	 */
	public void setStyle(Style style) {
		this.style = style;
	}	
	
}
