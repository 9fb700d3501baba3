/*
 * Settings page for rendering options: several checkboxes, a rendering-quality combo and a preset
 * combo. The first preset entry means user settings, and the following entries are the supplied
 * PerfomanceSample objects, so preset index k in the combo is sample k-1. Picking a preset copies
 * that sample's values into the form. Any manual change to an option control switches the preset
 * combo back to the user entry. The duringUpdateFormLoadSettings flag keeps loading from code from
 * counting as such a change. updateSettings stores the chosen sample index, or null for user
 * settings, together with every option, and always returns false.
 */
package ru.cyneza.geo.gui.components.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

import ru.cyneza.geo.app.command.GetMessage;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.settings.PerfomanceSample;
import ru.cyneza.geo.models.settings.PerfomanceSettings;
import ru.cyneza.geo.models.settings.RenderingStrategy;
import ru.cyneza.geo.models.settings.Settings;

public class JPerfomanceSettingsPanel extends JPanel implements ActionListener {
	private Logger logger = Logger.getLogger(getClass());
	
	////////////////////////////////////////
	// Components 
	////////////////////////////////////////
	
	private JLabel title = new JLabel("Настройки производительности");
	private JLabel samplesLabel = new JLabel("<html><b>Предустановки:</b></html>");
	private JComboBox samples = new JComboBox();
	/**
	 * Always added first, so it takes combo index 0. userSettingsId records that index.
	 */
	private final static Object USER_SETTINGS_NAME = "Пользовательские настройки";
	private int userSettingsId;
	private JCheckBox topGradient = new JCheckBox("Затенение сверху");
	private JCheckBox opaque = new JCheckBox("Прозрачность");
	private JCheckBox antialiasing = new JCheckBox("Сглаживание");
	private JLabel renderingStrategyLabel = new JLabel("Качество изображения:");
	private JComboBox renderingStrategy = new JComboBox(new String[]{"Максимальная производительность", "Среднее", "Наилучший вид"});
	private JCheckBox pseudo3D = new JCheckBox("Псевдо 3D");
	private JCheckBox widgetOpaque = new JCheckBox("Прозрачность виджетов");
	private JLabel help = new JLabel();
	
	////////////////////////////////////////
	// Other
	////////////////////////////////////////
	
	boolean duringUpdateFormLoadSettings = false;
	private final PerfomanceSample[] perfomanceSamples;
	private Style style;
	
	public JPerfomanceSettingsPanel(PerfomanceSample[] perfomanceSamples, Style style) {
		this.perfomanceSamples = perfomanceSamples;
		setStyle(style);
		initGUI();
		setComponentNamesForUITest();
	}

