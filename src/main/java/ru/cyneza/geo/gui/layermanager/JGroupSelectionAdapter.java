/*
 * Tracks which layer-manager rows are selected by listening for mouse releases on their
 * components. Rows are registered by component. A release looks up the element, updates both the
 * selection list and each element's selected flag, runs the change actions, and then forwards the
 * event to the listeners added from outside.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import ru.cyneza.geo.gui.JUtils;

/**
 * Класс, отслеживающий QmouseEvent компонент слоя. при нажатии на компонент помечает его selected и
 * автоматически генерирует событие {@code selectionChangeAction}. 
 * 
 */
public class JGroupSelectionAdapter extends MouseAdapter {

	/**
	 * Component-to-element lookup used to resolve the event source in mouseReleased.
	 */
	protected final Map<JComponent, GroupElement> elementHash = new HashMap<JComponent, GroupElement>(50, .75f);
	/**
	 * Selection in the order elements were added; the last entry is what the panel reports as last
	 * selected.
	 */
	protected final List<GroupElement> selected;
	protected final List<Runnable> selectionChangeAction;
	protected final List<MouseListener> externalMouseListners = new ArrayList<MouseListener>();

	public JGroupSelectionAdapter() {
		selectionChangeAction = new ArrayList<Runnable>();
		selected = new ArrayList<GroupElement>();
	}

	public void addMouseListener(MouseListener l) {
		externalMouseListners.add(l);
	}

	public void removeMouseListener(MouseListener l) {
		externalMouseListners.remove(l);
	}

	/**
	 * Установить контейнер (класс, моделирующий слой) для отслеживания
	 * qmouse event
	 * 
	 * @param elm контейнер тредставления слоя
	 */
	public void registerAsListnerTo(GroupElement elm) {
		JComponent component = elm.getGroupComponent().getComponent();
		elementHash.put(component, elm);
		component.addMouseListener(this);
	}

	@Override
	public void mouseReleased(MouseEvent e) {

		if (!JUtils.isMouseReleasedOnObject(e)) {
			return;
		}

		// проверяем мультиселект
		if ((e.getModifiers() & InputEvent.CTRL_MASK) == 0) {
			// если при нажатии держится ctrl, то тогда нет смысла отменять селект других
			for (GroupElement x : selected) {
				x.setSelected(false);
			}
			// Without Ctrl the selection is replaced: clicking A and then C gives [C], while
			// Ctrl-clicking B after A gives [A, B].
			selected.clear();
		}

		// добавиляем и ставим selected
		GroupElement element = elementHash.get(e.getSource());
		// A release on an unregistered source changes nothing more, but the change actions and
		// forwarding still run.
		if (element != null) {
			// Ctrl-clicking an element that is already selected keeps one entry for it and does
			// not deselect it.
			if (!selected.contains(element)) {
				selected.add(element);
			}
			element.setSelected(true);
		}

		// генерируем событие
		fireSelectedChageAction();

		// Outside listeners see the event only after the selection and change actions, so they can
		// read the new selection.
		fireMouseReleased(e);

	}

	private void fireMouseReleased(MouseEvent e) {
		for (MouseListener eml : this.externalMouseListners) {
			eml.mouseReleased(e);
		}
	}

	private void fireSelectedChageAction() {
		for (Runnable action : selectionChangeAction) {
			action.run();
		}
	}

	public void addSelectedChangeActiond(Runnable action) {
		this.selectionChangeAction.add(action);
	}

	public List<GroupElement> getSelected() {
		return selected;
	}

	/**
	 * Clears the flags and the list without running the change actions.
	 */
	public void resetSelection() {
		for (GroupElement x : selected) {
			x.setSelected(false);
		}
		selected.clear();
	}

	/**
	 * Unlike mouseReleased, this adds the element without clearing the selection or checking for
	 * duplicates.
	 */
	public void addToSelection(GroupElement e) {
		e.setSelected(true);
		this.selected.add(e);
		fireSelectedChageAction();
	}

}
