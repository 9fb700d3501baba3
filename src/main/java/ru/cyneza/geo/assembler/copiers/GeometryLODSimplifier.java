/*
 * Builds a coarser level of detail from a set of JTS geometries. lod splits them by area against
 * the square of the constructor's side size, and per the option bits makes small ones convex,
 * buffers them and joins intersecting ones into convex hulls. Every remaining result is then
 * simplified with a fixed tolerance and split into single parts. The working collections are
 * instance fields reset at the start of each lod call, so one instance must not run lod
 * concurrently.
 */
package ru.cyneza.geo.assembler.copiers;

import com.vividsolutions.jts.algorithm.ConvexHull;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.simplify.TopologyPreservingSimplifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class GeometryLODSimplifier {

	@SuppressWarnings("unused")
	public static final long DEFAULT = 0; // простое восприятие оригинальной геометрии
	/**
	 * Options are bits: MAKE_CONVEX | ENLARGE_SMALL gives 6, which tests true for both and false
	 * for JOIN_SMALL.
	 */
	public static final long JOIN_SMALL    = 1; // объединять пересекающиеся маленькие объекты
	public static final long MAKE_CONVEX   = 2; // строить выпуклые объекты
	public static final long ENLARGE_SMALL = 4; // увеличивать маленькие объекты

	private static final Coordinate[] COORDINATE_EMPTY_ARRAY = new Coordinate[0];
	/**
	 * Buffer distance for ENLARGE_SMALL, in the geometries' own units.
	 */
	private static final int ENLARGE_SIZE = 10;
	/**
	 * Tolerance for the topology-preserving simplification of every output.
	 */
	private static final double THRESHOLD = 200;

	private static final GeometryFactory FACTORY = new GeometryFactory();

	// исходные настройки генерации
	private final double smallestArea;
	private final long options;

	// собираемые объекты
	private LinkedList<Geometry> smallest;
	private Collection<Geometry> unions;
	private Collection<Geometry> biggest;

	public GeometryLODSimplifier(double minimalSideSize, long options) {
		// The side size is squared into an area threshold, so 1000 gives 1,000,000.
		this.smallestArea = minimalSideSize * minimalSideSize;
		this.options = options;
	}

	public List<Geometry> lod(Collection<Geometry> geometries) {
		smallest = new LinkedList<Geometry>();
		biggest = new ArrayList<Geometry>();
		unions = new ArrayList<Geometry>();
		List<Geometry> lods = new ArrayList<Geometry>();

		// делим геометрии на большие и маленькие
		divide(geometries);

		// формируем большие геометрии из маленьких
		makeUnions();

		// склеиваем все в коллекцию ЛОДов
		for (Geometry union : unions) {
			lods.add(union);
		}
		for (Geometry big: biggest) {
			lods.add(big);
		}

		// упрощаем геометрию
		return flatten(simplify(lods));
	}

	/**
	 * Явно соединяем пересекающиеся маленькие геометрии
	 */
	private void makeUnions() {

		// Without JOIN_SMALL every small geometry is simply dropped from the result.
		if (!shouldJoinSmall()) {
			return;
		}

		// Each pass takes one small geometry and absorbs every intersecting one into the convex
		// hull of both coordinate sets. The iterator restarts after each absorb because the grown
		// hull may now reach ones already passed. The hull is kept only if something was absorbed
		// and its area passes the threshold, so isolated small geometries are dropped.
		while (!smallest.isEmpty()) {
			Geometry union = smallest.poll();
			boolean enlarged = false;
			Iterator<Geometry> i = smallest.iterator();
			while (i.hasNext()) {
				Geometry candidate = i.next();
				if (union.intersects(candidate)) {
					i.remove();
					// объединение выросло, оставшиеся геометрии проверяем заново
					i = smallest.iterator();
					ArrayList<Coordinate> coordinates = new ArrayList<Coordinate>();
					coordinates.addAll(Arrays.asList(union.getCoordinates()));
					coordinates.addAll(Arrays.asList(candidate.getCoordinates()));
					union = new ConvexHull(coordinates.toArray(COORDINATE_EMPTY_ARRAY), FACTORY).getConvexHull();
					enlarged = true;
				}
			}
			if (enlarged && union.getArea() > smallestArea) {
				unions.add(union);
			}
		}
	}

	/**
	 * Разделяем маленькие и большие геометрии
	 *
	 * @param geometries исходные геометрии
	 */
	private void divide(Collection<Geometry> geometries) {
		for (Geometry g : geometries) {
			if (g.getArea() > smallestArea) {
				biggest.add(g);
			} else {
				Geometry candidate;
				if (shouldMakeConvex()) {
					candidate = g.convexHull();
				} else {
					candidate = g;
				}
				if (shouldEnlargeSmall()) {
					candidate = candidate.buffer(ENLARGE_SIZE);
				}
				// Area is tested again after hull and buffer, so a piece enlarged past the
				// threshold joins the big ones.
				if (candidate.getArea() > smallestArea) {
					biggest.add(candidate);
				} else {
					smallest.add(candidate);
				}
			}
		}
	}

	private List<Geometry> simplify(List<Geometry> originals) {
		List<Geometry> defaults = new ArrayList<Geometry>();
		for (Geometry original: originals) {
			// Results at or below the threshold are dropped, including any zero-area line.
			if (original.getArea() > smallestArea) {
				defaults.add(TopologyPreservingSimplifier.simplify(original, THRESHOLD));
			}
		}
		return defaults;
	}


	private List<Geometry> flatten(Collection<Geometry> container) {
		List<Geometry> flat = new ArrayList<Geometry>();
		for (Geometry g: container) {
			flatten(g, flat);
		}
		return flat;
	}

	private void flatten(Geometry geometry, Collection<Geometry> container) {
		if (geometry instanceof GeometryCollection) {
			for (int i = 0; i < geometry.getNumGeometries(); i++) {
				flatten(geometry.getGeometryN(i), container);
			}
		} else {
			container.add(geometry);
		}
	}

	private boolean shouldJoinSmall() {
		return (options & JOIN_SMALL) == JOIN_SMALL;
	}

	private boolean shouldEnlargeSmall() {
		return (options & ENLARGE_SMALL) == ENLARGE_SMALL;
	}

	private boolean shouldMakeConvex() {
		return (options & MAKE_CONVEX) == MAKE_CONVEX;
	}
}
