/*
 * Acts as a composite snapping tool. It gathers candidate snap points from each enabled child
 * tool, remembers the last cursor point, and snaps to the nearest candidate within the active
 * distance, preferring a nearby crossing of two guide lines. getMagnifyPointFor must run before
 * magnify or getHelperGeometry, because it fills magnifyPoints, toolsIndex and the cached
 * providedGeometry they read. freezeOnPoint toggles guide lines on a click: it removes guides near
 * the click, or else adds the geometry segment under the click. It passes every change on to the
 * child tools that are GuideMagnifyTool.
 */
package ru.cyneza.geo.cad.magnify;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.utils.GeometryProvider;
import ru.cyneza.geo.cad.utils.ProvidedGeometry;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.Line;
import ru.cyneza.geo.render.geom.cad.MagnifyCircle;
import ru.cyneza.geo.render.geom.cad.MagnifySquare;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;
import ru.cyneza.utils.LineEq;
import ru.cyneza.utils.LineUtils;

public class MagnifyContainer implements MagnifyTool {

	/**
	 * When the own guide list reaches this size, the oldest line is dropped, so at most two frozen
	 * guides stay here.
	 */
	private static final int MAX_GUIDE_LINES = 3;
	
	protected List<MagnifyTool> tools;
	
	/**
	 * Set by checkGuideIntersects when the snap came from a crossing of two guide lines;
	 * getHelperGeometry then draws both lines as axes.
	 */
	protected GuideLine guideIntersects1;
	protected GuideLine guideIntersects2;

	protected final List<GuideLine> guideLines;
	
	protected GeometryProvider provider;
	
	/**
	 * Filled only when getMagnifyPointFor had to fetch geometry itself; freezeOnPoint and
	 * getFreezeLine read it.
	 */
	protected List<ProvidedGeometry> providedGeometry;
	
	/**
	 * Candidates from all enabled tools, joined in tool order.
	 */
	protected List<MapPoint> magnifyPoints;
	
	/**
	 * Holds one entry per tool: the size of magnifyPoints after that tool's turn, or 0 for a
	 * disabled tool. Example: if A gives 2 points and B gives 3, this is [2,5], and candidate
	 * index 3 maps to B because 5 is the first entry above 3.
	 */
	protected List<Integer> toolsIndex;
	
	protected MapPoint lastPoint;
	
	private boolean enabled;
	
	public MagnifyContainer(GeometryProvider provider) {
		this.provider = provider;
		this.tools = new ArrayList<>();
		this.guideLines = new ArrayList<>();
		this.enabled = true;
	}
	
	@Override
	public void addMagnifyTool(MagnifyTool tool) {
		tools.add(tool);
	}

	@Override
	public List<Geometry<?>> getHelperGeometry() {
		List<Geometry<?>> list = new ArrayList<>();
		// magnify both recomputes the snap and resets guideIntersects1/2, so the branch below
		// depends on this call coming first.
		MapPoint magnifyPoint = magnify(lastPoint);
		
		if (guideIntersects1 != null && guideIntersects2 != null) {
			list.add(new Line(MagnifyUtils.createAxisLine(guideIntersects1.getFirstPoint(), guideIntersects1.getSecondPoint())));
			list.add(new Line(MagnifyUtils.createAxisLine(guideIntersects2.getFirstPoint(), guideIntersects2.getSecondPoint())));
		} else {
			// Reached only when no guide crossing was used, so magnifyPoint is an element of
			// magnifyPoints and the identity lookup in findPoint can succeed.
			MagnifyTool magnifyTool = findTool(magnifyPoint);
			if (magnifyTool != null) {
				list.addAll(magnifyTool.getHelperGeometry());
			}
		}
		
		list.addAll(getControlGeometry());

		if (magnifyPoint != null) {
			list.add(new MagnifySquare(GisUtils.getGeometryFactory().createPoint(magnifyPoint.getCoordinate())));
		}
		
		return list;
	}
	
	
	/**
	 * Returns the owning tool of each candidate within the active distance; the same tool can
	 * appear once per nearby candidate.
	 */
	protected List<MagnifyTool> findToolsNear(MapPoint magnifyPoint) {
		List<MagnifyTool> tools = new ArrayList<>();
		
		if (magnifyPoint != null) {
			for (int i=0; i < magnifyPoints.size(); i++) {
				if (GisUtils.getDistance(magnifyPoints.get(i), magnifyPoint) < MagnifyUtils.getActiveDistance()) {
					tools.add(findTool(i));
				}
			}
		}
		return tools;
	}
	
