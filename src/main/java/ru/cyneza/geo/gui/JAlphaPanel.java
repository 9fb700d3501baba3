package ru.cyneza.geo.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Прозрачная панель
 */
public class JAlphaPanel extends JPanel {

  private static final long serialVersionUID = 1406868943129595811L;

  private int reflectionMargin = 0;

  private BufferedImage backgroundImage;

  private Point margin = new Point(0, 0);

  public JAlphaPanel() {
    super();
    // Non-opaque, so Swing paints the parent first and shows it through the transparent pixels.
    setDoubleBuffered(false);
    setOpaque(false);
  }

  public JAlphaPanel(BufferedImage backgroundImage) {
    super();
    this.backgroundImage = backgroundImage;
    setDoubleBuffered(false);
    setOpaque(false);
  }

  public BufferedImage getBackgroundImage() {
    return backgroundImage;
  }

  private boolean shouldDrawReflection = false;

  /**
   * Flips the image vertically, then erases alpha with DstOut using a gradient. About 20% is
   * removed at the top, rising to 100% at y = 40, so the reflection is invisible below 40 px.
   */
  private static BufferedImage createReflection(BufferedImage img) {
    int avatarWidth = img.getWidth();
    int avatarHeight = img.getHeight();
    BufferedImage reflection = new BufferedImage(avatarWidth, avatarHeight,
        BufferedImage.TYPE_INT_ARGB);
    Graphics2D reflectionGraphics = reflection.createGraphics();
    AffineTransform tranform = AffineTransform.getScaleInstance(1, -1);
    tranform.translate(0, -avatarHeight);
    reflectionGraphics.drawImage(img, tranform, null);
    GradientPaint painter = new GradientPaint(0, 0, new Color(0, 0, 0, .2F), 0, 40, new Color(0F,
        0F, 0F, 1F));
    reflectionGraphics.setComposite(AlphaComposite.DstOut);
    reflectionGraphics.setPaint(painter);
    reflectionGraphics.fill(new Rectangle2D.Double(0, 0, avatarWidth, avatarHeight));
    reflectionGraphics.dispose();
    return reflection;
  }

  @Override
  protected void paintComponent(Graphics g) {
    // Skipping invisible panels avoids allocating the offscreen buffer below.
    if (!isVisible()) {
      return;
    }
    Graphics2D g2d = (Graphics2D) g.create();
    int width = getWidth();
    int height = getHeight();
    GraphicsConfiguration gc = g2d.getDeviceConfiguration();
    // A translucent offscreen buffer the size of the panel is created on every paint so the image
    // keeps its per-pixel alpha.
    BufferedImage img = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
    Graphics2D g2 = img.createGraphics();
    g2.setComposite(AlphaComposite.Src);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setColor(Color.WHITE);
    // The image is offset by margin inside the buffer; parts pushed past the panel edges are
    // clipped.
    g2.drawImage(backgroundImage, margin.x, margin.y, null); // Отрисовка препарированного под альфу изображения
    g2.setComposite(AlphaComposite.SrcAtop);
    if (shouldDrawReflection) {
      // The reflection goes directly onto the component graphics at height - reflectionMargin. The
      // buffer drawn afterwards covers it wherever the two overlap.
      g2d.drawImage(createReflection(backgroundImage), 0, height - reflectionMargin, this);
    }
    g2.dispose();
    // The buffer is composited last, over anything already drawn on g2d.
    g2d.drawImage(img, 0, 0, this);
    g2d.dispose();
  }

  /**
   * Устанавливает новое изображение панели
   *
   * @param image Новое изображение для отображения
   */
  public void setBackgroundImage(BufferedImage image) {
    this.backgroundImage = image;
  }

  /**
   * Задание размера области для отражения изображения в панели
   *
   * @param size Размер области для отражения
   */
  public void setReflectionMargin(int size) {
    this.reflectionMargin = size;
  }

  /**
   * Получение размера области для отражения изображения в панели
   *
   * @return Размер области для отражения
   */
  public int getReflectionMargin() {
    return this.reflectionMargin;
  }

  /**
   * Задание необходимости отрисовки отражения изображения для панели
   *
   * @param shouldDrawReflection Признак необходимости отрисовки отражения изображения для панели
   */
  public void setShouldDrawReflection(boolean shouldDrawReflection) {
    this.shouldDrawReflection = shouldDrawReflection;
  }

  /**
   * Получние признака необходимости отрисовки отражения изображения для панели
   *
   * @return isShouldDrawReflection Признак необходимости отрисовки отражения изображения для панели
   */
  public boolean isShouldDrawReflection() {
    return this.shouldDrawReflection;
  }

  public Point getMargin() {
    return margin;
  }

  public void setMargin(Point margin) {
    this.margin = margin;
  }

}
