/*
 * A panel for picking a colour and a transparency level, laid out as a colour row with a clickable
 * sample and a transparency row with a 0 to 100 percent slider. Clicking the sample opens a popup
 * holding a colour chooser. Picking a colour or moving the slider updates the stored value and
 * notifies the registered callbacks through one shared listener object. Callers read the results
 * through the two getters.
 */
package ru.cyneza.geo.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ru.cyneza.geo.gui.components.event.colorpicker.ColorPickerEvent;
import ru.cyneza.geo.gui.components.event.colorpicker.ColorPickerListener;

/**
 * 
 * Цветовая палитра с регуляторами прозрачности
 *
 */
public class JExColorPicker extends JPanel{
	private static final long serialVersionUID = 1L;
	private JLabel transparentLabel = new JLabel("Прозрачность: ");
	private JLabel transparentLevel = new JLabel("0%");
	private JSlider transparentSlider = new JSlider();
	
	private JLabel colorLink = new JLabel("Цвет: ");
	private JPanel colorSample = new JPanel();
	private JPopupMenu colorPopup = new JPopupMenu();
	private JColorChooser picker = new JColorChooser();
	
	/**
	 * Starts as black and is replaced by each colour picked in the popup.
	 */
	private Color bgColor = new Color(0);
	/**
	 * 0 matches the slider's initial 0%. The value is recomputed on each
	 * slider change.
	 */
	private int bgTransparent = 0;
	
	private ColorPickerListener listener = new ColorPickerListener();
	
	public JExColorPicker() {
		super();
		initComponents();
	}
	
	private void initComponents(){
		colorSample.setPreferredSize(new Dimension(20,20));
		colorSample.setSize(colorSample.getPreferredSize());
		colorSample.setBackground(bgColor);
		transparentSlider.setMinimum(0);
		transparentSlider.setMaximum(100);
		transparentSlider.setValue(0);
		transparentLevel.setPreferredSize(new Dimension(40,25));
		
		transparentSlider.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				// Maps the slider's percentage to 0..255 by multiplying by 2.55 and rounding. For
				// example, 50 gives 127.5, which rounds to 128, and 100 gives 255. The clamp keeps
				// the value at or below 255.
				bgTransparent = Math.round(transparentSlider.getValue()*2.55f);
				if(bgTransparent>255)
					bgTransparent = 255;
				// The label shows the raw percentage, not the 0..255 value.
				transparentLevel.setText(transparentSlider.getValue() + "%");
				
				listener.notifyChange();
			}
		});
		
		colorPopup.add(picker);
		colorSample.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseReleased(MouseEvent e) {
				// The popup opens on mouse release, 15 pixels right of and below the sample's
				// corner.
				colorPopup.show(colorSample, 15, 15);
			}
		});
		picker.getSelectionModel().addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				// Every selection change takes the colour, repaints the sample and closes the
				// popup, so a single click in the chooser completes a pick.
				bgColor = picker.getColor();
				colorSample.setBackground(bgColor);
				colorPopup.setVisible(false);
				
				listener.notifyChange();
			}
		});
		
		
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);	
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// Two rows: the two labels share the first column, and the sample sits above the slider
		// and its percent label.
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(colorLink).addComponent(transparentLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGroup(layout.createParallelGroup().addComponent(colorSample, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
													  .addGroup(layout.createSequentialGroup().addComponent(transparentSlider)
														  									  .addComponent(transparentLevel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))));
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(colorLink).addComponent(colorSample,GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGroup(layout.createParallelGroup().addComponent(transparentLabel).addComponent(transparentSlider).addComponent(transparentLevel)));
	}
	
	/**
	 * Добавляет новый слушатель цвета
	 * @param event - слушатель цвета
	 */
	public void addChangeListener( ColorPickerEvent event ){
		// Stores the callback in the shared listener object that the slider and chooser handlers
		// notify.
		listener.add(event);
	}
	
	/**
	 * Возвращает цвет
	 * @return
	 */
	public Color getBackgroundColor(){
		return bgColor;
	}
	
	/**
	 * Возвращает степень прозрачности
	 * @return
	 */
	public int getBackgroundTransparent(){
		return bgTransparent;
	}
}
