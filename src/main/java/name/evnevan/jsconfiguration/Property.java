/*
 * Wraps one property name that path lookups use as a single segment, never split on dots; blank
 * names are rejected.
 */
package name.evnevan.jsconfiguration;

import static name.evnevan.defense.Defense.notBlank;

public class Property {
	
	private final String name;

	public Property(String name) {
		notBlank(name, "name");
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
}
