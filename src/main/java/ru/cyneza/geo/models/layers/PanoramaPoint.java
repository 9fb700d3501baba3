/*
 * Holds one panorama point: an id, a visibility flag stored as an int, a file path, an azimuth, a
 * comment and a JTS geometry for the location. It carries no logic. It is Serializable, and JTS
 * Geometry is Serializable too, so the location is serialized with the rest of the point.
 */
package ru.cyneza.geo.models.layers;

import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;

public class PanoramaPoint implements Serializable {
	
		private static final long serialVersionUID = 1L;
		private long id;
	    /**
	     * Visibility is an int here, not a boolean, so any meaning beyond zero and non-zero
	     * depends on the callers.
	     */
	    private int visible;
	    private String path2file;
	    private int azimut;
	    private String comment;
	    private Geometry location;
	    
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public int getVisible() {
			return visible;
		}
		public void setVisible(int visible) {
			this.visible = visible;
		}
		public String getPath2file() {
			return path2file;
		}
		public void setPath2file(String path2file) {
			this.path2file = path2file;
		}
		public int getAzimut() {
			return azimut;
		}
		public void setAzimut(int azimut) {
			this.azimut = azimut;
		}
		public String getComment() {
			return comment;
		}
		public void setComment(String comment) {
			this.comment = comment;
		}
		public Geometry getLocation() {
			return location;
		}
		public void setLocation(Geometry location) {
			this.location = location;
		}

	    
	    
	 
}
