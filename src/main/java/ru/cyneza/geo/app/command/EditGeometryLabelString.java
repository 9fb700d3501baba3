/*
 * Opens a dialog to edit a geometry's label text. execute stores the geometry and builds a panel
 * with a caption and a wrapped, scrollable text area pre-filled from getLabelString. It then wires
 * accept and reject actions: accept writes the text back through setLabelString and sets
 * successClose, while reject clears it. The geometry, text area and result flag live in fields, so
 * each instance serves one dialog at a time, and isSuccessClose reflects the latest one.
 */
package ru.cyneza.geo.app.command;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.gui.JRichDialog;
import ru.cyneza.geo.gui.carcase.popup.JCopyPasteMenu;
import ru.cyneza.geo.gui.carcase.popup.JCopyPasteProcessor;
import ru.cyneza.geo.gui.style.Style;

public class EditGeometryLabelString implements ActionCommand<Geometry<?>> {

	private JTextArea noteText;

	// оригинал для заполнения
	private Geometry<?> geometry;

	private boolean successClose;

	private JCopyPasteMenu popUp;

	@Override
	public void execute(Geometry<?> geometry) {
		this.geometry = geometry;
		Style style = (Style)Application.getBean("style");
		// Reset on each call so a reused instance doesn't report an earlier dialog's acceptance.
		successClose = false;
		JRichDialog noteEditDialog = new JRichDialog(null, 5, 5, "Подписать полигон", style);
		// Must run after the geometry field is set, since building the text area reads its current
		// label.
		initializeDialogGui(noteEditDialog.getDialogPane(), style);

		noteEditDialog.setAcceptAction(new Runnable() {

			@Override
			public void run() {
				acceptAction();
				// Set only after acceptAction returns, so if writing the label throws, the flag
				// stays false.
				successClose = true;
			}
		});

		noteEditDialog.setRejectAction(new Runnable() {

			@Override
			public void run() {
				successClose = false;
			}
		});

		noteEditDialog.setSize(520, 340);
		noteEditDialog.setLocationRelativeTo(null);
		noteEditDialog.setVisible(true);
	}

	protected void acceptAction() {
		geometry.setLabelString(noteText.getText());
	}

	/**
	 * False until the accept action of the current dialog has run.
	 */
	public boolean isSuccessClose() {
		return successClose;
	}

	private void initializeDialogGui(JPanel dialogPane, Style style) {
		final int fontSize = 12;

		dialogPane.setBorder(new EmptyBorder(40, 20, 20, 20));

		popUp = new JCopyPasteMenu();

		JLabel note = new JLabel("Подпись");
		note.setFont(style.getPlainFont(fontSize));

		noteText = new JTextArea(geometry.getLabelString());
		noteText.setBorder(new LineBorder(Color.gray));
		noteText.setFont(style.getPlainFont(fontSize));
		noteText.setLineWrap(true);
		// The copy-paste popup opens from mouse events on the text area, and the processor added
		// below applies its actions to that same area.
		noteText.addMouseListener(popUp);

		popUp.addListener(new JCopyPasteProcessor(noteText));

		JScrollPane noteScroll = new JScrollPane(noteText);

		GroupLayout layout = new GroupLayout(dialogPane);
		dialogPane.setLayout(layout);

		final int labelWidth = 90;

		// The caption is fixed at 90 px wide with a 20 px gap, the scroll pane takes the remaining
		// width, and a 20 px gap closes the bottom.
		layout.setHorizontalGroup(layout.createParallelGroup().addGroup(
				layout.createSequentialGroup().addComponent(note, labelWidth, labelWidth, labelWidth).addGap(20)
						.addComponent(noteScroll)));

		layout.setVerticalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(note).addComponent(noteScroll)).addGap(20));
	}

}
