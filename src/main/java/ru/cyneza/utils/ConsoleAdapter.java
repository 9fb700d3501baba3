/*
 * Console whose four methods do nothing, so subclasses override only the levels they need.
 */
package ru.cyneza.utils;

public class ConsoleAdapter implements Console {

	@Override
	public void debug(String error) {
		
	}

	@Override
	public void error(String error) {
		
	}

	@Override
	public void info(String error) {
		
	}

	@Override
	public void warn(String error) {
		
	}

}
