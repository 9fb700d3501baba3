/*
 * Menu tree node like MenuItem, but it carries an arbitrary context object and keeps no
 * selected-page list. Children are passed finished to the parent's constructor, which links each
 * one back to it. Parent links give the depth and the root-to-node path, and child lists give all
 * descendants.
 */
package ru.cyneza.geo.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuItemWithContext {

	private final String pageName;
	private final String name;
	private final Object context;

	private final List<MenuItemWithContext> children;

	private final List<String> css = new ArrayList<>();

	private MenuItemWithContext parent;

	public MenuItemWithContext(String pageName, String name) {
		// The context defaults to null and the children to an empty list.
		this(pageName, name, null, Collections.EMPTY_LIST);
	}

	public MenuItemWithContext(String pageName, String name, Object context) {
		this(pageName, name, context, Collections.EMPTY_LIST);
	}

	public MenuItemWithContext(String pageName, String name, Object context, List<MenuItemWithContext> children) {
		super();
		this.pageName = pageName;
		this.name = name;
		this.context = context;

		// Copied and made read-only, so the caller's list can change later without affecting the
		// tree.
		this.children = Collections.unmodifiableList(new ArrayList<>(children));

		// Links each child to this node; this parent field is the only upward reference that
		// getLevel and getPath use.
		for (MenuItemWithContext child : children) {
			child.setParent(this);
		}
	}

	// ------------------------------- static -------------------------------

	public static MenuItemWithContext create(String pageName, String name) {
		return new MenuItemWithContext(pageName, name);
	}

	public static MenuItemWithContext create(String pageName, String name, Object context) {
		return new MenuItemWithContext(pageName, name, context);
	}

	public static MenuItemWithContext create(String pageName, String name, Object context, List<MenuItemWithContext> children) {
		return new MenuItemWithContext(pageName, name, context, children);
	}

	// ------------------------------- public -------------------------------

	public int getLevel() {
		// Number of parent hops up to the root, so a grandchild of a root is level 2.
		int i = 0;
		MenuItemWithContext item = this;
		while (item.getParent() != null) {
			item = item.getParent();
			i++;
		}
		return i;
	}

	/**
	 * Built leaf-first while walking up and then reversed, so index 0 is the root and the last
	 * entry is this node.
	 */
	public List<MenuItemWithContext> getPath() {
		List<MenuItemWithContext> res = new ArrayList<>();
		MenuItemWithContext item = this;
		while (item != null) {
			res.add(item);
			item = item.getParent();
		}

		Collections.reverse(res);
		return res;
	}

	/**
	 * Pre-order over all descendants, excluding this node; a leaf gives an empty list.
	 */
	public List<MenuItemWithContext> getAllChildren() {
		List<MenuItemWithContext> res = new ArrayList<>();
		for (MenuItemWithContext mi : getChildren()) {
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

	protected void setParent(MenuItemWithContext parent) {
		this.parent = parent;
	}

	public MenuItemWithContext getParent() {
		return parent;
	}

	public List<MenuItemWithContext> getChildren() {
		return children;
	}

	// ------------------------------- css -------------------------------

	public List<String> getCss() {
		return css;
	}

	/**
	 * Appends to the mutable css list and returns this, so calls can be chained.
	 */
	public MenuItemWithContext addCss(String pageName) {
		css.add(pageName);
		return this;
	}
	
	public Object getContext() {
		return context;
	}

}
