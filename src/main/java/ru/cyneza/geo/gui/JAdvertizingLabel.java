/*
 * Rotates banner images on a repeating GUITimer task and, when clicked, searches for the
 * organization of the current banner. The task and addBaner both lock the banners list, and reset
 * clears the list under that same lock.
 */
package ru.cyneza.geo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import ru.cyneza.geo.gui.carcase.GUITimer;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.Organization;

public class JAdvertizingLabel extends JLabel {

  private static final long serialVersionUID = 880273149441449992L;

  private List<JAdvertisingData> banners = new LinkedList<JAdvertisingData>();

  /**
   * Stays -1 until the first tick, so a click before then does nothing.
   */
  private int currentBaner;

  private TimerTask task = null;

  private int timeout = 4 * 1000;

  private Random random = new Random();

  public JAdvertizingLabel(Style style, final SearchComponent searchComponent) {
    super();
    setCursor(style.getHandCursor());
    addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {
        if ((banners.size() > 0) && (currentBaner > -1)) {
          searchComponent.searchByOrganization(banners.get(currentBaner).getOrganization());
        }
      }

    });
    init();
  }

  private void init() {
    currentBaner = -1;
    task = new TimerTask() {

      @Override
      public void run() {
        synchronized (banners) {
          if (banners.size() > 0) {
            // An index past the end is first replaced by a random one before stepping.
            if (currentBaner >= banners.size()) {
              currentBaner = random.nextInt(banners.size());
            }
            // Starting from -1, the first tick shows banner 0, and with three banners the order is
            // then 1, 2, 0.
            currentBaner = (currentBaner + 1) % banners.size();
            setIcon(banners.get(currentBaner).getImage());
          }
        }
      }

    };
    GUITimer.getInstance().schedule(task, 0, timeout);
  }

  public void stopTimer() {
    task.cancel();
  }

  public void addBaner(Organization organization, ImageIcon image) {
    synchronized (banners) {
      banners.add(new JAdvertisingData(organization, image));
    }
  }

  public void reset() {
    setIcon(null);
    synchronized (banners) {
      // Reset sets 0, not -1, so after new banners arrive the first tick shows banner 1.
      currentBaner = 0;
      banners.clear();
    }
    removeAll();
    repaint();
  }
}
