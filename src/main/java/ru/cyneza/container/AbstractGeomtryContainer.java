/*
 * Base for geometry containers that keeps listeners, notifying them in the order they were added
 * when an envelope loads, and checks envelopes for unusable bounds.
 */
package ru.cyneza.container;

import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGeomtryContainer implements GeometryContainer {

	
	/**
	 * Plain ArrayList, so duplicates are kept and each copy is notified, while remove drops only
	 * the first match.
	 */
	private List<GeometryContainerListener> listeners=new ArrayList<GeometryContainerListener>(1);
	
	
	
	
	/**
	 * Returns false for a null envelope or for any bound that is NaN or infinite; Double.equals
	 * compares bit patterns, so NaN matches NaN here even though NaN == NaN is false.
	 */
	protected boolean isEnvelopeValid(Envelope envelope )
	{
		if( envelope==null)
			return false;
		Double nan = new Double( Double.NaN );
		Double minInf=new Double( Double.NEGATIVE_INFINITY );
		Double maxInf=new Double( Double.POSITIVE_INFINITY );

	
			if( nan.equals( envelope.getMinX() )||nan.equals( envelope.getMinY() )||
					nan.equals( envelope.getMaxX() )||nan.equals( envelope.getMaxY() ) )
				return false;
			
			if( maxInf.equals( envelope.getMinX() )||maxInf.equals( envelope.getMinY() )||
					maxInf.equals( envelope.getMaxX() )||maxInf.equals( envelope.getMaxY() ) )
				return false;
			
			if( minInf.equals( envelope.getMinX() )||minInf.equals( envelope.getMinY() )||
					minInf.equals( envelope.getMaxX() )||minInf.equals( envelope.getMaxY() ) )
				return false;

		
		return true;
	}
	
	
	
	protected void fireEnvelopeLoaded(Object uid, Envelope envelope) {
		for( GeometryContainerListener l: listeners ) 
			l.envelopeLoaded(uid, envelope);
	}
	
	
	
	@Override
	public void addListener(GeometryContainerListener listener) {
		listeners.add(listener);
	}
	
	
	@Override
	public void removeListener(GeometryContainerListener listener) {
		listeners.remove(listener);
	}
	

}
