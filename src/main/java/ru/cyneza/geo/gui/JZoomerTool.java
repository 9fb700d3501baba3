package ru.cyneza.geo.gui;

import java.awt.Dimension;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.render.ZoomActionListner;
import ru.cyneza.geo.render.ZoomStrategy;

/**
 * Зумер для масштабирования, который представляет собой вертикальный скроллбар с иконками для зуммирования.
 * Устанавливает выставленный уровень зума в работнике.
 * 
 * @see ZoomStrategy
 */
public class JZoomerTool extends JVerticalScrollBar {
	
	/**
	 * Создаём новый зумер, который будет управлять текущим зумом.
	 * @param zoomWorker работник, которому нужно управлять зумом.
	 * @param style
	 */
	public JZoomerTool(final ZoomStrategy zoomWorker, Style style) {
		super(style.getZoomerIconZoomIn(), style.getZoomerIconZoomOut(), style.getZoomerIconZoomSlider(), style.getZoomerBackground(), style);
		setLocation(10,75);
		addActionListener(new ActionListener() {
			
			@Override
			public void scrollStarted(JVerticalScrollBar owner, float positon) {
				
			}
			
			@Override
			public void postionChaged(JVerticalScrollBar owner,
					float positon) {
				// Reads the scrollbar's own position, which matches the value passed in.
				zoomWorker.setZoomPosition(getPostion());
			}
			
			@Override
			public void scrollEnded(JVerticalScrollBar owner, float positon) {
				// The zoom is applied in full only at the end of a gesture; while dragging, only
				// the position is pushed.
				zoomWorker.flushZoom();
			}
			
		});
		zoomWorker.addActionListner(new ZoomActionListner() {
			
			@Override
			public void zoomPositionChanged(float newPosition) {
				// false keeps a zoom change from the worker from echoing back through
				// postionChaged.
				setPostion(newPosition, false);
			}
			
		});
		// Offsets must be set before the setSize below, since setBounds reads them when placing
		// the buttons.
		setTopOffset(4);
		setBottomOffset(4);
		setSize(new Dimension(getPreferredSize().width, getStyle().getZoomerBackground().getHeight(null)));
	}
}
