/*
 * Paints the decorative backgrounds used across the Swing interface: cards with a coloured or
 * tiled side plash, translucent frame and panel bodies with soft shadows, a startup advert block
 * and a small search badge. Each factory makes a new image, draws layers in a fixed order on its
 * own Graphics2D, disposes it and returns the image for the caller to paint. The card painters
 * read plash width, shadow sizes, glow image and result panel colour from the Style they are
 * given. Most painters share one shadow loop, in which wider strokes get fainter alpha. The
 * closing helpers set the window icon on the Swing event thread.
 */
package ru.cyneza.geo.gui;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.startup.StartupAdvData;
import ru.cyneza.geo.gui.style.Style;

public class JDecoration {

    /**
     * Colour schema codes for getPlashCardBackground, which matches the literal values 1 to 4
     * rather than these fields; 0 and any unmatched value get the green gradient.
     */
    public static int GREEN_SCHEMA = 0;
    public static int YELLOW_SCHEMA = 1;
    public static int RED_SCHEMA = 2;
    public static int BLUE_SCHEMA = 3;
    public static int GRAY_SCHEMA = 4;
    /**
     * Orientation codes compared with style.getResultPanelOrient() in drawBorder; any value other
     * than LEFT_ORIENT takes the right-hand branch.
     */
    public static int LEFT_ORIENT = 0;
    public static int RIGHT_ORIENT = 1;

    /**
     * Picks the plash gradient pair for a schema and delegates to the full painter. Code 5 has no
     * named constant and goes to the tiled painter using style.getPercentImage() instead of a
     * gradient. Every schema uses the same white-to-beige content gradient.
     */
    public static BufferedImage getPlashCardBackground(int width, int height, int plashColorSchema, Style style) {
        Color plashStartGradientColor = new Color(100, 239, 50);
        Color plashEndGradientColor = new Color(47, 178, 0);

        if (plashColorSchema == 1) {
            plashStartGradientColor = new Color(0xFFE790);
            plashEndGradientColor = new Color(0xF1AC35);
        } else if (plashColorSchema == 2) {
            plashStartGradientColor = new Color(0xFE3434);
            plashEndGradientColor = new Color(0xBF0101);
        } else if (plashColorSchema == 3) {
            plashStartGradientColor = new Color(0x95BDFF);
            plashEndGradientColor = new Color(0x0C80E3);
        } else if (plashColorSchema == 4) {
            plashStartGradientColor = new Color(0xE0E0E0);
            plashEndGradientColor = new Color(0x999999);
        } else if (plashColorSchema == 5) {
            // Card with a tiled percent image instead of a gradient plash
            return getTailedCardBackground(width, height, style.getPlashWidth(), new Color(0xFFFFFF), new Color(0xEAE7D8), style.getPercentImage(), style);
        }

        return getPlashCardBackground(width, height, style.getPlashWidth(), plashStartGradientColor, plashEndGradientColor, new Color(0xFFFFFF), new Color(0xEAE7D8), style);
    }

