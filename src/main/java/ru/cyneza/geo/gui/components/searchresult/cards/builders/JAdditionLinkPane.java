/*
 * Draws a rounded, yellow-filled strip with three states. The default state shows a web-info icon,
 * the "Доп. инфо" link and a "web" label. The loading state shows a loader icon, loading text and
 * a cancel button, and the error state shows a web icon, an error message and a cancel button.
 * Each state method sets which children are visible, rebuilds both GroupLayout groups from the
 * children visible in that state, then lays out again. Releasing the mouse on the link switches to
 * loading and fires onLoadingState; releasing it on the cancel button returns to default and fires
 * onDefaultState. setErrorState fires no event, so the owner must call it.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.builders;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.Style;

/**
 * Addition link pane
 *
 */
public class JAdditionLinkPane extends JPanel
{

  private JLabel                      justIcon;
  private JLink                       openLink;
  private JLabel                      web;
  private GroupLayout                 layout;
  private JLabel                      loadingLabel;
  private JImageButton                cancleButton;
  private JPanel                      centralSpring;
  private Style                       style;

  /**
   * Listeners are notified in the order they were added. A listener added twice is called twice.
   */
  protected List<AdditionLinkPaneListener> listeners = new ArrayList<AdditionLinkPaneListener>();

  /**
   * Creates a new additional link pane
   */
  public JAdditionLinkPane(Style style)
  {
    // The style must be set before initGUI, which reads every font and icon from it.
    setStyle(style);
    setOpaque(false);
    // The pane is not opaque, so Swing does not fill a plain rectangle behind it. paintComponent
    // instead fills a rounded shape in the background color set below.
    setDoubleBuffered(false);
    setBorder(new EmptyBorder(0, 0, 0, 0));
    setBackground(new Color(0xFFFCB7));

    initGUI();
  }

