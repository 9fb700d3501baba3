/*
 * Shows a dialog for editing a note point's text and display style, and applies both to the point
 * when the user accepts. execute stores the point, lays out a text area and a style combo box
 * inside a rich dialog with the notes logo, and registers accept and reject callbacks that set
 * successClose. The combo box lists one NoteStyle per style index and starts on the point's
 * current style. Both the dialog setup and acceptAction cast the point to the render package
 * NotePoint, so execute needs a non-null point of that type.
 */
package ru.cyneza.geo.app.command;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.geom.NotePoint;
import ru.cyneza.geo.geom.NoteStyle;
import ru.cyneza.geo.gui.JRichDialog;
import ru.cyneza.geo.gui.carcase.popup.JCopyPasteMenu;
import ru.cyneza.geo.gui.carcase.popup.JCopyPasteProcessor;
import ru.cyneza.geo.gui.style.Style;

public class EditNotePoint implements ActionCommand<NotePoint> {

    private JTextArea noteText;
    private JComboBox noteStyle;

    private NotePoint notePoint;

    private boolean successClose;
    private JCopyPasteMenu copyPastePopUp;

    @Override
    public void execute(NotePoint notePoint) {
        this.notePoint = notePoint;

        final Style style = (Style) Application.getBean("style");
        
        // This is cleared before the dialog is shown, so isSuccessClose becomes true only through
        // the accept callback.
        successClose = false;
        final JRichDialog noteEditDialog = new JRichDialog(style.getNotesLogo(), 5, 5, "Текстовые метки на карте", style);
        initializeDialogGui(noteEditDialog.getDialogPane(), style);

        noteEditDialog.setAcceptAction(new Runnable() {
            @Override
            public void run() {
                acceptAction();
                successClose = true;
            }
        });

        noteEditDialog.setRejectAction(new Runnable() {
            @Override
            public void run() {
                successClose = false;
            }
        });

        // The size is fixed rather than taken from the preferred size, so the layout below has to
        // fit within 520 by 340.
        noteEditDialog.setSize(520, 340);
        noteEditDialog.setLocationRelativeTo(null);
        noteEditDialog.setVisible(true);
        
    }

    /**
     * The area text becomes the label. The stored style is the value getNoteStyle returns for the
     * NoteStyle entry selected in the combo box.
     */
    protected void acceptAction() {
        notePoint.setLabelString(noteText.getText());
        ((ru.cyneza.geo.render.geom.NotePoint)notePoint).setNoteStyle(((NoteStyle) noteStyle.getSelectedItem()).getNoteStyle());
    }

    public boolean isSuccessClose() {
        return successClose;
    }

    private void initializeDialogGui(JPanel dialogPane, Style style) {

        final int fontSize = 12;

        dialogPane.setBorder(new EmptyBorder(40, 20, 20, 20));

        copyPastePopUp = new JCopyPasteMenu();

        JLabel note = new JLabel("Заметка");
        note.setFont(style.getPlainFont(fontSize));

        // The area starts with the point's current label, so accepting without edits writes the
        // same text back.
        noteText = new JTextArea(notePoint.getLabelString());
        noteText.setBorder(new LineBorder(Color.gray));
        noteText.setFont(style.getPlainFont(fontSize));
        noteText.setLineWrap(true);
        noteText.addMouseListener(copyPastePopUp);
        copyPastePopUp.addListener(new JCopyPasteProcessor(noteText));


        JScrollPane noteScroll = new JScrollPane(noteText);

        JLabel styleLabel = new JLabel("Стиль");
        styleLabel.setFont(style.getPlainFont(fontSize));

        noteStyle = new JComboBox();
        noteStyle.setFont(style.getPlainFont(fontSize));

        DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();

        // Entries are built for indexes 0 to getStyleCount minus one; with a count of 3, the list
        // holds NoteStyle(0), NoteStyle(1) and NoteStyle(2).
        for (int i = 0; i < NoteStyle.getStyleCount(); i++) {
            comboBoxModel.addElement(new NoteStyle(i));
        }

        // The current style is selected on the model before the model is attached, so the combo
        // box opens on the point's existing style.
        comboBoxModel.setSelectedItem(((ru.cyneza.geo.render.geom.NotePoint) notePoint).getNoteStyle());
        noteStyle.setModel(comboBoxModel);

        GroupLayout layout = new GroupLayout(dialogPane);
        dialogPane.setLayout(layout);

        int labelWidth = 90;

        // Each row is a label held at exactly 90 pixels, a 20 pixel gap and then its input, so
        // both inputs start at the same x position.
        layout.setHorizontalGroup(
                layout.createParallelGroup()
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(note, labelWidth, labelWidth, labelWidth)
                                .addGap(20)
                                .addComponent(noteScroll)
                        )
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(styleLabel, labelWidth, labelWidth, labelWidth)
                                .addGap(20)
                                .addComponent(noteStyle)
                        )
        );

        // The combo box's preferred height is read once and used as its minimum, preferred and
        // maximum, which stops the style row from stretching vertically.
        int comboHeight = noteStyle.getPreferredSize().height;

        layout.setVerticalGroup(
                layout.createSequentialGroup()
                        .addGroup(
                                layout.createParallelGroup()
                                        .addComponent(note)
                                        .addComponent(noteScroll))
                        .addGap(20)
                        .addGroup(
                                layout.createParallelGroup()
                                        .addComponent(styleLabel)
                                        .addComponent(noteStyle, comboHeight, comboHeight, comboHeight))
                        .addGap(20)
        );
    }

}
