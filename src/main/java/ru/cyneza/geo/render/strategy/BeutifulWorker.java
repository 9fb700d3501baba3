/*
 * Renders a full-quality copy of the map on a low-priority daemon thread once nothing has changed
 * for more than IDLE_DELAY ms. Callers mark the image stale with renderBeutiful; run polls every
 * 70 ms, draws into the lazily created image and repaints the map, and isImageRendered tells
 * readers whether the image may be shown. run does nothing until setMap has given it a map.
 */
package ru.cyneza.geo.render.strategy;

import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Calendar;

import ru.cyneza.geo.render.CompatibleImage;
import ru.cyneza.geo.render.JMap;

public class BeutifulWorker extends Thread {
	private static final int IDLE_DELAY = 150;
	protected final MapRenderingStrategy beutifulStrategy;
	protected CompatibleImage beutifulImage;	
	protected boolean imageRendered;
	protected long lastActivityTime;
	protected boolean renderTerminated;
	protected JMap map;
	
	public BeutifulWorker(MapRenderingStrategy beutifulStrategy){
		setName("Beutiful renderer thread");
		setPriority(Thread.MIN_PRIORITY);
		setDaemon(true);
		this.beutifulStrategy = beutifulStrategy;
		this.lastActivityTime = Calendar.getInstance().getTimeInMillis();
	}
	
	private void createBeutifulImage() {
		beutifulImage = map.createCompatibleImage(map.getWidth(), map.getHeight());
	}

	public CompatibleImage getBeutifulImage() {
		if (beutifulImage == null) {
			createBeutifulImage();
		}
		return beutifulImage;
	}
	
	public boolean isImageRendered() {
		return imageRendered;
	}
	
	/**
	 * Hides the image and restarts the idle countdown; renderTerminated also marks a pass already
	 * running on the worker thread as stale.
	 */
	public void renderBeutiful(){
		imageRendered = false;
		renderTerminated = true;
		beutifulStrategy.stopRenderingRequest();
		lastActivityTime = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void run(){
		try {
			while (true){
				if (!imageRendered && map != null) {
					long time = Calendar.getInstance().getTimeInMillis();
					if (time - lastActivityTime > IDLE_DELAY){
						renderTerminated = false;
						Graphics2D graphics2D = getBeutifulImage().createGraphics();
						beutifulStrategy.prepareGraphics(graphics2D, 0, 0, map.getWidth(), map.getHeight());
						beutifulStrategy.render(graphics2D);
						// A renderBeutiful call during the pass sets renderTerminated again, so
						// the image stays hidden and a new pass starts after the next idle period.
						imageRendered = !renderTerminated;
						map.repaint();
					}
				}
				sleep(70L);
			}
		} catch (InterruptedException e) {
			// nothing to do
		}
	}

	public void setMap(JMap map) {
		this.map = map;
		this.beutifulStrategy.setMap(map);
        // On resize the image is recreated at the new map size before the next pass.
        map.addComponentListener(new ComponentAdapter() {
        	@Override
        	public void componentResized(ComponentEvent e) {
        		imageRendered = false;
        		createBeutifulImage();
        		renderBeutiful();
        	}
        });
	}

}
