/*
 * A text field that shows a popup list of AutoCompleterItem suggestions below itself and reports
 * typing, selection and confirmation to registered AutoCompleterListener objects. Document edits
 * fire textChange unless setTextInField is writing the text. Down opens the popup, provided
 * updateListData agrees and the model has items, or moves the selection down; Up moves it back,
 * Escape hides it, and Enter or a click fires actionEnter. Items enter the model only through
 * addElement and removeElement with a marker equal to the one given to setMarker, so setMarker
 * must be called first. The field also serves as its own copy/paste menu listener.
 */
package ru.cyneza.geo.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.BadLocationException;

import ru.cyneza.geo.gui.carcase.popup.CopyPasteMenuListener;
import ru.cyneza.geo.gui.carcase.popup.JCopyPasteMenu;
import ru.cyneza.geo.gui.components.event.list.AutoCompleterListener;

public class JAutoCompleter extends JRoundTextField implements CopyPasteMenuListener {

	/**
	 * Default cap on rows shown; the popup's scroll pane is sized to numberVisibleRows times the
	 * 18-pixel cell height, e.g. 20 * 18 = 360 pixels tall.
	 */
	public static final int NUMBER_VISIBLE_ROWS = 20;

	/**
	 * FIELD_ACTION makes choosing an item also write its name into the field, and close the popup
	 * on Enter or click; NOTHING only fires the listener events.
	 */
	public static enum PopupAction {
		NOTHING, FIELD_ACTION
	};

	private JList list = new JList();

	private JPopupMenu popup;
	private JCopyPasteMenu copyPasteMenu;

	private JScrollPane scroll;
	/**
	 * Client property key under which each instance stores itself, so the shared static actions
	 * can get from the event source back to the completer.
	 */
	private static final String AUTOCOMPLETER = "AUTOCOMPLETER";
	/**
	 * Token compared with the marker passed to addElement and removeElement; calls with a
	 * different marker are ignored.
	 */
	private Object marker;

	private DefaultListModel listModel = new DefaultListModel();

	private List<AutoCompleterListener> listeners = new ArrayList<AutoCompleterListener>();
	/**
	 * False only while setTextInField runs, so text written by the code does not reach textChange
	 * listeners.
	 */
	private boolean textChangeEventEnabled = true;

	private PopupAction defaultPopupAction = PopupAction.FIELD_ACTION;
	private int numberVisibleRows = NUMBER_VISIBLE_ROWS;

	public void setMarker(Object marker) {
		this.marker = marker;
	}

