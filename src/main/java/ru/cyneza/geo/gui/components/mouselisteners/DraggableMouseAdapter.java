package ru.cyneza.geo.gui.components.mouselisteners;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

/** Слушатель и обработчик перемещения элементов
 * Слушает события мыши для того или иного компонента
 * и позволяет перемещать данный компонент мышью.
 */
public class DraggableMouseAdapter extends MouseAdapter {

	/**
	 * Offset from the component's top-left corner to the press point, in screen coordinates, so
	 * the grab point stays under the cursor while dragging.
	 */
	private int xp, yp;
	private Component component;
	private List<Component> slaveComponents = new ArrayList<Component>();
	private List<Point> margin = new ArrayList<Point>();
	private Rectangle viewport;
	private Component container;
	private int top, left, bottom, right;
	/**
	 * The magnet grabs within 20 px on either side of a line. At most 20 lines per axis can be
	 * added.
	 */
	private int magnSize = 20, iMagnX = 0, iMagnY = 0;
	private int[] magnX = new int[20];
	private int[] magnY = new int[20];

	public DraggableMouseAdapter(Component component) {
		top = 0;
		left = 0;
		bottom = 0;
		right = 0;

		this.component = component;
	}

	/**
	 * Добавляет компонент, который будет перемещаться за компонентом, 
	 * для которого применяется данный слушатель
	 * @param slaveComponent комопнент, который будет следовать за компонентом, для которого применяется данный слушатель
	 * @param margin координаты, определяющие смещение второстепенного компонента относительно главного
	 * @return индекс, под которым слушатель сохранил второстепенный компонент
	 */
	public int addSlaveWidget(final Component slaveComponent, final Point margin) {
		// The index returned is the slave's position in both lists; setWidgetMargin relies on the
		// two lists staying aligned.
		int res = this.margin.size();

		slaveComponents.add(slaveComponent);
		this.margin.add(margin);
		slaveComponent.setLocation(component.getLocation().x + margin.x, component.getLocation().y + margin.y);

		// Each slave gets its own listener that reads the margin Point it was given, so changing
		// that Point in place moves the slave on the next move.
		component.addComponentListener(new ComponentAdapter(){
			public void componentMoved(ComponentEvent e) {
				slaveComponent.setLocation(component.getLocation().x + margin.x, component.getLocation().y + margin.y);
			}
		});

		return res;
	}

	/**
	 * Устанавливает смещение второстепенного компонента относительно главного
	 * @param index индекс второстепенного компонента
	 * @param margin координаты смещения
	 */
	public void setWidgetMargin(int index, Point margin) {
		// The stored Point is changed in place so the listener from addSlaveWidget sees the new
		// margin.
		this.margin.get(index).setLocation(margin);
		slaveComponents.get(index).setLocation(component.getLocation().x + this.margin.get(index).x, component.getLocation().y + this.margin.get(index).y);
	}

	/**
	 * Добавляет к списку координат, с которыми будет работать "магнит"
	 * @param x координата по оси абсцисс
	 */
	public void addMagnX(int x) {
		// A 21st call throws ArrayIndexOutOfBoundsException.
		magnX[iMagnX++] = x;
	}

	/**
	 * Добавляет к списку координат, с которыми будет работать "магнит"
	 * @param y координата по оси ординат
	 */
	public void addMagnY(int y) {
		magnY[iMagnY++] = y;
	}