    /**
     * Paints a card whose left column shows a vertically tiled image instead of a gradient plash.
     * The image is width by height, so shadow and content are inset inside it, not around it.
     */
    public static BufferedImage getTailedCardBackground(int width, int height, int plashWidth, Color contentStartGradientColor, Color contentEndGradientColor, BufferedImage tailImage, Style style) {
        int radius = 14;
        int shadowWidth = style.getPlashShadowWeight();
        int shadowHeight = style.getPlashShadowHeight();
        BufferedImage bg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2 = bg.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        //Draw Shadow
        for (int i = shadowWidth; i >= 0; i--) {
            g2.setColor(new Color(0, 0, 0, i * 0.025f));
            g2.setStroke(new BasicStroke(2 * (shadowWidth - i)));
            // The outline is inset by shadowWidth on both axes, unlike the content, which is inset
            // vertically by shadowHeight.
            g2.drawRoundRect(shadowWidth, shadowWidth, width - shadowWidth * 2 - 1, height - shadowWidth * 2, radius, radius);
        }

        if (style.getPlashGlowImage() != null) {
            g2.drawImage(style.getPlashGlowImage(), null, shadowWidth, height - shadowHeight - style.getPlashGlowImage().getHeight());
        }

        //Draw Result
        g2.setColor(style.getResultPanelColor());
        // This fill covers the full height right of the plash, which gives SrcAtop below something
        // opaque to paint onto; outside it, later fills are dropped.
        g2.fillRect(shadowWidth + plashWidth, 0, width - shadowWidth - plashWidth, height);
        g2.setComposite(AlphaComposite.SrcAtop);
        int x = shadowWidth + plashWidth;

        g2.setColor(new Color(0, 0, 0, 15));
        // Two translucent black bands, reaching 2 px and then 1 px past the content's top and
        // bottom, stack into a soft darker edge around the content gradient.
        g2.fillRect(x, shadowHeight - 2, width - plashWidth - shadowWidth, height - shadowHeight * 2 + 4);

        g2.setColor(new Color(0, 0, 0, 30));
        g2.fillRect(x, shadowHeight - 1, width - plashWidth - shadowWidth, height - shadowHeight * 2 + 2);

        // The gradient runs from y 0, not from shadowHeight, so its last colour is reached
        // shadowHeight pixels above the content's bottom edge.
        GradientPaint painter = new GradientPaint(0, 0, contentStartGradientColor, 0, height - shadowHeight * 2, contentEndGradientColor);
        g2.setPaint(painter);
        g2.fillRect(x, shadowHeight, width - plashWidth - shadowWidth, height - 2 * shadowHeight);

        g2.setPaint(Color.WHITE);
        // A 2 px white line sits on the content's bottom edge.
        g2.fillRect(x, height - shadowHeight - 2, width - plashWidth - shadowWidth, 2);

        if (tailImage != null) {
            //Draw TailImage
            g2.setComposite(AlphaComposite.Src);
            g2.setColor(new Color(0, 0, 0, 255));
            g2.fillRect(shadowWidth, shadowHeight, tailImage.getWidth(), height - shadowHeight * 2);
            g2.setColor(new Color(0, 0, 0, 0));
            g2.fillRoundRect(shadowWidth, shadowHeight, tailImage.getWidth(), height - shadowHeight * 2, radius, radius);
            g2.fillRect(shadowWidth + radius / 2, shadowHeight, tailImage.getWidth() - radius / 2, height - shadowHeight * 2);

            // Xor keeps tile pixels where the column is clear and removes both where the black
            // corner mask is opaque, so the tiles end with rounded left corners.
            g2.setComposite(AlphaComposite.Xor);
            int offsetY = shadowHeight;
            // Tiles repeat down from shadowHeight, and the last tile is cut to fit. With height
            // 100, shadowHeight 5 and a 40 px tile, rows 5, 45 and 85 are drawn, the last 10 px
            // tall, ending at 95. The tile needs a positive height, or offsetY never advances.
            while (offsetY < height - shadowHeight) {
                int tailHeight = tailImage.getHeight();
                if (offsetY + tailHeight > height - shadowHeight) {
                    tailHeight = height - shadowHeight - offsetY;
                }
                g2.drawImage(tailImage, shadowWidth, offsetY, shadowWidth + tailImage.getWidth(), offsetY + tailHeight, 0, 0, tailImage.getWidth(), tailHeight, null);
                offsetY += tailHeight;
            }
        }

        g2.dispose();

        return bg;
    }

