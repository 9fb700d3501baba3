/*
 * Holds two cards: a startup step that receives this panel, and a second step filled when
 * printVariant is called. Only variant 3 builds a wide-print preview and switches to it; other
 * values change nothing. reset removes the preview and shows the first step. The preview field is
 * kept after reset, so update and requestFocus still refresh the last preview built.
 */
package ru.cyneza.geo.gui.carcase.print;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.map.MapContext;

/**
 * Параметры печати
 * 
 */
public class JPrintDialog extends JPanel {

	private JPanel printDailog = new JPanel(new BorderLayout());
	private JPrintingPreview preview;

	private MapContext mapContext;
	
	/** Параметры стилизации компонента */
	private Style style;
	
	/**
	 * Параметры печати
	 * @param mapContext мап контекст
	 * @param style общий стиль приложения
	 */
	public JPrintDialog(MapContext mapContext, Style style) {
		super();

		setStyle(style);		
		setMapContext(mapContext);		
		
		setLayout(new CardLayout());
		
		add(new JStartupPrintDialog(this, getStyle()), "first step");
		add(printDailog, "second step");
	}

	/**
	 * Задать вариант печати 
	 * @param widePrint вариант печати
	 */
	public void printVariant(int widePrint) {
		
		// The old preview is removed before each new one is built, so the second step never holds
		// two previews.
		switch (widePrint) {
		
			case 3 :

				printDailog.removeAll();
				preview = new JPrintingPreview(new WidePrint(getMapContext(), getStyle()), this, getStyle());
				printDailog.add(preview);
				((CardLayout) getLayout()).show(this, "second step");
				
				break;
		}
	}

	public void update() {
		if (preview != null) {
			preview.update();
		}
	}
	
	@Override
	public void requestFocus() {
		update();
		super.requestFocus();
	}
	
	/**
	 * Скинуть настройки печати в исходное значение
	 */
	public void reset() {
		// The parent check keeps remove from acting on a preview already taken out of the panel.
		if (preview != null && preview.getParent() == printDailog) {
			printDailog.remove(preview);
		}
		((CardLayout) getLayout()).show(this, "first step");
	}

	public MapContext getMapContext() {
		return mapContext;
	}

	public void setMapContext(MapContext mapContext) {
		this.mapContext = mapContext;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
}
