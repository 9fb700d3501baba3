package ru.cyneza.geo.gui;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Панель, содержащая другие панели и регулирующая их размеры. 
 * Например, если вам надо добавить нечто в правую часть другого 
 * компонента, вы можете создать JDecorationPanel, узнать размеры 
 * вашего компонента, затем создать дополнительную панель с нужной вам 
 * шириной, добавить её в качестве слоя в JDecorationPanel (метод 
 * addPanel) и вам не придется отрисовывать этот компонент 
 * самостоятельно. Управление размерами вспомогательных панелей ляжет 
 * целиком на JDecorationPanel.
 *  
 */
public class JDecorationPanel extends JPanel {
	public static final int MAXIMIZED = 0;
	public static final int RIGHT = 1;

	protected class DecoratedPanel {
		JPanel panel;
		int panelLayout;
	}

	protected List<DecoratedPanel> panels = new ArrayList<DecoratedPanel>();

	/**
	 * Only this constructor passes a null layout to JPanel; the other constructor reaches a null
	 * layout through setLayout(null). Children are positioned only by updatePanels().
	 */
	private JDecorationPanel() {
		super(null);
	}

	/**
	 * Создаёт панель и назначает ей базовую панель
	 * 
	 * @param basePanel
	 */
	public JDecorationPanel(JPanel basePanel) {
		// The panel is transparent so that the layers added to it show through.
		setOpaque(false);
		setDoubleBuffered(false);
		setLayout(null);

		// Child bounds are recomputed only on resize. A panel made visible later keeps its old
		// bounds until the next resize or the next addPanel.
		addComponentListener(new ComponentListener() {
			@Override
			public void componentHidden(ComponentEvent e) {
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentResized(ComponentEvent e) {
				updatePanels();
			}

			@Override
			public void componentShown(ComponentEvent e) {
			}
		});

		// A null basePanel gives an empty container, and layers can be added later.
		if (basePanel != null)
			addPanel(basePanel, MAXIMIZED);
	}

	/**
	 * обновляет расположение и массштаб для дополнительных панелей
	 */
	protected void updatePanels() {
		// Hidden panels are skipped, and a layoutMode other than MAXIMIZED or RIGHT is never
		// positioned here.
		for (DecoratedPanel panel : panels) {
			if (panel.panel.isVisible()) {
				switch (panel.panelLayout) {
				case MAXIMIZED:
					panel.panel.setBounds(0, 0, getWidth(), getHeight());
					break;

				case RIGHT:
					// A RIGHT panel keeps its current width and is stretched to full height
					// against the right edge. For example, with a container width of 400 and a
					// panel width of 80, x = 320. A panel whose width is still 0 stays invisible.
					panel.panel.setBounds(getWidth() - panel.panel.getWidth(), 0,
							panel.panel.getWidth(), getHeight());
					break;
				}
			}
		}
	}

	/**
	 * Добавляет вспомогательную панель в качестве слоя на базовую панель
	 * 
	 * @param panel
	 * @param layoutMode
	 */
	public void addPanel(JPanel panel, int layoutMode) {
		DecoratedPanel dp = new DecoratedPanel();
		dp.panel = panel;
		dp.panelLayout = layoutMode;
		panels.add(dp);
		// Index 0 puts each newly added panel on top in Z-order, so later layers paint over
		// earlier ones.
		add(dp.panel, 0);
		updatePanels();
	}

	/**
	 * Matching is by reference, so if the same panel is added twice, the first entry is found.
	 */
	protected DecoratedPanel find(JPanel panel) {
		for (DecoratedPanel dp : panels) {
			if (panel == dp.panel)
				return dp;
		}

		return null;
	}

	/**
	 * Убирает панель из списка управляемых, удаляет её из компонента
	 * JDecorationPanel
	 * 
	 * @param panel
	 */
	public void removePanel(JPanel panel) {
		DecoratedPanel dp = find(panel);
		if (dp != null) {
			// After removal the container is not revalidated or repainted here.
			this.remove(dp.panel);
			panels.remove(dp);
		}
	}

}
