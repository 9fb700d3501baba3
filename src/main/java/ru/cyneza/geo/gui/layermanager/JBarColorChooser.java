/*
 * Shows a color as a solid bordered swatch and lets the user change it through a modal dialog that
 * opens when the swatch is clicked. The constructor builds the dialog once, with a JColorChooser
 * beside a column holding the two buttons, and each later click reuses that same dialog. The
 * chosen color is kept in the color field. The dialog is loaded from that field each time it
 * opens, and only the "Выбрать" button writes back to it and repaints; "Отменить" just hides the
 * dialog.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import ru.cyneza.geo.gui.JUtils;

public class JBarColorChooser extends JPanel
{
    protected JColorChooser colorChooser;
    protected JDialog colorDialog;
    /**
     * Current swatch color, read by paintComponent and copied into the chooser each time the
     * dialog opens.
     */
    protected Color color;

    public JBarColorChooser(Color color)
    {
        // A null argument falls back to black, so the swatch and the chooser start with a real
        // color.
        if (color == null)
        {
            color = Color.black;
        }

        this.setBorder(new LineBorder(Color.black));
        colorDialog = new JDialog();
        colorDialog.setAlwaysOnTop(true);
        // Hiding instead of disposing keeps the dialog for reuse, and closing it from the title
        // bar acts like cancel.
        colorDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        // Because the dialog is modal, setVisible(true) in the mouse handler blocks until one of
        // the buttons or the close box hides it.
        colorDialog.setModal(true);

        this.color = color;
        colorChooser = new JColorChooser(color);
        colorChooser.setBorder(new EmptyBorder(5, 5, 5, 5));

        JButton ok = new JButton("Выбрать");
        JButton cancle = new JButton("Отменить");

        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Copies the chooser's pick into the swatch field, then repaints so the panel
                // shows it.
                JBarColorChooser.this.color = colorChooser.getColor();
                colorDialog.setVisible(false);
                repaint();
            }
        });

        cancle.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Leaves color untouched; a pick made before cancelling is discarded when the next
                // open reloads the chooser.
                colorDialog.setVisible(false);
            }
        });

        this.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                if (JUtils.isMouseReleasedOnObject(e))
                {
                    // Reloads the chooser from the field, so the dialog always opens on the
                    // swatch's current color.
                    colorChooser.setColor(JBarColorChooser.this.color);
                    // The dialog is sized to its content's preferred size plus 20 px in width and
                    // 30 px in height, so a 430×380 preferred size gives a 450×410 dialog.
                    colorDialog.setSize(
                            new Dimension(
                                    colorDialog.getContentPane().getPreferredSize().width + 20,
                                    colorDialog.getContentPane().getPreferredSize().height + 30));
                    // Passing null centres the dialog on the screen.
                    colorDialog.setLocationRelativeTo(null);
                    colorDialog.setVisible(true);
                }
            }
        });

        GroupLayout layout = new GroupLayout(colorDialog.getContentPane());
        colorDialog.getContentPane().setLayout(layout);
        // Horizontally there is a 5 px gap, the chooser at its preferred width, a column where
        // both buttons stretch to the same width, then another 5 px gap.
        layout.setHorizontalGroup(layout.createSequentialGroup().
                addGap(5).
                addComponent(colorChooser, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).
                addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).
                        addComponent(ok, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE).
                        addComponent(cancle, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)).
                addGap(5));
        // Vertically the chooser and the button column sit side by side, with the buttons stacked
        // as 5 px gap, "Выбрать", 5 px gap, "Отменить".
        layout.setVerticalGroup(layout.createParallelGroup().
                addComponent(colorChooser, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).
                addGroup(layout.createSequentialGroup().
                        addGap(5).
                        addComponent(ok, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).
                        addGap(5).
                        addComponent(cancle, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.setColor(color);
        // Fills the whole panel after super paints, so the swatch covers the background
        // completely.
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color colorFill)
    {
        // Only stores the value; the swatch shows it on its next repaint, and the dialog picks it
        // up the next time it opens.
        this.color = colorFill;
    }
}
