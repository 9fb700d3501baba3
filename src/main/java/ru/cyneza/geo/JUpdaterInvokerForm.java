/*
 * Shows a small dialog while an update runs. A logo image sits on the left, and a line of text
 * with an animated install image sits on the right, centred vertically. The constructor builds the
 * whole layout, and UpdateInvoker's main shows the dialog and later disposes it. This class's own
 * main opens the dialog alone, with the system look and feel.
 */
package ru.cyneza.geo;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class JUpdaterInvokerForm extends JDialog {

    private JPanel resultPanel;

    public JUpdaterInvokerForm() {
        setTitle("4geo - Обновление");
        // The user cannot close the dialog while the update runs; the local main switches to
        // DISPOSE_ON_CLOSE.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(300, 200);
        setLocationRelativeTo(null);
        setRunUpdateState();

    }

    private void setRunUpdateState() {
        // Images load through getResource, relative to this class's package on the classpath.
        JLabel logo = new JLabel(new ImageIcon(getClass().getResource("update_logo.jpg")), SwingConstants.LEFT);
        getContentPane().add(logo, BorderLayout.WEST);

        resultPanel = new JPanel();
        
        getContentPane().add(resultPanel, BorderLayout.CENTER);
        GroupLayout layout = new GroupLayout(resultPanel);
        resultPanel.setLayout(layout);

        // The same light grey is used for both so the panel blends with the content pane.
        getContentPane().setBackground(new Color(0xF0, 0xF0, 0xF0));
        resultPanel.setBackground(new Color(0xF0, 0xF0, 0xF0));

        JLabel progress = new JLabel(new ImageIcon(getClass().getResource("install.gif")));
        JLabel test = new JLabel("Выполняется обновление 4geo.");

        progress.setOpaque(false);
        test.setOpaque(false);


        layout.setHorizontalGroup(
                layout.createSequentialGroup()
                .addGap(10)
                        .addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(progress)
                        .addComponent(test))
                        .addGap(5));
        // Flexible gaps above and below the text and progress image share the spare height,
        // keeping them centred vertically.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(test)
                .addComponent(progress)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // pack resizes the dialog to its preferred size, replacing the 300 by 200 size set in the
        // constructor.
        pack();
        validate();
        repaint();



    }

    public static void main(final String[] args) {
        try {
            System.setProperty("LookAndFeel", "system");
            // A failure to set the system look and feel is ignored, and the default stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception evt) {
        }

        final JUpdaterInvokerForm form = new JUpdaterInvokerForm();
        form.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        form.setVisible(true);
    }
}