	private Point scanMagn(Point coord) {
		// -1000 marks "no line found" and cannot itself be a line position. If several lines
		// match, the last one added wins.
		int mx = -1000, my = -1000;
		int tempX = 0, tempY = 0; // хранилка для временный хначений

		for (int i = 0; i < iMagnX; i++) {
			if (((magnX[i] - magnSize) < coord.x) && ((magnX[i] + magnSize) > coord.x)) {
				mx = magnX[i];
				tempY = coord.y;
			}
		}

		for (int i = 0; i < iMagnY; i++) {
			if (((magnY[i] - magnSize) < coord.y) && ((magnY[i] + magnSize) > coord.y)) {
				tempX = coord.x;
				my = magnY[i];
			}
		}

		// Example: lines x=100 and y=50, drag to (110, 70): both axes snap and (100, 50) is
		// returned.
		if ((mx != -1000) && (my != -1000)) { // магнит сработал и по X и по Y
			return new Point(mx, my);
		} else if ((mx == -1000) && (my == -1000)) { // магнит не сработал вообще
			return null;
		} else { // магнит сработал только по одной оси (по X или по Y)
			if ((mx != -1000) && (my == -1000)) { // по X
				my = tempY;
			} else if ((my != -1000) && (mx == -1000)) { // по Y
				mx = tempX;
			}
			return new Point(mx, my);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		xp = e.getLocationOnScreen().x - component.getLocation().x;
		yp = e.getLocationOnScreen().y - component.getLocation().y;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// The snapped point is later clamped, so a magnet line outside the bounds cannot pull the
		// component out of them.
		Point p = scanMagn(new Point(e.getLocationOnScreen().x - xp, e.getLocationOnScreen().y - yp));
		int x = e.getLocationOnScreen().x - xp, y = e.getLocationOnScreen().y - yp;

		if (p != null) { // магнит сработал
			component.setLocation(p);
			x = p.x;
			y = p.y;
		} // магнит не гарантирует, что данные не надо контролировать

		if ((viewport == null) && (container == null)) {
			if (p == null) {
				component.setLocation(e.getLocationOnScreen().x - xp, e.getLocationOnScreen().y - yp);
			}

		} else {
			Dimension csize = new Dimension(0, 0);
			Rectangle cb;

			if (container != null) {
				csize = container.getSize();

				// For frames and dialogs the content pane size replaces the outer size, which
				// excludes borders and the menu bar; other containers throw, and the exception is
				// ignored.
				try {
					csize = ((JFrame) container).getContentPane().getSize();
				} catch (ClassCastException ce) {
				}
				
				try {
					csize = ((JDialog) container).getContentPane().getSize();
				} catch (ClassCastException ce) {
				}

				// Insets let the component go that far past an edge: left=10 allows x down to -10.
				if (x < (0 - left)) {
					x = (0 - left);
				}

				if (y < (0 - top)) {
					y = (0 - top);
				}

				if ((x + component.getWidth()) > (csize.width + right)) {
					x = (csize.width + right) - component.getWidth();
				}

				if ((y + component.getHeight()) > (csize.height + bottom)) {
					y = (csize.height + bottom) - component.getHeight();
				}
			}

			if (viewport != null) {
				cb = viewport;

				if (x < cb.x) {
					x = cb.x;
				}

				if (y < cb.y) {
					y = cb.y;
				}

				// The viewport's width and height are used as right and bottom edges, not as sizes
				// measured from cb.x and cb.y.
				if ((x + component.getWidth()) > cb.width) {
					x = cb.width - component.getWidth();
				}

				if ((y + component.getHeight()) > cb.height) {
					y = cb.height - component.getHeight();
				}
			}

			// When both a container and a viewport are set, the viewport clamp runs last and wins.
			component.setLocation(x, y);
		}
	}

	/**
	 * Измненяет область, в которой может осуществлять перемещение того или иного компонента
	 * @param viewport область, в которой может осуществлять перемещение того или иного компонента
	 */
	public void setViewport(Rectangle viewport) {
		this.viewport = viewport;
	}

	/**
	 * Измненяет область перемещения компонента в зависимости от размеров контейнера,
	 * в котором находится компонент, для которого применяется слушатель
	 * @param container контейнер
	 */
	public void setViewport(Component container) {
		this.container = container;
	}

	/**
	 * Устанавливает допустимые значения выхода за пределы контейнера для перемещаемого компонента
	 * @param top
	 * @param left
	 * @param bottom
	 * @param right
	 */
	public void setInsets(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}
}
