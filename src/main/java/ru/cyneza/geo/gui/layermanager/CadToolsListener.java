/*
 * Declares callbacks for CAD editing commands, plus resetting and toggling the magnify modes.
 */
package ru.cyneza.geo.gui.layermanager;

public interface CadToolsListener {

	public void delete();
	public void rotate();
	public void join();
	public void translate();
	public void paste();
	public void copy();
	public void resetMagnify();
	public void toggleParallelMagnify(); 
	public void toggleIntersectsMagnify(); 
	public void toggleAngleMagnify();
	public void toggleCoordinateMagnify();
}
