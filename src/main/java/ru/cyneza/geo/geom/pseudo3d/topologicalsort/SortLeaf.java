/*
 * Wraps one value as a node of a dependency graph for depth-first topological sorting: it keeps
 * the value, a growable list of leaves it depends on, and two flags that the sort sets during a
 * walk. The flags start cleared, and a sort skips leaves already marked visited, so prepareToSort
 * must be called on every leaf before the same leaves are sorted again.
 */
package ru.cyneza.geo.geom.pseudo3d.topologicalsort;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaf for topological sort
 * 
 * @param <T>
 *            - container Class
 */
public class SortLeaf<T> {
	private final T object;
	private final List<SortLeaf<T>> dependencies;

	/**
	 * inChain marks a leaf on the current recursion path, and visited marks one already emitted.
	 */
	private boolean inChain;
	private boolean visited;

	public SortLeaf(T object) {
		this.object = object;
		this.dependencies = new ArrayList<SortLeaf<T>>();
		prepareToSort();
	}

	public void prepareToSort() {
		visited = false;
		inChain = false;
	}

	/**
	 * The live list is returned, so anything added through it becomes a dependency.
	 */
	public List<SortLeaf<T>> getDependencies() {
		return dependencies;
	}

	public void addDependecy(SortLeaf<T> dependency) {
		getDependencies().add(dependency);
	}

	public boolean isVisited() {
		return visited;
	}

	public boolean isInChain() {
		return inChain;
	}

	public void setVisited(boolean visited) {
		this.visited = visited;
	}

	public void setInChain(boolean inChain) {
		this.inChain = inChain;
	}

	public T getObject() {
		return object;
	}

}
