/*
 * A frameless, draggable weather window that renders its whole look into one offscreen ARGB image
 * (background) and copies that image onto its panel. createBackground draws the gradient card, the
 * current temperature, the town name, an optional banner and, in the weekly state, four forecast
 * columns. It is rebuilt on town change, forecast arrival, each resize and the end of an
 * animation. A double click or the link starts a 200 ms Animator; its callbacks begin, timingEvent
 * and end flip currentState and step the window size between the two states. activate schedules an
 * UpdaterTask that fetches the forecast over Hessian and hands it to setForecast on the Swing
 * thread, so setHessianServiceManager has to be called first.
 */
package ru.cyneza.geo.gui.components.widget.weather;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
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
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.gui.JDecoration;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.OrganizationBanner;
import ru.cyneza.geo.gui.carcase.GUITimer;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.components.event.external.ExternalControlEvent;
import ru.cyneza.geo.gui.components.external.JPluginControl;
import ru.cyneza.geo.gui.components.mouselisteners.DraggableMouseAdapter;
import ru.cyneza.geo.gui.components.widget.weather.images.ImagesResources;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.ConfigurationListener;
import ru.cyneza.geo.managers.ConfigurationManager;
import ru.cyneza.geo.managers.GuiManager;
import ru.cyneza.geo.managers.HessianServiceManager;
import ru.cyneza.geo.managers.TownManager;
import ru.cyneza.plugin.weather.Forecast;
import ru.cyneza.plugin.weather.WeatherService;
import ru.cyneza.plugin.weather.WeatherState;

public class JWeather extends JFrame implements TimingTarget {

    /**
     * Card size in the daily state; calculateWidgetHeight adds the link height when there is no
     * banner, and banner height / 1.5 when there is one.
     */
    private static final int DAILY_CONTENT_WIDTH = 200;

    private static final int DAILY_CONTENT_HEIGHT = 60;

    private static final int WEEKLE_CONTNENT_WIDTH = 200;

    private static final int WEEKLE_CONTENT_HEIGHT = 180;

    /**
     * Margins between the window edge and the card: the window is the content plus these plus 1 px
     * each way, e.g. daily width 200 + 25 + 30 + 1 = 256.
     */
    private static final int PADDING_LEFT = 25;

    private static final int PADDING_TOP = 35;

    private static final int PADDING_RIGHT = 30;

    private static final int PADDING_BOTTOM = 25;

    private JPanel panel;
    private JPluginControl control;
    /**
     * Frame for the whole window at its current size, replaced by createBackground; the panel
     * paints its children into it and then copies it out.
     */
    private Image background;

    private enum WeatherWidgetState {
        DailyWeather, WeeklyWeather
    };

    private static final Logger logger = LoggerFactory
            .getLogger(JWeather.class);

    /**
     * Order matters: setStyle feeds initComponents, which builds switchButton and sets
     * currentState, and both are read by the size calculation at the end; createBackground does
     * nothing while the frame still has zero size.
     */
    public JWeather(Style style,
            ConfigurationManager configurationManager) {
        super(GuiManager.getGraphicsConfiguration());
        JDecoration.apply4GeoIconTo(this, style);
        setStyle(style);
        initComponents();
        setTitle("Погода");
        final TownManager townManager = configurationManager.getTownManager();
        townChanged(townManager.getTown(), townManager);
        // The listener ignores oldTown and re-reads the current town from the manager.
        configurationManager.addConfigurationListener(new ConfigurationListener() {
            public void onTownChaged(Object oldTown) {
                townChanged(townManager.getTown(), townManager);
            }
        });
        setWidgetSize(calculateWidgetWidth(currentState), calculateWidgetHeight(currentState));
    }

    /**
     * Last current-day temperature drawn, degree sign included; rewritten on each createBackground
     * that gets past the null-town check.
     */
    private String temperature = ""; //$NON-NLS-1$

