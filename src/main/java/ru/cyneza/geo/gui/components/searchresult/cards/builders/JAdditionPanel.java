/*
 * Draws a rounded, yellow-filled panel with two rows. The top row holds the user-comments link, a
 * stretching spring, the rating value and a cancel button. The second row holds a JCardsPanel,
 * indented so the cards start under the link text. Clicks on the link and the cancel button run
 * the Runnables given to setRatingCommentAction and setCloseAction, and a click with no action set
 * does nothing. Rating changes reach the caller through listeners added with setRatingListener.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.builders;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JImagedValue;
import ru.cyneza.geo.gui.JImagedValue.Listener;
import ru.cyneza.geo.gui.JImagedValue.State;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.JPopUpMenu;
import ru.cyneza.geo.gui.style.Style;

/**
 * Addition panel with rating and rating comments link
 * 
 */
public class JAdditionPanel extends JPanel
{
  private GroupLayout     layout;
  private JLink           ratingCommentsLink;
  private JImagedValue    rating;
  private Runnable        ratingAction;
  private JImageButton    cancleButton;
  private Runnable        closeAction;
  private Style           style;
  private JCardsPanel jCardsPanel;

  /**
   * Create a new addition panel
   */
  public JAdditionPanel(Style style)
  {
    // The style must be set before initGUI, which reads icons and fonts from it and passes it on
    // to JCardsPanel.
    setStyle(style);
    layout = new GroupLayout(this);
    setLayout(layout);
    setDoubleBuffered(false);
    setOpaque(false);

    setBackground(new Color(0xFFFCB7));
    setBorder(new EmptyBorder(0, 0, 0, 0));
    setAlignmentX(JComponent.LEFT_ALIGNMENT);

    initGUI();
  }

  private void initGUI()
  {
    // An empty label used as the spring that takes up the spare width in the top row.
    JLabel spring = new JLabel("");

    jCardsPanel = new JCardsPanel(style);
    ratingCommentsLink = createRatingCommentsLink();
    rating = createRating();

    cancleButton = new JImageButton(getStyle().getNiceRollBackIcon(), getStyle());
    // Later used as the cancel button's minimum, preferred and maximum height, so the button never
    // stretches vertically.
    int cancleHeight = cancleButton.getPreferredSize().height;
    cancleButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e)
      {
        // Clicking before setCloseAction does nothing.
        if (closeAction != null) {
          closeAction.run();
        }

      }
    });

    // The second row's indent is the link icon's width plus its 4-pixel text gap plus the link's
    // 2-pixel left border. A 16-pixel icon gives 22 pixels, so the cards line up with the link
    // text. The link must therefore have a non-null icon.
    layout.setHorizontalGroup(layout.createParallelGroup()
        .addGroup(
            layout.createSequentialGroup()
                .addGap(4)
                .addComponent(ratingCommentsLink, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(3)
                .addComponent(spring, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,Short.MAX_VALUE)
                .addComponent(rating, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(cancleButton, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2))
        .addGroup(
            layout.createSequentialGroup()
                .addGap(ratingCommentsLink.getIcon().getIconWidth()+ratingCommentsLink.getIconTextGap()+2)
                .addComponent(jCardsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
    ));

    // The top row's items are centered on a shared height, and the cards panel sits below at its
    // default size.
    layout.setVerticalGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(ratingCommentsLink, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(spring, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(rating, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(cancleButton, cancleHeight, cancleHeight, cancleHeight))
        .addComponent(jCardsPanel)
    );

  }

  public JLink createRatingCommentsLink()
  {
    // The icon given here is the one whose width sets the cards-row indent.
    JLink commetns = new JLink("Отзывы пользователей", getStyle().getRatingCommentIcon());
    commetns.setIconTextGap(4);
    commetns.setBorder(new EmptyBorder(0, 2, 0, 0));
    commetns.setFont(getStyle().getPlainFont(10));
    commetns.setAlignmentX(JComponent.LEFT_ALIGNMENT);

    commetns.setDecoration(JLink.UNDERLINE_SOLID);
    commetns.setLinkColor(new Color(0x636363));

    commetns.setVerticalAlignment(SwingConstants.CENTER);

    commetns.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseReleased(MouseEvent e)
      {
        // Clicking before setRatingCommentAction does nothing.
        if (ratingAction != null) {
          ratingAction.run();
        }

      }
    });
    return commetns;
  }

  public JImagedValue createRating()
  {
    // The rating starts in the NO_VALUE state.
    JImagedValue rating = new JImagedValue(State.NO_VALUE, getStyle());
    rating.setBorder(new EmptyBorder(0, 0, 0, 0));
    rating.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    rating.getValueField().setLinkColor(new Color(0x25AC27));
    rating.getValueField().setFont(getStyle().getRubricCardFont());

    return rating;
  }

  public JPopUpMenu createAdvancedInfo()
  {
    JPopUpMenu menu = new JPopUpMenu(getStyle());
    menu.setIconTextGap(4);
    menu.setBorder(new EmptyBorder(0, 2, 0, 0));
    menu.setFont(getStyle().getPlainFont(10));
    menu.setText("Доп. инфо");
    menu.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    menu.setIcon(getStyle().getDropDownIcon());
    menu.setDecoration(JLink.UNDERLINE_SOLID);
    menu.setLinkColor(new Color(0x636363));
    menu.setHorizontalTextPosition(SwingConstants.LEFT);

    return menu;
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
    // Uses the same geometry as JAdditionLinkPane: 2 pixels blank above, 3 below and 10-pixel
    // corner arcs.
    g.fillRoundRect(0 + insets.left, 2 + insets.top, getWidth() - 1
      - insets.left - insets.right, getHeight() - 1 - 4 - insets.bottom
      - insets.top, 10, 10);
  }

  public void setRatingCommentAction(Runnable action)
  {
    ratingAction = action;
  }

  public void setCloseAction(Runnable action)
  {
    closeAction = action;
  }

  public void setRatingListener(Listener listener)
  {
    rating.addListener(listener);
  }

  public JLink getRatingCommentsLink()
  {
    return ratingCommentsLink;
  }

  public JImagedValue getRating()
  {
    return rating;
  }

  public Style getStyle()
  {
    return style;
  }

  public void setStyle(Style style)
  {
    this.style = style;
  }

  public JCardsPanel getjCardsPanel()
  {
    return jCardsPanel;
  }
}
