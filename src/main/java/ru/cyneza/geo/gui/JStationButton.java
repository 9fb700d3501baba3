/*
 * Shows one transport route as a small round numbered badge that toggles the route's map
 * geometries on and off. The constructor paints three circle variants stacked in one icon three
 * times taller than the label, and the vertical alignment picks which third shows for the TOP,
 * CENTER and BOTTOM states. Mouse handlers and setCheck drive setState, which runs on the Swing
 * event thread. It adds the geometries to the map's forced-render set when going from TOP to
 * BOTTOM and removes them on the way back. When a JStationControlGroup is attached, the button
 * fills the group's shared render list and notifies it, and the group switches the other buttons
 * back to TOP.
 */
package ru.cyneza.geo.gui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.routing2.TransportRoute;
import ru.cyneza.geo.models.routing2.TransportRoutePath;
import ru.cyneza.geo.models.routing2.TransportType;

public class JStationButton extends JLabel {

	private static final long serialVersionUID = 1L;
	/**
	 * Side of the square badge in pixels; the icon built from it is SIZE wide and 3*SIZE tall.
	 */
	public static final int SIZE = 26;
    public enum ButtonState{TOP,CENTER,BOTTOM}
    public enum ButtonStyle{BUS, TRAIN,TAXI, METRO,AIR,TROLLEIBUS}
    /**
     * Set between mouseEntered and mouseExited; mouseReleased reads it to decide whether to show
     * CENTER in plain (non-check) mode.
     */
    private boolean mousein=false;
    /**
     * True between press and release, so entering or leaving during a press does not replace the
     * pressed image.
     */
    private boolean mousepressed=false;
    private boolean disabled=false;
    private boolean checkMode=false;
    /**
     * Follows the state: setState sets it true on BOTTOM and false on TOP, and CENTER leaves it
     * unchanged.
     */
    private boolean check=false;
    /**
     * Stays null until the first setState runnable runs; that null keeps the first TOP transition
     * from touching the map.
     */
    private ButtonState state;
    /**
     * One geometry id per route path, in path order; resolved to geometries only on first use.
     */
    private List<Long> geometriesId;
    private List<Geometry<?>> geometries;
    private JStationControlGroup controlGroup; 
    private MapContext mapContext;
    private Style style;
    private LayerManager layerManager;

    public JStationButton(TransportRoute route, MapContext mapContext, Style style, LayerManager layerManager){
        this.setStyle(style);
        this.setMapContext(mapContext);
        this.setLayerManager(layerManager);
        geometriesId = new ArrayList<Long>(route.getPaths().size());
        for (TransportRoutePath tp : route.getPaths())
        	geometriesId.add(tp.getGeometryId());
        geometries = null;
        // Painting reads the style for its font and cursor, so the style must be set first; this
        // call also issues the first setState(TOP), while no group is attached yet.
        createImage(route.getRouteNumber(), SIZE, SIZE, route.getTransportType());
        this.setPreferredSize(new Dimension(SIZE, SIZE));
        this.setMinimumSize(new Dimension(SIZE, SIZE));
        this.setMaximumSize(new Dimension(0, 0));
        this.setSize(SIZE, SIZE);
        checkMode=true;
        this.mouseListeners();
    }
    