    protected ImagesResources resources = new ImagesResources();

    private JLink switchButton;

    private WeatherWidgetState currentState;

    private Forecast forecast;

    private Timer updater;

    private UpdaterTask updaterTask;

    /**
     * True from begin to end of an Animator run; it blocks a second double-click animation and
     * hides the weekly column fills.
     */
    private boolean animate = false;

    /**
     * Target size minus source size, computed in begin and scaled by the fraction in timingEvent.
     */
    private int widthDelta;

    private int heightDelta;

    private Style style;

    private HessianServiceManager hessianServiceManager;

    private JMapPanel jMapPanel;

    private String townName;

    /**
     * Town the forecast is requested for; UpdaterTask reads it on each run, so a town change
     * applies on the next fetch.
     */
    private long townId;

    /**
     * Guards activate so only one UpdaterTask is scheduled at a time; the close menu item resets
     * it.
     */
    private boolean activated;

    /**
     * Card size, changed only through setWidgetSize; createBackground draws with it.
     */
    private int contentWidth;

    private int contentHeight;

    /**
     * The forecast is asked for the town the data was assembled for; the name drawn is the town's.
     */
    private void townChanged(Object townDescriptor, TownManager townManager) {
        townId = townManager.getAssemblyTownId();
        townName = townDescriptor == null ? null : townDescriptor.toString();
        // Only the image is redrawn with the new name; the forecast changes on the next
        // UpdaterTask run.
        createBackground();
        repaint();
    }

    /**
     * When non-null, the banner image is drawn at the bottom of the card, adds image height / 1.5
     * to the widget height, and its area becomes clickable.
     */
    private OrganizationBanner banner;

    /**
     * Set by the mouse-move hit test and read on mouse release.
     */
    private boolean inBanner;

