/*
 * Modal dialog that hosts a JRemoteRightEditor, titles itself after the edited element, and hides
 * itself when the editor reports Save or Close. main builds a sample RemoteRight with public read
 * and two users and shows it.
 */
package ru.cyneza.geo.gui.layermanager;

import javax.swing.JDialog;
import javax.swing.UIManager;

public class JRemoteRightEditorDialog extends JDialog implements JRemoteRightEditor.Listener{
    private JRemoteRightEditor rightEditor;
    
    public JRemoteRightEditorDialog() {
        setModal(true);
        setSize(300, 400);
        setLocationRelativeTo(null);
        rightEditor = new JRemoteRightEditor();
        // Registered first, so this dialog is notified before any listener added later through
        // addListener.
        rightEditor.addListener(this);
        this.getContentPane().add(rightEditor);
    }
    
    public void setModel(RemoteRight rr) {
        rightEditor.setModel(rr);
        this.setTitle("Права для '" + rr.getElementName() + "'");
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
        
        JRemoteRightEditorDialog frame = new JRemoteRightEditorDialog();
        frame.setModel(rr);
        frame.setVisible(true);
    }

    @Override
    public void close() {
        setVisible(false);
    }

    @Override
    public void save(RemoteRight model) {
        // The editor has already written the changes into the model, so hiding is all that is
        // left.
        setVisible(false);
    }
    
    /**
     * Forwards to the editor, so outside code gets the same close and save callbacks.
     */
    public void addListener(JRemoteRightEditor.Listener l) {
        rightEditor.addListener(l);
    }
}
