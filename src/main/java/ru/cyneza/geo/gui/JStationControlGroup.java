/*
 * Links station buttons so that checking one unchecks the others, and redraws the map after each
 * change. A button's initiating setState clears the shared shapesForRendering list, fills it with
 * geometries and calls stateChanged. The group then resets the other buttons to TOP, which append
 * their own geometries, and finally renders the list and repaints the map.
 */
package ru.cyneza.geo.gui;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.map.MapContext;

public class JStationControlGroup {
    private final List<JStationButton> group=new ArrayList<JStationButton>();
    private final List<Geometry<?>> shapesForRendering= new ArrayList<Geometry<?>>();
    private MapContext mapContext;
    
    public JStationControlGroup(MapContext mapContext){
        setMapContext(mapContext);
    }
    
    
    public void add(JStationButton button){
        group.add(button);
        button.setControlGroup(this);
    }
    
    /**
     * Drops the button from the list only; the button keeps its group reference and still reports
     * here.
     */
    public void remove(JStationButton button){
        group.remove(button);
    }
    
    public void stateChanged(JStationButton sender,JStationButton.ButtonState state){
        // Only a change to BOTTOM resets the others, each without initiating, so they neither
        // clear the list nor call back here; a null sender resets every member.
        if(state==JStationButton.ButtonState.BOTTOM)
            for(int i=0;i<group.size();i++)
            	if(sender==null||group.get(i)!=sender)
            		group.get(i).setState(JStationButton.ButtonState.TOP,false);
        getMapContext().getMap().getMapRenderingStrategy().renderShapes(shapesForRendering);
        getMapContext().getMap().repaint();
    }


	public List<Geometry<?>> getShapesForRendering() {
		return shapesForRendering;
	}


	public MapContext getMapContext() {
		return mapContext;
	}


	public void setMapContext(MapContext mapContext) {
		this.mapContext = mapContext;
	}

}
