package ru.cyneza.geo.models.routing2;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Basic;
import javax.persistence.Entity;

@Entity
public class TransportType extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

	/**
	 * These keys are public, static and not final, so any code can reassign them. Compare typeKey
	 * against them.
	 */
	public static String BUS_KEY = "bus";

	public static String BUS_TAXI_KEY = "bustaxi";

	public static String TRAM_KEY = "tram";

	public static String TROLLEY_KEY = "trolley";
	
    @Basic(optional = false)
    private String name;

    /**
     * Primitive, non-optional; a type never given a speed stores 0.
     */
    @Basic(optional = false)
    private double speed;

    /**
     * Ordering weight among types; the direction of the sort is decided by callers.
     */
    @Basic(optional = false)
    private int sortPriority;
    
    @Basic(optional = false)
    private String typeKey;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the speed
     */
    public double getSpeed() {
        return speed;
    }

    /**
     * @param speed
     *            the speed to set
     */
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "TransportType [name=" + name + ", speed=" + speed + ", getId()=" + getId() + "]";
    }

    /**
     * @return the sortPriority
     */
    public int getSortPriority() {
        return sortPriority;
    }

    /**
     * @param sortPriority
     *            the sortPriority to set
     */
    public void setSortPriority(int sortPriority) {
        this.sortPriority = sortPriority;
    }

	/**
	 * @return the typeKey
	 */
	public String getTypeKey() {
		return typeKey;
	}

	/**
	 * @param typeKey the typeKey to set
	 */
	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

}
