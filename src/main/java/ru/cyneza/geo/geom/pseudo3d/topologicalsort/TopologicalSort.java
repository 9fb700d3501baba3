/*
 * Orders leaves so that each appears after the leaves it depends on, using depth-first search, and
 * turns lists of Edge3D into such graphs for sorting. sort drives addLeafToSorted; a leaf met
 * again while it is still on the current path closes a cycle and is added once to the caller's
 * brokenLeafs list, and sorting continues past it. Visited flags stay set afterwards. sortEdges
 * builds one leaf per edge and links each pair through arrangementRelative before sorting.
 */
package ru.cyneza.geo.geom.pseudo3d.topologicalsort;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.geom.pseudo3d.Edge3D;

public class TopologicalSort {

	private static final Logger logger = LoggerFactory.getLogger(TopologicalSort.class);

	/**
	 * Post-order walk: the leaf is marked as on the path, each unvisited dependency is recursed
	 * into, and then the leaf is emitted. Example: a depends on b and b depends on a; starting at
	 * a, b is entered, sees a still in the chain, records a as broken, and b is emitted before a.
	 * Recursion depth grows with the longest dependency path.
	 */
	private static <T> void addLeafToSorted(SortLeaf<T> leaf, List<SortLeaf<T>> sorted,
			List<SortLeaf<T>> brokenLeafs) {
		leaf.setInChain(true);
		List<SortLeaf<T>> dependencies = leaf.getDependencies();

		for (int i = 0; i < dependencies.size(); i++) {
			if (dependencies.get(i).isInChain()) {
				// The linear contains check keeps a leaf that closes several cycles from being
				// listed twice.
				if (!brokenLeafs.contains(dependencies.get(i)))
					brokenLeafs.add(dependencies.get(i));
			} else if (!dependencies.get(i).isVisited()) {
				addLeafToSorted(dependencies.get(i), sorted, brokenLeafs);
			}
		}
		// Clearing inChain before setting visited means a later path that reaches this leaf skips
		// it instead of reporting a cycle.
		leaf.setInChain(false);
		leaf.setVisited(true);
		sorted.add(leaf);
	}

	/**
	 * The result can include dependencies that are absent from leafs, because the walk reaches
	 * them through the graph. brokenLeafs is appended to and never cleared, and broken leaves
	 * still appear in the sorted output.
	 */
	public static <T> List<SortLeaf<T>> sort(List<SortLeaf<T>> leafs, List<SortLeaf<T>> brokenLeafs) {
		List<SortLeaf<T>> sorted = new ArrayList<SortLeaf<T>>();
		for (SortLeaf<T> leaf : leafs) {
			if (!leaf.isVisited())
				addLeafToSorted(leaf, sorted, brokenLeafs);
		}
		return sorted;
	}

	/**
	 * A first pass moves edges that showed no negative arrangementRelative against the remaining
	 * ones to the front of the result, unsorted. The other edges are sorted as in sortEdges and
	 * appended after them.
	 */
	@Deprecated
	protected static List<Edge3D> sortEdgesIncubation(List<Edge3D> edges, List<SortLeaf<Edge3D>> brokenLeafs) {
		logger.debug("Found zero level edges...");
		List<Edge3D> zeroEdges = new ArrayList<Edge3D>();
		List<Edge3D> edgesToSort = new ArrayList<Edge3D>(edges);

		for (int i = 0; i < edges.size(); i++) {
			int index;
			Edge3D edge3D = edges.get(i);

			for (index = 0; index < edgesToSort.size(); index++) {
				if (i != index) {
					int relSign = edge3D.arrangementRelative(edgesToSort.get(index));
					if (relSign < 0) {
						break;
					}
				}
			}
			// index reaches the size only when the inner loop finished without a break.
			if (index == edgesToSort.size()) {
				zeroEdges.add(edge3D);
				edgesToSort.remove(edge3D);
			}
		}

		logger.debug("Building topological graph...");
		List<SortLeaf<Edge3D>> leafs = new ArrayList<SortLeaf<Edge3D>>();
		for (Edge3D edge : edgesToSort) {
			leafs.add(new SortLeaf<Edge3D>(edge));
		}
		for (int i = 0; i < leafs.size(); i++) {
			SortLeaf<Edge3D> leaf = leafs.get(i);
			for (int j = i + 1; j < leafs.size(); j++) {
				SortLeaf<Edge3D> candidate = leafs.get(j);
				int leafRelativeCandidate = leaf.getObject().arrangementRelative(candidate.getObject());
				if (leafRelativeCandidate < 0) {
					leaf.addDependecy(candidate);
				} else if (leafRelativeCandidate != 0) {
					candidate.addDependecy(leaf);
				}
			}
		}

		logger.debug("Sorting topological graph...");
		List<SortLeaf<Edge3D>> sorted = sort(leafs, brokenLeafs);

		logger.debug("Broken polygons count: " + brokenLeafs.size());
		logger.debug("Building sorted list");
		for (SortLeaf<Edge3D> leaf : sorted) {
			zeroEdges.add(leaf.getObject());
		}
		return zeroEdges;
	}

	/**
	 * Every pair is compared once (j greater than i). A negative arrangementRelative makes the
	 * first edge depend on the second, a positive one makes the second depend on the first, and
	 * zero links nothing. Example: if A.arrangementRelative(B) is -1, A depends on B, so B comes
	 * before A in the result. Graph building takes time quadratic in the number of edges.
	 */
	public static List<Edge3D> sortEdges(List<Edge3D> edges, List<SortLeaf<Edge3D>> brokenLeafs) {
		logger.debug("Building graph...");
		List<SortLeaf<Edge3D>> leafs = new ArrayList<SortLeaf<Edge3D>>();
		for (Edge3D edge : edges) {
			leafs.add(new SortLeaf<Edge3D>(edge));
		}
		for (int i = 0; i < leafs.size(); i++) {
			SortLeaf<Edge3D> leaf = leafs.get(i);
			for (int j = i + 1; j < leafs.size(); j++) {
				SortLeaf<Edge3D> candidate = leafs.get(j);
				int leafRelativeCandidate = leaf.getObject().arrangementRelative(candidate.getObject());
				if (leafRelativeCandidate < 0) {
					leaf.addDependecy(candidate);
				} else if (leafRelativeCandidate != 0) {
					candidate.addDependecy(leaf);
				}
			}
		}

		logger.debug("Now sorting graph...");
		List<SortLeaf<Edge3D>> sorted = sort(leafs, brokenLeafs);

		// The count includes any entries the caller's list already held.
		logger.debug("Broken polygons count: " + brokenLeafs.size());
		logger.debug("Building sorted list");
		List<Edge3D> sortedEdges = new ArrayList<Edge3D>();
		for (SortLeaf<Edge3D> leaf : sorted) {
			sortedEdges.add(leaf.getObject());
		}
		return sortedEdges;
	}
}
