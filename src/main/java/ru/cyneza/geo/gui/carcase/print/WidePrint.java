/*
 * Prints the current map as a single page and also supplies the panel that previews it. The one
 * map component is shared: it normally sits in mapPreview. printOn takes it out, resizes it to the
 * page's imageable area, renders it to an image and then puts it back through insertMap. Mouse
 * handling for the preview comes from the map's default instrument, and update re-inserts the map
 * when called.
 */
package ru.cyneza.geo.gui.carcase.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.render.strategy.DefaultMapRenderingStrategy;

/**
 * Печать широкого изображения карты.
 * 
 */
public class WidePrint implements IPrintImage, Printable {
    
    private MapContext mapContext;
    private Style style;
    
    /**
     * Loaded once from the style and drawn at half its size in the page's bottom-right corner.
     */
    private BufferedImage logo;
    private JPanel mapPreview;
    
    /**
     * Печать широкого изображения карты.
     * 
     * @param mapContext
     */
    public WidePrint(MapContext mapContext, Style style) {
        this.mapContext = mapContext;
        setStyle(style);
        
        logo = getStyle().get4geoPrintLogo();
        // The panel has not been laid out yet, so its size is zero and the insertMap call that
        // follows leaves the map's size unchanged.
        mapPreview = new JPanel(new BorderLayout());
        
        insertMap();
    }
    
    public void printOn(Graphics2D g, PageFormat pf) {
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        // Moves the origin to the imageable area, so all later coordinates are relative to it.
        g.translate(pf.getImageableX(), pf.getImageableY());
        
        // The map fills the imageable area, as it does in the preview.
        int width = (int)pf.getImageableWidth();
        int height = (int)pf.getImageableHeight();
        
        g.setColor(Color.white);
        g.fillRect(0, 0, (int)pf.getImageableWidth(), (int)pf.getImageableHeight());
        // The size must be set and applied before rendering, because renderBeautifulImage takes
        // its image size from the map.
        mapContext.getMap().extract();
        mapContext.getMap().setSize(width, height);
        mapContext.getMap().updateSize();
        g.drawImage(renderBeautifulImage(), 0, 0, null);
        // Returns the map to the preview when its parent is no longer the preview panel. If the
        // preview already has a size, the map is resized back to it.
        insertMap();
        
        // Draws the logo at half size, 5 pixels from the right edge and 1 from the bottom. For a
        // 500x700 area and a 200x80 logo, it lands at (395, 659) as 100x40.
        g.drawImage(logo, (int)pf.getImageableWidth() - logo.getWidth()/2 - 5, (int)pf.getImageableHeight() - logo.getHeight()/2 - 1, logo.getWidth()/2, logo.getHeight()/2,  null);
    }
    
    private BufferedImage renderBeautifulImage() {
        // The image is the map's current size in 15-bit RGB, drawn antialiased with labels.
        BufferedImage result = new BufferedImage(mapContext.getMap().getWidth(), mapContext.getMap().getHeight(), BufferedImage.TYPE_USHORT_555_RGB);
        
        // The strategy draws the map with labels into this image's graphics, which are disposed
        // once rendering is done.
        Graphics2D g = result.createGraphics();
        DefaultMapRenderingStrategy strategy = new DefaultMapRenderingStrategy();
        strategy.setMap(mapContext.getMap());
        strategy.setPaintLables(true);
        strategy.prepareGraphics(g, 0, 0, result.getWidth(), result.getHeight());
        strategy.render(g);
        g.dispose();
        
        return result;
    }
    
    @Override
    public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
        // Only page index 0 exists. Printable expects NO_SUCH_PAGE for any other index, so
        // printing stops after one page.
        if (page > 0) { /* We have only one page, and 'page' is zero-based */
          return Printable.NO_SUCH_PAGE;
        }
        printOn((Graphics2D) g, pf);

        return Printable.PAGE_EXISTS;
    }

    @Override
    public MouseListener getMouseListener() {
        // All three listener getters return the same default instrument, which serves as mouse,
        // motion and wheel listener at once.
        return mapContext.getMap().getDefaultInstrument();
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return mapContext.getMap().getDefaultInstrument();
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        return mapContext.getMap().getDefaultInstrument();
    }

    @Override
    public Printable getPrintable() {
        return this;
    }

    @Override
    public JComponent getPreviewPanel() {
        return mapPreview;
    }
    
    private void insertMap() {
        // Reinserts only when the map is not already in the preview, so repeated update calls
        // change nothing.
        if (mapContext.getMap().getParent() != mapPreview) {
            // A zero width or height means the preview has not been laid out, and the map then
            // keeps its current size.
            if (mapPreview.getWidth() != 0 && mapPreview.getHeight() != 0)
            mapContext.getMap().setSize(mapPreview.getWidth(), mapPreview.getHeight());
            mapContext.getMap().insertMap(mapPreview, BorderLayout.CENTER);
        }
    }

    @Override
    public void update() {
        insertMap();
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
