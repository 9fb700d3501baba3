/*
 * Models one face of a pseudo-3D extrusion as a quadrilateral in XY. The base segment runs
 * (x1,y1)-(x2,y2), and the same segment shifted by a translation closes the quad; each base point
 * also carries a Z value. After construction, setTranslate must run before anything else is read,
 * because it fills the shifted corners, the Z values and the plane coefficients a, b, c, d.
 * getGeneralPoints collects the points two such quads share, and arrangementRelative evaluates
 * both faces' planes at those points to decide which face is higher.
 */
package ru.cyneza.geo.geom.pseudo3d;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.utils.LineUtils;
import ru.cyneza.utils.LineUtils.CrossResult;
import ru.cyneza.utils.LineUtils.CrossType;

/**
 * Грань псевдо 3D гистограммы. Описывается двумя точками, смещеного по оси Z,
 * каждая. По итогу такие грани формируют треугольники.
 */
public class Edge3D {
	/**
	 * Tolerance in coordinate units, used both to merge near-duplicate common points in
	 * addPointToList and to decide whether two Z values differ in arrangementRelative.
	 */
	private static final double EPSILON = 1.0;
	/**
	 * Source face this edge was built from, handed back unchanged by getEdge2D.
	 */
	private Edge2D edge2D;
	// Координаты точек
	private final double x1, x2, y1, y2;
	// Смещение первой точки по оси Z
	private double z1;
	// Смещение второй точки по оси Z
	private double z2;
	// трансляция грани
	private double x1Translated, x2Translated, y1Translated, y2Translated;
	// коэфициенты уровнения перпендикулярной трансляции грани плоскости
	private double a, b, c, d;

	/**
	 * Stores only the base segment; the translated corners, Z values and plane fields stay at 0.0
	 * until setTranslate is called.
	 */
	public Edge3D(Edge2D edge2d, double x1, double x2, double y1, double y2) {
		this.edge2D = edge2d;
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
	}
	
	/**
	 * Shifts both base points by the same vector, so the corners form a parallelogram (x1,y1),
	 * (x1+dx,y1+dy), (x2+dx,y2+dy), (x2,y2); base (0,0)-(10,0) with shift (2,5) gives translated
	 * corners (2,5) and (12,5). The a, b, c arguments are passed on to calcualteZ as la, lb, lc,
	 * not stored in the plane fields of the same names.
	 */
	public void setTranslate(double xTranslate, double yTranslate, double a, double b, double c) {
		this.x1Translated = x1 + xTranslate;
		this.x2Translated = x2 + xTranslate;
		this.y1Translated = y1 + yTranslate;
		this.y2Translated = y2 + yTranslate;
		// Must follow the four assignments above, because the plane is built from x1Translated and
		// y1Translated.
		calcualteZ(xTranslate, yTranslate, a, b, c);
	}

	/**
	 * Вычисляем Z для точек грани.
	 */
	private void calcualteZ(double xTranslate, double yTranslate, double la, double lb, double lc) {
		// Вычисляем Z на плоскость наблюдателя
		this.z1 = LineUtils.getDistance(la, lb, lc, x1, y1);
		// Both Z values come from LineUtils.getDistance of each base point with the same la, lb,
		// lc coefficients.
		this.z2 = LineUtils.getDistance(la, lb, lc, x2, y2);
		// The translated first point gets the same Z as the first base point, so the plane below
		// passes through (x1,y1,z1), (x2,y2,z2) and (x1Translated,y1Translated,z1).
		double z1Translated = z1;

		// Формируем общее уравнение плоскости, для трансляции (перпендикуляр
		// пересекающий z1).
		a = y1 * (z2 - z1Translated) + y2 * (z1Translated - z1) + y1Translated * (z1 - z2);
		// Because z1Translated equals z1, the mixed terms cancel: a reduces to (z2 - z1) * (y1 -
		// y1Translated) and b to (z2 - z1) * (x1Translated - x1), so a level edge (z1 == z2) gives
		// a horizontal plane.
		b = z1 * (x2 - x1Translated) + z2 * (x1Translated - x1) + z1Translated * (x1 - x2);
		// c is the XY cross product of the edge vector and the shift vector, and
		// arrangementRelative divides by it; for base (0,0)-(10,0), shift (2,5), z1 = 0, z2 = 10
		// this gives a = -50, b = 20, c = 50.
		c = x1 * (y2 - y1Translated) + x2 * (y1Translated - y1) + x1Translated * (y1 - y2);
		// d places the plane through (x1,y1,z1); in that example d is 0, and Z at (5,2.5)
		// evaluates to -(-250 + 50 + 0) / 50 = 4.
		d = -(x1 * (y2 * z1Translated - y1Translated * z2) + x2 * (y1Translated * z1 - y1 * z1Translated)
				+ x1Translated * (y1 * z2 - y2 * z1));
	}

