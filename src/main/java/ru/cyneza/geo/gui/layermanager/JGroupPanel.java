/*
 * Draws a GroupModel's tree as indented rows, each with an eye button for visibility, with an
 * open/close button added for group rows, and lets rows be reordered by drag and drop. update
 * rebuilds the whole GroupLayout from the model root, descending only into open groups, and
 * records the laid-out elements in flatTree and the separator lines in dividers. setModel hooks
 * update to the model's update actions. The eye, toggle and drop handlers do not edit rows
 * themselves: they change the model and rely on those update actions for the rebuild. Selection
 * and outside mouse listeners go through a JGroupSelectionAdapter registered on each row's
 * component. A style must be set before rows are built, because the icons are read from it.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.style.Style;

/**
 * Панель, отображающая все слои в древовидной структуре с возможностью 
 * перемещения и управления ими.
 *
 */
public class JGroupPanel extends JPanel {

	private static final Color DIVIDER_GRAY = Color.gray;
	/**
	 * Pixel gap added after each row's indent, and between a group's toggle button and its
	 * component.
	 */
	private static final int H_BORDER = 2;
	protected GroupModel model;
	protected GroupLayout layout;
	/**
	 * Start points of the gray separator lines, each drawn from its x to the panel's right edge;
	 * refilled by update.
	 */
	protected final List<Point> dividers;
	/**
	 * Running count of rows laid out during one update, used to place dividers.
	 */
	protected int elementCount;
	protected JGroupSelectionAdapter selectionAdapter;
	/**
	 * Elements in the order they were laid out, so it holds only rows currently shown; findElement
	 * hit-tests against it.
	 */
	protected final List<GroupElement> flatTree;
	/**
	 * Row under the current drag while the drop would be accepted, otherwise null; paint draws a
	 * marker for it.
	 */
	protected GroupElement elementOverDrag;
	protected Style style;

	public JGroupPanel() {
		super();
		setOpaque(false);
		setDoubleBuffered(false);
		dividers = new ArrayList<Point>();
		selectionAdapter = new JGroupSelectionAdapter();
		flatTree = new ArrayList<GroupElement>();
		elementOverDrag = null;
		createDnDTarget();
	}

