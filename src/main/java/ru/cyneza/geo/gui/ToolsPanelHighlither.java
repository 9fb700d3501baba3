package ru.cyneza.geo.gui;

import org.jdesktop.animation.timing.TimingTarget;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.gui.tools.JToolsPanel;

/**
 * Анимация подсвечивания кнопочной панели.
 */
public class ToolsPanelHighlither implements TimingTarget {

	/**
	 * Панель с кнопками, которую подсвечивем.
	 */
	protected JToolsPanel toolsPanel;
	
	/**
	 * Инвертирована ли анимация. Показывает, нужно-ли нам всё делать наоборот, т.е.
	 * из максимальной прозрачности убывать до минимальной.
	 */
	protected boolean inverse;
	
	protected Style style;
	
	/**
	 * Прозрачность панели с кнопками, когда анимация только начинается.
	 * Нужна, т.к. прозрачность может быть меньше, чем требуется для подсветки. Например,
	 * когда мы на карте убираем курсор мыши с кнопочной панели и снова возвращаем.
	 * 
	 * @see #begin()
	 */
	protected float startOpacity;
	
	/**
	 * Создаём анимацию подсвечивания.
	 * @param toolsPanel подсвечиваемая кнопочная панель.
	 */
	public ToolsPanelHighlither(JToolsPanel toolsPanel, Style style) {
		this.toolsPanel = toolsPanel;
		inverse = false;
		this.style = style;
	}
	
	@Override
	public void begin() {
		// Remembered so that the fade starts from the panel's current opacity and not from a
		// preset end.
		startOpacity = toolsPanel.getOpacity();
	}
	
	@Override
	public void end() {
		if (inverse) {
			toolsPanel.setOpacity(style.getToolsOpacityMin());
		} else {
			toolsPanel.setOpacity(style.getToolsOpacityMax());
		}
		toolsPanel.repaint();
	}
	
	@Override
	public void repeat() {
		
	}
	
	@Override
	public void timingEvent(float fraction) {
		if (inverse) {
			// Fades from max down to min, but never goes above the opacity the fade began with.
			float opacity = Math.min(startOpacity, style.getToolsOpacityMin() + (1 - fraction) * (style.getToolsOpacityMax() - style.getToolsOpacityMin()));
			toolsPanel.setOpacity(opacity);
		} else {
			// Rises from the starting opacity by the full min-to-max range times fraction, capped
			// at max; end() then sets the exact end value.
			float opacity = Math.min(style.getToolsOpacityMax(), startOpacity + fraction * (style.getToolsOpacityMax() - style.getToolsOpacityMin()));
			toolsPanel.setOpacity(opacity);
		}
		toolsPanel.repaint();
	}
	
	/**
	 * Устанавливаем, нужно ли инвертировать анимацию.
	 * @param inverse инвертировать.
	 */
	public void setInverse(boolean inverse) {
		this.inverse = inverse;
	}
	
	public boolean isInverse() {
		return inverse;
	}

}