	/**
	 * Z values and translated corners are meaningful only after setTranslate.
	 */
	public double getZ1() {
		return z1;
	}

	public double getZ2() {
		return z2;
	}

	public double getX1Translated() {
		return x1Translated;
	}

	public double getX2Translated() {
		return x2Translated;
	}

	public double getY1Translated() {
		return y1Translated;
	}

	public double getY2Translated() {
		return y2Translated;
	}

	public double getX1() {
		return x1;
	}

	public double getX2() {
		return x2;
	}

	public double getY1() {
		return y1;
	}

	public double getY2() {
		return y2;
	}

	public Edge2D getEdge2D() {
		return edge2D;
	}

	/**
	 * Bounding box over all four corners, base and translated, used by the quick overlap test in
	 * arrangementRelative.
	 */
	public double getMinX() {
		double min = Math.min(x1, x2);
		min = Math.min(min, x1Translated);
		min = Math.min(min, x2Translated);
		return min;
	}

	public double getMaxX() {
		double max = Math.max(x1, x2);
		max = Math.max(max, x1Translated);
		max = Math.max(max, x2Translated);
		return max;
	}

	public double getMinY() {
		double min = Math.min(y1, y2);
		min = Math.min(min, y1Translated);
		min = Math.min(min, y2Translated);
		return min;
	}

	public double getMaxY() {
		double max = Math.max(y1, y2);
		max = Math.max(max, y1Translated);
		max = Math.max(max, y2Translated);
		return max;
	}

	/**
	 * The list holds flat x, y pairs, and a point is skipped when a stored pair lies within
	 * EPSILON on both axes; with (10,10) stored, (10.5,10.9) is dropped but (10.5,11.2) is added.
	 */
	private void addPointToList(List<Double> list, double x, double y) {
		for (int i = 0; i < list.size(); i += 2) {
			if (Math.abs(list.get(i) - x) < EPSILON) {
				if (Math.abs(list.get(i + 1) - y) < EPSILON) {
					return;
				}
			}
		}
		list.add(x);
		list.add(y);
	}

