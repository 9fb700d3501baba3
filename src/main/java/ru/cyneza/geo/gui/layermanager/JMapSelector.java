/*
 * A panel that lists map entries, lets the user pick one or add a new name, and reports the choice
 * through two callbacks. The owner fills the list with setModel, installs Runnables with
 * setOnSelect and setOnCancle, and reads the chosen entry with getSelected when the select
 * callback runs. The add button only appends a name to the current list model, and this class
 * stores it nowhere else.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import ru.cyneza.geo.gui.JDialogs;

public class JMapSelector extends JPanel {

    private static final String SELECT = "Выбрать";
    private static final String CANCLE = "Отменить";
    private static final String ADD = "Создать карту";

    /**
     * Shared by the add handler, setModel and getSelected; setModel replaces its model as a whole
     * rather than editing it.
     */
    private JList availMaps;
    /**
     * Both callbacks stay null until set, and the button handlers check for null, so a click
     * before registration does nothing.
     */
    private Runnable onSelect;
    private Runnable onCancle;

    public JMapSelector() {

        // GroupLayout needs the container it lays out, so it is created for this panel before any
        // group is defined.
        GroupLayout layout = new GroupLayout(this);
        this.setOpaque(true);
        this.setLayout(layout);

        JLabel availMapsLabel = new JLabel("Доступные карты: ");
        availMaps = new JList();
        JScrollPane scrollDecorator = new JScrollPane(availMaps);
        JButton selectButton = new JButton(SELECT);

        selectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (onSelect != null) onSelect.run();
            }
        });

        JButton cancleButton = new JButton(CANCLE);
        cancleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (onCancle != null) onCancle.run();
            }
        });

        JButton addButton = new JButton(ADD);
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A null result from the dialog leaves the list unchanged. The cast below requires
                // that setModel has already installed a DefaultListModel, which is the model type
                // this class supplies.
                String mapName = JDialogs.openDialog("Введите название карты: ");
                if (mapName != null) {
                    ((DefaultListModel)availMaps.getModel()).addElement(mapName);
                }
            }
        });

        // An empty panel that takes the spare width between the add button and the select and
        // cancel pair, which pushes that pair to the right edge.
        JPanel spring = new JPanel();

        // Horizontally the label, the scroll pane and the spring may stretch up to
        // Short.MAX_VALUE, while each button keeps its preferred width.
        layout.setHorizontalGroup(
                layout.createParallelGroup()
                        .addComponent(availMapsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                        .addComponent(scrollDecorator, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup().addComponent(addButton, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(spring, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE).addComponent(selectButton, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancleButton, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))

        );

        // Vertically only the scroll pane may grow, so extra height goes to the list while the
        // label and the button row keep their preferred height.
        layout.setVerticalGroup(
                layout.createSequentialGroup()
                        .addComponent(availMapsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(scrollDecorator, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup().addComponent(addButton, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(spring, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(selectButton, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(cancleButton, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
        );

    }

    public void setModel(List<? extends Object> maps) {

        // The model is filled completely on the calling thread and only the swap is posted to the
        // event thread, so the list never shows a half-built model; an empty list gives an empty
        // model.
        final DefaultListModel model = new DefaultListModel();

        for (Object obj : maps) {
            model.addElement(obj);
        }

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                availMaps.setModel(model);
            }
        });

    }

    public String getSelected() {
        // Returns the string form of the selected entry, so callers should make sure a row is
        // selected; with several rows chosen, JList returns the first.
        return availMaps.getSelectedValue().toString();
    }


    public void setOnCancle(Runnable onCancle) {
        this.onCancle = onCancle;
    }

    public void setOnSelect(Runnable onSelect) {
        this.onSelect = onSelect;
    }
}
