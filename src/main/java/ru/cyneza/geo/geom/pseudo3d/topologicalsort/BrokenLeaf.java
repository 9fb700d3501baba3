/*
 * Holds two sort leaves of any element type as a fixed pair, set once in the constructor and read
 * back through the getters.
 */
package ru.cyneza.geo.geom.pseudo3d.topologicalsort;

public class BrokenLeaf {

	private final SortLeaf<?> leaf1;
	private final SortLeaf<?> leaf2;

	public BrokenLeaf(SortLeaf<?> leaf1, SortLeaf<?> leaf2) {
		this.leaf1 = leaf1;
		this.leaf2 = leaf2;
	}

	public SortLeaf<?> getLeaf1() {
		return leaf1;
	}

	public SortLeaf<?> getLeaf2() {
		return leaf2;
	}

}