	private void initGUI() {
		JSeparator hSeparator = new JSeparator(SwingConstants.HORIZONTAL);
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setAutoCreateGaps(true);

		layout.setHorizontalGroup(layout.createParallelGroup()
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup()
					.addComponent(title)
					.addGroup(layout.createSequentialGroup()
						.addComponent(samplesLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				        .addComponent(samples, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					)
					.addComponent(hSeparator)
					.addComponent(topGradient)
					.addComponent(opaque)
					.addComponent(antialiasing)
					.addGroup(layout.createSequentialGroup()
						.addComponent(renderingStrategyLabel)
						.addComponent(renderingStrategy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					)
					.addComponent(pseudo3D)
					.addComponent(widgetOpaque)
				)
				.addContainerGap()
			)
			.addComponent(help, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
		);

		layout.setVerticalGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(title)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(samplesLabel)
			        .addComponent(samples, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				)
			    .addComponent(hSeparator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addComponent(topGradient)
			    .addComponent(opaque)
			    .addComponent(antialiasing)
			    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(renderingStrategyLabel)
					.addComponent(renderingStrategy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			    )
			    .addComponent(pseudo3D)
			    .addComponent(widgetOpaque)
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			    .addComponent(help)
		);
		

		title.setFont(getStyle().getPlainFont(27));

		// The user entry must go in before the samples, so that sample i sits at combo index i+1.
		// The other methods rely on this offset.
		samples.addItem(USER_SETTINGS_NAME);
		userSettingsId = 0; 
		for(PerfomanceSample ps: perfomanceSamples) {
			samples.addItem(ps.getName());
		}
		
		help.setText(new GetMessage().execute("settings.performance.help"));
		help.setIcon(getStyle().getIconInfo());
		
		JSettingsDialog.setInfoLabelProperties(help, getStyle());
		
		// Listeners are attached only after the combo is filled, so adding the items does not
		// reach actionPerformed.
		samples.addActionListener(this);
		topGradient.addActionListener(this);
		opaque.addActionListener(this);
		antialiasing.addActionListener(this);
		renderingStrategy.addActionListener(this);		
		pseudo3D.addActionListener(this);
		widgetOpaque.addActionListener(this);
		setComponentNamesForUITest();
	}

	private void setComponentNamesForUITest() {
		// name samples
		samples.setName("samples");
		
		// name topGradient
		topGradient.setName("topGradient");
		
		// name antialiasing
		antialiasing.setName("antialiasing");
		
		// name renderingStrategy
		renderingStrategy.setName("renderingStrategy");
		
		// name pseudo3D
		pseudo3D.setName("pseudo3D");
		
		// name opaque
		opaque.setName("opaque");
		
		// name widgetOpaque
		widgetOpaque.setName("widgetOpaque");
	}

	private void loadSettings(PerfomanceSettings ps) {
		// The flag is raised for the whole load and lowered at the end, so the events fired by
		// these changes from code are ignored.
		duringUpdateFormLoadSettings = true;
		topGradient.setSelected(ps.isTopGradient());
		// The opaque and widgetOpaque checkboxes show the negation of the stored flag.
		// updateSettings negates again when writing back.
		opaque.setSelected(!ps.isOpaque());
		antialiasing.setSelected(ps.isAntialiasing());

		pseudo3D.setSelected(ps.isPseudo3D());

		widgetOpaque.setSelected(!ps.isWidgetOpaque());


		RenderingStrategy rs = ps.getRenderingStrategy();
		// A rendering strategy other than these three, or null, leaves the combo selection
		// unchanged.
		if (rs == RenderingStrategy.WORST) {
			renderingStrategy.setSelectedIndex(0);
		} else if (rs == RenderingStrategy.NORMAL) {
			renderingStrategy.setSelectedIndex(1);
		} else if (rs == RenderingStrategy.BEST) {
			renderingStrategy.setSelectedIndex(2);
		}
		duringUpdateFormLoadSettings = false;
		
	}
	
	/**@param settings
	 */
	public void loadSettings(Settings settings) {
		loadSettings(settings.getPerfomanceSettings());
		// The stored performance settings are loaded first. If a sample index is also stored,
		// selecting its entry goes through actionPerformed, which loads that sample's values over
		// the ones just loaded.
		Integer i = settings.getSelectedPeromanceSample();
		if (i != null) {
			// the first combo entry is the user settings item, so sample indices are shifted by one
			if (i + 1 >= 0 && i + 1 < samples.getModel().getSize()  && i + 1 != userSettingsId) {
				samples.setSelectedIndex(i + 1);
			}
		} else {
			// With no stored sample, the user entry is selected. actionPerformed returns at once
			// for it, so the values loaded above stay.
			samples.setSelectedIndex(userSettingsId);
		}
	}

	/**@param settings
	 * @return boolean isNeedUpdate
	 */
	public boolean updateSettings(Settings settings) {
		PerfomanceSettings ps = settings.getPerfomanceSettings();
		// Combo index 0 is stored as null. Any other index k is stored as sample k-1; for example,
		// combo index 2 stores 1.
		if (samples.getSelectedIndex() == userSettingsId) {
			settings.setSelectedPeromanceSample(null);
		} else {
			settings.setSelectedPeromanceSample(samples.getSelectedIndex() - 1);
		}
		ps.setTopGradient(topGradient.isSelected());
		ps.setOpaque(!opaque.isSelected());
		ps.setAntialiasing(antialiasing.isSelected());
		ps.setPseudo3D(pseudo3D.isSelected());
		ps.setWidgetOpaque(!widgetOpaque.isSelected());		
		// An index outside 0 to 2 leaves the stored rendering strategy unchanged.
		switch(renderingStrategy.getSelectedIndex()) {
			case 0: ps.setRenderingStrategy(RenderingStrategy.WORST); break;
			case 1: ps.setRenderingStrategy(RenderingStrategy.NORMAL); break;
			case 2: ps.setRenderingStrategy(RenderingStrategy.BEST); break;
		}
		// Always false: performance changes never ask the caller for a further update.
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A preset selection loads that sample's values into the form. The user entry loads
		// nothing and keeps the current values.
		if (e.getSource() == samples) {
			int id = samples.getSelectedIndex();
			if (id == userSettingsId) return;
			id = id - 1;
			// From here on, the local name samples refers to the sample array, not the combo
			// field.
			PerfomanceSample[] samples = perfomanceSamples;
			// Guards against a combo index with no matching sample, which is logged and ignored.
			if (id < 0 || id >= samples.length) {
				logger.error("Illegal state of Gui");
				return;
			}
			PerfomanceSample ps = samples[id];
			loadSettings(ps.getPerfomanceSettings());
		} else {
			if (duringUpdateFormLoadSettings) return;
			// Any change to an option made by the user marks the form as custom by selecting index
			// 0, the user entry. That selection calls back into this method and returns at once.
			samples.setSelectedIndex(0);
		}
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
