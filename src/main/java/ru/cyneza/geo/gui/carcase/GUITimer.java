/*
 * Lazily creates one shared daemon Timer named GUITimer, whose thread does not keep the JVM alive.
 */
package ru.cyneza.geo.gui.carcase;

import java.util.Timer;

public class GUITimer {
	
	private final Timer timer;
	
	private static GUITimer guiTimer;
	
	private GUITimer(){
		this.timer = new Timer( "GUITimer", true );
	}
	
	public static Timer getInstance(){
		if( GUITimer.guiTimer == null ){
			GUITimer.guiTimer = new GUITimer();
		}
		return GUITimer.guiTimer.timer;
	}

}
