/*
 * Swing panel that edits the login and password held in a Settings object. loadSettings copies the
 * stored values into two input fields, and updateSettings writes the field contents back into the
 * same personal-settings part. The constructor stores the Style before building the layout,
 * because initGUI reads the title font and the help icon from it. A GroupLayout stacks the title,
 * the two labelled fields and an info label that is pushed to the bottom edge.
 */
package ru.cyneza.geo.gui.components.settings;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import ru.cyneza.geo.app.command.GetMessage;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.settings.Settings;

public class JPersonalSettingsPanel extends JPanel {

	/**
	 * Column count shared by both input fields. It sets their preferred width, and the layout pins
	 * each field to that preferred size.
	 */
	private static final int FIELD_SIZE 			= 20;
	
	private JLabel title 							= new JLabel("\u041b\u0438\u0447\u043d\u044b\u0435 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438");
	
	private JLabel login 							= new JLabel("\u041b\u043e\u0433\u0438\u043d: ");
	private JTextField loginField 					= new JTextField();
	 
	private JLabel password 						= new JLabel("\u041f\u0430\u0440\u043e\u043b\u044c: ");
	private JPasswordField passwordField 			= new JPasswordField();
	
	private JLabel help								= new JLabel();
	
	private Style style;
	
	public JPersonalSettingsPanel(Style style) {
		super();
		// Must run before initGUI, which calls getStyle for fonts and icons; with the calls
		// swapped, getStyle would return null there.
		setStyle(style);
		initGUI();
	}

	private void initGUI() {
		final GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		
		layout.setAutoCreateGaps(true);
		
		// Fields use PREFERRED_SIZE as their maximum so they keep their column width. The help
		// label sits outside the container gaps and may grow to Short.MAX_VALUE, so it spans the
		// full panel width.
		layout.setHorizontalGroup(layout.createParallelGroup()
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()				
					.addGroup(layout.createParallelGroup()
						.addComponent(title)
						.addComponent(login)
						.addComponent(loginField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(password)
						.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						)
					.addContainerGap()
				)				
				.addComponent(help, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
		);
		// The final stretchable gap absorbs any spare height, which keeps the help label at the
		// bottom whatever the card height is.
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(title)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(login)
				.addComponent(loginField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(password)
				.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(help)
		);
		
		loginField.setColumns(FIELD_SIZE);
		passwordField.setColumns(FIELD_SIZE);		

		title.setFont(getStyle().getPlainFont(27.0f));
		
		help.setText(new GetMessage().execute("settings.personal.help"));
		help.setIcon(getStyle().getIconInfo());
		JSettingsDialog.setInfoLabelProperties(help,getStyle());
		
		setComponentNamesForUITest();
	}

	private void setComponentNamesForUITest() {
		// UI tests find the fields by these component names, so renaming them breaks those
		// lookups.
		loginField.setName("login");
		passwordField.setName("password");
		
	}

	public void loadSettings(Settings settings) {
		loginField.setText(settings.getPersonalSettings().getLogin());
		passwordField.setText(settings.getPersonalSettings().getPassword());
		
	}
	
	// return true if update is needed
	public boolean updateSettings(Settings settings) {
		settings.getPersonalSettings().setLogin(loginField.getText());
		// JPasswordField hands out a char array, so it is turned into a String before it is
		// stored.
		settings.getPersonalSettings().setPassword(new String(passwordField.getPassword()) );
		// The result is always false, so this panel never causes the restart notice in
		// JSettingsDialog.
		return false;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

}
