/*
 * Modal dialog for new-layer upload settings: an "only styles" box above a JRemoteRightEditor for
 * the rights. It records whether the editor's Save or Close hid it, so the caller can check
 * isSuccessClose after setVisible(true) returns, and allowOnlyStylesCommit either lets the user
 * choose the styles option or forces it on. main shows it with a sample model.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.UIManager;

public class JUploadDialog extends JDialog implements JRemoteRightEditor.Listener{
    private JRemoteRightEditor rightEditor;
    private JCheckBox sendOnlyStyles;
    /**
     * True after Save and false after Close; it is false before any button is pressed and is
     * unchanged if the window is hidden another way.
     */
    private boolean successClose;
    
    public JUploadDialog() {
        setModal(true);
        setSize(300, 400);
        setLocationRelativeTo(null);
        rightEditor = new JRemoteRightEditor();
        rightEditor.addListener(this);
        sendOnlyStyles = new JCheckBox("Отправить только стили");
        this.getContentPane().add(sendOnlyStyles, BorderLayout.NORTH);
        // Added without a constraint, so the editor fills the centre of the content pane's default
        // BorderLayout.
        this.getContentPane().add(rightEditor);
    }
    
    public void setModel(RemoteRight rr) {
        rightEditor.setModel(rr);
        this.setTitle("Параметры новых слоев");
    }
    
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        RemoteRight rr = new RemoteRight();
        rr.setPublicRead(true);
        rr.setPublicModify(false);
        
        RemoteUserRight ru1 = new RemoteUserRight();
        ru1.setLogin("demo_owner");
        ru1.setAdmin(true);
        ru1.setCanRead(true);
        ru1.setCanModify(true);
        RemoteUserRight ru2 = new RemoteUserRight();
        ru2.setLogin("second");
        ru2.setAdmin(false);
        ru2.setCanRead(true);
        ru2.setCanModify(true);
        
        rr.getUsersRight().add(ru1);
        rr.getUsersRight().add(ru2);
        
        JUploadDialog frame = new JUploadDialog();
        frame.setModel(rr);
        frame.setVisible(true);
    }

    @Override
    public void close() {
        successClose = false;
        setVisible(false);
    }

    @Override
    public void save(RemoteRight model) {
        successClose = true;
        setVisible(false);
    }
    
    public void addListener(JRemoteRightEditor.Listener l) {
        rightEditor.addListener(l);
    }
    
    /**
     * Returns the same value as isOnlyStyle.
     */
    public boolean commitOnlyStyles() {
        return sendOnlyStyles.isSelected();
    }
    
    /**
     * true enables the box and unticks it; false disables it and ticks it, so only styles can be
     * sent.
     */
    public void allowOnlyStylesCommit(boolean commitAll) {
        if (commitAll) {
            sendOnlyStyles.setEnabled(true);
            sendOnlyStyles.setSelected(false);
        } else {
            sendOnlyStyles.setEnabled(false);
            sendOnlyStyles.setSelected(true);
        }
    }
    
    public boolean isOnlyStyle() {
        return sendOnlyStyles.isSelected();
    }
    
    public boolean isSuccessClose() {
        return successClose;
    }
    
}
