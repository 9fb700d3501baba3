/*
 * Builds an organization card that stays open and cannot be toggled. initialize runs the parent
 * setup first, then makes the card transparent and lays its children out on a vertical BoxLayout.
 * It also sets a border that leaves room for the plash and its shadow, and narrows the card to the
 * given width minus that border. The nested JBannerPane paints the top-left part of an image,
 * stretched to fill the pane, and asks for a height equal to the image height.
 */
package ru.cyneza.geo.gui.components.searchresult.cards;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.container.resource.ResourceContainer;
import ru.cyneza.geo.gui.components.searchresult.JOrganizationCard;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.Organization;

public class JStartWorkOrganizationCard extends JOrganizationCard
{
  private static final Logger logger            = LoggerFactory.getLogger(JStartWorkOrganizationCard.class);

  /**
   * Looked up by name from the Application bean registry when each card is constructed.
   */
  private ResourceContainer   resourceContainer = (ResourceContainer) Application.getBean("resourceContainer");

  protected class JBannerPane extends JPanel
  {
    public JBannerPane()
    {
      setOpaque(false);
    }

    /**
     * When null, nothing is painted and the pane falls back to its default preferred size.
     */
    ImageIcon image;

    /**
     * Draws the image scaled from its top-left part that fits into the pane
     */
    @Override
    protected void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      if (image != null) {
        int cropWidth = getWidth();
        int cropHeight = getHeight();
        // The source rectangle is clipped to the image, then stretched over the whole pane. For
        // example, a 300x80 pane and a 200x120 image copy source 200x80 onto 300x80.
        cropWidth = Math.min(cropWidth, image.getIconWidth());
        cropHeight = Math.min(cropHeight, image.getIconHeight());
        g.drawImage(image.getImage(), 0, 0, getWidth(), getHeight(), 0, 0, cropWidth, cropHeight, this);
      }
    };

    public void setImage(ImageIcon image)
    {
      this.image = image;
    }

    @Override
    public Dimension getPreferredSize()
    {
      if (image == null) {
        return super.getPreferredSize();
      }
      else {
        // Only the height follows the image; the width still comes from the panel's own preferred
        // size.
        return new Dimension(super.getPreferredSize().width, image.getIconHeight());
      }
    }
  }

  public JStartWorkOrganizationCard(Organization organization, Style style)
  {
    super(organization, style);
  }

  @Override
  public void initialize(int width)
  {
    // The parent runs first, so the layout, border and size set below replace any it set.
    super.initialize(width);
    setOpaque(false);
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorder(new EmptyBorder(
        getStyle().getPlashShadowHeight(),
        getStyle().getPlashWidth() + getStyle().getPlashShadowWeight(),
        getStyle().getPlashShadowHeight() + 4,
        0));

    // Insets are read after setBorder, so they include the border just set. A width of 500 with a
    // left inset L gives 500 - L, and the height is left at 0.
    Insets insets = getInsets();
    setSize(width - insets.left - insets.right, 0);
  }

  private JComponent createBanner()
  {
    return null;
  }

  @Override
  public boolean isOpen()
  {
    return true;
  }

  @Override
  public void toggleCard()
  {
    throw new RuntimeException("Toggle card not supported");
  }
}
