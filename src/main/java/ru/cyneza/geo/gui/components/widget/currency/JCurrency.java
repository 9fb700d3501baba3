/*
 * Shows a borderless, draggable desktop widget with currency rates. A header shows the first
 * bank's logo and its dollar and euro buy and sell rates, and a scrollable list below it shows the
 * other banks. activate() schedules an hourly task on the shared GUI timer; the task fetches rates
 * from the remote exchange service, looks up each bank id as an Organization through a DAO
 * manager, and then rebuilds the header and list on the event thread. Releasing the switch button
 * runs a 200 ms animation that grows the box from 250x53 to 250x300 or shrinks it back, and end()
 * flips the state. The panel paints itself from an off-screen ARGB image that is redrawn on every
 * size change, and clicking a bank starts a search for its organization.
 */
package ru.cyneza.geo.gui.components.widget.currency;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.apache.commons.io.FileUtils;
import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JDecoration;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.carcase.GUITimer;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.components.browser.Directory;
import ru.cyneza.geo.gui.components.event.external.ExternalControlEvent;
import ru.cyneza.geo.gui.components.external.JPluginControl;
import ru.cyneza.geo.gui.components.mouselisteners.DraggableMouseAdapter;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.ConfigurationManager;
import ru.cyneza.geo.managers.GuiManager;
import ru.cyneza.geo.managers.HessianServiceManager;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.plugin.currency.BankExchangeCurrency;
import ru.cyneza.plugin.currency.BankExchangeService;

/**
 * Implements TimingTarget so the Animator started by the switch button drives the resize through
 * timingEvent and end.
 */
public class JCurrency extends JFrame implements TimingTarget {
    private JPanel panel;
    private int iconifedWidth = 250;
    private int iconifedHeight = 53;
    /**
     * Margins around the rounded box leave room for the shadow and for the control above the
     * top-right corner; every frame size is the box size plus these margins plus 1.
     */
    private int left = 25, top = 20, right = 30, bottom = 25;
    /**
     * header is the height of the rate label at the top of the box, and footer is the strip kept
     * below the list for the switch button.
     */
    private int header = iconifedHeight, footer = 24;
    private int zoomingWidth = 250;
    private int zoomingHeight = 300;
    private JPluginControl control;
    private Image background;
    private static final Logger logger = LoggerFactory.getLogger(JCurrency.class);
    private JImageButton switchButton;
    /**
     * Flipped only in end(), so during an animation it still holds the starting state, which
     * timingEvent uses to pick growing or shrinking.
     */
    private CurrencyWidgetState currentState;
    private Timer updater;
    private TimerTask updaterTask;
    private BankExchangeService exchangeService;

    private enum CurrencyWidgetState {

