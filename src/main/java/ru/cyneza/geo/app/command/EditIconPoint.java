/*
 * Opens the icon editing dialog for one IconPoint and writes the edited values back when the user
 * accepts. execute keeps the point and wraps an EditIconDialog bound to it inside a rich dialog
 * with its caption hidden. It also registers accept and reject callbacks that set successClose. On
 * accept, the label, link and image file are copied into the point, and the mode not selected in
 * the dialog is stored as null.
 */
package ru.cyneza.geo.app.command;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JRichDialog;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.render.geom.IconPoint;

public class EditIconPoint implements ActionCommand<IconPoint> {

    private IconPoint iconPoint;

    private boolean successClose;

    private EditIconDialog editIconDialog;

    @Override
    public void execute(IconPoint iconPoint) {
        
        this.iconPoint = iconPoint;

        final Style style = (Style) Application.getBean("style");

        // This is reset before the dialog is shown, so a value left over from an earlier execute
        // cannot leak into isSuccessClose.
        successClose = false;
        final JRichDialog noteEditDialog = new JRichDialog(null, 5, 5, "Изображение на карте", style);
        noteEditDialog.getCaptionPane().setVisible(false);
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

        noteEditDialog.setSize(noteEditDialog.getPreferredSize());
        noteEditDialog.setLocationRelativeTo(null);
        noteEditDialog.setVisible(true);
    }

    /**
     * A null point is ignored. execute must have run first, because these getters read the dialog
     * that initializeDialogGui creates.
     */
    protected void acceptAction() {
        if(iconPoint == null) return;
        
        iconPoint.setLabelString(getHintText());
        iconPoint.setUrl(getUrl());
        iconPoint.setImageFile(getImageFile());
    }

    public String getImageFile() {
        return editIconDialog.getImage();
    }

    public String getHintText() {
        return editIconDialog.getHintText();
    }

    public String getUrl() {
        return editIconDialog.getUrlText();
    }

    public boolean isSuccessClose() {
        return successClose;
    }

    private void initializeDialogGui(JPanel dialogPane, final Style style) {

        editIconDialog = new EditIconDialog(style);
        // bind reads the iconPoint field, which execute sets before calling this method.
        editIconDialog.bind(iconPoint);

        dialogPane.setLayout(new BorderLayout());
        dialogPane.add(editIconDialog);
    }

}
