/*
 * Base for nodes of the layer tree. It holds the selected, open and visible flags and notifies
 * listeners only when a flag actually changes. Its GroupComponent is registered as one of those
 * listeners, and that component's Swing component becomes a drag source carrying this element. The
 * constructor installs a placeholder component and then sets the element open and visible.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.gui.layermanager.dnd.ObjectTransferable;

public abstract class AbstractGroupElement implements GroupElement {


	protected boolean selected;

	protected boolean open;

	protected boolean visible;

	protected GroupComponent groupComponent;

	/**
	 * Listeners are notified in the order they were added; the list allows duplicates, and a
	 * removal takes out one occurrence.
	 */
	protected final List<GroupElementListener> listners = new ArrayList<>();

	public AbstractGroupElement() {
		super();
		// The component is set first so that it is already a listener when the two setters below
		// fire. The fields start false, so both setters really change state and fire.
		setGroupComponent(new StandardGroupComponent("Undifined group component"));
		setOpen(true);
		setVisible(true);
	}

	@Override
	public boolean isOpen() {
		return open;
	}

	@Override
	public void setOpen(boolean open) {
		// The equality guard means listeners hear only real changes; setting the same value again
		// is silent.
		if (open == this.open)
			return;
		this.open = open;
		fireOpenChanged();
	}

	private void fireOpenChanged() {
		for (GroupElementListener l : listners) {
			l.onOpenChange(this);
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible == this.visible)
			return;
		this.visible = visible;
		fireVisibleChanged();
	}
	
	private void fireVisibleChanged(){
		for (GroupElementListener l : listners) {
			l.onVisibleChange(this);
		}
	}
	private void fireSelectedChange(){
		for (GroupElementListener l : listners) {
			l.onSelectedChange(this);
		}
	}
	@Override
	public GroupComponent getGroupComponent() {
		return groupComponent;
	}

	@Override
	public void setGroupComponent(GroupComponent groupComponent) {
		// The previous component stops receiving this element's events.
		if (this.groupComponent != null) {
			removeGroupElementListener(this.groupComponent);
		}
		this.groupComponent = groupComponent;
		// A gesture on the component's Swing component starts a move drag. The transferable holds
		// this element, and the null cursor lets the drag source use its default.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this.groupComponent.getComponent(), DnDConstants.ACTION_MOVE, new DragGestureListener() {
			  public void dragGestureRecognized(DragGestureEvent dge) {
			    dge.startDrag(null, new ObjectTransferable(AbstractGroupElement.this));
			  }
			});
		addGroupElementListener(this.groupComponent);
	}

	@Override
	public void addGroupElementListener(GroupElementListener listener) {
		listners.add(listener);

	}

	@Override
	public void removeGroupElementListener(GroupElementListener listener) {
		listners.remove(listener);

	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		if (this.selected == selected)
			return;
		this.selected = selected;
		fireSelectedChange();
	}

}