    /**
     * Chooses an outline colour pair from the transport type name, then draws the badge three
     * times at y offsets 0, height and 2*height: a white disc with the centred number, outlined in
     * color1 for TOP, color2 for CENTER and a fixed colour for BOTTOM.
     */
    private void createImage(String number, int width, int height, TransportType style){
    	Color color1, color2;
    	// Names are compared exactly; three known types get their own pair, and any other name
    	// falls to the default pair.
    	if(style.getName().equals("Трамвай"))   {
    		color1=new Color(0x67c601);
    		color2=new Color(0x8ce52c);
    	} else if(style.getName().equals("Троллейбус")) {
    		color1=new Color(0xdbaf00);
    		color2=new Color(0xebc633);
    	} else if(style.getName().equals("Автобус")) {
    		color1=new Color(0x90db);
    		color2=new Color(0x27a8eb);
    	} 
    	else {
    		color1=new Color(0xf07c00);
    		color2=new Color(0xf8753b);	
    	}
        
        // JLabel places the 26x78 icon by vertical alignment inside a 26-pixel-high label: TOP
        // shows rows 0-25, CENTER shifts the icon up 26 to show the middle third, and BOTTOM shows
        // the last third.
        this.setVerticalAlignment(JLabel.TOP);
        this.setCursor(this.getStyle().getHandCursor());
        this.setState(ButtonState.TOP);
        // three stacked images: TOP, CENTER and BOTTOM states, chosen by vertical alignment
        BufferedImage background = new BufferedImage(width, height*3, BufferedImage.TYPE_INT_ARGB);
        
        Graphics2D g = (Graphics2D) background.getGraphics();
        
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setFont(this.getStyle().getBoldFont(11.0f));
        FontMetrics fm=g.getFontMetrics(g.getFont());
        // Centres the number: with width 26 and text 12 pixels wide, x = (26-12)/2+1 = 8.
        int x=(width-fm.stringWidth(number))/2+1;
        // With a 14-pixel font height, y = (26+14)/2 = 20, and the text is drawn at baseline y-2 =
        // 18.
        int y=(height+fm.getHeight())/2;
        
        // TOP
        
        g.setColor(Color.WHITE);
        // Ovals are inset 2 pixels so the 2-pixel stroke, centred on the outline, stays inside the
        // 26-pixel cell.
        g.fillOval(2, 2, width-4, height-4);
        g.setStroke(new BasicStroke(2.0f));
        g.setColor(color1);
        g.drawOval(2, 2, width-4, height-4);
        
        g.drawString(number, x, y-2);
        
        // CENTER
        
        g.setColor(Color.WHITE);
        g.fillOval(2, 2+height, width-4, height-4);
        g.setStroke(new BasicStroke(2.0f));
        g.setColor(color2);
        g.drawOval(2, 2+height, width-4, height-4);
        g.drawString(number, x, y-2+height);
  
        // BOTTOM
        
        g.setColor(Color.WHITE);
        g.fillOval(2, 2+height*2, width-4, height-4);
        g.setStroke(new BasicStroke(2.0f));
        g.setColor(new Color(0xe00000));
        g.drawOval(2, 2+height*2, width-4, height-4);
        g.drawString(number, x, y-2+height*2);
        
        this.setIcon(new ImageIcon(background));
    }
    
    /**
     * Disabling swaps the hand cursor for the default one and makes every mouse handler ignore
     * events; the state and its map geometries are left as they are.
     */
    public void setDisable(boolean disable){
        this.disabled=disable;
        if(disabled) 
            this.setCursor(this.getStyle().getDefaultCursor());
        else 
            this.setCursor(this.getStyle().getHandCursor());
        repaint();
    }
    
    public boolean isDisable(){
        return disabled;
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        // A disabled button draws the whole tall icon at 30% opacity into a label-sized buffer, so
        // only the top third appears, whatever the current state.
        if(disabled){
            Graphics2D g2d=(Graphics2D) g.create();
            GraphicsConfiguration gc = g2d.getDeviceConfiguration();
            BufferedImage img = gc.createCompatibleImage(this.getSize().width, this.getSize().height, Transparency.TRANSLUCENT);
            Graphics2D g2 = img.createGraphics(); 
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
            g2.drawImage(((ImageIcon)this.getIcon()).getImage(), 0, 0, this);
            g2.dispose();
            g2d.drawImage(img, 0, 0, this);
            g2d.dispose();
        } else {
            super.paintComponent(g);
        }
    }
    