	private void createDnDTarget() {
		// The target is built with the move action only and is active from construction.
		new DropTarget(this, DnDConstants.ACTION_MOVE, new DropTargetListener() {
			@Override
			public void dragEnter(DropTargetDragEvent dtde) {
				elementOverDrag = null;
			}

			@Override
			public void dragExit(DropTargetEvent dte) {
				elementOverDrag = null;
			}

			@Override
			public void dragOver(DropTargetDragEvent dtde) {
				try {
					// Reads the dragged GroupElement from the first offered flavor; any failure
					// here or below ends in the catch, which rejects the drag and clears the
					// marker.
					GroupElement element = (GroupElement) dtde.getTransferable().getTransferData(dtde.getCurrentDataFlavors()[0]);
					elementOverDrag = findElement(dtde.getLocation());
					// A drag is accepted when the target row's class is the same as, or a
					// superclass of, the dragged element's class (reorder), or when a
					// LayerComponent row is dragged onto a LayerGroupComponent row (insert);
					// anything else is rejected.
					if (elementOverDrag != null && elementOverDrag.getClass().isAssignableFrom(element.getClass())) {
						dtde.acceptDrag(dtde.getDropAction());
					} else if (elementOverDrag.getGroupComponent() instanceof LayerGroupComponent
							&& element.getGroupComponent() instanceof LayerComponent) {
						dtde.acceptDrag(dtde.getDropAction());
					} else {
						dtde.rejectDrag();
						elementOverDrag = null;
					}
				} catch (Exception e) {
					dtde.rejectDrag();
					elementOverDrag = null;
				}
				repaint();
			}

			@Override
			public void drop(DropTargetDropEvent dtde) {
				try {
					GroupElement element = (GroupElement) dtde.getTransferable().getTransferData(dtde.getCurrentDataFlavors()[0]);
					// Applies the same two rules as dragOver: a compatible target gets the dragged
					// element moved before it, and a layer group target receives the layer inside
					// it.
					if (elementOverDrag != null && elementOverDrag.getClass().isAssignableFrom(element.getClass())) {
						getModel().moveElementBefore(element, elementOverDrag);
						dtde.acceptDrop(dtde.getDropAction());
					} else if (elementOverDrag.getGroupComponent() instanceof LayerGroupComponent
							&& element.getGroupComponent() instanceof LayerComponent) {
						getModel().insertInGroup(element, elementOverDrag);
						dtde.acceptDrop(dtde.getDropAction());
					} else {
						dtde.rejectDrop();
						elementOverDrag = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					dtde.rejectDrop();
				}
				// The drop is reported complete on every path, and the marker is cleared
				// afterwards.
				dtde.getDropTargetContext().dropComplete(true);
				elementOverDrag = null;
				repaint();
			}

			@Override
			public void dropActionChanged(DropTargetDragEvent dtde) {
				// Any change of drop action is answered as a move, the only action this target was
				// created with.
				dtde.acceptDrag(DnDConstants.ACTION_MOVE);
			}
		}, true, null);
	}

	/**
	 * Returns the first shown row whose component bounds contain the point, or null; the bounds
	 * are in this panel's coordinates because the row components are its children.
	 */
	private GroupElement findElement(Point point) {
		for (GroupElement element : flatTree) {
			if (element.getGroupComponent().getComponent().getBounds().contains(point)) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Separators and the drag marker are drawn before super.paint, so rows and buttons paint over
	 * them; the marker is a 3 px high box just above the target row, inset 3 px on each side.
	 */
	public void paint(Graphics g) {
		g.setColor(DIVIDER_GRAY);
		for (Point divider : dividers) {
			g.drawLine(divider.x, divider.y, getWidth(), divider.y);
		}
		if (elementOverDrag != null) {
			g.drawRect(
					elementOverDrag.getGroupComponent().getComponent().getX() + 3,
					elementOverDrag.getGroupComponent().getComponent().getY() - 3,
					elementOverDrag.getGroupComponent().getComponent().getWidth() - 6,
					3);
		}
		super.paint(g);
	}

	public GroupModel getModel() {
		return model;
	}

	/**
	 * Each call adds another update action to the given model.
	 */
	public void setModel(GroupModel model) {
		this.model = model;
		update();
		model.addActionOnModelUpdate(new Runnable() {
			@Override
			public void run() {
				update();
			}
		});

	}

	/**
	 * Rebuilds from scratch: it clears the counters, installs a new layout, removes all child
	 * components, then fills one horizontal parallel group with a sequential group per row and one
	 * vertical sequential group that stacks the rows.
	 */
	public void update() {
		flatTree.clear();
		dividers.clear();
		elementCount = 0;
		layout = new GroupLayout(this);
		setLayout(layout);

		removeAll();

		GroupElement root = model.getRoot();

		GroupLayout.ParallelGroup hGroup = layout.createParallelGroup();
		GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

		addChildrensToLayout(0, hGroup, vGroup, root);

		layout.setHorizontalGroup(hGroup);
		layout.setVerticalGroup(vGroup);
	}

	/**
	 * Depth-first: each child is laid out, then its own children with the indent grown by the eye
	 * icon width, so a closed group shows its own row but none of its descendants. elementCount
	 * rises after a child's subtree, so it counts all rows laid out so far.
	 */
	private void addChildrensToLayout(int hGap, GroupLayout.ParallelGroup hGroup, GroupLayout.SequentialGroup vGroup, GroupElement root) {
		if (root.isGroup()) {
			if (root.isOpen()) {
				for (GroupElement elm : root.getElements()) {
					addElement(hGap, hGroup, vGroup, elm);
					addChildrensToLayout(hGap + getVisibleIcon().getIconWidth(), hGroup, vGroup, elm);
					elementCount++;
				}
				// Divider y is the row height, a third of the eye icon height, times (rows so far
				// + 1), minus 1: with a 48 px icon and 3 rows this gives 16 × 4 − 1 = 63. The line
				// starts at this group's indent plus H_BORDER.
				dividers.add(new Point(hGap + H_BORDER, getVisibleIcon().getIconHeight() / 3 * (elementCount + 1) - 1));
			}
		}
	}

	private void addElement(int hGap, GroupLayout.ParallelGroup hGroup, GroupLayout.SequentialGroup vGroup, GroupElement elm) {
		if (elm.isGroup()) {
			addGroup(hGap, hGroup, vGroup, elm);
		} else {
			addLeaf(hGap, hGroup, vGroup, elm);
		}
		flatTree.add(elm);
	}

	private void addGroup(int hGap, GroupLayout.ParallelGroup hGroup, GroupLayout.SequentialGroup vGroup, final GroupElement elm) {
		final JImageButton visibleButton = createVisibleButton(elm);
		final JImageButton toggleOpenButton = createToggleButton(elm);
		// Both buttons are fixed to a third of their icon's height, the same row height the
		// dividers use.
		final int visibleButtonHeigth = getVisibleIcon().getIconHeight() / 3;
		final int toggleButtonHeigth = getToggleIcon(elm.isOpen()).getIconHeight() / 3;

		// Left to right the row holds the eye button, the indent gap, the toggle button, an
		// H_BORDER gap, then the element's component, which stretches to fill the width.
		hGroup.addGroup(layout.createSequentialGroup()
				.addComponent(visibleButton)
				.addGap(hGap + H_BORDER)
				.addComponent(toggleOpenButton)
				.addGap(H_BORDER)
				.addComponent(elm.getGroupComponent().getComponent(), GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE));

		vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
				.addComponent(visibleButton, visibleButtonHeigth, visibleButtonHeigth, visibleButtonHeigth)
				.addComponent(elm.getGroupComponent().getComponent())
				.addComponent(toggleOpenButton, toggleButtonHeigth, toggleButtonHeigth, toggleButtonHeigth));

		// Lets the selection adapter map this component back to its element when the row is
		// clicked.
		selectionAdapter.registerAsListnerTo(elm);
	}

	private JImageButton createToggleButton(final GroupElement elm) {
		JImageButton toggleOpenButton = new JImageButton(getToggleIcon(elm.isOpen()), getStyle());
		toggleOpenButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (JUtils.isMouseReleasedOnObject(e)) {
					// Open state changes only through the model; the visible rows are rebuilt by
					// the model's update actions, not here.
					getModel().setOpen(elm, !elm.isOpen());
				}
			}
		});
		return toggleOpenButton;
	}

	/**
	 * Same layout as addGroup without the toggle button and its gap.
	 */
	private void addLeaf(int hGap, GroupLayout.ParallelGroup hGroup, GroupLayout.SequentialGroup vGroup, final GroupElement elm) {
		final JImageButton visibleButton = createVisibleButton(elm);
		final int visibleButtonHeigth = getVisibleIcon().getIconHeight() / 3;

		hGroup.addGroup(layout.createSequentialGroup()
				.addComponent(visibleButton)
				.addGap(hGap + H_BORDER)
				.addComponent(elm.getGroupComponent().getComponent(), GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE));

		vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
				.addComponent(visibleButton, visibleButtonHeigth, visibleButtonHeigth, visibleButtonHeigth)
				.addComponent(elm.getGroupComponent().getComponent()));

		selectionAdapter.registerAsListnerTo(elm);
	}

	private JImageButton createVisibleButton(final GroupElement elm) {
		JImageButton visibleButton = new JImageButton(getVisibleIcon(), getStyle());
		visibleButton.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				if (JUtils.isMouseReleasedOnObject(e)) {
					// Visibility is also changed through the model rather than on the button.
					getModel().setVisible(elm, !elm.isVisible());
				}

			}
		});
		// Check mode makes the eye button show the element's visibility, read once when the row is
		// built.
		visibleButton.setCheckMode(true);
		visibleButton.setCheck(elm.isVisible());
		return visibleButton;
	}

	private Icon getToggleIcon(boolean isOpen) {
		if (isOpen) {
			return getStyle().getLayerManagerDownIcon();
		} else {
			return getStyle().getLayerManagerUpIcon();
		}
	}

	private Icon getVisibleIcon() {
		return getStyle().getEyeIcon();
	}

	/**
	 * Standalone demo: builds a model with two groups, one of them holding a nested group, plus a
	 * loose element, and shows it in a frame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(640, 480);

		JGroupPanel groupPanel = new JGroupPanel();
		groupPanel.setBorder(new LineBorder(Color.red));

		GroupElement testGroup1 = new Group();

		testGroup1.addElement(new Element());
		testGroup1.addElement(new Element());
		testGroup1.addElement(new Element());

		GroupElement testGroup2 = new Group();

		testGroup2.addElement(new Element());
		testGroup2.addElement(new Element());

		GroupElement testGroup3 = new Group();

		testGroup3.addElement(new Element());
		testGroup3.addElement(new Element());

		testGroup2.addElement(testGroup3);

		GroupModel model = new GroupModel(new StandardGroupComponent("nothing"));
		model.addGroupElement(testGroup1);
		model.addGroupElement(testGroup2);
		model.addGroupElement(new Element());

		groupPanel.setModel(model);

		frame.getContentPane().add(groupPanel, BorderLayout.NORTH);

		frame.setVisible(true);
	}

	public void addSelectionChangeAction(Runnable runnable) {
		selectionAdapter.addSelectedChangeActiond(runnable);
	}

	public List<GroupElement> getSelected() {
		return selectionAdapter.getSelected();
	}

	public GroupElement getLastSelected() {
		// Returns null when nothing is selected, otherwise the element most recently added to the
		// selection.
		if(selectionAdapter.getSelected().size() == 0){
			return null;
		}
		return selectionAdapter.getSelected().get(selectionAdapter.getSelected().size()-1);
	}
	
	/**
	 * Uses the first selected element: a group is returned as is, and a leaf is replaced by its
	 * parent, looked up in the model from the root.
	 */
	public GroupElement getSelectedGroup() {

		if (getSelected().size() == 0) {
			return null;
		}

		GroupElement selected = getSelected().get(0);

		if (selected != null && !selected.isGroup()) {
			return this.model.findParent(this.model.getRoot(), selected);
		}

		return selected;
	}

	public void resetSelection() {
		this.selectionAdapter.resetSelection();
	}

	/**
	 * Listeners added to this panel are handed to the selection adapter; they receive only
	 * mouseReleased, for releases over row components, after the selection has been updated.
	 */
	@Override
	public synchronized void addMouseListener(MouseListener l) {
		selectionAdapter.addMouseListener(l);
	}

	@Override
	public synchronized void removeMouseListener(MouseListener l) {
		selectionAdapter.removeMouseListener(l);
	}

	public List<GroupElement> getFlatTree() {
		return flatTree;
	}

	/**
	 * Shown rows in order, with each closed group followed by all of its hidden descendants
	 * depth-first, so the result covers every element under the root.
	 */
	public List<GroupElement> getAllAsFlatTree() {
		List<GroupElement> all = new ArrayList<GroupElement>();
		for (GroupElement e : flatTree) {
			all.add(e);
			if (e.isGroup() && !e.isOpen()) {
				all.addAll(childrens(e));
			}
		}
		return all;
	}

	private List<GroupElement> childrens(GroupElement e) {
		List<GroupElement> all = new ArrayList<GroupElement>();
		for (GroupElement elm : e.getElements()) {
			all.add(elm);
			if (elm.isGroup()) {
				all.addAll(childrens(elm));
			}
		}
		return all;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public JGroupSelectionAdapter getSelectionAdapter() {
		return selectionAdapter;
	}

}
