/*
 * Tree node for a navigation menu, built bottom-up: a parent's constructor takes finished children
 * and links each one back to itself. Parent links then give the depth and the root-to-node path,
 * and child lists give a depth-first list of descendants. Each item also keeps the page names that
 * count as selecting it, starting with its own, plus css classes.
 */
package ru.cyneza.geo.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuItem {

	private final String pageName;

	private final String name;

	private final List<MenuItem> children;

	private final List<String> selectedPages;

	private final List<String> css = new ArrayList<>();

	private MenuItem parent;

	public MenuItem(String pageName, String name) {
		this(pageName, name, Collections.EMPTY_LIST);
	}

	public MenuItem(String pageName, String name, List<MenuItem> children) {
		super();
		this.pageName = pageName;
		this.name = name;

		// Copied and wrapped read-only, so later changes to the caller's list do not alter the
		// tree.
		this.children = Collections.unmodifiableList(new ArrayList<>(children));

		for (MenuItem child : children) {
			child.setParent(this);
		}

		selectedPages = new ArrayList<>();
		selectedPages.add(pageName);
	}

	// ------------------------------- static -------------------------------

	public static MenuItem create(String pageName, String name) {
		return new MenuItem(pageName, name);
	}

	public static MenuItem create(String pageName, String name, List<MenuItem> children) {
		return new MenuItem(pageName, name, children);
	}

	// ------------------------------- public -------------------------------

	public int getLevel() {
		// Counts parent hops up to the root, so a root is level 0 and its child is level 1.
		int i = 0;
		MenuItem item = this;
		while (item.getParent() != null) {
			item = item.getParent();
			i++;
		}
		return i;
	}

	/**
	 * Walks up to the root and then reverses, so the list starts at the root and ends with this
	 * item.
	 */
	public List<MenuItem> getPath() {
		List<MenuItem> res = new ArrayList<>();
		MenuItem item = this;
		while (item != null) {
			res.add(item);
			item = item.getParent();
		}

		Collections.reverse(res);
		return res;
	}

	/**
	 * Pre-order, with each child placed right before its own descendants; this item itself is not
	 * included.
	 */
	public List<MenuItem> getAllChildren() {
		List<MenuItem> res = new ArrayList<>();
		for (MenuItem mi : getChildren()) {
			res.add(mi);
			res.addAll(mi.getAllChildren());
		}
		return res;
	}

	// ------------------------------- business -------------------------------

	public String getPageName() {
		return pageName;
	}

	public String getName() {
		return name;
	}

	protected void setParent(MenuItem parent) {
		this.parent = parent;
	}

	public MenuItem getParent() {
		return parent;
	}

	public List<MenuItem> getChildren() {
		return children;
	}

	// ------------------------------- selected pages -------------------------

	public List<String> getSelectedPages() {
		return selectedPages;
	}

	/**
	 * Returns this so calls can be chained; duplicates are not filtered.
	 */
	public MenuItem addSelectedPage(String pageName) {
		selectedPages.add(pageName);
		return this;
	}

	// ------------------------------- css -------------------------------

	public List<String> getCss() {
		return css;
	}

	public MenuItem addCss(String pageName) {
		css.add(pageName);
		return this;
	}

}
