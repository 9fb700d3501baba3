/*
 * Renders a fixed search-result card that invites the user to post an estate listing. The card
 * stacks a banner, a bold line, an underlined link and two gray footnote lines in one left-aligned
 * column using GroupLayout. All of its text is set in initialize. Releasing the mouse on the link
 * runs OpenEstateOffers. The card always reports itself open and throws on toggleCard, so callers
 * must never toggle it.
 */
package ru.cyneza.geo.gui.components.searchresult.cards;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.app.command.open.OpenEstateOffers;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.components.searchresult.JEstateCard;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.estate.EstateDesktop;

public class JStartWorkEstateCard extends JEstateCard
{
  /**
   * Text color of the offers link.
   */
  private static final Color BLUE = new Color(941261);
  /**
   * Text color of the two footnote lines.
   */
  private static final Color GRAY = new Color(6842472);

  private static final long serialVersionUID = -8148544013146575438L;

  /**
   * Supplies the fonts, the banner icon and the plash sizes read in initialize; it is set in the
   * constructor and must be non-null before initialize runs.
   */
  protected Style           style;

  public JStartWorkEstateCard(EstateDesktop estateDesktop, Style style)
  {
    super(estateDesktop);
    setOpaque(false);
    this.style = style;
  }

  @Override
  public String getTitle()
  {
    // The card has no title text.
    return "";
  }

  @Override
  public void initialize(int width)
  {
    GroupLayout l = new GroupLayout(this);
    // Shifts all content right by the plash width plus its shadow weight, so the column starts to
    // the right of the plash.
    setBorder(new EmptyBorder(0, style.getPlashWidth() + style.getPlashShadowWeight(), 0, 0));
    setLayout(l);

    JLabel banner = new JLabel(style.getEstateStartBanner());
    JLabel text1 = new JLabel();
    JLink link = new JLink();
    JLabel text2 = new JLabel();
    JLabel text3 = new JLabel();

    text1.setFont(style.getBoldFont(12));
    // text1, the link and text2 share a 43-pixel indent; text3 uses 48, so the second footnote
    // line starts 5 pixels further right, under the text after "* ".
    text1.setBorder(new EmptyBorder(0, 43, 0, 0));

    link.setFont(style.getBoldFont(12));

    link.setBorder(new EmptyBorder(0, 43, 0, 0));
    link.setLinkColor(BLUE);
    link.setDecoration(JLink.UNDERLINE_SOLID);

    link.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e)
      {
        // The command runs only when JUtils.isMouseReleasedOnObject accepts the event.
        if (JUtils.isMouseReleasedOnObject(e)) {
          // The command is executed with a null argument.
          new OpenEstateOffers().execute(null);
        }       
      }
    });

    text2.setFont(style.getPlainFont(10));
    text2.setBorder(new EmptyBorder(0, 43, 0, 0));
    text2.setForeground(GRAY);

    text3.setFont(style.getPlainFont(10));
    text3.setBorder(new EmptyBorder(0, 48, 0, 0));
    text3.setForeground(GRAY);

    text1.setText("подайте объявление в раздел");
    link.setText("4geo - Недвижимость");
    text2.setText("* Услуга бесплатна для частных лиц,");
    text3.setText("организаций, агентств недвижимости.");

    // Each component is placed at its preferred width, left-aligned in a single column.
    l.setHorizontalGroup(l.createParallelGroup()
        .addComponent(banner, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(text1, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(link, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(text2, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(text3, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE));

    // Components are stacked top to bottom at their preferred heights, with a 20-pixel gap between
    // the link and the footnote.
    l.setVerticalGroup(l.createSequentialGroup()
        .addComponent(banner, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(text1, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(link, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(20)
        .addComponent(text2, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(text3, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE));

  }

  @Override
  public boolean isOpen()
  {
    return true;
  }

  @Override
  public void toggleCard()
  {
    // The card is always open (see isOpen), so switching its open state is rejected.
    throw new RuntimeException("Toggle card not supported");
  }
}
