/*
 * Small borderless, always-on-top window that holds a search panel in its MINI state. The
 * constructor only binds the frame to GuiManager's graphics configuration and stores the style.
 * initialize() builds the panel, sizes the window to the panel's preferred size, places it near
 * the top-right corner and makes it draggable within the screen. main shows a standalone window
 * using a freshly initialized GeneralStyle.
 */
package ru.cyneza.geo.gui.components.search;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JFrame;

import ru.cyneza.geo.app.LazyInitializationBean;
import ru.cyneza.geo.gui.components.mouselisteners.DraggableMouseAdapter;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.gui.style.general.GeneralStyle;
import ru.cyneza.geo.managers.GuiManager;

public class JSearchMiniPlugin extends JFrame implements LazyInitializationBean {

    private static final long serialVersionUID = 1L;

    private JSearchPanel search;

    private Style style;

    private boolean initialized;

    public JSearchMiniPlugin(Style style) {
        super(GuiManager.getGraphicsConfiguration());
        this.setStyle(style);
        initialized = false;
    }

    /**
     * Package-private, so only classes in this package can reach the panel, and it is null before
     * initialize().
     */
    JSearchPanel getSearch() {
        return search;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public void initialize() throws HeadlessException, SecurityException {
        this.setTitle("4geo");
        this.setStyle(style);
        this.setIconImage(getStyle().getIcon4geoLogo().getImage());
        search = new JSearchPanel(JSearchPanel.WidgetState.MINI, getStyle());
        setUndecorated(true);

        setAlwaysOnTop(true);

        setLocationRelativeTo(null);
        // Closing the window does nothing by itself. It has to be hidden or disposed from code.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.getContentPane().add(search);

        search.setOpaque(false);
        search.setDoubleBuffered(false);

        Dimension dim = search.getPreferredSize();
        setSize(dim.width, dim.height);


        DraggableMouseAdapter dma = new DraggableMouseAdapter(this);
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();

        // The drag area is the screen extended 5 px upward, matching the y of -5 used for the
        // start position and the first horizontal magnet.
        dma.setViewport(new Rectangle(0, -5, dimension.width, dimension.height + 5));
        dma.addMagnY(-5);
        dma.addMagnY(dimension.height);
        dma.addMagnX(0);
        dma.addMagnX(dimension.width);
        // For example, on a 1920-pixel-wide screen a 300-pixel-wide window starts at x = 1920 -
        // 300 - 90 = 1530, y = -5.
        this.setLocation(dimension.width - this.getWidth() - 90, -5);

        addMouseListener(dma);
        addMouseMotionListener(dma);

        GuiManager.setOpaque(this);
        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    public static void main(String[] args) {
        GeneralStyle gs = new GeneralStyle();
        gs.initialize();
        JSearchMiniPlugin jSearchMiniPlugin = new JSearchMiniPlugin(gs);
        jSearchMiniPlugin.initialize();
        jSearchMiniPlugin.setVisible(true);
    }

}
