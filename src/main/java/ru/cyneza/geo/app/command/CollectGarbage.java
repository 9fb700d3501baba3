/*
 * Command that ignores its argument and asks the JVM for garbage collection.
 */
package ru.cyneza.geo.app.command;

public class CollectGarbage implements ActionCommand<Object>{

	@Override
	public void execute(Object object) {
		System.gc();
	}


}
