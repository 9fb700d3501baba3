/*
 * Three constants, MOVE, RESIZEBLE and NONE, with no fields or behaviour.
 */
package ru.cyneza.geo.gui.carcase.geoframe;

public enum FrameState {
	
	MOVE, RESIZEBLE, NONE 

}
