/*
 * Settings page for the network connection. It has a connection type combo, host, port, login and
 * password fields, and a help label at the bottom. loadSettings fills the form from
 * NetworkSettings, and updateSettings writes the form back. updateSettings reports whether the
 * change needs an update; that happens only when the connection type switches to or from the
 * system setting. Both methods tie combo indices 0 to 3 to DIRECT, SYSTEM, HTTP and SOCKS, so they
 * must follow the order of the combo's entries.
 */
package ru.cyneza.geo.gui.components.settings;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import ru.cyneza.geo.app.command.GetMessage;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.settings.ConnectionType;
import ru.cyneza.geo.models.settings.NetworkSettings;
import ru.cyneza.geo.models.settings.Settings;

public class JNetworkSettingsPanel extends JPanel {
	/**
	 * Column count passed to each text field, which sets its preferred width.
	 */
	private final static int FIELD_SIZE = 25;
	////////////////////////////////////////
	// Components 
	////////////////////////////////////////
	
	private JLabel title = new JLabel("Настройки сети");
	private JLabel connectionTypeLabel = new JLabel("Тип прокси: ");
	/**
	 * The entry order here is the index mapping used by loadSettings and updateSettings.
	 * Reordering the entries means changing both methods.
	 */
	private JComboBox connectionType = new JComboBox(
			 new String[] {"Прямое соединения", "Системные настройки","HTTP прокси", "SOCKS прокси"});
	private JLabel hostLabel = new JLabel("Хост: ");
	private JTextField host = new JTextField(FIELD_SIZE);
	private JLabel portLabel = new JLabel("Порт: ");
	private JTextField port = new JTextField(FIELD_SIZE);
	private JLabel loginLable = new JLabel("Логин: ");
	private JTextField login = new JTextField(FIELD_SIZE);
	private JLabel passwordLable = new JLabel("Пароль: ");
	private JPasswordField password = new JPasswordField(FIELD_SIZE);
	private JLabel help = new JLabel();
	
	////////////////////////////////////////
	// Other
	////////////////////////////////////////
	
	private Style style;

	public JNetworkSettingsPanel(Style style) {
		setStyle(style);
		initGUI();
	}

	private void initGUI() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);

		// The inner column is LEADING-aligned and not resizable. Fields take their preferred
		// width, from the column count, instead of stretching. The help label spans the full width
		// beneath.
		layout.setHorizontalGroup(layout.createParallelGroup()
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(title)
					.addComponent(connectionTypeLabel)
					.addComponent(connectionType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(hostLabel)
					.addComponent(host, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(portLabel)
					.addComponent(port, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(loginLable)
					.addComponent(login, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(passwordLable)
					.addComponent(password, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				)
				.addContainerGap()
			)
			.addComponent(help, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
		);

		// Labels and fields alternate top to bottom. The final stretchable gap pushes the help
		// label to the bottom edge.
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(title)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(connectionTypeLabel)
				.addComponent(connectionType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(hostLabel)
				.addComponent(host, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(portLabel)
				.addComponent(port, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(loginLable)
				.addComponent(login, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(passwordLable)
				.addComponent(password, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(help)
		);

		title.setFont(getStyle().getPlainFont(27));
		
		help.setText(new GetMessage().execute("settings.network.help"));
		help.setIcon(getStyle().getIconInfo());
		
		JSettingsDialog.setInfoLabelProperties(help, getStyle());
		
		setComponentNamesForUITest();;
	}

	private void setComponentNamesForUITest() {
		// name connectionType
		connectionType.setName("connectionType");
		
		// name host
		host.setName("httpProxy");
		
		// name port
		port.setName("sslProxy");

		// name login
		login.setName("login");

		// name password
		password.setName("password");	
	}
	
	/**@param settings
	 */
	public void loadSettings(Settings settings) {
		NetworkSettings ns = settings.getNetworkSettings();
		
		ConnectionType conn = ns.getConnectionType();
		// A connection type matching none of these four, including null, leaves the combo's
		// current selection unchanged.
		if (ConnectionType.DIRECT == conn) {
			connectionType.setSelectedIndex(0);			
		} else if (ConnectionType.SYSTEM == conn) {
			connectionType.setSelectedIndex(1);
		} else if (ConnectionType.HTTP == conn) {
			connectionType.setSelectedIndex(2);			
		} else if (ConnectionType.SOCKS == conn) {
			connectionType.setSelectedIndex(3);
		} 
		host.setText(ns.getHostName());
		// A null port clears the field. Otherwise the number is shown as text, for example 8080
		// becomes "8080".
		port.setText(ns.getPort() == null ? null : "" + ns.getPort());
		login.setText(ns.getLogin());
		password.setText(ns.getPassword());
	}

	/**@param settings
	 * @return boolean isNeedUpdate
	 */
	public boolean updateSettings(Settings settings) {
		boolean needUpdate = false;
		
		NetworkSettings ns = settings.getNetworkSettings();
		
		ConnectionType newConnectionType = null;
		// With no selection, index -1, newConnectionType stays null and is stored as such.
		switch(connectionType.getSelectedIndex()) {
			case 0: newConnectionType = ConnectionType.DIRECT; break; 			
			case 1: newConnectionType = ConnectionType.SYSTEM; break;
			case 2: newConnectionType = ConnectionType.HTTP; break; 
			case 3: newConnectionType = ConnectionType.SOCKS; break;
		}	
		// Only switches that involve SYSTEM need an update. For example, DIRECT to SYSTEM gives
		// true, while HTTP to SOCKS gives false, as does an unchanged type.
		if (ns.getConnectionType() != newConnectionType &&  
			(ns.getConnectionType() == ConnectionType.SYSTEM || 
			 newConnectionType == ConnectionType.SYSTEM) ) {
			needUpdate = true;
		}
		ns.setConnectionType(newConnectionType);
		ns.setHostName(host.getText());
		// Integer.parseInt does not trim, so "8080" stores 8080, while "", "abc" or " 8080" all
		// store a null port.
		try {
			ns.setPort(Integer.parseInt(port.getText()));
		} catch (NumberFormatException e) {
			ns.setPort(null);
		}
		ns.setLogin(login.getText());
		ns.setPassword(new String(password.getPassword()));
		
		return needUpdate;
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