	/**
	 * Maps a candidate to its tool by its position in magnifyPoints, using the first toolsIndex
	 * entry above that position; the last tool is the fallback.
	 */
	protected MagnifyTool findTool(MapPoint magnifyPoint) {
		int index = findPoint(magnifyPoint);
		
		if (index >= 0) {
			int toolIndex = 0;
			for (Integer hiIndex : toolsIndex) {
				if (hiIndex > index) {
					return tools.get(toolIndex);
				}
				toolIndex++;
			}
			return tools.get(tools.size() - 1);
		}
		return null;
	}
	
	protected MagnifyTool findTool(int index) {
		if (index >= 0) {
			int toolIndex = 0;
			for (Integer hiIndex : toolsIndex) {
				if (hiIndex > index) {
					return tools.get(toolIndex);
				}
				toolIndex++;
			}
			return tools.get(tools.size() - 1);
		}
		return null;
	}
	
	/**
	 * Compares by reference, so only instances held in magnifyPoints match; a copy with equal
	 * coordinates yields -1.
	 */
	protected int findPoint(MapPoint point) {
		if (point != null) {
			int index = 0;
			for (MapPoint candidate: magnifyPoints) {
				if (candidate == point) {
					return index;
				}
				index++;
			} 
		}
		return -1;
	}
	
	@Override
	public List<MapPoint> getMagnifyPointFor(MapPoint point, List<ProvidedGeometry> providedGeometry) {
		// Per-call state is reset here; when disabled, the result is empty and magnify later
		// returns null.
		lastPoint = point;
		magnifyPoints = new ArrayList<>();
		toolsIndex = new ArrayList<>();
		
		if (enabled) {
			if (providedGeometry == null) {
				providedGeometry = provider.getCoordinatesNear(point, MagnifyUtils.getActiveDistance());
				// Only fetched geometry is cached; a list passed in by the caller leaves the field
				// as it was.
				this.providedGeometry = providedGeometry;
			}

			for (MagnifyTool tool: tools) {
				if (tool.isEnabled()) {
					magnifyPoints.addAll(tool.getMagnifyPointFor(point, providedGeometry));
					toolsIndex.add(magnifyPoints.size());
				} else {
					// An entry of 0 is never above an index of 0 or more, so no candidate maps to
					// a disabled tool.
					toolsIndex.add(0);
				}
			}
		}
		
		return magnifyPoints;
	}

	public void freezeOnPoint(MapPoint point) {
		if (providedGeometry == null || providedGeometry.size() == 0) {
			return;
		}

		if (!enabled) {
			return;
		}
		
		// A click near an existing guide removes it and returns without adding a new one.
		List<GuideLine> linesToRemove = getLineToRemove(point);
		if (linesToRemove.size() != 0) {
			removeGuideLines(linesToRemove);
			return;
		}
		
		GuideLine foundLine = getFreezeLine(point);
		
		if (foundLine == null) {
			return;
		}
		
		guideLines.add(foundLine);
		if (guideLines.size() == MAX_GUIDE_LINES) {
			// linesToRemove is empty here because the branch above returned early, so only the
			// oldest guide is removed.
			linesToRemove.add(guideLines.get(0));
			
			removeGuideLines(linesToRemove);
		}
		
		for (MagnifyTool tool: tools) {
			if (tool instanceof GuideMagnifyTool) {
				((GuideMagnifyTool) tool).addGuideLine(foundLine);
			}
		}
	}
	