    /**
     * Paints a card with a rounded gradient plash across the whole body and the result area
     * layered over its right part. The content steps match getTailedCardBackground, so changes to
     * the layer order should be made in both.
     */
    public static BufferedImage getPlashCardBackground(int width, int height, int plashWidth, Color plashStartGradientColor, Color plashEndGradientColor, Color contentStartGradientColor, Color contentEndGradientColor, Style style) {
        int radius = 14;
        int shadowWidth = style.getPlashShadowWeight();
        int shadowHeight = style.getPlashShadowHeight();
        BufferedImage bg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2 = bg.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        //Draw Shadow
        for (int i = shadowWidth; i >= 0; i--) {
            g2.setColor(new Color(0, 0, 0, i * 0.025f));
            g2.setStroke(new BasicStroke(2 * (shadowWidth - i)));
            g2.drawRoundRect(shadowWidth, shadowWidth, width - shadowWidth * 2 - 1, height - shadowWidth * 2, radius, radius);
        }

        //Draw Plash
        GradientPaint painter = new GradientPaint(0, 0, plashStartGradientColor, 0, height - shadowHeight * 2, plashEndGradientColor);
        g2.setPaint(painter);
        // The plash fills the whole inset body. The result panel drawn later covers everything
        // right of shadowWidth + plashWidth, leaving only the left strip visible.
        g2.fillRoundRect(shadowWidth, shadowHeight, width - shadowWidth * 2, height - shadowHeight * 2, radius, radius);
        if (style.getPlashGlowImage() != null) {
            // The optional glow image is placed bottom-aligned at the left edge of the plash.
            g2.drawImage(style.getPlashGlowImage(), null, shadowWidth, height - shadowHeight - style.getPlashGlowImage().getHeight());
        }
        //Draw Result
        g2.setColor(style.getResultPanelColor());
        g2.fillRect(shadowWidth + plashWidth, 0, width - shadowWidth - plashWidth, height);
        g2.setComposite(AlphaComposite.SrcAtop);
        int x = shadowWidth + plashWidth;

        g2.setColor(new Color(0, 0, 0, 15));
        g2.fillRect(x, shadowHeight - 2, width - plashWidth - shadowWidth, height - shadowHeight * 2 + 4);

        g2.setColor(new Color(0, 0, 0, 30));
        g2.fillRect(x, shadowHeight - 1, width - plashWidth - shadowWidth, height - shadowHeight * 2 + 2);

        painter = new GradientPaint(0, 0, contentStartGradientColor, 0, height - shadowHeight * 2, contentEndGradientColor);
        g2.setPaint(painter);
        g2.fillRect(x, shadowHeight, width - plashWidth - shadowWidth, height - 2 * shadowHeight);

        g2.setPaint(Color.WHITE);
        g2.fillRect(x, height - shadowHeight - 2, width - plashWidth - shadowWidth, 2);

        g2.dispose();

        return bg;
    }

    /**
     * Builds a dialog background enlarged by shadowWidth on every side, so width and height
     * describe the visible body. The image comes from the dialog's graphics configuration with
     * translucency so it matches the screen format.
     */
    public static BufferedImage getFrameBackground(JDialog frame, int width, int height,
                                                   int outRadius, int inRadius, int transparentBorderWidth, int shadowWidth,
                                                   Color gradientStart, Color gradientEnd, int gradientHeight) {
        int x = 0;
        int y = 0;

        BufferedImage img = frame.getGraphicsConfiguration().createCompatibleImage(width + shadowWidth * 2, height + shadowWidth * 2, Transparency.TRANSLUCENT);

        Graphics2D g2 = img.createGraphics();

        x += shadowWidth;
        y += shadowWidth;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        for (int i = shadowWidth; i >= 0; i--) {
            g2.setColor(new Color(0, 0, 0, i * 0.025f));
            g2.setStroke(new BasicStroke(2 * (shadowWidth - i)));
            g2.drawRoundRect(x, y, width - 1, height, outRadius, outRadius);
        }

        // Clear erases the shadow strokes that fell inside the body, so the half-white fill below
        // rests on empty pixels rather than on darkened shadow.
        g2.setComposite(AlphaComposite.Clear);
        g2.fillRoundRect(x, y, width, height, outRadius, outRadius);
        g2.setComposite(AlphaComposite.Src);

        g2.setColor(new Color(1f, 1f, 1f, 0.5f));
        // The half-white body shows only as a ring of transparentBorderWidth around the inner
        // gradient, giving a frosted border.
        g2.fillRoundRect(x, y, width, height, outRadius, outRadius);

        // gradientHeight sets where gradientEnd is reached, measured from the image top, not from
        // the body; beyond it the colour stays at gradientEnd.
        GradientPaint painter = new GradientPaint(0, 0, gradientStart, 0, gradientHeight, gradientEnd);
        g2.setPaint(painter);
        g2.fillRoundRect(x + transparentBorderWidth, y + transparentBorderWidth, width - transparentBorderWidth * 2, height - transparentBorderWidth * 2, inRadius, inRadius);

        g2.dispose();

        return img;
    }

