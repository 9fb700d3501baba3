/*
 * Panel that edits the update settings: one of three update modes and the address of an update
 * server. The three radio buttons share a ButtonGroup, so at most one is selected at a time.
 * loadSettings maps the stored UpdateType onto a button and fills the address field, and
 * updateSettings maps the selected button back. The Style must be set before initGUI, which reads
 * the title font and the help icon from it. The help label uses the shared styling from
 * JSettingsDialog.
 */
package ru.cyneza.geo.gui.components.settings;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import ru.cyneza.geo.app.command.GetMessage;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.settings.Settings;
import ru.cyneza.geo.models.settings.UpdateType;

public class JUpdateSettingsPanel extends JPanel {
	
	private JLabel title 							= new JLabel("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f");
	private JRadioButton auto 						= new JRadioButton("\u0410\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u043e\u0435 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435");
	private JRadioButton notify 					= new JRadioButton("\u041f\u0440\u0435\u0434\u0443\u043f\u0440\u0435\u0436\u0434\u0430\u0442\u044c \u043e \u043d\u0430\u043b\u0438\u0447\u0438\u0438 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f");
	private JRadioButton never 						= new JRadioButton("\u041d\u0435 \u043e\u0431\u043d\u043e\u0432\u043b\u044f\u0442\u044c");
	private ButtonGroup buttonGroup 				= new ButtonGroup();
	
	private JLabel server							= new JLabel("\u0421\u0435\u0440\u0432\u0435\u0440 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0439: ");
	private JTextField serverField					= new JTextField();
	private JLabel help								= new JLabel();
	
	private Style style;
	
	
	public JUpdateSettingsPanel(Style style) {
		super();
		setStyle(style);
		initGUI();
	}

	private void initGUI() {
		

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		
		layout.setAutoCreateGaps(true);
		
		// The server label keeps its preferred width, while the address field may grow up to 300
		// pixels. The help label spans the full width outside the container gaps.
		layout.setHorizontalGroup(layout.createParallelGroup()
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()				
						.addGroup(layout.createParallelGroup()
							.addComponent(title)
							.addComponent(auto)
							.addComponent(notify)
							.addComponent(never)
							.addGroup(layout.createSequentialGroup()
									.addComponent(server, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(serverField, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, 300)
							)
						)
						.addContainerGap()
				)
				.addComponent(help, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
				
		);
		
		
		// BASELINE alignment lines up the label text with the field text. The stretchable gap
		// before the help label pushes it to the bottom of the card.
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(title)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(auto)
				.addComponent(notify)
				.addComponent(never)
				 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(server, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(serverField, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(help)
		);
		
		title.setFont(getStyle().getPlainFont(27.0f));
		
		// The ButtonGroup deselects the other two buttons whenever one is chosen.
		buttonGroup.add(auto);
		buttonGroup.add(notify);
		buttonGroup.add(never);
		
		help.setText(new GetMessage().execute("settings.update.help"));
		help.setIcon(getStyle().getIconInfo());
		JSettingsDialog.setInfoLabelProperties(help,getStyle());
		
		setComponentNamesForUITest();
		
	}

	/**
	 * UI tests find the radio buttons by these names.
	 */
	private void setComponentNamesForUITest() {
		auto.setName("auto");
		notify.setName("notify");
		never.setName("never");
		
	}

	public void loadSettings(Settings settings) {
		UpdateType utype = settings.getUpdateSettings().getUpdateType(); 
		// A null or unlisted UpdateType selects no button, so the previous choice stays. For
		// example, loading a profile with AUTO and then one with a null type leaves auto selected.
		if (utype == UpdateType.AUTO){
			auto.setSelected(true);
		}
		else if (utype == UpdateType.NOTIFY){
			notify.setSelected(true);
		}
		else if (utype == UpdateType.NEVER){
			never.setSelected(true);
		}
		serverField.setText(settings.getUpdateSettings().getUpdateAddress());
		
		
	}
	// return true if update is needed
	public boolean updateSettings(Settings settings) {
		// If no button has ever been selected, the stored update type is left unchanged.
		if (auto.isSelected()){
			settings.getUpdateSettings().setUpdateType(UpdateType.AUTO);
		}
		else if (notify.isSelected()){
			settings.getUpdateSettings().setUpdateType(UpdateType.NOTIFY);
		}
		else if (never.isSelected()){
			settings.getUpdateSettings().setUpdateType(UpdateType.NEVER);
		}
		// The address is stored exactly as typed, including empty text.
		settings.getUpdateSettings().setUpdateAddress(serverField.getText());
		// The result is always false, so this panel never triggers the restart notice.
		return false;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

}