  private void initGUI()
  {
    layout = new GroupLayout(this);
    setLayout(layout);
    setAlignmentX(JComponent.LEFT_ALIGNMENT);

    justIcon = new JLabel();
    justIcon.setBorder(new EmptyBorder(4, 0, 5, 0));
    openLink = new JLink("Доп. инфо");
    openLink.setFont(getStyle().getPlainFont(10));
    openLink.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    openLink.setIcon(getStyle().getNiceRollForwardIcon());
    openLink.setDecoration(JLink.UNDERLINE_SOLID);
    openLink.setLinkColor(new Color(0x636363));
    openLink.setBorder(new EmptyBorder(0, 2, 0, 0));
    openLink.setHorizontalTextPosition(SwingConstants.LEFT);

    loadingLabel = new JLabel("Загрузка...");
    loadingLabel.setFont(getStyle().getPlainFont(11));
    loadingLabel.setBorder(new EmptyBorder(4,2,5,0));

    // Its maximum width is Short.MAX_VALUE, so it takes up the spare width and pushes the last
    // component against the right edge.
    centralSpring = new JTransparentPanel();

    cancleButton = new JImageButton(getStyle().getNiceRollBackIcon(), getStyle());
    cancleButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e)
      {
        // The GUI switches state before listeners are told, so they already see the new state.
        setDefaultGUIState();
        fireOnDefaultState();
      }
    });

    openLink.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e)
      {
        // Switches to loading on any release on the link; listeners are then expected to start
        // work and later call setDefaultGUIState or setErrorState.
        setLoadingGUIState();
        fireOnLoadingState();
      }
    });
    web = new JLabel("web");
    web.setHorizontalAlignment(SwingConstants.RIGHT);
    web.setForeground(new Color(0xEBB50D));
    web.setFont(getStyle().getPlainFont(10));
    web.setBorder(new EmptyBorder(0, 0, 0, 6));

    // All child components are created before this call, since it touches every one of them.
    setDefaultGUIState();
  }

  protected void fireOnLoadingState()
  {
    // Callbacks must not add or remove listeners, because changing the ArrayList while iterating
    // it throws ConcurrentModificationException.
    for (AdditionLinkPaneListener l : listeners) {
      l.onLoadingState(this);
    }
  }

  protected void fireOnDefaultState()
  {
    for (AdditionLinkPaneListener l : listeners) {
      l.onDefaultState(this);
    }
  }

  public void setDefaultGUIState()
  {
    justIcon.setIcon(getStyle().getNiceWebInfoIcon());
    openLink.setVisible(true);
    loadingLabel.setVisible(false);
    web.setVisible(true);
    cancleButton.setVisible(false);

    // Row layout: a 4-pixel lead, then the icon and the link at preferred width, then the
    // stretching spring, with the "web" label pinned at the right.
    layout.setHorizontalGroup(layout.createSequentialGroup()
        .addGap(4)
        .addComponent(justIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(openLink, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(centralSpring, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
            Short.MAX_VALUE)
        .addComponent(web, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE));

    // The vertical group is parallel and centered, so all components share one row and are
    // centered on its height.
    layout.setVerticalGroup(layout
        .createParallelGroup(GroupLayout.Alignment.CENTER)
        .addComponent(justIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(openLink, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(centralSpring, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(web, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE));

    // Applies the new groups at the current size immediately instead of waiting for the next
    // layout pass.
    doLayout();
  }

  public void setErrorState()
  {
    justIcon.setIcon(getStyle().getNiceIconWeb());
    openLink.setVisible(false);
    web.setVisible(false);
    // The error reuses the loading label, so setLoadingGUIState must restore its text.
    loadingLabel.setText("Ошибка подключения к интернету");
    loadingLabel.setVisible(true);
    cancleButton.setVisible(true);
    // The cancel button's minimum, preferred and maximum heights are all its preferred height, so
    // the row can never stretch it vertically.
    int cancleHeight = cancleButton.getPreferredSize().height;

    layout.setHorizontalGroup(layout.createSequentialGroup()
        .addGap(4)
        .addComponent(justIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(loadingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(centralSpring, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
            Short.MAX_VALUE)
        .addComponent(cancleButton, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(4));

    layout.setVerticalGroup(layout
        .createParallelGroup(GroupLayout.Alignment.CENTER)
        .addComponent(justIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(loadingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(centralSpring, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(cancleButton, cancleHeight, cancleHeight, cancleHeight));

    doLayout();
  }

  public void setLoadingGUIState()
  {
    justIcon.setIcon(getStyle().getNiceAjaxLoaderIcon());
    openLink.setVisible(false);
    web.setVisible(false);
    loadingLabel.setVisible(true);
    cancleButton.setVisible(true);
    // Resets the text that setErrorState may have replaced.
    loadingLabel.setText("Загрузка...");
    int cancleHeight = cancleButton.getPreferredSize().height;

    layout.setHorizontalGroup(layout.createSequentialGroup()
        .addGap(4)
        .addComponent(justIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(loadingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(centralSpring, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
            Short.MAX_VALUE)
        .addComponent(cancleButton, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(4));

    layout.setVerticalGroup(layout
        .createParallelGroup(GroupLayout.Alignment.CENTER)
        .addComponent(justIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(loadingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(centralSpring, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(cancleButton, cancleHeight, cancleHeight, cancleHeight));

    doLayout();
  }

  /**
   * Paints rounded background
   */
  @Override
  protected void paintComponent(Graphics g)
  {
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                      RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(getBackground());
    Insets insets = getInsets();
    // The fill starts 2 pixels below the top inset and is 5 pixels shorter than the inner height,
    // leaving a 2-pixel strip above and 3 below, with 10-pixel corner arcs. For a 30-pixel-high
    // pane with zero insets, the fill runs from y=2 to y=27.
    g.fillRoundRect(0 + insets.left, 2 + insets.top, getWidth() - 1
      - insets.left - insets.right, getHeight() - 1 - 4 - insets.bottom
      - insets.top, 10, 10);
  }

  public void addListener(AdditionLinkPaneListener listener)
  {
    // Null is not rejected; a null entry would throw on the next fire.
    listeners.add(listener);
  }

  public void removeListener(AdditionLinkPaneListener listener)
  {
    // Removes only the first equal entry.
    listeners.remove(listener);
  }

  public Style getStyle()
  {
    return style;
  }

  public void setStyle(Style style)
  {
    this.style = style;
  }
}