    private void mouseListeners(){
        // Kept for mouseEntered, which sets the alignment directly rather than through setState.
        final JLabel label=this;
        this.addMouseListener(new MouseAdapter(){
   
            @Override
            public void mousePressed(MouseEvent e) {
                // In check mode the press already shows the toggled state: unchecked goes to
                // BOTTOM, checked to TOP, and since setState updates check, the toggle is complete
                // before release.
                if(!disabled){
                    mousepressed=true;
                    if(checkMode){
                        if(!check) 
                            setState(ButtonState.BOTTOM);
                        else 
                            setState(ButtonState.TOP);
                    } else 
                        setState(ButtonState.BOTTOM);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if(!disabled){
                    mousepressed=false;
                    // Only plain (non-check) mode shows the CENTER hover image after release
                    // inside the button; otherwise the image follows check.
                    if(mousein && !checkMode)
                        setState(ButtonState.CENTER);
                    else if(check)
                        setState(ButtonState.BOTTOM);
                    else 
                        setState(ButtonState.TOP);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if(!disabled){
                    mousein = true;
                    // Hover changes only the alignment, not the state field, so no map update or
                    // group notification happens; a checked or pressed button keeps its image.
                    if(!mousepressed&&!check)
                        label.setVerticalAlignment(CENTER);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if(!disabled){
                    mousein = false;
                    // Requests the state matching check unless a press is still in progress.
                    if(!mousepressed)
                        if(check)
                            setState(ButtonState.BOTTOM);
                        else
                            setState(ButtonState.TOP);
                }
            }
        });
    }
    
    public boolean isCheckMode() {
        return checkMode;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }
    
    public boolean isCheck(){
        return check;
    }

    /**
     * Outside check mode only the flag changes; in check mode it also goes through setState, which
     * updates the map and the group.
     */
    public void setCheck(boolean check) {
        this.check = check;
        if(checkMode)
            if(check)
                setState(ButtonState.BOTTOM);
            else
                setState(ButtonState.TOP);
    }
    
    public ButtonState getState(){
        return state;
    }
    
    public void setState(ButtonState state){
        this.setState(state, true);
    }
    
    /**
     * iniciator - если true, список фигур группы для отрисовки очищается и группа оповещается о смене состояния
     * 
     * **/
    public void setState(final ButtonState state,final boolean iniciator){
        // The body runs on the Swing event thread: inline when already there, otherwise queued, in
        // which case the caller returns before the state changes.
        JUtils.executeOrInvokeLater(new Runnable() {
			@Override
			public void run() {
				// Repeating the current state does nothing, so no list is cleared and the group is
				// not notified.
				if(JStationButton.this.state==state)
		            return;
		        ButtonState lastState=JStationButton.this.state;
		        JStationButton.this.state=state;
		        // An initiating change starts the group's shared render list afresh; buttons reset
		        // by the group pass false, so their geometries are appended to the initiator's
		        // instead of wiping them.
		        if(iniciator)clearShapesForRendering();
		        if(state==ButtonState.TOP){
		            JStationButton.this.check=false;
		            JStationButton.this.setVerticalAlignment(TOP);
		            // Geometries leave the forced-render set only on a real BOTTOM to TOP change;
		            // the first TOP, when lastState is null, and CENTER to TOP do nothing to the
		            // map.
		            if(getGeometries()!=null&&lastState!=null&&lastState.equals(ButtonState.BOTTOM)){
		                for(Geometry<?> g: getGeometries())
		                   getMapContext().getMap().removeForcedRenderObject(g);
		                addShapeForRendering();
		            }
		        } else if(state==ButtonState.CENTER) {
		            JStationButton.this.setVerticalAlignment(CENTER);     
		        } else if(state==ButtonState.BOTTOM) {
		            JStationButton.this.check=true;
		            JStationButton.this.setVerticalAlignment(BOTTOM);
		            // Geometries are forced onto the map only when coming straight from TOP, so
		            // CENTER to BOTTOM adds nothing.
		            if(getGeometries()!=null&&lastState!=null&&lastState.equals(ButtonState.TOP)){
		                for(Geometry<?> g: getGeometries())
		                   getMapContext().getMap().addForcedRenderObject(g);
		                addShapeForRendering();
		            }
		        }
		        // Notifying last lets the group render the list built above; the group resets the
		        // other buttons with iniciator false, which does not notify again.
		        if(iniciator)
		        	fireStateChange(JStationButton.this, state);
			}
		});
        
    }

    /**
     * Appends this route's geometries whether they were just added to or removed from the map, so
     * the group re-renders both kinds.
     */
    private void addShapeForRendering() {
        if(controlGroup!=null)
            for(Geometry<?> g: getGeometries())
                controlGroup.getShapesForRendering().add(g);
    }
    
    private void clearShapesForRendering() {
        if(controlGroup!=null)
            controlGroup.getShapesForRendering().clear();
    }
    
    /**
     * Resolves the ids through the layer manager once and caches the result; ids not found on that
     * first call are dropped and never looked up again, so the list can be shorter than the
     * route's paths.
     */
    private List<Geometry<?>> getGeometries(){
        if(geometries==null){
            geometries=new ArrayList<Geometry<?>>();
            for(Long l:geometriesId){
	            Geometry<?> geometry=getLayerManager().findById(l);
	            if(geometry!=null)geometries.add(geometry);
            }
        }
        return geometries;
    }
    
    /**
     * Without a group the change stays local to this button.
     */
    private void fireStateChange(JStationButton sender, ButtonState state){
        if(controlGroup!=null)
            controlGroup.stateChanged(sender, state);
    }

    public JStationControlGroup getControlGroup() {
        return controlGroup;
    }

    public void setControlGroup(JStationControlGroup controlGroup) {
        this.controlGroup = controlGroup;
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    public void setMapContext(MapContext mapContext) {
        this.mapContext = mapContext;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
    }
}