	/**
	 * Нало возвращает общие точки для двух "граней", в случае, если они имеют.
	 * 
	 * @return массив -{x1,y1,x2,y2, ..,xN, yN}, нужно использовать четное число
	 *         элеменов.
	 */
	public List<Double> getGeneralPoints(Edge3D edge) {
		// Each edge is treated as the closed path (x1,y1) -> translated first point -> translated
		// second point -> (x2,y2) -> back; the sixteen calls below cross every side of this path
		// with every side of the other edge's path, in that same order.
		List<Double> generalPoints = new ArrayList<>(8);
		// пересечение смещенной грани с пересекающими в базовой точке
		// (x1,y1,x1Translated,y1Translated)
		CrossResult crossing = LineUtils.crossingInBounds(getX1(), getY1(), getX1Translated(), getY1Translated(),
				edge.getX1(), edge.getY1(), edge.getX1Translated(), edge.getY1Translated());
		// Only INBOUNDS and ONBOUNDS results become points; any other cross type adds nothing.
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX1(), getY1(), getX1Translated(), getY1Translated(),
				edge.getX1Translated(), edge.getY1Translated(), edge.getX2Translated(), edge.getY2Translated());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX1(), getY1(), getX1Translated(), getY1Translated(),
				edge.getX2Translated(), edge.getY2Translated(), edge.getX2(), edge.getY2());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX1(), getY1(), getX1Translated(), getY1Translated(), edge.getX2(),
				edge.getY2(), edge.getX1(), edge.getY1());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		// пересечение смещенной грани с пересекающими в смещенной точке
		// (x1Translated,y1Translated,x2Translated,y2Translated)
		crossing = LineUtils.crossingInBounds(getX1Translated(), getY1Translated(), getX2Translated(), getY2Translated(),
				edge.getX1(), edge.getY1(), edge.getX1Translated(), edge.getY1Translated());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX1Translated(), getY1Translated(), getX2Translated(), getY2Translated(),
				edge.getX1Translated(), edge.getY1Translated(), edge.getX2Translated(), edge.getY2Translated());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX1Translated(), getY1Translated(), getX2Translated(), getY2Translated(),
				edge.getX2Translated(), edge.getY2Translated(), edge.getX2(), edge.getY2());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX1Translated(), getY1Translated(), getX2Translated(), getY2Translated(),
				edge.getX2(), edge.getY2(), edge.getX1(), edge.getY1());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		// пересечение смещенной грани с пересекающими в смещенной точке
		// (x2Translated,y2Translated,x2,y2)
		crossing = LineUtils.crossingInBounds(getX2Translated(), getY2Translated(), getX2(), getY2(), edge.getX1(),
				edge.getY1(), edge.getX1Translated(), edge.getY1Translated());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX2Translated(), getY2Translated(), getX2(), getY2(),
				edge.getX1Translated(), edge.getY1Translated(), edge.getX2Translated(), edge.getY2Translated());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX2Translated(), getY2Translated(), getX2(), getY2(),
				edge.getX2Translated(), edge.getY2Translated(), edge.getX2(), edge.getY2());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX2Translated(), getY2Translated(), getX2(), getY2(), edge.getX2(),
				edge.getY2(), edge.getX1(), edge.getY1());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		// пересечение бызовой грани с пересекающими в базовой точке
		// (x2,y2,x1,y1)
		crossing = LineUtils.crossingInBounds(getX2(), getY2(), getX1(), getY1(), edge.getX1(), edge.getY1(),
				edge.getX1Translated(), edge.getY1Translated());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX2(), getY2(), getX1(), getY1(), edge.getX1Translated(),
				edge.getY1Translated(), edge.getX2Translated(), edge.getY2Translated());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX2(), getY2(), getX1(), getY1(), edge.getX2Translated(),
				edge.getY2Translated(), edge.getX2(), edge.getY2());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		crossing = LineUtils.crossingInBounds(getX2(), getY2(), getX1(), getY1(), edge.getX2(), edge.getY2(),
				edge.getX1(), edge.getY1());
		if (crossing.getType() == CrossType.INBOUNDS || crossing.getType() == CrossType.ONBOUNDS) {
			addPointToList(generalPoints, crossing.getX(), crossing.getY());
		}
		// Corners are listed in path order, so pointInPolygon sees each quadrilateral as an
		// ordered ring; ax, ay describe this edge and bx, by the other one.
		double[] ax = new double[] { x1, x1Translated, x2Translated, x2 };
		double[] ay = new double[] { y1, y1Translated, y2Translated, y2 };
		double[] bx = new double[] { edge.x1, edge.x1Translated, edge.x2Translated, edge.x2 };
		double[] by = new double[] { edge.y1, edge.y1Translated, edge.y2Translated, edge.y2 };
		// Corners of one quad lying inside the other are added too, which yields common points
		// when one quad sits inside the other with no crossing sides; near-duplicates of crossing
		// points are merged by addPointToList.
		if (LineUtils.pointInPolygon(bx, by, getX1(), getY1())) {
			addPointToList(generalPoints, new Double(getX1()), new Double(getY1()));
		}
		if (LineUtils.pointInPolygon(bx, by, getX1Translated(), getY1Translated())) {
			addPointToList(generalPoints, new Double(getX1Translated()), new Double(getY1Translated()));
		}
		if (LineUtils.pointInPolygon(bx, by, getX2Translated(), getY2Translated())) {
			addPointToList(generalPoints, new Double(getX2Translated()), new Double(getY2Translated()));
		}
		if (LineUtils.pointInPolygon(bx, by, getX2(), getY2())) {
			addPointToList(generalPoints, new Double(getX2()), new Double(getY2()));
		}
		if (LineUtils.pointInPolygon(ax, ay, edge.getX1(), edge.getY1())) {
			addPointToList(generalPoints, new Double(edge.getX1()), new Double(edge.getY1()));
		}
		if (LineUtils.pointInPolygon(ax, ay, edge.getX1Translated(), edge.getY1Translated())) {
			addPointToList(generalPoints, new Double(edge.getX1Translated()), new Double(edge.getY1Translated()));
		}
		if (LineUtils.pointInPolygon(ax, ay, edge.getX2Translated(), edge.getY2Translated())) {
			addPointToList(generalPoints, new Double(edge.getX2Translated()), new Double(edge.getY2Translated()));
		}
		if (LineUtils.pointInPolygon(ax, ay, edge.getX2(), edge.getY2())) {
			addPointToList(generalPoints, new Double(edge.getX2()), new Double(edge.getY2()));
		}
		// Empty when the quads share no point; the size is always even, since points are only
		// added in pairs.
		return generalPoints;
	}

	/**
	 * Определяет взаиморасположение двух граней относительно друг-друга.
	 * Определяется пересекает ли данная гранью другую.
	 * 
	 * @return -1 в случае если данная грань ниже грани b, 0 - если совпадает
	 *         или контуры не пересекаются, 1 - если выше.
	 */
	public int arrangementRelative(Edge3D b) {
		// Быстрая проверка на пересечение XY контуров граней, если такого нет
		// то грани не перекрываются, независимо от Z.
		if (getMaxX() <= b.getMinX() || getMaxY() <= b.getMinY() || getMinX() >= b.getMaxX() || getMinY() >= b.getMaxY()) {
			// Boxes that only touch along a side or at a corner also count as disjoint, because
			// the comparisons use <= and >=.
			return 0;
		}
		// Если контуры пересекаются, можно определить какой выше, анализируя
		// общие точки контура
		Double[] generalPoints = getGeneralPoints(b).toArray(new Double[] {});
		// Stays true while no common point shows this face above b by more than EPSILON.
		boolean isEquals = true;
		for (int i = 0; i < generalPoints.length; i += 2) {
			// Each plane's Z at the shared XY point is solved from a*x + b*y + c*z + d = 0; the
			// parameter b shadows the field, so this.b names this face's own coefficient.
			double x = generalPoints[i], y = generalPoints[i + 1];
			// найдем Z для данных координат базовой граней
			double zA = -(a * x + this.b * y + d) / c;
			// найдем Z для данных координат сравниваемой граней
			double zB = -(b.a * x + b.b * y + b.d) / b.c;
			// A single point where this face is lower by more than EPSILON returns -1 at once,
			// even if other points show it higher.
			if (zA - zB < -EPSILON) {
				return -1;
			}
			// For example, zA = 4 and zB = 2.5 differ by 1.5, which exceeds EPSILON and marks this
			// face higher at that point.
			if (zA - zB > EPSILON) {
				isEquals = false;
			}
		}
		// Reached with no common points, or with all differences within EPSILON; otherwise at
		// least one point was higher and none lower, giving 1.
		if (isEquals) {
			return 0;
		}
		return 1;
	}
}