    /**
     * Same frame with the gradient spanning the full body height.
     */
    public static BufferedImage getFrameBackground(JDialog frame, int width, int height,
                                                   int outRadius, int inRadius, int transparentBorderWidth, int shadowWidth,
                                                   Color gradientStart, Color gradientEnd) {
        return getFrameBackground(frame, width, height, outRadius, inRadius, transparentBorderWidth, shadowWidth, gradientStart, gradientEnd, height);
    }

    /**
     * Simpler dialog background: one rounded gradient body with no translucent border ring, sized
     * with the same shadowWidth margin on every side.
     */
    public static BufferedImage getFrameBackground(JDialog frame, int width, int height,
                                                   int Radius, int shadowWidth, Color gradientStart, Color gradientEnd) {
        int x = 0;
        int y = 0;

        BufferedImage img = frame.getGraphicsConfiguration().createCompatibleImage(width + shadowWidth * 2, height + shadowWidth * 2, Transparency.TRANSLUCENT);

        Graphics2D g2 = img.createGraphics();

        x += shadowWidth;
        y += shadowWidth;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        for (int i = shadowWidth; i >= 0; i--) {
            g2.setColor(new Color(0, 0, 0, i * 0.025f));
            g2.setStroke(new BasicStroke(2 * (shadowWidth - i)));
            g2.drawRoundRect(x, y, width - 1, height, Radius, Radius);
        }

        g2.setComposite(AlphaComposite.Src);

        GradientPaint painter = new GradientPaint(0, 0, gradientStart, 0, height, gradientEnd);
        g2.setPaint(painter);
        g2.fillRoundRect(x, y, width, height, Radius, Radius);

        g2.dispose();

        return img;
    }

