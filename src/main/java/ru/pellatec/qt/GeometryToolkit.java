/*
 * Static helpers for planar shapes given either as JTS coordinate arrays or as flat arrays of
 * alternating x and y values. The coordinate overload of isConvex flattens with doubles and
 * delegates to the flat version, which uses isClosedPolygon to drop a repeated closing point.
 * isClockWise works directly on coordinates with a shoelace sum.
 */
package ru.pellatec.qt;

import com.vividsolutions.jts.geom.Coordinate;

public class GeometryToolkit {
	
	public static Double[] doubles(Coordinate[] coordinates) {

		// Layout is x0, y0, x1, y1 and so on, so n coordinates give 2n entries.
		Double[] doubles = new Double[coordinates.length *2];
		for(int i = 0; i < coordinates.length; i++) {
			doubles[i*2+0] = coordinates[i].x;
			doubles[i*2+1] = coordinates[i].y;			
		}
		
		return doubles;
	}
	
	/**
	 * Compares the first and last x,y pairs exactly; the array needs at least two entries.
	 */
	public static boolean isClosedPolygon(Double[] polygon) {		
		
		Double firstPointX = polygon[0];
		Double firstPointY = polygon[1];		
		Double lastPointX = polygon[polygon.length - 2];		
		Double lastPointY = polygon[polygon.length - 1];		
		
		return firstPointX.doubleValue() == lastPointX.doubleValue() && firstPointY.doubleValue() == lastPointY.doubleValue();
	}

    public static boolean isConvex(Double[] polygon) {
    	
    	int size = polygon.length;
    	int basePointXindex;
    	int secondPointXindex;
    	int thirdPointXindex;
    	int flag = 0;
    	Double vec1x;
    	Double vec1y;
    	Double vec2x;
    	Double vec2y;
    	Double z;
    	
    	// Fewer than three points (six values) never counts as convex.
    	if (size < 6) {
    		return false;
    	}

    	if (isClosedPolygon(polygon)) {
    		// A closing point equal to the first is dropped so it does not form a zero-length
    		// edge.
    		size -= 2;
    	}

    	// Each vertex is checked against the next two with wrap-around. A negative cross product
    	// sets bit 1 and a positive one sets bit 2; seeing both means a turn in each direction.
    	// For the square (0,0),(1,0),(1,1),(0,1) every z is 1, so the flag is 2 and the result is
    	// true.
    	for (basePointXindex = 0; basePointXindex < size; basePointXindex += 2) {
    		secondPointXindex = (basePointXindex + 2) % size;
    		thirdPointXindex = (basePointXindex + 4) % size;
    		vec1x = polygon[secondPointXindex + 0] - polygon[basePointXindex + 0];
    		vec1y = polygon[secondPointXindex + 1] - polygon[basePointXindex + 1];
    		vec2x = polygon[thirdPointXindex + 0] - polygon[secondPointXindex + 0];
    		vec2y = polygon[thirdPointXindex + 1] - polygon[secondPointXindex + 1];
    		z = (vec1x * vec2y - vec1y * vec2x);
    		if (z < 0) {
    			flag |= 1;
    		}else if (z > 0) {
    			flag |= 2;
    		}
    		if (flag == 3) {
    			return false;
    		}
    	}
    	// Only all-collinear points leave the flag at 0, which counts as not convex.
    	if (flag != 0) {
    		return true;
    	} else {
    		return false;	
    	}
    }
    
    public static boolean isConvex(final Coordinate[] coordinates) {    	
    	
    	return isConvex(doubles(coordinates));
    }    
       
    public static boolean isClockWise(final Coordinate polygon[]) {    	

    	// Shoelace sum with every y negated, giving minus twice the usual signed area; zero area,
    	// including an empty array, returns true. For (0,0),(1,0),(1,1),(0,1) the sum is -2, so
    	// the result is true.
    	double area = 0;
    	int size = polygon.length;		
		
    	for (int point = 0; point < size; point++) {
    		int next = (point + 1) % size;
    		
    		area += (polygon[point].x * (-polygon[next].y));
    		area -= ((-polygon[point].y) * polygon[next].x);
    	}
		
		if(area <= 0) {
			return true;
		} else {
			return false;
		}
	}
}
