/*
 * Carries out the menu's clipboard commands on one text component, using plain strings and the
 * system clipboard; the sender menu is ignored. Copy and cut read the selected range by start and
 * length. Cut and paste then rebuild the whole text around the selection, and clear empties it.
 */
package ru.cyneza.geo.gui.carcase.popup;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Можно расширить возможностью писать/читать разные типы данных, плюс разные
 * типы данных определяться по месту расположения курсора
 */
public class JCopyPasteProcessor implements CopyPasteMenuListener {

	private final JTextComponent component;

	public JCopyPasteProcessor(JTextComponent component) {
		this.component = component;
	}

	@Override
	public void clear(JPopupMenu sender) {
		component.setText("");
	}

	@Override
	public void copy(JPopupMenu sender) {
		Clipboard clipboard = component.getToolkit().getSystemClipboard();
		String content = "";
		try {
			// Length is end minus start, so an empty selection copies an empty string; a
			// BadLocationException also leaves the content empty.
			content = component.getText(component.getSelectionStart(), component.getSelectionEnd() - component.getSelectionStart());
		} catch (BadLocationException e) {
		}
		StringSelection data = new StringSelection(content);
		// The StringSelection is both the contents and the clipboard owner.
		clipboard.setContents(data, data);
	}

	@Override
	public void cut(JPopupMenu sender) {
		Clipboard clipboard = component.getToolkit().getSystemClipboard();
		String content = "";
		try {
			content = component.getText(component.getSelectionStart(), component.getSelectionEnd() - component.getSelectionStart());
		} catch (BadLocationException e) {
		}
		StringSelection data = new StringSelection(content);
		clipboard.setContents(data, data);
		// The text is rebuilt from the parts before the selection start and after its end. For
		// "abcdef" with selection 2..4, "cd" goes to the clipboard and the text becomes "abef".
		component.setText(component.getText().substring(0, component.getSelectionStart()) + component.getText().substring(component.getSelectionEnd()));
	}

	@Override
	public void paste(JPopupMenu sender) {
		Clipboard clipboard = component.getToolkit().getSystemClipboard();
		Transferable clipData = clipboard.getContents(this);
		String buff = "";
		try {
			// Any failure, such as non-text or missing clipboard contents, leaves buff empty, so
			// the paste just deletes the selection.
			buff = (String) clipData.getTransferData(DataFlavor.stringFlavor);
		} catch (Exception ex) {
		}
		// For "abcdef" with selection 1..3 and "XY" on the clipboard, the result is "aXYdef".
		component.setText(component.getText().substring(0, component.getSelectionStart()) + buff + component.getText().substring(component.getSelectionEnd()));
	}

}