	public JAutoCompleter(final int marginLeft, final int marginRight) {
		super(marginLeft, marginRight);
		// Must happen before any keystroke reaches the static actions, which cast this property
		// back to JAutoCompleter.
		putClientProperty(AUTOCOMPLETER, this);
		list.setModel(listModel);
		// The list is neither focusable nor request-focus-enabled, so keyboard focus stays in the
		// field while the popup is open.
		list.setFocusable(false);
		list.setFixedCellHeight(18);

		ListCellRenderer render = new SWTSafeDefaultCellRenderer() {

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// Items render themselves; any other value falls back to the default renderer.
				if (value instanceof AutoCompleterItem) {
					AutoCompleterItem item = (AutoCompleterItem)value;
					return item.getCellRenderer(list, index, isSelected, cellHasFocus);
				} else {
					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			}

		};
		list.setCellRenderer(render);

		list.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// A click confirms an item as Enter does: under FIELD_ACTION the popup closes and
				// the name is written without firing textChange.
				AutoCompleterItem item = (AutoCompleterItem)listModel.get(list.locationToIndex(e.getPoint()));
				if (defaultPopupAction == PopupAction.FIELD_ACTION) {
					hidePopupList();
					setTextInField(item.getName());
				}
				fireActionEnter(item);
			}

		});

		list.addMouseMotionListener(new MouseAdapter() {

			@Override
			public void mouseMoved(MouseEvent e) {
				// Hovering moves the selection to the row under the pointer and fires
				// actionSelect; the range check skips -1 from an empty list.
				int i = list.locationToIndex(e.getPoint());
				if (i >= 0 && i < list.getModel().getSize()) {
					list.setSelectedIndex(i);
					fireActionSelect((AutoCompleterItem)list.getModel().getElementAt(i));
				}
			}

		});

		scroll = new JScrollPane(list);
		scroll.setBorder(null);
		scroll.getVerticalScrollBar().setFocusable(false);
		scroll.getHorizontalScrollBar().setFocusable(false);
		// Only vertical scrolling; the width is taken from the field when the popup appears.
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		copyPasteMenu = new JCopyPasteMenu(false, this);
		popup = new JPopupMenu();
		popup.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.DARK_GRAY));
		popup.add(scroll);

		registerKeyboardAction(showAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), WHEN_FOCUSED);
		// Every insert, remove or attribute change reports the whole current text through
		// fireTextChange.
		getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changedUpdate(DocumentEvent e) {
				fireTextChange(getText());
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
		});

		addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent e) {
				// Enter confirms the selected item if there is one; otherwise non-empty typed text
				// goes out through the String overload of fireActionEnter.
				if (e.getKeyChar() == '\n') {
					final AutoCompleterItem item = (AutoCompleterItem)list.getSelectedValue();
					if (item != null) {
						if (defaultPopupAction == PopupAction.FIELD_ACTION) {
							hidePopupList();
							setTextInField(item.getName());
						}
						fireActionEnter(item);
					} else if (getText() != null && !getText().isEmpty()) {
						fireActionEnter(getText());
					}
				}
			}
		});

		addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// A press on an unfocused field selects all its text, so typing replaces it.
				if (!isFocusOwner()) {
					selectAll();
				}
			}

		});

		addMouseListener(copyPasteMenu);

		registerKeyboardAction(upAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), WHEN_FOCUSED);
		registerKeyboardAction(hidePopupAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_FOCUSED);

		popup.addPopupMenuListener(new PopupMenuListener() {

			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// Width is field width minus field height plus 8, e.g. a 200x24 field gives a 184
				// by 360 pane with the default 20 rows.
				scroll.setPreferredSize(new Dimension(getWidth() - getHeight() + 8, numberVisibleRows * list.getFixedCellHeight()));
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				// Drops any Enter keystroke binding on the field when the popup closes.
				unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {

			}

		});

		list.setRequestFocusEnabled(false);
	}

	/**
	 * Hides any open popup first, then reopens it only if the field is enabled, updateListData
	 * returns true and the model is non-empty; visible rows are the item count capped at
	 * numberVisibleRows, e.g. 5 items show 5 rows. Focus is requested back to the field in every
	 * case.
	 */
	private void showPopup() {
		popup.setVisible(false);
		if (isEnabled()) {
			// Перед вызовом показа списка обновляем данные
			if (updateListData() && list.getModel().getSize() != 0) {
				int size = list.getModel().getSize();
				list.setVisibleRowCount(size < numberVisibleRows ? size : numberVisibleRows);
				// Anchored just under the field, shifted right by half its height minus 4.
				popup.show(this, getHeight() / 2 - 4, getHeight());
			} else {
				popup.setVisible(false);
			}
		} else {
			popup.setVisible(false);
		}
		requestFocus();
	}

	/**
	 * One instance shared by all completers; the target is found through the AUTOCOMPLETER
	 * property of the source field.
	 */
	static Action showAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			JComponent tf = (JComponent)e.getSource();
			JAutoCompleter completer = (JAutoCompleter)tf.getClientProperty(AUTOCOMPLETER);
			if (tf.isEnabled()) {
				if (completer.popup.isVisible()) {
					completer.selectNextPossibleValue();
				} else {
					completer.showPopup();
				}
			}
		}
	};

	/**
	 * Up acts only while the popup is visible.
	 */
	static Action upAction = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {
			JComponent tf = (JComponent)e.getSource();
			JAutoCompleter completer = (JAutoCompleter)tf.getClientProperty(AUTOCOMPLETER);
			if (tf.isEnabled()) {
				if (completer.popup.isVisible()) {
					completer.selectPreviousPossibleValue();
				}
			}
		}
	};

	static Action hidePopupAction = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {
			JComponent tf = (JComponent)e.getSource();
			JAutoCompleter completer = (JAutoCompleter)tf.getClientProperty(AUTOCOMPLETER);
			if (tf.isEnabled()) {
				completer.popup.setVisible(false);
			}
		}
	};

	/**
	 * Moves one row down, stopping at the last row; with no selection (-1) it picks row 0. The
	 * selected row, even if unchanged at the end, is then written under FIELD_ACTION and sent to
	 * actionSelect. On an empty model -1 is not below -1, so nothing happens.
	 */
	protected void selectNextPossibleValue() {

		int si = list.getSelectedIndex();
		if (si < list.getModel().getSize() - 1) {
			list.setSelectedIndex(si + 1);
			list.ensureIndexIsVisible(si + 1);
		}
		if (list.getSelectedIndex() != -1) {
			final AutoCompleterItem item = (AutoCompleterItem)list.getModel().getElementAt(list.getSelectedIndex());
			if (defaultPopupAction == PopupAction.FIELD_ACTION) {
				setTextInField(item.getName());
			}
			fireActionSelect(item);
		}
	}

	/**
	 * Nothing happens without a selection; at row 0 the selection stays but row 0 is announced
	 * again.
	 */
	protected void selectPreviousPossibleValue() {

		int si = list.getSelectedIndex();
		if (si == -1) {
			return;
		}
		if (si > 0) {
			list.setSelectedIndex(si - 1);
			list.ensureIndexIsVisible(si - 1);
		}
		final AutoCompleterItem item = (AutoCompleterItem)list.getModel().getElementAt(list.getSelectedIndex());
		if (defaultPopupAction == PopupAction.FIELD_ACTION) {
			setTextInField(item.getName());
		}
		fireActionSelect(item);
	}

	/**
	 * Clears regardless of marker.
	 */
	public void clearElements() {
		listModel.clear();
	}

	/**
	 * Calls equals on the stored marker, so setMarker needs a non-null value before addElement or
	 * removeElement.
	 */
	private boolean isMarked(Object marker) {
		return this.marker.equals(marker);
	}

	/**
	 * After setMarker with a new value, calls still passing the old value no longer change the
	 * list.
	 */
	public synchronized void addElement(Object marker, AutoCompleterItem item) {
		if (isMarked(marker)) {
			listModel.addElement(item);
		}
	}

	/**
	 * An index at or past the end is ignored.
	 */
	public synchronized void removeElement(Object marker, int index) {
		if (isMarked(marker)) {
			if (listModel.size() > index) {
				listModel.remove(index);
			}
		}
	}

	public void showPopupList() {
		showPopup();
	}

	public void hidePopupList() {
		popup.setVisible(false);
	}

	// ////////////
	//                         EVENTS                             //
	// ////////////

	/**
	 * Функция обновления данных в при показе списка. Может использоваться для получения новых данных или, например, получения
	 * доп. информации.
	 * 
	 * @return Отображать ли список (если отображать, вернуть true)
	 */
	protected boolean updateListData() {
		// The base version lets the popup show whenever the list has items.
		return true;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<AutoCompleterListener> getListeners() {
		return listeners;
	}

	public void addListener(AutoCompleterListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AutoCompleterListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Skipped while setTextInField is writing.
	 */
	protected void fireTextChange(String text) {
		if (isTextChangeEventEnabled()) {
			for (AutoCompleterListener listener : listeners) {
				listener.textChange(this, text);
			}
		}
	}

	protected void fireActionEnter(AutoCompleterItem item) {
		for (AutoCompleterListener listener : listeners) {
			listener.actionEnter(this, item);
		}
	}

	protected void fireActionEnter(String text) {
		for (AutoCompleterListener listener : listeners) {
			listener.actionEnter(this, text);
		}
	}

	private void fireActionSelect(AutoCompleterItem item) {
		for (AutoCompleterListener listener : listeners) {
			listener.actionSelect(this, item);
		}
	}

	/**
	 * The flag is set back to true afterwards, not restored to its earlier value.
	 */
	public void setTextInField(String text) {
		setTextChangeEventEnabled(false);
		setText(text);
		setTextChangeEventEnabled(true);
	}

	private void setTextChangeEventEnabled(boolean value) {
		textChangeEventEnabled = value;
	}

	public boolean isTextChangeEventEnabled() {
		return textChangeEventEnabled;
	}

	public void setDefaultPopupAction(PopupAction action) {
		defaultPopupAction = action;
	}

	/**
	 * Applies to both the suggestion popup and the copy/paste menu.
	 */
	public void setLightWeight(boolean enabled) {
		popup.setLightWeightPopupEnabled(enabled);
		copyPasteMenu.setLightWeightPopupEnabled(enabled);
	}

	public boolean isPopupVisible() {
		return popup.isVisible();
	}

	public int getElementCount() {
		return listModel.size();
	}

	public void repaintPopup() {
		popup.repaint();
	}

	public boolean isCopyPasteEnabled() {
		return copyPasteMenu.isEnabled();
	}

	public void setCopyPasteEnabled(boolean copyPasteEnabled) {
		copyPasteMenu.setEnabled(copyPasteEnabled);
	}

	@Override
	public void clear(JPopupMenu sender) {
		// super.setText goes through the document, so textChange listeners are notified, unlike
		// setTextInField.
		super.setText("");
	}

	@Override
	public void copy(JPopupMenu sender) {
		Clipboard clipboard = getToolkit().getSystemClipboard();
		String content = "";
		try {
			// Selection taken as start plus length; an empty selection or a BadLocationException
			// copies an empty string.
			content = getText(getSelectionStart(), getSelectionEnd() - getSelectionStart());
		} catch (BadLocationException e) {
		}
		StringSelection data = new StringSelection(content);
		clipboard.setContents(data, data);
	}

	@Override
	public void cut(JPopupMenu sender) {
		Clipboard clipboard = getToolkit().getSystemClipboard();
		String content = "";
		try {
			content = getText(getSelectionStart(), getSelectionEnd() - getSelectionStart());
		} catch (BadLocationException e) {
		}
		StringSelection data = new StringSelection(content);
		clipboard.setContents(data, data);
		// Text before and after the selection is kept; replacing the whole text fires textChange.
		super.setText(getText().substring(0, getSelectionStart()) + getText().substring(getSelectionEnd()));
	}

	@Override
	public void paste(JPopupMenu sender) {
		Clipboard clipboard = getToolkit().getSystemClipboard();
		Transferable clipData = clipboard.getContents(this);
		String buff;
		try {
			// Non-text or unreadable clipboard content pastes as an empty string, which still
			// deletes the selected text.
			buff = (String)clipData.getTransferData(DataFlavor.stringFlavor);
		} catch (Exception ex) {
			buff = "";
		}
		super.setText(getText().substring(0, getSelectionStart()) + buff + getText().substring(getSelectionEnd()));
	}

	/**
	 * Changes the height and row cap from the next time the popup is shown.
	 */
	public void setNumberVisibleRows(int numberVisibleRows) {
		this.numberVisibleRows = numberVisibleRows;
	}

}
