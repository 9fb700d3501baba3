/*
 * One row of the update list: a checkbox that starts checked, an HTML label with a name and
 * description, and a "?" link that runs an optional details action. The row carries a bound object
 * of type T so a caller can map a checked row back to its data through getObject. Each row is a
 * fixed 48 pixels high, and the colour-scheme setters return this so they can be chained while
 * building. main shows twelve rows with alternating schemes.
 */
package ru.cyneza.geo.managers.update.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.JUtils;

public class UpdateItem<T> extends JPanel {

    private JCheckBox jCheckBox1;
    private JLabel jLabel1;
    private JLabel help;
    /**
     * Set by setContent and returned by getObject; null until setContent is called.
     */
    private T object;
    /**
     * While null, clicks on the "?" link do nothing.
     */
    private Runnable detailsAction;

    public UpdateItem() {
        initComponents();
    }

    public UpdateItem<T> setColorScheme2() {
        setBackground(Color.white);
        return this;
    }

    public UpdateItem<T> setColorScheme1() {
        setBackground(new Color(0xEEEEEE));
        return this;
    }

    private void initComponents() {

        // Draws a gray vertical line at the right edge before normal painting, separating the
        // checkbox column from the text.
        jCheckBox1 = new JCheckBox() {
            protected void paintComponent(Graphics g) {
                g.setColor(Color.gray);
                g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
                super.paintComponent(g);
            }
        };
        jLabel1 = new JLabel();

        help = new JLabel("?");
        help.setForeground(Color.blue);
        help.setHorizontalAlignment(SwingConstants.CENTER);
        help.setCursor(new Cursor(Cursor.HAND_CURSOR));
        help.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // The action runs only when JUtils accepts the release as happening on the link
                // and an action has been set.
                if (JUtils.isMouseReleasedOnObject(e) && detailsAction != null) {
                    detailsAction.run();
                }
            }
        });

        // Non-opaque children let the row background chosen by the colour scheme show through.
        jCheckBox1.setOpaque(false);
        jLabel1.setOpaque(false);

        jLabel1.setBorder(new EmptyBorder(0, 4, 0, 0));
        // Rows start checked, so pressing install downloads every listed component unless the user
        // unchecks some.
        jCheckBox1.setSelected(true);
        jCheckBox1.setHorizontalAlignment(SwingConstants.CENTER);

        // Placeholder text, shown until setContent replaces it.
        jLabel1.setText("<html><b>name<b><br/>description</html>");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The checkbox and the link keep a fixed 48-pixel width, and the label stretches to fill
        // the rest of the row.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBox1, 48, 48, 48)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                                .addComponent(help, 48, 48, 48)
        ));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jCheckBox1, 48, 48, 48)
                        .addComponent(jLabel1, 48, 48, 48)
                        .addComponent(help, 48, 48, 48)
        );

        // A preferred height of 48 matches the vertical group.
        setPreferredSize(new Dimension(0, 48));

    }

    /**
     * The bound object is stored at once on the caller's thread, while the label text is posted to
     * the EDT; name and description go into the HTML as given.
     */
    public void setContent(final String name, final String description, T bind) {
        this.object = bind;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jLabel1.setText("<html><b>" + name + "<b><br/>" + description + "</html>");
            }
        });
    }

    public T getObject() {
        return object;
    }

    public boolean isSelected() {
        return jCheckBox1.isSelected();
    }

    public void setDetailsAction(Runnable detailsAction) {
        this.detailsAction = detailsAction;
    }

    /**
     * Demo that stacks twelve rows with alternating schemes in a scrolling column.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setSize(640, 480);
        frame.setLocationRelativeTo(null);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

        container.add(new UpdateItem().setColorScheme1());
        container.add(new UpdateItem().setColorScheme2());
        container.add(new UpdateItem().setColorScheme1());
        container.add(new UpdateItem().setColorScheme2());
        container.add(new UpdateItem().setColorScheme1());
        container.add(new UpdateItem().setColorScheme2());
        container.add(new UpdateItem().setColorScheme1());
        container.add(new UpdateItem().setColorScheme2());
        container.add(new UpdateItem().setColorScheme1());
        container.add(new UpdateItem().setColorScheme2());
        container.add(new UpdateItem().setColorScheme1());
        container.add(new UpdateItem().setColorScheme2());

        frame.getContentPane().add(new JScrollPane(container), BorderLayout.CENTER);
        frame.setVisible(true);
    }

    public void setSelected(boolean selected) {
        jCheckBox1.setSelected(selected);
    }

    /**
     * Only the checkbox is disabled; the "?" link stays clickable.
     */
    public void setInteractive(boolean interactive) {
        this.jCheckBox1.setEnabled(interactive);
    }
}
