/*
 * Builds 100 integer leaves in which leaf i depends on every lower leaf, adds one random extra
 * dependency, shuffles them, sorts, and prints the input, sorted and broken lists. When the extra
 * edge points to a lower number, it only repeats an existing dependency and the output is 0 to 99
 * ascending. When it points to the same or a higher number, it closes a cycle and a leaf on that
 * cycle is reported as broken.
 */
package ru.cyneza.geo.geom.pseudo3d.topologicalsort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TestSort {

	public static void main(String[] args) {
		Random random = new Random();
		int n = 100;
		int nBroken = 1;
		List<SortLeaf<Integer>> numbers = new ArrayList<SortLeaf<Integer>>();
		for (int i = 0; i < n; i++) {
			SortLeaf<Integer> leaf = new SortLeaf<Integer>(i);
			for (int j = 0; j < i; j++) {
				leaf.addDependecy(numbers.get(j));
			}
			numbers.add(leaf);
		}
		System.out.println("Broken: ");
		for (int i = 0; i < nBroken; i++) {
			int masterLeaf = random.nextInt(n);
			int brokenLeaf = random.nextInt(n);
			System.out.println("Dependency: " + masterLeaf + " - " + brokenLeaf);
			numbers.get(masterLeaf).addDependecy(numbers.get(brokenLeaf));
		}
		// Shuffling makes the result depend on the dependencies alone, not on insertion order.
		Collections.shuffle(numbers);
		List<SortLeaf<Integer>> brokenLeafs = new ArrayList<SortLeaf<Integer>>();
		List<SortLeaf<Integer>> sorted = TopologicalSort.sort(numbers, brokenLeafs);

		System.out.println("In leafs: ");
		for (SortLeaf<Integer> leaf : numbers) {
			System.out.println(leaf.getObject());
		}

		System.out.println("Sorted leafs: ");
		for (SortLeaf<Integer> leaf : sorted) {
			System.out.println(leaf.getObject());
		}

		System.out.println("Broken leafs: ");
		for (SortLeaf<Integer> broken : brokenLeafs) {
			System.out.println(broken.getObject());
		}
	}
}