    @SuppressWarnings("nls")
    protected void initComponents() {

        panel = panel = new JPanel() {
            @Override
            public void paint(Graphics g) {
                // Children are painted inside paintComponent into the background image, so paint
                // goes straight there and skips the default border and children passes.
                paintComponent(g);
            };

            @Override
            protected synchronized void paintComponent(Graphics g) {

                // draw children into the background image
                paintChildren(background.getGraphics());

                // paint background
                Graphics2D g2d = (Graphics2D) g;
                // Src replaces the destination pixels, alpha included, so translucent parts of the
                // image stay translucent and do not blend over whatever was drawn before.
                g2d.setComposite(AlphaComposite.Src);
                g.drawImage(background, 0, 0, this);

            }
        };

        // Right-click menu with an always-on-top toggle and a close item.
        final JPopupMenu menu = new JPopupMenu();
        final JCheckBoxMenuItem alwaysOnTop = new JCheckBoxMenuItem(
                "Поверх всех окон"); //$NON-NLS-1$
        final JMenuItem close = new JMenuItem(
                "Закрыть"); //$NON-NLS-1$
        menu.add(alwaysOnTop);
        menu.add(close);
        alwaysOnTop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setAlwaysOnTop(alwaysOnTop.isSelected());
            }
        });

        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Close disposes the window and also stops updates, which lets activate schedule a
                // fresh task later.
                dispose();
                // Only this widget's task is cancelled; the shared GUITimer keeps running its
                // other tasks.
                if (updaterTask != null) {
                    updaterTask.cancel();
                    updaterTask = null;
                    activated = false;
                }
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click toggles between the daily and weekly states unless an animation
                // is already running; the Animator calls begin, timingEvent and end on this frame.
                if (e.getClickCount() == 2 && !animate) {
                    Animator animator = new Animator(200, JWeather.this);
                    animator.setAcceleration(1.0f);
                    animator.start();
                }

                // The menu opens at the click point.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        
        // Reads back the style that the constructor stored before calling initComponents.
        style = getStyle();
        switchButton = new JLink("Прогноз");
        switchButton.setLinkColor(Color.white);
        switchButton.setDecoration(JLink.UNDERLINE_SOLID);
        switchButton.setFont(style.getPlainFont(10));
        // The panel has no layout manager, so the link needs an explicit size; setWidgetSize
        // positions it.
        switchButton.setSize(switchButton.getPreferredSize());
        switchButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Same toggle as the double click, started when the mouse is released over the
                // link.
                Animator animator = new Animator(200, JWeather.this);
                animator.setAcceleration(1.0f);
                animator.start();

            }
        });
        

        // The panel's painting is a single image copy, so Swing's own buffering and background
        // fill are turned off.
        panel.setDoubleBuffered(false);
        panel.setOpaque(false);
        panel.setLayout(null);
        panel.add(switchButton);
        panel.setBackground(Color.RED);

        
        // The control is placed at (contentWidth + PADDING_LEFT, 17) by setWidgetSize.
        control = new JPluginControl(this, false, getStyle());
        
        setLayout(null);
        getContentPane().add(control);
        getContentPane().add(panel);
        
        control.addExternalListener(new ExternalControlEvent() {
            // This close only hides the window and leaves the update task scheduled, unlike the
            // menu's close.
            public void close() {
                setVisible(false);

            }

            public void options() {
            }
        });
        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Hit test for the banner strip: x inside the horizontal padding, y within banner
                // height / 1.5 above the bottom padding; e.g. window height 150 and banner 60 give
                // y in (85, 125).
                if (banner != null 
                        && e.getX() > 25
                        && e.getX() < JWeather.this.getWidth() - PADDING_RIGHT
                        && e.getY() > JWeather.this.getHeight()
                        - PADDING_BOTTOM
                        - banner.getImage().getHeight() / 1.5
                        && e.getY() < JWeather.this.getHeight()
                        - PADDING_BOTTOM) {
                    setCursor(style.getHandCursor());
                    inBanner = true;
                } else {
                    setCursor(style.getDefaultCursor());
                    inBanner = false;
                }

            }
        });
        
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (banner != null && inBanner) {
                    banner.activate();
                }
            }
        });

        // Pressing and dragging anywhere on the frame moves the window.
        DraggableMouseAdapter dma = new DraggableMouseAdapter(this);
        addMouseListener(dma);
        addMouseMotionListener(dma);

        // Java throws IllegalComponentStateException if this is called on a displayable frame, so
        // it is done here before the window is shown.
        setUndecorated(true);

        GuiManager.setOpaque(this);

        setLocationRelativeTo(null);
        // Set last; the constructor's size calculation depends on it.
        currentState = WeatherWidgetState.DailyWeather;

    }

    private void createBackground() {
        // BufferedImage rejects zero dimensions with IllegalArgumentException, so an unsized frame
        // keeps its old image.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        background = new BufferedImage(getWidth(), getHeight(),
                BufferedImage.TYPE_INT_ARGB);

        // Without a town name the window is a blank, fully transparent image.
        if (townName == null) {
            return;
        }
        final Graphics2D g2 = (Graphics2D) background.getGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        Composite ac = g2.getComposite();
        g2.setComposite(AlphaComposite.Src);

        // Soft shadow made of 9 rings, 1 px below the card: i = 0 is 8 px wide with alpha 0, i = 8
        // is 0 px wide with alpha 128, and with Src each ring overwrites the last, so the shadow
        // darkens toward the card edge.
        for (int i = 0; i <= 8; i++) {
            g2.setColor(new Color(0, 0, 0, i * 16));
            g2.setStroke(new BasicStroke(8 - i));
            g2.drawRoundRect(PADDING_LEFT, PADDING_TOP + 1, contentWidth,
                    contentHeight, 20, 20);
        }
        // The fill uses the last ring colour (alpha 128) under Src, so the area under the card is
        // a flat half-transparent black.
        g2.fillRoundRect(PADDING_LEFT, PADDING_TOP + 1,
                contentWidth, contentHeight, 20, 20);
        
        

        // The composite is restored so the card and text blend normally over the shadow.
        g2.setComposite(ac);        

        // Vertical gradient spanning the card from its top edge to its bottom edge.
        GradientPaint painter = new GradientPaint(0, PADDING_TOP, new Color(
                0x038CDD), 0, contentHeight + PADDING_TOP, new Color(0x0000306b));
        g2.setPaint(painter);
        g2.fillRoundRect(PADDING_LEFT, PADDING_TOP, contentWidth,
                contentHeight, 20, 20);

        g2.setColor(new Color(0x00234D));
        g2.setStroke(new BasicStroke(1));

        g2.drawRoundRect(PADDING_LEFT, PADDING_TOP, contentWidth,
                contentHeight, 22, 22);

        // highlight
        painter = new GradientPaint(0, PADDING_TOP, new Color(255, 255,
                255, 200), 0, 57, new Color(255, 255, 255, 0));
        // Outlines only the top 40 px of the card, fading to transparent by y = 57.
        g2.setPaint(painter);
        g2.drawRoundRect(PADDING_LEFT + 1, PADDING_TOP + 1, contentWidth - 2, 40,
                18, 18);

        // The banner sits at the bottom-left of the card, inside the bottom padding.
        if (banner != null) {
            g2.drawImage(banner.getImage(), PADDING_LEFT, getHeight()
                    - PADDING_BOTTOM - banner.getImage().getHeight(), this);
        }

        // The icon is drawn at the window origin, so it overlaps the top-left corner of the card;
        // the day or night variant follows the current hour.
        Image image = getCloudImage("daily", 0, true);
        g2.drawImage(image, 0, 0, null);

        temperature = getTemperature(0, true) + '\u00B0';

        // The temperature is right-aligned 2 px short of the card's right edge, with a shadow
        // drawn first 2 px down and right.
        g2.setFont(getStyle().getBoldFont(34));

        // Right-aligns the text 2 px short of x = contentWidth + PADDING_LEFT. The first call
        // draws the shadow 2 px down and right; the second draws the white text on top of it.
        int xTempPosition = (contentWidth + PADDING_LEFT
                - g2.getFontMetrics().stringWidth(temperature) - 2);

        g2.setColor(new Color(0, 0, 0, 120));
        g2.drawString(temperature, xTempPosition, 68);
        g2.setColor(Color.WHITE);
        g2.drawString(temperature, xTempPosition - 2, 66);

        g2.setFont(getStyle().getBoldFont(12));

        // The town name is right-aligned 16 px in from the card's right edge, with the same 2 px
        // shadow.
        xTempPosition = (contentWidth + PADDING_LEFT - g2
                .getFontMetrics().stringWidth(townName));

        g2.setColor(new Color(0, 0, 0, 120));
        g2.drawString(townName, xTempPosition - 14, 84);
        g2.setColor(Color.WHITE);
        g2.drawString(townName, xTempPosition - 16, 82);
        
        
        if (currentState == WeatherWidgetState.WeeklyWeather) {
            // Weekly content starts below the link, which sits under the current-day block.
            int topOffset = PADDING_TOP + switchButton.getHeight();
            
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; (d - 1 + 6) % 7 remaps it to
            // Monday = 0 through Sunday = 6, so Sunday 1 becomes 6 and Monday 2 becomes 0.
            int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            currentDayOfWeek = (currentDayOfWeek - 1 + 6) % 7;
            // The calendar moves to tomorrow to match column 0.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            
            //4 columns by 50 px
            for (int i = 0; i < 4; i++) {
                // Columns alternate between alpha 50 and alpha 70 so neighbouring days can be told
                // apart.
                if (i % 2 == 0) {
                    painter = new GradientPaint(0, 55 + topOffset, new Color(255, 255, 255, 50),
                            0, 55 + topOffset + 120, new Color(255, 255, 255, 0));
                } else {
                    painter = new GradientPaint(0, 55 + topOffset, new Color(255, 255, 255, 70),
                            0, 55 + topOffset + 120, new Color(255, 255, 255, 0));
                }
            
                
                // The column fills are skipped while the size is animating.
                if (!animate && currentState == WeatherWidgetState.WeeklyWeather) {
                    g2.setPaint(painter);
                    g2.fillRect(i * 50 + 25 + 2, 55 + topOffset, 50, contentHeight - 65);
                }
                
                // This gives the Monday-based day of today + i + 1; e.g. on a Wednesday,
                // currentDayOfWeek is 2, so i = 0 gives (2 + 1) % 7 + 1 = 4, which is Thursday.
                int day = (currentDayOfWeek + (i + 1)) % 7 + 1;
                
                // Days 6 and 7, Saturday and Sunday, are drawn in orange.
                if (day > 5) {
                    g2.setColor(new Color(0xff9a49));
                } else {
                    g2.setColor(Color.WHITE);
                }
                
                g2.setFont(getStyle().getPlainFont(22));
                if (animate || currentState == WeatherWidgetState.WeeklyWeather) {
                    g2.drawString(getDayShortName(day), i * 50 + 25 + 12, 82 + topOffset);
                }
                g2.setFont(getStyle().getPlainFont(10));
                // The first column gets a fixed label in place of a date.
                if (i == 0) {
                    g2.drawString("Завтра", i * 50 + 25 + 10, 95 + topOffset);
                }
                if (i > 0) {
                    // The calendar starts at tomorrow, so column i shows the month day of
                    // today+i+1, as the weekday label does.
                    g2.drawString(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)), i * 50 + 25 + 26, 95 + topOffset);
                }
                
                // Advances to the date of the next column.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                g2.setColor(Color.WHITE);
                
                g2.setFont(getStyle().getBoldFont(18));
                // Column i reads forecast entry i, which is the same entry 0 that the current-day
                // header uses when i = 0; the day temperature is drawn large, with the icon below
                // it and the night temperature below that.
                g2.drawString(getTemperature(i, true) + '\u00B0', i * 50 + 25 + 12, 119 + topOffset);
                g2.drawImage(getCloudImage("weekly", i, false), i * 50 + 25 + 10, 125 + topOffset, this);
                g2.setFont(getStyle().getPlainFont(12));
                g2.setColor(new Color(255, 255, 255, 180));
                g2.drawString(getTemperature(i, false) + '\u00B0', i * 50 + 25 + 18, 170 + topOffset);
            }
        }            

        g2.dispose();
    }

    public void setWidgetSize(final int w, final int h) {
        // All size changes and the redraw run through JUtils.executeOrInvokeLater, because
        // timingEvent calls this from the Animator.
        JUtils.executeOrInvokeLater(new Runnable() {
            public void run() {
                contentWidth = w; 
                contentHeight = h;
                // E.g. a 200 x 80 card gives a 256 x 141 window.
                setSize(contentWidth + PADDING_LEFT + PADDING_RIGHT + 1, contentHeight + PADDING_TOP + PADDING_BOTTOM + 1);
                panel.setSize(contentWidth + PADDING_LEFT + PADDING_RIGHT + 1, contentHeight + PADDING_TOP + PADDING_BOTTOM + 1);
                control.setLocation(contentWidth + PADDING_LEFT, 17);

                // The link is right-aligned 17 px inside the right padding, at y 88, just below
                // the town name.
                switchButton.setLocation(getWidth() - PADDING_RIGHT - switchButton.getWidth() - 17, 82 + 6);        
                // Rebuilt last so that the image matches the new window size.
                createBackground();
            }
        });

    }

    protected int calculateWidgetWidth(WeatherWidgetState state) {
        if (state == WeatherWidgetState.DailyWeather) {
            return DAILY_CONTENT_WIDTH;
        } else {
            return WEEKLE_CONTNENT_WIDTH;
        }
    }

    /**
     * E.g. the daily state with no banner is 60 + link height; the weekly state with a 90 px
     * banner is 180 + link height + 60.
     */
    protected int calculateWidgetHeight(WeatherWidgetState state) {
        int height;
        if (state == WeatherWidgetState.DailyWeather) {
            height = DAILY_CONTENT_HEIGHT;
            if (banner == null) {
                height += switchButton.getHeight();
            }

        } else {
            height = WEEKLE_CONTENT_HEIGHT + switchButton.getHeight();
        }

        if (banner != null) {
            // Compound assignment truncates the double, so a 50 px banner adds 33.
            height += banner.getImage().getHeight() / 1.5;
        }

        return height;
    }

    // 1 is Monday, 7 is Sunday
    @SuppressWarnings("nls")
    protected String getDayShortName(int dayOfWeek) {
        // Any value outside 1..7 gives an empty string.
        switch (dayOfWeek) {
        case 1:
            return "Пн";
        case 2:
            return "Вт";
        case 3:
            return "Ср";
        case 4:
            return "Чт";
        case 5:
            return "Пт";
        case 6:
            return "Сб";
        case 7:
            return "Вс";
        }
        return "";
    }

    /**
     * The state is flipped here, at the start, so during timingEvent currentState is the target
     * state and deltas are target minus source; e.g. daily to weekly without a banner gives width
     * 0 and height (180 + h) - (60 + h) = 120.
     */
    public void begin() {
        if (currentState == WeatherWidgetState.DailyWeather) {
            currentState = WeatherWidgetState.WeeklyWeather;
            widthDelta = calculateWidgetWidth(currentState)
                    - calculateWidgetWidth(WeatherWidgetState.DailyWeather);
            heightDelta = calculateWidgetHeight(currentState)
                    - calculateWidgetHeight(WeatherWidgetState.DailyWeather);
        } else {
            currentState = WeatherWidgetState.DailyWeather;
            widthDelta = calculateWidgetWidth(currentState)
                    - calculateWidgetWidth(WeatherWidgetState.WeeklyWeather);
            heightDelta = calculateWidgetHeight(currentState)
                    - calculateWidgetHeight(WeatherWidgetState.WeeklyWeather);
        }
        animate = true;
    }

    /**
     * The final redraw includes the column fills that were suppressed while animate was true.
     */
    public void end() {
        animate = false;

        JUtils.executeOrInvokeLater(new Runnable() {
            public void run() {
                createBackground();
                repaint();
            }
        });

    }

    public void repeat() {
    }

    /**
     * The source state is the opposite of currentState; e.g. at fraction 0.5 from daily to weekly
     * without a banner, the height is 60 + h + 60, and the size is truncated to int.
     */
    public void timingEvent(float fraction) {
        final WeatherWidgetState oldState;
        if (currentState == WeatherWidgetState.DailyWeather) {
            oldState = WeatherWidgetState.WeeklyWeather;
        } else {
            oldState = WeatherWidgetState.DailyWeather;
        }

        setWidgetSize((int) (calculateWidgetWidth(oldState) + (fraction * widthDelta)),
                (int) (calculateWidgetHeight(oldState) + (fraction * heightDelta)));
    }

    public Forecast getForecast() {
        return forecast;
    }

    /**
     * Redraws at once; UpdaterTask calls this on the Swing thread.
     */
    public void setForecast(Forecast forecast) {
        this.forecast = forecast;
        createBackground();
        repaint();
    }

    @SuppressWarnings("nls")
    public Image getCloudImage(String timePeriod, int day, boolean dayTime) {
        String image;
        if (isDayExists(day)) {
            
            Calendar calendar = Calendar.getInstance();
            
            boolean isDay = true;

            if (dayTime) {
                calendar.setTime(new Date());
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Day covers hours 9 through 17; the night suffix is used otherwise.
                isDay = hour > 8 && hour < 18 ;
            }

            image = timePeriod + "-" + getForecast().getWeatherStates().get(day).getClouds() / 10
                    + (dayTime ? ("-" + (isDay ? "day" : "night")) : "") + ".png";

        } else {
            image = timePeriod + "-na.png";
        }

        return resources.getImage(image).getImage();
    }

    @SuppressWarnings("nls")
    public String getCloudMessage(int day) {
        int idx;
        if (isDayExists(day)) {
            switch (idx = getForecast().getWeatherStates().get(day)
                    .getClouds() / 10) {
            case 0:
                return "облачно" + idx;
            case 1:
                return "облачно" + idx;
            }
        }
        return "n/a"; //$NON-NLS-1$
    }

    /**
     * Positive values get a '+', so 5 gives "+5"; -3 gives "-3", 0 gives "0", and a missing day
     * gives "n/a".
     */
    public String getTemperature(int day, boolean dayTemperature) {

        if (isDayExists(day)) {
            WeatherState weatherState = getForecast().getWeatherStates()
                    .get(day);
            int temp = dayTemperature ? weatherState.getTemperatureDay()
                    : weatherState.getTemperatureNight();
            String temperature = Integer.toString(temp);
            if (temp > 0) {
                temperature = '+' + temperature;
            }
            return temperature;
        }

        return "n/a";
    }

    private boolean isDayExists(int day) {
        // True only when a forecast exists and has an entry at index day.
        return getForecast() != null
                && getForecast().getWeatherStates().size() > day;
    }

    /**
     * Runs on the timer thread: it fetches the forecast there, then applies it on the Swing
     * thread; if a fetch fails, the previous forecast stays on screen.
     */
    private class UpdaterTask extends TimerTask {
        private WeatherService weatherService;

        @SuppressWarnings("nls")
        public UpdaterTask() {
            try {
                weatherService = hessianServiceManager.getWeatherService();
            } catch (MalformedURLException e) {
                logger.error(e.getMessage(), e);
            }
        }

        @SuppressWarnings("nls")
        public void run() {
            try {
                final Forecast forecast = getForecast();

                // Waits for the Swing thread, so the forecast is applied before this run returns.
                JUtils.executeOrInvokeAndWait(new Runnable() {
                    public void run() {
                        if (JWeather.this != null) {
                            try {
                                setForecast(forecast);
                            } catch (Exception t) {
                                logger.error(
                                        "Set forecast exception", t); //$NON-NLS-1$
                            }
                        }
                    }
                });
            } catch (Exception t) {
                logger.info("Сервер недоступен"); //$NON-NLS-1$
            }
        }

        private Forecast getForecast() throws Exception {
            // The town id is narrowed to int for the service call.
            return weatherService.getForecast((int) townId);
        }

    }

    /**
     * @return the style
     */
    public Style getStyle() {
        return style;
    }

    /**
     * @param style
     *            the style to set
     */
    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * @return the hessianServiceManager
     */
    public HessianServiceManager getHessianServiceManager() {
        return hessianServiceManager;
    }

    /**
     * @param hessianServiceManager
     *            the hessianServiceManager to set
     */
    public void setHessianServiceManager(
            HessianServiceManager hessianServiceManager) {
        this.hessianServiceManager = hessianServiceManager;
    }

    /**
     * @return the jMapPanel
     */
    public JMapPanel getJMapPanel() {
        return jMapPanel;
    }

    public void setJMapPanel(JMapPanel mapPanel) {
        jMapPanel = mapPanel;
    }

    public void activate() {
        if (!activated) {
            activated = true;

            // The task runs on a timer shared with other GUI tasks, first immediately and then
            // every 600000 ms, which is 10 minutes.
            updater = GUITimer.getInstance();
            updaterTask = new UpdaterTask();
            updater.schedule(updaterTask, 0, 600000);

        }

    }
}
