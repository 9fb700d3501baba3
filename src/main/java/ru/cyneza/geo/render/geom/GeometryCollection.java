/*
 * Wraps a JTS geometry collection as a renderable geometry that forwards drawing, hit-testing,
 * rescaling, styling and pseudo-3D calls to one child geometry per JTS member. getGeometries calls
 * init whenever isInitilized reports false, and createGeometry rebuilds the transient child array
 * from the JTS members through the geometry factory, which defaults to a DesktopGeometryFactory.
 * In pseudo-3D mode the envelope is the union of the children's envelopes collected in
 * enablePseudo3D. Of its own fields only the edge z-order is stored; after reading, get2DEdges
 * hands it out to the children's edges in flattened order on its first build.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.geo.geom.GeometryFactory;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.geo.models.layers.LayerDescriptor;

public class GeometryCollection extends Geometry<com.vividsolutions.jts.geom.GeometryCollection>
                implements ru.cyneza.geo.geom.GeometryCollection {

	private static final long serialVersionUID = 3866401847930343615L;

	/**
	 * Z-order values for all child edges, flattened child by child and then edge by edge; not
	 * transient, so it survives serialization.
	 */
	protected int[] edgesZOrder;

	/**
	 * Child wrappers, one per JTS member at the same index; transient, so they are rebuilt by
	 * createGeometry rather than stored.
	 */
	protected transient ru.cyneza.geo.geom.Geometry<?>[] geometries;
	/**
	 * Cached concatenation of the children's 2D edges, built once by get2DEdges and never cleared
	 * in this class.
	 */
	protected transient Edge2D[] edges;
	/**
	 * Union of the children's envelopes taken in enablePseudo3D; getEnvelope returns it only while
	 * pseudo3DMode is set.
	 */
	protected transient Envelope pseudo3DEnvelope;
	protected transient boolean pseudo3DMode;
	/**
	 * Loft factors already multiplied by this collection's height; used only to shift the label
	 * position in rescale3D.
	 */
	protected transient float loftX;
	protected transient float loftY;
	protected transient GeometryFactory geometryFactory;

	public GeometryCollection() {
		pseudo3DMode = false;
	}

	public GeometryCollection(com.vividsolutions.jts.geom.GeometryCollection jtsGeometry) {
		super(jtsGeometry);
		pseudo3DMode = false;
	}

	public GeometryCollection(com.vividsolutions.jts.geom.GeometryCollection jtsGeometry,
	                GeometryFactory geometryFactory) {
		// The factory is stored before initialize runs, so anything reached through
		// getGeometryFactory during it sees this factory instead of the default.
		this.geometryFactory = geometryFactory;
		initialize(jtsGeometry);
		pseudo3DMode = false;
	}

	public GeometryCollection(Feature feature) {
		super(feature);
		pseudo3DMode = false;
	}

	@Override
	public void drawFill(Graphics g) {
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			geo.drawFill(g);
		}
	}

	@Override
	public void drawStroke(Graphics g) {
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			geo.drawStroke(g);
		}
	}

	@Override
	protected void createGeometry() {
		// Any JTS type other than a collection is rejected, and the message names the actual
		// class.
		if (!(getJtsGeometry() instanceof com.vividsolutions.jts.geom.GeometryCollection)) {
			throw new RuntimeException(getJtsGeometry().getClass().getName() + " not supported");
		} else {
			com.vividsolutions.jts.geom.GeometryCollection jtsGeometryCollection = getJtsGeometryCollection();
			// The array is reallocated only when missing or sized differently from the member
			// count, otherwise every slot is overwritten in place; with 3 members and a 2-slot
			// array a new 3-slot array is set.
			if (geometries == null || jtsGeometryCollection.getNumGeometries() != geometries.length) {
				setGeometries(new Geometry[jtsGeometryCollection.getNumGeometries()]);
			}
			for (int i = 0; i < geometries.length; i++) {
				geometries[i] = getGeometryFactory().createGeometry(jtsGeometryCollection.getGeometryN(i));
				// Children get the descriptor only if one is already set; a later
				// setLayerDescriptor reaches them because it loops over existing children.
				if (isLayerDescriptorInitilized()) {
					geometries[i].setLayerDescriptor(getLayerDescriptor());
				}
			}
		}
	}

	protected com.vividsolutions.jts.geom.GeometryCollection getJtsGeometryCollection() {
		return getJtsGeometry();
	}

	@Override
	public void rescale(double rate, double x, double y) {
		// The base rescale runs first, then each child gets the same rate and offset;
		// rescaleGeometry below is empty, so positions come from the children.
		super.rescale(rate, x, y);
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			geo.rescale(rate, x, y);
		}
	}


	@Override
	protected void rescaleGeometry(double rate, double x, double y) {}

	@Override
	public void rescale3D(double rate, double x, double y) {
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			geo.rescale3D(rate, x, y);
		}
		// After the children move, the label is shifted by the scaled loft, rightward and upward
		// on screen; rate 2 and a stored loftX of 1.5 add 3 to x.
		java.awt.Point screenLabelPosition = getScreenLabelPosition();
		if (screenLabelPosition != null) {
			screenLabelPosition.x += (int) ((float) rate * loftX);
			screenLabelPosition.y -= (int) ((float) rate * loftY);
		}
		super.rescale3D(rate, x, y);
	}

	@Override
	public boolean contains(double x, double y) {
		// True as soon as any child contains the point; an empty collection contains nothing.
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			if (geo.contains(x, y)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean canBeSelect(double x, double y) {
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			if (geo.canBeSelect(x, y)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setLayerDescriptor(LayerDescriptor descriptor) {
		// The null check avoids getGeometries, so setting a descriptor before children exist does
		// not trigger init; createGeometry applies it to children later.
		if (geometries != null) {
			for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
				geo.setLayerDescriptor(descriptor);
			}
		}
		super.setLayerDescriptor(descriptor);
	}

	protected void setGeometries(Geometry<?>[] geometries) {
		this.geometries = geometries;
	}

	@Override
	public ru.cyneza.geo.geom.Geometry<?>[] getGeometries() {
		if (!isInitilized())
			init();
		return geometries;
	}

	@Override
	public Iterator<ru.cyneza.geo.geom.Geometry<?>> iterator() {
		// Goes through getGeometries, so the children are built on first access.
		return Arrays.asList(getGeometries()).iterator();
	}

	/**
	 * Only the JTS collection is copied; the factory, layer descriptor, styling, height and
	 * pseudo-3D state are not passed to the new object.
	 */
	@Override
	public Geometry<?> clone() {
		return new GeometryCollection(
		                (com.vividsolutions.jts.geom.GeometryCollection) getJtsGeometry().clone());
	}

	@Override
	public int getFeatureType() {
		return 4;
	}

	@Override
	public void enablePseudo3D(double loftX, double loftY) {
		pseudo3DEnvelope = null;
		// The stored loft is scaled by this collection's height, while children receive the raw
		// factors; height 10 and loftX 0.2 store 2.
		this.loftX = (float) (loftX * getGeometryHeight());
		this.loftY = (float) (loftY * getGeometryHeight());
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			if (!((Geometry<?>) geo).isHeightExsist()) {
				geo.setGeometryHeight(getGeometryHeight());
			}
			geo.enablePseudo3D(loftX, loftY);
			// The envelope starts as a copy of the first child's and grows by the rest; with no
			// children it stays null, and getEnvelope returns null in pseudo-3D mode.
			if (pseudo3DEnvelope == null) {
				pseudo3DEnvelope = new Envelope(geo.getEnvelope());
			} else {
				pseudo3DEnvelope.expandToInclude(geo.getEnvelope());
			}
		}
		pseudo3DMode = true;
	}

	@Override
	public void disablePseudo3D() {
		// Only the flag is cleared; the envelope and loft values stay until the next
		// enablePseudo3D recomputes them.
		pseudo3DMode = false;
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			geo.disablePseudo3D();
		}
	}

	@Override
	public void startEdgesPaint() {
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			geo.startEdgesPaint();
		}
	}

	@Override
	public boolean isPseudo3D() {
		return pseudo3DMode;
	}

	@Override
	public void setCustomColor(boolean customColor) {
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			geo.setCustomColor(customColor);
		}
		super.setCustomColor(customColor);
	}

	@Override
	public void setCustomStroke(Color customStroke) {
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			geo.setCustomStroke(customStroke);
		}
		super.setCustomStroke(customStroke);
	}

	@Override
	public void setCustomFill(Color customFill) {
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			geo.setCustomFill(customFill);
		}
		super.setCustomFill(customFill);
	}

	@Override
	public void setGeometryHeight(double height) {
		for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
			geo.setGeometryHeight(height);
		}
		super.setGeometryHeight(height);
	}

	@Override
	public Edge2D[] get2DEdges() {
		// Edges are gathered once; later calls return the same array even if children or heights
		// change.
		if (edges == null) {
			List<Edge2D> allEdges = new ArrayList<>();
			int i = 0;
			for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
				for (Edge2D edge : geo.get2DEdges()) {
					allEdges.add(edge);
					// Saved z values are handed to edges in flattened order; edges past the end of
					// a shorter saved array keep their own order.
					if (edgesZOrder != null && i < edgesZOrder.length) {
						edge.setEdgeZOrder(edgesZOrder[i]);
						i++;
					}
				}
			}
			edges = allEdges.toArray(new Edge2D[0]);
		}
		return edges;
	}

	@Override
	public int[] getEdegesZOrder() {
		// Without a saved order, it is copied from the children in the same flattened sequence
		// get2DEdges uses; the children's z-order arrays must together hold exactly as many values
		// as there are edges.
		if (edgesZOrder == null) {
			edgesZOrder = new int[get2DEdges().length];
			int i = 0;
			for (ru.cyneza.geo.geom.Geometry<?> geo : getGeometries()) {
				for (int z : geo.getEdegesZOrder()) {
					edgesZOrder[i] = z;
					i++;
				}
			}
		}
		return edgesZOrder;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		super.write(stream);
		// Before edges or an order exist a null array is written, so writing alone does not build
		// edges; otherwise the full order is computed and written.
		if (edges == null && edgesZOrder == null) {
			stream.wrtieIntArray(null);
		} else {
			stream.wrtieIntArray(getEdegesZOrder());
		}
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		super.read(stream);
		// Must stay in step with write: base fields first, then the z-order array, which
		// get2DEdges applies on its next build.
		edgesZOrder = stream.readIntArray();
	}

	@Override
	public Envelope getEnvelope() {
		if (isPseudo3D()) {
			return pseudo3DEnvelope;
		} else {
			return super.getEnvelope();
		}
	}

	public GeometryFactory getGeometryFactory() {
		// Covers constructors without a factory and deserialized objects, since the field is
		// transient.
		if (geometryFactory == null) {
			geometryFactory = new DesktopGeometryFactory();
		}
		return geometryFactory;
	}
}