    /**
     * Draws the startup advert over a frame background with radius 25 and shadow 6, so the image
     * is 12 px larger than width by height. Title, content and contact lines are stacked downward
     * from y 27, each block with its own font, colour and line step. A null data gives just the
     * background.
     */
    public static BufferedImage getStartupAdvBlockbackground(JDialog frame, StartupAdvData data, int width, int height, Style style) {
        BufferedImage image = getFrameBackground(frame, width, height, 25, 6, new Color(0xffffff), new Color(0xebe8db));
        Graphics2D g2 = image.createGraphics();
        if (data != null) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            int y = 27;
            g2.setFont(style.getBoldFont(20.0f));
            g2.setColor(Color.BLACK);
            // Title lines are 18 px apart; a two-line title uses y 27 and 45, and the content
            // starts at 63.
            for (int i = 0; i < data.getTitle().split("\n").length; i++) {
                g2.drawString(data.getTitle().split("\n")[i], data.getMarginAdvText(), y);
                y += 18;
            }
            // Antialiasing is turned off for the smaller 13 px text, while the bold title above is
            // smoothed.
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

            g2.setFont(style.getPlainFont(13.0f));
            g2.setColor(new Color(0x7c7c7c));
            for (int i = 0; i < data.getContent().split("\n").length; i++) {
                g2.drawString(data.getContent().split("\n")[i], data.getMarginAdvText(), y);
                y += 13;
            }

            // A 7 px gap separates the grey content from the black contact lines, which are spaced
            // 15 px apart.
            y += 7;
            g2.setFont(style.getPlainFont(13.0f));
            g2.setColor(new Color(0x000000));
            for (int i = 0; i < data.getContactInfo().split("\n").length; i++) {
                g2.drawString(data.getContactInfo().split("\n")[i], data.getMarginAdvText(), y);
                y += 15;
            }
        }
        g2.dispose();
        return image;
    }


    /**
     * Draws each newline-separated line at y + i * lineHeight, all starting at the same x.
     */
    private static void drawText(Graphics2D g2, String text, int x, int y, int lineHeight) {
        for (int i = 0; i < text.split("\n").length; i++) {
            g2.drawString(text.split("\n")[i], x, y + i * lineHeight);
        }
    }

    /**
     * Draws the divider between plash and result panel. The left orientation uses a stroke shadow;
     * the other orientation uses a fixed four-line gradient.
     */
    private static void drawBorder(Graphics2D g2, int width, int height, Style style) {
        if (style.getResultPanelOrient() == LEFT_ORIENT) {
            int shadowWidth = style.getResultPanelShadow();
            // The shadow is stroked centred on the divider line, and the strip to its right is
            // then cleared, so the shadow only falls to the left.
            for (int i = shadowWidth; i >= 0; i--) {
                g2.setColor(new Color(0, 0, 0, i * 0.025f));
                g2.setStroke(new BasicStroke(2 * (shadowWidth - i)));
                g2.drawLine(style.getPlashWidth() + style.getPlashShadowWeight() - 2, 0, style.getPlashWidth() + style.getPlashShadowWeight() - 2, height);
            }
            g2.setStroke(new BasicStroke(1f));
            // The composite is saved and restored so the Clear step does not wipe the 2 px
            // half-white highlight drawn next.
            Composite c = g2.getComposite();
            g2.setComposite(AlphaComposite.Clear);
            g2.fillRect(style.getPlashWidth() + style.getPlashShadowWeight() - 2, 0, style.getPlashShadowWeight(), height);
            g2.setComposite(c);
            g2.setColor(new Color(255, 255, 255, 128));
            g2.fillRect(style.getPlashWidth() + style.getPlashShadowWeight() - 2, 0, 2, height);
        } else {
            g2.setColor(new Color(255, 255, 255, 170));
            g2.fillRect(width - style.getPlashWidth() - style.getPlashShadowWeight(), 0, 2, height);
            // Four 1 px lines just right of the white edge fade with alpha 85, 60, 35 and then 10.
            for (int i = 1; i < 5; i++) {
                g2.setColor(new Color(0, 0, 0, 110 - i * 25));
                g2.drawLine(width - style.getPlashWidth() - style.getPlashShadowWeight() + 1 + i, 0, width - style.getPlashWidth() - style.getPlashShadowWeight() + 1 + i, height);
            }
        }
    }

    /**
     * Card background made of an optional white body and a two-tone top line starting at the plash
     * edge.
     */
    public static BufferedImage getStandartCardBackground(int width, int height, boolean opened, Style style) {
        // BufferedImage rejects zero dimensions, so an empty size is raised to 1 px.
        if (height == 0) {
            height = 1;
        }
        if (width == 0) {
            width = 1;
        }
        BufferedImage bg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bg.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (opened) {
            g2.setColor(Color.WHITE);
            // The white body starts 2 px past the plash and shadow, and is inset vertically by the
            // plash shadow height.
            g2.fillRect(style.getPlashWidth() + style.getPlashShadowWeight() + 2, style.getPlashShadowHeight(), width - style.getPlashWidth() - style.getPlashShadowWeight() - 2, height - 2 * style.getPlashShadowHeight());
        }
        // A grey line on row 0 and a near-white line on row 1 form the separator between stacked
        // cards.
        g2.setColor(new Color(0xC8C8C8));
        g2.drawLine(style.getPlashWidth() + style.getPlashShadowWeight(), 0, width, 0);
        g2.setColor(new Color(0xF6F6F6));
        g2.drawLine(style.getPlashWidth() + style.getPlashShadowWeight(), 1, width, 1);

        g2.dispose();
        return bg;
    }

    /**
     * Like getStandartCardBackground, but a closed card is filled with the given colour over the
     * full height instead of being left empty. There is no zero-size guard here.
     */
    public static BufferedImage getColoredCardBackground(int width, int height, Color color, boolean opened, Style style) {
        BufferedImage bg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bg.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (opened) {
            g2.setColor(Color.WHITE);
            g2.fillRect(style.getPlashWidth() + style.getPlashShadowWeight() + 2, style.getPlashShadowHeight(), width - style.getPlashWidth() - style.getPlashShadowWeight() - 2, height - 2 * style.getPlashShadowHeight());
        } else {
            g2.setColor(color);
            g2.fillRect(style.getPlashWidth() + style.getPlashShadowWeight() + 2, 0, width - style.getPlashWidth() - style.getPlashShadowWeight(), height);
        }
        g2.setColor(new Color(0xC8C8C8));
        g2.drawLine(style.getPlashWidth() + style.getPlashShadowWeight(), 0, width, 0);
        g2.setColor(new Color(0xF6F6F6));
        g2.drawLine(style.getPlashWidth() + style.getPlashShadowWeight(), 1, width, 1);
        g2.dispose();
        return bg;
    }

    /**
     * Frame background that fits inside width by height: the shadow margin is taken from the given
     * size instead of added to it, unlike the dialog overloads.
     */
    public static BufferedImage getFrameBackground(int width, int height,
                                                   int outRadius, int inRadius, int transparentBorderWidth, int shadowWidth,
                                                   Color gradientStart, Color gradientEnd) {
        int x = 0;
        int y = 0;

        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2 = img.createGraphics();

        x += shadowWidth;
        y += shadowWidth;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        for (int i = shadowWidth; i >= 0; i--) {
            g2.setColor(new Color(0, 0, 0, i * 0.025f));
            g2.setStroke(new BasicStroke(2 * (shadowWidth - i)));
            g2.drawRoundRect(x, y, width - shadowWidth * 2, height - shadowWidth * 2, outRadius, outRadius);
        }

        g2.setComposite(AlphaComposite.Clear);
        g2.fillRoundRect(x, y, width - shadowWidth * 2, height - shadowWidth * 2, outRadius, outRadius);
        g2.setComposite(AlphaComposite.Src);

        g2.setColor(new Color(1f, 1f, 1f, 0.5f));
        g2.fillRoundRect(x, y, width - shadowWidth * 2, height - shadowWidth * 2, outRadius, outRadius);

        // The gradient spans the whole image height, including the shadow margins, so the inner
        // body shows only part of it.
        GradientPaint painter = new GradientPaint(0, 0, gradientStart, 0, height, gradientEnd);
        g2.setPaint(painter);
        g2.fillRoundRect(x + transparentBorderWidth, y + transparentBorderWidth, width - transparentBorderWidth * 2 - shadowWidth * 2, height - transparentBorderWidth * 2 - shadowWidth * 2, inRadius, inRadius);

        g2.dispose();

        return img;
    }

    /**
     * Rounded panel background built like the sizeless getFrameBackground, but without the Clear
     * step, so the Src half-white fill directly replaces the shadow pixels under the body.
     * dragFileWidth does not affect the drawing.
     */
    public static BufferedImage getToolsPanelBackground(int width, int height,
                                                        int outRadius, int inRadius, int transparentBorderWidth, int dragFileWidth, int shadowWidth,
                                                        Color gradientStart, Color gradientEnd) {
        int x = 0;
        int y = 0;

        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2 = img.createGraphics();

        x += shadowWidth;
        y += shadowWidth;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        for (int i = shadowWidth; i >= 0; i--) {
            g2.setColor(new Color(0, 0, 0, i * 0.025f));
            g2.setStroke(new BasicStroke(2 * (shadowWidth - i)));
            g2.drawRoundRect(x, y, width - shadowWidth * 2, height - shadowWidth * 2, outRadius, outRadius);
        }

        g2.setComposite(AlphaComposite.Src);

        g2.setColor(new Color(1f, 1f, 1f, 0.5f));
        g2.fillRoundRect(x, y, width - shadowWidth * 2, height - shadowWidth * 2, outRadius, outRadius);

        GradientPaint painter = new GradientPaint(0, 0, gradientStart, 0, height, gradientEnd);
        g2.setPaint(painter);
        g2.fillRoundRect(x + transparentBorderWidth, y + transparentBorderWidth, width - transparentBorderWidth * 2 - shadowWidth * 2, height - transparentBorderWidth * 2 - shadowWidth * 2, inRadius, inRadius);

        g2.dispose();
        return img;
    }

    /**
     * Paints a shadowed translucent panel of width by height at shiftX, shiftY inside a larger
     * transparent container image.
     */
    public static BufferedImage getStandartBackground(int containerWidth, int containerHeight, int width, int height,
                                                      int outRadius, int inRadius, int transparentBorderWidth, int shadowWidth, int shadowDensity,
                                                      Color gradientStart, Color gradientEnd, int shiftX, int shiftY) {
        BufferedImage result = new BufferedImage(containerWidth, containerHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setComposite(AlphaComposite.Src);
        //Draw Shadow
        for (int i = 0; i < shadowWidth; i++) {
            g.setColor(new Color(0, 0, 0, i * shadowDensity));
            g.setStroke(new BasicStroke(2 * (shadowWidth - i)));
            g.drawRoundRect(shiftX + shadowWidth, shiftY + shadowWidth, width - shadowWidth * 2 - 1, height - shadowWidth * 2 - 1, outRadius, outRadius);
        }

        // The white alpha-120 body shows as a translucent border of transparentBorderWidth around
        // the gradient.
        g.setColor(new Color(255, 255, 255, 120));
        g.fillRoundRect(shiftX + shadowWidth, shiftY + shadowWidth, width - shadowWidth * 2, height - shadowWidth * 2, outRadius, outRadius);

        //Draw gradient
        g.setPaint(new GradientPaint((float) 0, (float) 0, gradientStart, (float) 0, (float) height, gradientEnd));
        g.fillRoundRect(shiftX + shadowWidth + transparentBorderWidth, shiftY + shadowWidth + transparentBorderWidth,
                width - shadowWidth * 2 - transparentBorderWidth * 2, height - shadowWidth * 2 - transparentBorderWidth * 2, inRadius, inRadius);

        g.dispose();
        return result;
    }

    /**
     * Translucent blue badge with square top and rounded bottom corners.
     */
    public static Image getSearchMiniBackground(int width, int height) {
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setComposite(AlphaComposite.Src);
        int borderWidth = 3;
        g.setColor(new Color(0, 0, 255, 120));
        // Starting 16 px above the image pushes the top rounded corners out of view, so only the
        // bottom ones are drawn. Under Src, the second fill of the same colour replaces pixels
        // instead of doubling their alpha.
        g.fillRoundRect(0, -16, width, height + 16, 16, 16);
        g.fillRoundRect(0 + borderWidth, -16 + borderWidth, width - borderWidth * 2, height + 16 - borderWidth * 2, 16, 16);

        g.dispose();
        return result;
    }

    /**
     * Queues the icon change on the Swing event thread. The Style is captured now, and the logo is
     * read when the task runs.
     */
    public static void apply4GeoIconTo(final Window window, final Style style) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                window.setIconImage(style.getIcon4geoLogo().getImage());
            }
        });
    }

    /**
     * Uses the Style registered in Application under the name "style".
     */
    public static void apply4GeoIconTo(Window window) {
        apply4GeoIconTo(window, (Style) Application.getBean("style"));
    }

}
