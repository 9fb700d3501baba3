/*
 * Lays out one icon label per card, left to right, with each card's name as its tooltip. setCards
 * rebuilds the labels and sets a preferred size wrapped to at most 215 pixels wide.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.builders;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.Card;

/**
 * Panel for drawing cards
 */
public class JCardsPanel extends JPanel
{
  private static final int H_GAP = 2;
  private static final int MAX_WIDTH = 215;
  private Style            style;
  int                      width;
  int                      height;

  /**
   * Create a new Cards panel
   */
  public JCardsPanel(Style style)
  {
    setOpaque(false);

    setLayout(new FlowLayout(FlowLayout.LEFT, H_GAP, 0));
    this.style = style;
    width = 0;
    height = 0;
  }

  public void setCards(List<Card> cards)
  {
    if (cards.isEmpty()) {
      // An empty list hides the panel; the loop below then adds nothing.
      setVisible(false);
    }

    removeAll();
    for (Card c : cards) {
      JLabel card = new JLabel(style.getCardIcon(c.getName()));
      card.setToolTipText(c.getName());
      
      add(card);
    }
    // Every slot is assumed to be the size of the unknown-card icon. With a 24x24 icon and 10
    // cards, the width is 26*10=260, which is over 215. The height is then 26*(260/215+1)=52, the
    // width becomes 215, and 4 is added to the height.
    int width = (style.getUnknownCardIcon().getIconWidth() + H_GAP) * cards.size(); 
    int height = style.getUnknownCardIcon().getIconHeight()+H_GAP; 
    // wrap into several rows when the cards don't fit into the maximum width
    if (width>MAX_WIDTH) {
      height *= (width/MAX_WIDTH+1);
      width=MAX_WIDTH;
    }
    
    setPreferredSize(new Dimension(width, height+4));
  }
  
  @Override
  public Dimension getPreferredSize()
  {
    return super.getPreferredSize();
  }
}
