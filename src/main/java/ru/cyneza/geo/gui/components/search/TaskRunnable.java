/*
 * Callback pair marking the start and end of a task.
 */
package ru.cyneza.geo.gui.components.search;

public interface TaskRunnable {

    public void start();

    public void end();

}