        IconefedCurrency,
        FullCurrency
    }
    /**
     * Holds JLabel elements, which cellRender draws as they are.
     */
    private DefaultListModel listModel = new DefaultListModel();
    private JList exchangeList = new JList(listModel);
    private JScrollPane exchangeScrollList = new JScrollPane(exchangeList);
    private JLabel headExchange = new JLabel();
    /**
     * Entry 0 matches the header bank and entry i matches list row i-1; entries may be null when a
     * bank id has no organization.
     */
    private List<Organization> organizationList = new ArrayList<>();
    private DaoManagerFactory daoManagerFactory;
    private HessianServiceManager hessianServiceManager;
    private JMapPanel jMapPanel;
    private SearchComponent searchComponent;
    private Style style;
    private long townId;
    /**
     * Keeps activate from scheduling a second task; the menu's Close resets it.
     */
    private boolean activated;
    private DefaultListCellRenderer cellRender = new DefaultListCellRenderer() {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Returns the stored label itself, so selection and focus are not drawn; every model
            // element must be a JLabel or this cast throws ClassCastException.
            return (JLabel) value;
        }
    };

    public JCurrency(Style style, DaoManagerFactory daoManagerFactory, HessianServiceManager hessianServiceManager, ConfigurationManager configurationManager) {
        super(GuiManager.getGraphicsConfiguration());
        JDecoration.apply4GeoIconTo(this, style);
        activated = false;
        setStyle(style);
        setDaoManagerFactory(daoManagerFactory);
        setHessianServiceManager(hessianServiceManager);
        // If getting the service fails, the error is logged and exchangeService stays null; later
        // calls on it throw inside updateAction's try and are only logged.
        try {
            exchangeService = getHessianServiceManager().getBankExchangeService();
        } catch (MalformedURLException e) {
            logger.error(e.getMessage(), e);
        }

        // Must come before setWidgetSize, which uses the panel, switch button and control created
        // here.
        initComponents();
        setTitle("Курсы валют");
        setWidgetSize(iconifedWidth, iconifedHeight);
    }

    private void townChanged(Object townDescriptor) {
    }

    /**
     * Runs on the event thread from updateAction's runnable. It writes the first bank's logo bytes
     * to a fixed file in the work directory, overwriting it each time, and links it by file URL;
     * if that fails the img src stays empty.
     */
    private void setHeadExchange(BankExchangeCurrency exchange) {
        String logoUrl = "";
        try {
            File logo = new File(Directory.getWorkDir(), "exchangeService-logo.png");
            FileUtils.writeByteArrayToFile(logo, exchangeService.getFirstBankLogo());
            logoUrl = logo.toURI().toURL().toString();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }


        String font = getStyle().getStandardFontName();
        // Format arguments in order: logo URL, dollar buy and sell, euro buy and sell, each with
        // two decimals in the default locale, e.g. 92.456 shows as 92.46.
        String html = String.format(
                "<html>"
                + "<table cellspacing='0' cellpadding='0'>"
                + "<tr>"
                + "<td rowspan='3' width='100px'>&nbsp;&nbsp;<img src='%s'/></td>"
                + "<td width='10px'></td>"
                + "<td style='color:#00bb00;font:8px " + font + ";' width='38px' align='center'>"
                + "покупка"
                + "</td>"
                + "<td style='color:#cc0000;font:8px " + font + ";' width='38px' align='center'>"
                + "продажа"
                + "</td>"
                + "</tr>"
                + "<tr>"
                + "<td style='font:10px " + font + ";'>"
                + "<b>$</b>"
                + "</td>"
                + "<td style='color:#00bb00;font:11px " + font + ";' align='center'>"
                + "<b>%.2f</b>"
                + "</td>"
                + "<td style='color:#cc0000;font:11px " + font + ";' align='center'>"
                + "<b>%.2f</b>"
                + "</td>"
                + "</tr>"
                + "<tr>"
                + "<td style='font:10px " + font + ";'>"
                + "<b>€</b>"
                + "</td>"
                + "<td style='color:#00bb00;font:11px " + font + ";' align='center'>"
                + "<b>%.2f</b>"
                + "</td>"
                + "<td style='color:#cc0000;font:11px " + font + ";' align='center'>"
                + "<b>%.2f</b>"
                + "</td>"
                + "</tr>"
                + "</table>"
                + "</html>", logoUrl,
                exchange.getDolBuy(), exchange.getDolSale(), exchange.getEurBuy(), exchange.getEurSale());
        headExchange.setText(html);

        // Redraws the background at the current state's size, which also clears whatever earlier
        // painting left in the image.
        if (currentState == CurrencyWidgetState.IconefedCurrency) {
            createBackground(iconifedWidth, iconifedHeight);
        } else {
            createBackground(zoomingWidth, zoomingHeight);
        }

        repaint();
    }

    /**
     * Reads the rates of all banks: the first bank goes to the header, the others to the list,
     * each with its organization (bank id is the organization id) for the search on click.
     */
    private void updateAction() {
        try {
            final List<BankExchangeCurrency> exchanges = exchangeService.getExchanges(null, null);
            final List<Organization> organizations = new ArrayList<>();
            final List<String> names = new ArrayList<>();
            // One DAO manager serves all lookups and is closed in finally even when a lookup
            // throws.
            DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
            try {
                for (BankExchangeCurrency exchange : exchanges) {
                    Organization organization = dm.findById(Organization.class, exchange.getBankId());
                    // A null organization is still added so indices keep matching exchanges, and
                    // its row falls back to a name built from the bank id, e.g. id 7 gives "Банк
                    // 7".
                    organizations.add(organization);
                    names.add(organization != null && organization.getAbstractOrganization() != null
                            ? organization.getAbstractOrganization().getName() : "Банк " + exchange.getBankId());
                }
            } finally {
                dm.close();
            }
            // Network and database work stay on the timer thread; only the model, list and label
            // changes go to the event thread.
            JUtils.executeOrInvokeLater(new Runnable() {
                public void run() {
                    organizationList.clear();
                    organizationList.addAll(organizations);
                    listModel.clear();
                    // An empty result clears the list and organizations but leaves the previous
                    // header unchanged.
                    for (int i = 0; i < exchanges.size(); i++) {
                        BankExchangeCurrency exchange = exchanges.get(i);
                        if (i == 0) {
                            setHeadExchange(exchange);
                        } else {
                            listModel.addElement(new JLabel(String.format("<html><b>%s</b><br/>$ %.2f / %.2f &nbsp; € %.2f / %.2f</html>",
                                    names.get(i), exchange.getDolBuy(), exchange.getDolSale(), exchange.getEurBuy(), exchange.getEurSale())));
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any failure, in the fetch or the lookups, is logged at info level and leaves the
            // previously shown data in place.
            logger.info("Сервер недоступен: {}", e.getMessage());
        }
    }

    protected void initComponents() {
        final JPopupMenu menu = new JPopupMenu();
        final JCheckBoxMenuItem alwaysOnTop = new JCheckBoxMenuItem(
                "Поверх всех окон");

        exchangeScrollList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The background and compact state must exist before the panel first paints.
        createBackground(iconifedWidth, iconifedHeight);
        currentState = CurrencyWidgetState.IconefedCurrency;
        panel = new JPanel() {

            @Override
            public void paint(Graphics g) {
                // paint delegates only to paintComponent, so children and border are not painted
                // on screen directly.
                paintComponent(g);
            }

            @Override
            protected void paintComponent(Graphics g) {
                // Children are drawn into the shared background image, then the image is copied
                // with the Src composite, which replaces pixels including alpha instead of
                // blending them.
                paintChildren(background.getGraphics());
                Graphics2D g2d = (Graphics2D) g;
                g2d.setComposite(AlphaComposite.Src);
                g.drawImage(background, 0, 0, this);
            }
        };

        switchButton = new JImageButton(style.getDarkWidgetSwitchIcon(), getStyle());
        // Puts the button 13 pixels inside the bottom-right corner of the compact box: (250+25-13,
        // 53+20-13) = (262, 60).
        switchButton.setLocation(iconifedWidth + left - 13, iconifedHeight + top - 13);
        switchButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                // Each release starts a new 200 ms Animator with this frame as target;
                // acceleration 1 makes it accelerate over the whole run.
                Animator animator = new Animator(200, JCurrency.this);
                animator.setAcceleration(1);
                animator.start();
            }
        });
        headExchange.setOpaque(false);
        // Until the first update, the header shows only an icon loaded as a resource relative to
        // the Style class.
        headExchange.setText("<html><img src='" + this.getStyle().getClass().getResource("currency-icon.png").toString() + "'/></html>");
        exchangeList.setOpaque(true);
        exchangeList.setCellRenderer(cellRender);
        exchangeList.setBackground(new Color(0xf6fbf5));
        exchangeList.setCursor(getStyle().getHandCursor());
        exchangeList.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                // List row i maps to organizationList entry i+1, e.g. row index 1 searches entry
                // 2; the size check skips rows with no entry.
                int id = exchangeList.getSelectedIndex();

                if (exchangeList.getSelectedIndex() >= 0) {
                    // the first organization belongs to the header label
                    id = id + 1;

                    if (organizationList.size() > id) {
                        getSearchComponent().searchByOrganization(organizationList.get(id));
                    }
                }
            }
        });

        headExchange.setCursor(getStyle().getHandCursor());
        headExchange.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Button 3 is MouseEvent.BUTTON3, usually the right button, and opens the popup;
                // any other button searches for the header bank.
                if (e.getButton() == 3) {
                    menu.show(e.getComponent(), e.getX(), e.getY());

                } else {
                    if (organizationList.size() > 0) {
                        getSearchComponent().searchByOrganization(organizationList.get(0));
                    }
                }
            }
        });


        exchangeScrollList.setOpaque(true);

        exchangeScrollList.setBorder(new EmptyBorder(0, 0, 0, 0));

        exchangeScrollList.setBackground(new Color(0xf6fbf5));

        // Starts at the compact frame size: 250+25+30+1 by 53+20+25+1, which is 306 by 99.
        panel.setBounds(0, 0, iconifedWidth + left + right + 1, iconifedHeight + top + bottom + 1);

        panel.setDoubleBuffered(false);

        panel.setOpaque(false);

        // Null layout, so setWidgetSize positions every child by hand.
        panel.setLayout(null);


        panel.add(exchangeScrollList);
        panel.add(switchButton);
        panel.add(headExchange);

        // This color is never filled, because the overridden paintComponent does not call super.
        panel.setBackground(Color.RED);

        control = new JPluginControl(this, false, getStyle());

        // JFrame forwards setLayout and add to the content pane; the control is added first, so
        // Swing paints it above the panel where they overlap.
        setLayout(null);
        this.getContentPane().add(control);
        this.getContentPane().add(panel);

        // Top-right corner of the compact box: (25+250, 20-18) = (275, 2).
        control.setLocation(left + iconifedWidth, top - 18);
        final JMenuItem close = new JMenuItem("Закрыть");
        menu.add(alwaysOnTop);
        menu.add(close);


        alwaysOnTop.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setAlwaysOnTop(alwaysOnTop.isSelected());
            }
        });

        close.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The menu's Close disposes the window and stops the updates, whereas the control's
                // close below only hides it.
                JCurrency.this.dispose();
                // The task is null if activate was never called; cancelling it and clearing
                // activated lets a later activate schedule a fresh task.
                if (updaterTask != null) {
                    updaterTask.cancel();
                    updaterTask = null;
                    activated = false;
                }
            }
        });
        // A right click on the frame itself opens the same menu as on the header.
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(final MouseEvent e) {

                if (e.getButton() == 3) {
                    menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        // The same drag adapter goes on the frame and on the header label, because the label
        // receives its own mouse events and would otherwise block dragging there.
        DraggableMouseAdapter dma =
                new DraggableMouseAdapter(this);
        addMouseListener(dma);

        addMouseMotionListener(dma);


        // Swing allows setUndecorated only while the frame is not displayable, which holds here
        // because it has not been shown yet.
        setUndecorated(true);
        headExchange.addMouseMotionListener(dma);
        headExchange.addMouseListener(dma);

        control.addExternalListener(new ExternalControlEvent() {

            @Override
            public void close() {
                JCurrency.this.setVisible(false);
            }

            @Override
            public void options() {
            }
        });
        GuiManager.setOpaque(this);
        setLocationRelativeTo(null);
    }

    /**
     * Replaces the background field with a new image of box size plus margins, e.g. 305 by 98 when
     * compact, one pixel smaller than the frame in each direction.
     */
    private void createBackground(int width, int height) {
        background = new BufferedImage(width + left + right, height + top + bottom, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = (Graphics2D) background.getGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Composite ac = g2.getComposite();
        g2.setComposite(AlphaComposite.Src);
        // soft shadow around the rounded frame
        for (int i = 0; i <= 8; i++) {
            g2.setColor(new Color(0, 0, 0, i * 16));
            g2.setStroke(new BasicStroke(8 - i));
            g2.drawRoundRect(left, top + 1, width, height, 20, 20);
        }
        // Fills the box, shifted one pixel down, with the last shadow color (alpha 128) before the
        // gradient is laid over it.
        g2.fillRoundRect(left, top + 1, width, height, 20, 20);
        // Restores the earlier composite so the gradient and outlines blend normally.
        g2.setComposite(ac);
        GradientPaint painter = new GradientPaint(left, top, new Color(0xebfeeb), left, top + height, new Color(0xc1e4b9));
        g2.setPaint(painter);
        g2.fillRoundRect(left, top, width, height, 20, 20);
        g2.setColor(new Color(0x777777));
        g2.setStroke(new BasicStroke(1));
        g2.drawRoundRect(left, top, width, height, 22, 22);
        // Top highlight: white fading from alpha 200 to 0 over the first 22 pixels, stroked as a
        // 40-pixel-high rounded outline just inside the border.
        painter = new GradientPaint(0, top, new Color(255, 255, 255, 200), 0, top + 22, new Color(255, 255, 255, 0));
        g2.setPaint(painter);
        g2.drawRoundRect(left + 1, top + 1, width - 2, 40, 18, 18);
        g2.dispose();
    }

    /**
     * Takes the inner box size, and on the event thread resizes the frame and panel, lays out
     * every child relative to it and redraws the background.
     */
    public void setWidgetSize(final int width, final int height) {
        JUtils.executeOrInvokeLater(new Runnable() {

            @Override
            public void run() {
                JCurrency.this.setSize(width + left + right + 1, height + top + bottom + 1);
                panel.setSize(width + left + right + 1, height + top + bottom + 1);
                switchButton.setLocation(width + left - 13, height + top - 13);
                headExchange.setBounds(left + 1, top + 1, width - 1, header);
                // The list fills what is left between header and footer: 300-24-53 = 223 when
                // full, and 53-24-53 = -24 when compact, leaving it no visible area.
                exchangeScrollList.setBounds(left + 1, top + header, width - 1, height - footer - header);
                control.setLocation(left + width, top - 18);
                createBackground(width, height);
            }
        });
    }

    public void begin() {
    }

    /**
     * Runs when the Animator finishes; flips the state, swaps the switch icon and redraws the
     * background at the size just reached.
     */
    public void end() {
        JUtils.executeOrInvokeLater(new Runnable() {

            @Override
            public void run() {
                if (currentState == CurrencyWidgetState.IconefedCurrency) {
                    currentState = CurrencyWidgetState.FullCurrency;
                    switchButton.setIcon(style.getDarkWidgetSwitchBackIcon());
                    createBackground(zoomingWidth, zoomingHeight);
                } else {
                    currentState = CurrencyWidgetState.IconefedCurrency;
                    switchButton.setIcon(style.getDarkWidgetSwitchIcon());
                    createBackground(iconifedWidth, iconifedHeight);
                }
                repaint();
            }
        });
    }

    public void repeat() {
    }

    /**
     * arg0 is the elapsed fraction from 0 to 1. When compact, at 0.5 the box is 250 + (int)(0*0.5)
     * = 250 wide and 53 + (int)(247*0.5) = 176 high; when full it shrinks by the same amounts.
     */
    public void timingEvent(float arg0) {
        if (currentState == CurrencyWidgetState.IconefedCurrency) {
            setWidgetSize(iconifedWidth + (int) ((zoomingWidth - iconifedWidth) * arg0), iconifedHeight + (int) ((zoomingHeight - iconifedHeight) * arg0));
        }
        if (currentState == CurrencyWidgetState.FullCurrency) {
            setWidgetSize(zoomingWidth - (int) ((zoomingWidth - iconifedWidth) * arg0), zoomingHeight - (int) ((zoomingHeight - iconifedHeight) * arg0));
        }
    }

    /**
     * Schedules UpdaterTask on the shared GUI timer with no delay and then every 3,600,000 ms, one
     * hour; it does nothing while already activated.
     */
    public void activate() {
        if (!activated) {
            activated = true;
            updater = GUITimer.getInstance();
            updaterTask = new UpdaterTask();
            updater.schedule(updaterTask, 0, 3600000);
        }
    }

    /**
     * Runs on the timer's thread, so updateAction does its remote and database work off the event
     * thread.
     */
    private class UpdaterTask extends TimerTask {

        @Override
        public void run() {
            updateAction();
        }
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public HessianServiceManager getHessianServiceManager() {
        return hessianServiceManager;
    }

    public void setHessianServiceManager(HessianServiceManager hessianServiceManager) {
        this.hessianServiceManager = hessianServiceManager;
    }

    public JMapPanel getJMapPanel() {
        return jMapPanel;
    }

    public void setJMapPanel(JMapPanel mapPanel) {
        jMapPanel = mapPanel;
    }

    public SearchComponent getSearchComponent() {
        return searchComponent;
    }

    /**
     * The list and header click handlers call this component; it must be set before the user
     * clicks a bank.
     */
    public void setSearchComponent(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
