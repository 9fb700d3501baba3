/*
 * Builds a fixed tree of four RemoteElement values and shows it in a JTreeTable inside a
 * scrollable window; closing the window ends the program.
 */
package ru.cyneza.geo.gui.carcase.treetable;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import ru.cyneza.geo.gui.layermanager.RemoteElement;
import ru.cyneza.geo.gui.layermanager.RemoteModel;

public class JTreeTableExample {
  public static void main(String[] args) {
    new JTreeTableExample();
  }

  public JTreeTableExample() {
    String title = "TreeTable";
    JFrame frame = new JFrame(title);

    RemoteElement el1 = new RemoteElement(0l, "ca", "cai", "cai", "sloi1", Calendar.getInstance().getTime(), null, false, false);
    RemoteElement el2 = new RemoteElement(1l, "ca1", "cai1", "cai1", "sloi11", Calendar.getInstance().getTime(), null, false, false);
    RemoteElement el3 = new RemoteElement(2l, "ca2", "cai2", "cai2", "sloi21", Calendar.getInstance().getTime(), null, false, false);

    // el3 becomes the only child of el4, so the root's children are el1, el4 (holding el3) and
    // el2, in that order.
    List<RemoteElement> childs0 = new ArrayList<RemoteElement>();
    childs0.add(el3);

    RemoteElement el4 = new RemoteElement(3l, "ca4", "cai4", "cai4", "gr41", Calendar.getInstance().getTime(), childs0, false, false);

    List<RemoteElement> childs = new ArrayList<RemoteElement>();
    childs.add(el1);
    childs.add(el4);
    childs.add(el2);

    // The cast gives null the static type List, so the RemoteElement constructor taking a List is
    // chosen; the next line replaces this first model.
    JTreeTable treeTable = new JTreeTable(new RemoteModel(new RemoteElement((List<RemoteElement>)null)));
    treeTable.setTreeTableModel(new RemoteModel(new RemoteElement(childs)));
    treeTable.repaint();

    frame.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent we) { System.exit(0); }
    });

    frame.getContentPane().add(new JScrollPane(treeTable));

    // pack sizes the frame to its content's preferred size before it is shown.
    frame.pack();
    frame.setVisible(true);
  }
}
