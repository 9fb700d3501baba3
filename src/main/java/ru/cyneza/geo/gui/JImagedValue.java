/*
 * A row of a down button, a clickable value text and an up button. It shows a value, by default
 * with the style's rating icons, plus a loading look and a no-value look. A single mouse listener
 * routes clicks on each part to the matching Listener callback. setState swaps the text for a
 * loading icon or a dash, saving the old text so that returning to DEFAULT restores it. setValue
 * forces DEFAULT and then writes new text.
 */
package ru.cyneza.geo.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.gui.style.general.GeneralStyle;

public class JImagedValue extends JPanel  {
	
    public interface Listener {
    	public void upClicked(JImagedValue panel);
    	public void downClicked(JImagedValue panel);
    	public void valueFieldClicked(JImagedValue panel);
    }
    
    public static enum State {DEFAULT, NO_VALUE, LOADING}
	
	protected Icon upIcon, downIcon, loading;
	protected State state;
	protected JImageButton downButton, upButton;
	protected ArrayList<Listener> listeners = new ArrayList<Listener>();
	protected JLink valueField;
	private String oldValue;
	private Style style;
	
	public JImagedValue(Style style) {
		this(State.DEFAULT, style);
	}
	
	public JImagedValue(State state, Style style) {
		this(null, null, null, state, style);
	}
	
	/**
	 * Style must be set first because validateIcons reads it. The FlowLayout casts below depend on
	 * JPanel's default layout.
	 */
	public JImagedValue(Icon upIcon, Icon downIcon, Icon loading, State state, Style style) {
		setStyle(style);

		setOpaque(false);
		setDoubleBuffered(false);
		
		((FlowLayout) this.getLayout()).setHgap(0);
		((FlowLayout) this.getLayout()).setVgap(5);
		
		valueField = new JLink();
		valueField.setHorizontalAlignment(SwingConstants.CENTER);
		
		this.upIcon = upIcon;
		this.downIcon = downIcon;
		this.loading = loading;
		
		// Must run before the buttons are built, since JImageButton reads the icon's size in its
		// constructor.
		validateIcons();
		
		downButton = new JImageButton(this.downIcon, getStyle());
		upButton = new JImageButton(this.upIcon, getStyle());
		
		initializeListeners();
		
		add(downButton);
		add(valueField);
		add(upButton);
		
		// The state field starts null, so this first call always applies the given state unless
		// null is passed.
		setState(state);
	}
	
	protected void initializeListeners() {
		MouseListener mouseEvents = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// One listener serves all three parts and tells them apart by event source.
				if (e.getSource() == downButton) {
					fireDownClicked();
				} else if (e.getSource() == upButton) {
					fireUpClicked();
				} else if (e.getSource() == valueField) {
					fireValueFieldClicked();
				}
			}
		};
		
		downButton.addMouseListener(mouseEvents);
		upButton.addMouseListener(mouseEvents);
		valueField.addMouseListener(mouseEvents);
	}

	protected void fireValueFieldClicked() {
		for (Listener listener : listeners) {
			listener.valueFieldClicked(this);
		}
	}

	protected void fireUpClicked() {
		for (Listener listener : listeners) {
			listener.upClicked(this);
		}
	}
	
	protected void fireDownClicked() {
		for (Listener listener : listeners) {
			listener.downClicked(this);
		}
	}
	
	protected void validateIcons() {
		Style style = getStyle();
		
		if (upIcon == null) upIcon = style.getRatingUpIcon(); 
		if (downIcon == null) downIcon = style.getRatingDownIcon();
		if (loading == null) loading = style.getRatingLoadingIcon();
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		// The early return protects the saved text: calling LOADING twice would otherwise save the
		// already-cleared text and lose e.g. "5".
		if (this.state == state) return;
		this.state = state;
		if (state == State.DEFAULT) {
			valueField.setText(oldValue);
			valueField.setIcon(null);
		} else if (state == State.LOADING) {
			emptyText();
			valueField.setIcon(loading);
		} else {
			emptyText();
			valueField.setIcon(null);
			valueField.setText("—");
		}
		repaint();
	}
	
	private void emptyText() {
		// Remembers the current text so that setState(DEFAULT) can put it back.
		oldValue = valueField.getText();
		valueField.setText(null);
	}

	@Override
	public Dimension getPreferredSize() {
		// Widths of the three parts plus 2, capped at 85. E.g. 40+20+20+2 = 82, plus zero
		// horizontal gap; height is the tallest part plus 2×5 vertical gap.
		int width = valueField.getPreferredSize().width + downButton.getPreferredSize().width 
				+ upButton.getPreferredSize().width + 2;
		
		if (width > 85) width = 85;
		
		int height = valueField.getPreferredSize().height;
		height = Math.max(height, downButton.getPreferredSize().height);
		height = Math.max(height, upButton.getPreferredSize().height);
		
		return new Dimension(width + ((FlowLayout) this.getLayout()).getHgap() * 2, 
				height + ((FlowLayout) this.getLayout()).getVgap() * 2);
	}
	
	public void setValue(String value) {
		// Switching to DEFAULT may restore old text first, which the line below then overwrites. A
		// null value shows the dash while the state stays DEFAULT.
		setState(State.DEFAULT);
		
		if (value == null) value = "—";
		 
		valueField.setText(value);
	}
		
	public JLink getValueField() {
		return valueField;
	}
	
	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}
	
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
	
	public static void main (String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(640, 480);
		frame.setVisible(true);
		
		GeneralStyle style = new GeneralStyle();
		// Initialized before the component is built, since its icons come from the style.
		style.initialize();
		JImagedValue comp = new JImagedValue(style);
			
		frame.getContentPane().add(comp);
		
		comp.setValue("22/+22");
	}
}