	/**
	 * Child tools are updated first, then the own list; own entries are found by comparing line
	 * equations, not references.
	 */
	private void removeGuideLines(List<GuideLine> linesToRemove) {
		for (MagnifyTool tool: tools) {
			if (tool instanceof GuideMagnifyTool) {
				for (GuideLine line: linesToRemove) {
					((GuideMagnifyTool) tool).removeGuideLine(line);
				}
			}
		}
		
		for (GuideLine line: linesToRemove) {
			int lineId = getGuideLine(line);
			if (lineId != -1) {
				guideLines.remove(lineId);
			}
		}
	}

	protected int getGuideLine(GuideLine line) {
		LineEq lineEq = LineUtils.getLineEq(line.getFirstPoint(), line.getSecondPoint());
		
		for (int i=0; i < guideLines.size(); i++) {
			GuideLine guideLine = guideLines.get(i);
			if (lineEq.equals(LineUtils.getLineEq(guideLine.getFirstPoint(), guideLine.getSecondPoint()))) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * A guide counts as hit when the perpendicular foot from the point lies on the segment and is
	 * within the active distance of it.
	 */
	private List<GuideLine> getLineToRemove(MapPoint point) {
		ArrayList<GuideLine> linesToRemove = new ArrayList<>();
		
		for (GuideLine guideLine: guideLines) {
			Coordinate intersectcs = LineUtils.get90Intersectcs(guideLine.getFirstPoint(), guideLine.getSecondPoint(), point.getCoordinate());
			
			if (
					LineUtils.inLine(guideLine.getFirstPoint(), guideLine.getSecondPoint(), intersectcs)
					&& GisUtils.getDistance(
							intersectcs,
							point.getCoordinate()
					) < MagnifyUtils.getActiveDistance()
			) {
				linesToRemove.add(guideLine);
			}
		}
		
		return linesToRemove;
	}
	
	/**
	 * Finds the nearest perpendicular foot over every segment of the cached geometry, keeping only
	 * feet that lie on their segment. Example: point (5,3), segment (0,0)-(10,0), active distance
	 * 5: the foot is (5,0) at distance 3, so the guide is (0,0)-(10,0).
	 */
	protected GuideLine getFreezeLine(MapPoint point) {
		double distance = Double.MAX_VALUE;
		Coordinate nearestIntersects = null;
		Coordinate newLineStart = null;
		Coordinate newLineEnd = null;
		
		for (ProvidedGeometry geom: providedGeometry) {
			Coordinate[] coordinates = geom.getGeometryOwner().getJtsGeometry().getCoordinates();
			
			for (int i=0;i<coordinates.length - 1; i++) {
				Coordinate intersects = LineUtils.get90Intersectcs(coordinates[i], coordinates[i+1], point.getCoordinate());
				double newDistance = GisUtils.getDistance(point.getCoordinate(), intersects);
				
				if (newDistance < distance && LineUtils.inLine(coordinates[i], coordinates[i+1], intersects)) {
					distance = newDistance;
					newLineStart = coordinates[i];
					newLineEnd = coordinates[i+1];
					nearestIntersects = intersects;
				}
			}
		}
		
		if (nearestIntersects != null && GisUtils.getDistance(nearestIntersects, point) < MagnifyUtils.getActiveDistance()) {
			return new GuideLine(newLineStart, newLineEnd);
		}
		
		return null;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}


	@Override
	public void removeMagnifyTool(MagnifyTool tool) {
		tools.remove(tool);
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns null when getMagnifyPointFor has not run or no candidate lies within the active
	 * distance.
	 */
	public MapPoint magnify(MapPoint mapPoint) {
		if (magnifyPoints != null) {
			MapPoint point = null;
			
			// Cleared first so a crossing from an earlier call is not drawn by mistake.
			guideIntersects1 = null;
			guideIntersects2 = null;
			
			double distance = Double.MAX_VALUE;
			for (MapPoint p: magnifyPoints) {
				double newDistance = GisUtils.getDistance(mapPoint, p);
				
				if (newDistance < distance ) {
					point = p;
					distance = newDistance;
				}
			}

			if (distance < MagnifyUtils.getActiveDistance()) {
				MapPoint intersectsPoint = checkGuideIntersects(point);
				if (intersectsPoint != null) {
					point = intersectsPoint;
				}
				
				return point;
			}
		}
		return null;
	}

	/**
	 * Tests every unordered pair of guides from the valid guide tools. It keeps the crossing
	 * nearest to the chosen candidate, not to the cursor, and records that pair.
	 */
	private MapPoint checkGuideIntersects(MapPoint point) {
		Coordinate intersectsPoint = null;
		double distance = Double.MAX_VALUE;
		
		List<GuideLine> allGuides = new ArrayList<>();
		for (MagnifyTool tool: tools) {
			if (tool instanceof GuideMagnifyTool) {
				GuideMagnifyTool guideTool = ((GuideMagnifyTool) tool);
				if (guideTool.isGuideValid()) {
					allGuides.addAll(		guideTool.getGuideLines()		);
				}
			}
		}
		
		for (int i=0; i < allGuides.size(); i++) {
			for (int j=i+1; j < allGuides.size(); j++) {
				GuideLine line1 = allGuides.get(i);
				GuideLine line2 = allGuides.get(j);
				
				Coordinate intersects = LineUtils.getIntersectcs(line1.getFirstPoint(), line1.getSecondPoint(), line2.getFirstPoint(), line2.getSecondPoint());
				if (intersects != null) {
					
					double newDistance = GisUtils.getDistance(intersects, point);
					if (newDistance < distance) {
						distance = newDistance;
						intersectsPoint = intersects;
						
						guideIntersects1 = line1;
						guideIntersects2 = line2;
					}
				}
			}
		}
		
		if (distance < MagnifyUtils.getActiveDistance()) {
			// intersectsPoint is non-null here, because distance stays at MAX_VALUE until a
			// crossing is found.
			return new MapPoint(intersectsPoint.x, intersectsPoint.y);
		}
		
		// With no crossing in range, the pair is cleared so getHelperGeometry falls back to the
		// owning tool's helpers.
		guideIntersects1 = null;
		guideIntersects2 = null;
		return null;
	}

	/**
	 * Установка центральной точки для всех указателей
	 */
	public void setCenterPoint(Coordinate coordinate) {
		for (MagnifyTool mt: tools) {
			if (mt instanceof GuideMagnifyTool) {
				((GuideMagnifyTool) mt).setCenterPoint(coordinate);
			}
		}
	}
	
	/**
	 * Draws circles at both ends of each frozen guide; the list is empty while disabled.
	 */
	public List<Geometry<?>> getControlGeometry() {
		List<Geometry<?>> list = new ArrayList<>();
		
		if (enabled && guideLines != null && guideLines.size() > 0) {
			for (GuideLine guideLine: guideLines) {
				list.add(new MagnifyCircle(GisUtils.getGeometryFactory().createPoint(guideLine.getFirstPoint())));
				list.add(new MagnifyCircle(GisUtils.getGeometryFactory().createPoint(guideLine.getSecondPoint())));
			}
		}
		
		return list;
	}

	/**
	 * Only the child tools are dropped; frozen guides and cached candidates stay.
	 */
	public void removeAll() {
		tools.clear();
	}

	@Override
	public void reset() {
		for (MagnifyTool tool: tools) {
			tool.reset();
		}
		
		guideLines.clear();
	}
}
