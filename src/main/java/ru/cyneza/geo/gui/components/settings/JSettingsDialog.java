/*
 * Modal dialog that shows five settings panels as cards chosen from a side list, with a profile
 * combo box and save and cancel buttons underneath. The combo box holds every stored profile from
 * SettingsManager, followed by one placeholder entry for a new profile. Choosing an entry loads
 * its values into all panels through loadSettingsToGui. Saving either writes the panel values into
 * the selected profile, or asks for a name and stores a new profile built from the manager's
 * current settings. Cancelling refills the box, which reselects the current profile and reloads
 * its stored values.
 */
package ru.cyneza.geo.gui.components.settings;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.PanelCellModel;
import ru.cyneza.geo.gui.PanelCellRenderer;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.settings.Settings;

public class JSettingsDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID 			= 1L;
	private static final Logger logger = LoggerFactory.getLogger(JSettingsDialog.class);
	
	/**
	 * Page indices are assigned in initGUI in the order the panels are added, so each one equals
	 * the panel's position in the side list. They stay 0, the int default, until the first dialog
	 * is constructed.
	 */
	public static int AUDIO_SETTINGS_PAGE 			;
	public static int PERSONAL_SETTINGS_PAGE			;
	public static int PERFOMANCE_SETTINGS_PAGE		;
	public static int NETWORK_SETTINGS_PAGE			;
	public static int UPDATE_SETTINGS_PAGE			;
	
	
	private final JAudioSettingsPanel audioSettingsPanel;
	private final JPersonalSettingsPanel personalSettingsPanel;
	private final JPerfomanceSettingsPanel perfomanceSettingsPanel;
	private final JNetworkSettingsPanel networkSettingsPanel;
	private final JUpdateSettingsPanel updateSettingsPanel;
	
	private JLabel profilesLabel 					= new JLabel("\u041f\u0440\u043e\u0444\u0438\u043b\u044c: ");
	private JComboBox profilesComboBox 				= new JComboBox();

	private static final String NEW_PROFILE_LABEL 	= "\u041d\u043e\u0432\u044b\u0439 \u043f\u0440\u043e\u0444\u0438\u043b\u044c";
	private static final String DEFAULT_PROFILE_NAME 	= "\u041f\u043e \u0443\u043c\u043e\u043b\u0447\u0430\u043d\u0438\u044e";

	/**
	 * The HTML label makes the save button text bold.
	 */
	private JButton ok 								= new JButton("<html><b>\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c</b><html>");
	private JButton cancle 							= new JButton("\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c");
	
	
	private JList list;
	private CardLayout optionsPanelLayout 			= new CardLayout();
	private JPanel optionsPanel 					= new JPanel(optionsPanelLayout);
	
	private final SettingsManager manager;
	
	private Style style;
	
	public JSettingsDialog(JGeoApp jGeoApp, SettingsManager manager,Style style) {
		// The application container must be a JFrame, otherwise this cast throws
		// ClassCastException.
		super((JFrame)jGeoApp.getGeoApplicationContainer());
		setStyle(style);
		this.manager = manager;
		audioSettingsPanel = new JAudioSettingsPanel(getStyle());
		personalSettingsPanel = new JPersonalSettingsPanel(getStyle());
		perfomanceSettingsPanel = new JPerfomanceSettingsPanel(manager.getPerfomanceSamples(),getStyle());
		networkSettingsPanel = new JNetworkSettingsPanel(getStyle());
		updateSettingsPanel = new JUpdateSettingsPanel(getStyle());
		// initGUI must run after the panels exist, because it puts these final fields into the
		// card panel and the list. Profiles are filled last, so selecting one can load values into
		// panels that are already built.
		initGUI();
		fillProfilesAndLoadSettings();
	}

	private void fillProfilesAndLoadSettings() {
		Settings currentSetting = manager.getSettings();
		List<Settings> profiles = manager.getAllProfiles();
		profilesComboBox.removeAllItems();
		// The box is disabled while it is rebuilt. actionPerformed ignores events from a disabled
		// box, so removing and adding items loads nothing into the panels.
		profilesComboBox.setEnabled(false);
		for (int i=0; i<profiles.size(); i++) {
			profilesComboBox.addItem(profiles.get(i));
		}	
		// The placeholder is always added last. onOkClick relies on that position to choose the
		// new-profile path.
		Settings settings = new Settings();
		settings.setProfile(NEW_PROFILE_LABEL);
		
		profilesComboBox.addItem(settings);		
		profilesComboBox.setEnabled(true);
		// A profile with no name selects index 0. That is the first stored profile, or the
		// placeholder when nothing is stored; for example, with no profiles the box holds one
		// item. Selecting fires an action event on the now-enabled box, which loads that profile.
		if (currentSetting.getProfile()!=null){
			// getSettings hands out a clone, so the current profile is found by its name.
			for (Settings profile : profiles) {
				// If several stored profiles share the name, each match calls setSelectedItem
				// again, so the last one stays selected.
				if (currentSetting.getProfile().equals(profile.getProfile())) {
					profilesComboBox.setSelectedItem(profile);
				}
			}
		}
		else{
			profilesComboBox.setSelectedIndex(0);
		}
	}

	private void initGUI() {
		
		setIconImage(getStyle().getIcon4geoLogo().getImage());
		setTitle("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u044b 4geo");
		// APPLICATION_MODAL blocks input to the other application windows until the dialog is
		// hidden.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setResizable(false);
		
		List<PanelCellModel> panels = new ArrayList<PanelCellModel>();		
		
		PERSONAL_SETTINGS_PAGE=0;
		panels.add(new PanelCellModel(
					 personalSettingsPanel,
					 "\u041b\u0438\u0447\u043d\u044b\u0435 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438",
					 getStyle().getIconSettingsPersonal()));
		
		PERFOMANCE_SETTINGS_PAGE=1;
		panels.add(new PanelCellModel(
				perfomanceSettingsPanel,
				"\u041f\u0440\u043e\u0438\u0437\u0432\u043e\u0434\u0438\u0442\u0435\u043b\u044c\u043d\u043e\u0441\u0442\u044c",
				getStyle().getIconSettingsPerformance()));
		
		UPDATE_SETTINGS_PAGE=2;
		panels.add(new PanelCellModel(
				updateSettingsPanel,
				"\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f",
				getStyle().getIconSettingsUpdate()));
				
		NETWORK_SETTINGS_PAGE=3;
		panels.add(new PanelCellModel(
					networkSettingsPanel,
					"\u0421\u0435\u0442\u044c",
					getStyle().getIconSettingsNetwork()));

		
		AUDIO_SETTINGS_PAGE=4;
		panels.add(new PanelCellModel(
				 audioSettingsPanel,
				 "\u0410\u0443\u0434\u0438\u043e",
				 getStyle().getIconSettingsSound()));

		
		

		for (PanelCellModel p: panels){		
			// Each card is keyed by the panel id turned into a string. The selection listener must
			// build the same string to show the card.
			optionsPanel.add(p.getPanel(), p.getId()+"");
		}
		
		// The list items are the PanelCellModel objects themselves, so the listener can cast the
		// selected value back to read its id.
		list = new JList(panels.toArray());
		list.setBackground(new Color(0xFFFFFF));
		
		JSeparator vSeparator = new JSeparator (JSeparator.VERTICAL);
		JSeparator hSeparator = new JSeparator (JSeparator.HORIZONTAL);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);

        layout.setHorizontalGroup(
        		layout.createParallelGroup()
        		.addGroup(layout.createSequentialGroup()
		            .addComponent(list)
		            .addComponent(vSeparator)
		            .addComponent(optionsPanel)
				)
				.addComponent(hSeparator)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(profilesLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(profilesComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)				
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(ok, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cancle)						
						.addContainerGap()						
				)
        );
        layout.setVerticalGroup(
        		layout.createSequentialGroup()
        		.addGroup(layout.createParallelGroup()
		            .addComponent(list)
		            .addComponent(vSeparator)
		            .addComponent(optionsPanel)
		        )
				.addComponent(hSeparator)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)		
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)	
					.addComponent(profilesLabel)
					.addComponent(profilesComboBox)
					.addComponent(ok)
					.addComponent(cancle)
				)
				.addContainerGap()
        );
        
               
        
        list.setCellRenderer(new PanelCellRenderer());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// each cell gets an equal share of the option panel height
		list.setFixedCellHeight((int)optionsPanel.getPreferredSize().getHeight()/list.getModel().getSize());
		
		list.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Events fired while the selection is still adjusting, such as during a drag, are
				// skipped, so the card switches once per final choice.
				if (e.getValueIsAdjusting() == false) {
		            JList src = (JList)e.getSource();
		            // optionsPanelLayout is a CardLayout obj
		            optionsPanelLayout.show(optionsPanel,((PanelCellModel)src.getSelectedValue()).getId()+"");
		        }
				
			}
		});
		// Selecting index 0 fires the listener above and shows the first card, which is the
		// personal page.
		list.setSelectedIndex(0);
        
		
		
		// windowClosed arrives after the dialog is disposed, not when setVisible(false) hides it.
		// Edits are therefore reverted on dispose.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				onCancleClick();
			}
		});
		
		
		ok.addActionListener(this);
		cancle.addActionListener(this);
		// All three sources share this dialog as their listener; actionPerformed tells them apart
		// by source.
		profilesComboBox.addActionListener(this);
		
		// pack sizes the dialog from the preferred sizes after the layout and the list cell height
		// are set; the dialog cannot be resized afterwards.
		pack();
		
		setComponentNamesForUITest();
	}
	
	private void setComponentNamesForUITest() {
		profilesComboBox.setName("profiles");
		
	}

	public void showSettingsPage(int page){
		// Negative pages are ignored. Other values are list positions, matching the page constants
		// set in initGUI.
		if (page<0){
			return;
		}
		list.setSelectedIndex(page);
	}

	public void loadSettingsToGui(Settings settings) {
		logger.info("laod profile#" + settings.getProfile());
		audioSettingsPanel.loadSettings(settings);
		personalSettingsPanel.loadSettings(settings);
		perfomanceSettingsPanel.loadSettings(settings);
		networkSettingsPanel.loadSettings(settings);
		updateSettingsPanel.loadSettings(settings);
		
	}
	
	/**
	 * The non-short-circuit | makes every panel write its values even after one returns true. With
	 * || the later panels would be skipped and their edits lost.
	 */
	public boolean updateSettingsFromGui(Settings settings) {
		// every panel is updated; return true if restart is needed
		return
		audioSettingsPanel.updateSettings(settings)
		| personalSettingsPanel.updateSettings(settings)
		| perfomanceSettingsPanel.updateSettings(settings)
		| networkSettingsPanel.updateSettings(settings)
		| updateSettingsPanel.updateSettings(settings)
		;
	}
	
	/*
	 * profiles
	 */
	
	private boolean saveAsNewProfile(){		
		
		// get name for profile
		String profileName = (String)JOptionPane.showInputDialog(
                    this,
                    "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u0434\u043b\u044f \u043f\u0440\u043e\u0444\u0438\u043b\u044f: ",
                    "",
                    JOptionPane.PLAIN_MESSAGE,
                    null,
                    null,
                    DEFAULT_PROFILE_NAME);
		
		// A null name means the input dialog was cancelled. Nothing is saved, and false keeps the
		// settings dialog open. An empty name is not null and is saved as it is.
		if (profileName==null){
			return false;
		}
		// The new profile is built from the manager's current settings with the id cleared and the
		// new name set before the panel values are written. The restart flag from
		// updateSettingsFromGui is not used on this path.
		Settings updatedSettings = manager.getSettings();
		updatedSettings.setId(null);
		updatedSettings.setProfile(profileName);
		updateSettingsFromGui(updatedSettings);
		// create new profile
		manager.saveSettings(updatedSettings);		
		// Refilling makes the newly stored profile appear in the box.
		fillProfilesAndLoadSettings();
		return true;
		
	}

	private void saveAsExsistingProfile() {
		
		// The selected Settings object is updated in place and then passed to the manager to be
		// saved.
		Settings updatedSettings = getCurrentProfile();
		if (updatedSettings==null){
			logger.error("Cant get current profile. Illegal state of GUI");
		}
		// The notice appears only after saving, and only when some panel returned true.
		boolean needUpdate = updateSettingsFromGui(updatedSettings);
		manager.saveSettings(updatedSettings);
		if (needUpdate){
			JOptionPane.showMessageDialog(this, "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0432\u0441\u0442\u0443\u043f\u044f\u0442 \u0432 \u0441\u0438\u043b\u0443 \u0442\u043e\u043b\u044c\u043a\u043e \u043f\u043e\u0441\u043b\u0435 \u043f\u0435\u0440\u0435\u0437\u0430\u043f\u0443\u0441\u043a\u0430 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f", "\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private void onOkClick() {
		
		// The last index is the placeholder, and -1 means nothing is selected; both take the
		// new-profile path. For example, with 3 stored profiles the box has 4 items, and index 3
		// is the placeholder.
		if (profilesComboBox.getSelectedIndex()==profilesComboBox.getItemCount()-1 || profilesComboBox.getSelectedIndex()==-1){
			// The dialog stays visible if the name prompt was cancelled.
			if (saveAsNewProfile()){
				setVisible(false);
			}
		}
		else{
			saveAsExsistingProfile();
			setVisible(false);
			
		}

	}

	/**
	 * Refills the box and reselects the current profile, which reloads its stored values into the
	 * panels.
	 */
	private void onCancleClick() {
		fillProfilesAndLoadSettings();		
		setVisible(false);
	}
	
	private void onProfilesChange() {
		// Returns early when the box has no selection.
		Settings newSettings = getCurrentProfile();
		if (newSettings==null){
			return;
		}
		loadSettingsToGui(newSettings);
		
	}

	/*
	 * others
	 */
	
	private Settings getCurrentProfile() {
		// Every item in the box is a Settings object, the stored profiles and the placeholder
		// alike.
		return (Settings)profilesComboBox.getSelectedItem();
	}
	
	
	public void setCancleVisible(boolean visible) {
		cancle.setVisible(visible);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The source checks are separate ifs, but a single event matches at most one of them.
		if (e.getSource()==ok){
			onOkClick();
		}
		if (e.getSource()==cancle){
			onCancleClick();
		}
		// The enabled check drops the events fired while fillProfilesAndLoadSettings rebuilds the
		// box.
		if (e.getSource()==profilesComboBox && profilesComboBox.isEnabled()){
			onProfilesChange();
		}
		
	}
	
	/**
	 * Shared styling for the help labels of the settings panels. The label needs setOpaque(true),
	 * otherwise the pale background colour is not painted; the border adds a 3-pixel padding on
	 * every side.
	 */
	public static void setInfoLabelProperties(JLabel label, Style style) {
		label.setVerticalTextPosition(SwingConstants.TOP);
		label.setVerticalAlignment(SwingConstants.BOTTOM);		
		label.setBackground(new Color(0xfdffb9));
		label.setOpaque(true);
		label.setBorder( new EmptyBorder(3,3,3,3) );
		label.setFont(style.getPlainFont(11.f));
		
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
	
}
