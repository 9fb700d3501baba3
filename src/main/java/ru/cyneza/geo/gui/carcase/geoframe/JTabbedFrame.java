/*
 * Manages a JTabbedPane with a custom tab UI in which the last tab is an add button rather than a
 * page and the first tab holds a shared content panel. The constructor builds the add tab first
 * and then inserts the main tab before it. Later tabs go through the addTab overloads, all ending
 * in the five-argument one, which inserts the page, attaches its tab component, registers close
 * listeners, optionally selects it, calls the abstract add hook and starts the tab's animation. A
 * change listener keeps selection off the add tab and moves focus into the selected page.
 */
package ru.cyneza.geo.gui.carcase.geoframe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.carcase.tabbedpane.AddListener;
import ru.cyneza.geo.gui.carcase.tabbedpane.ChromeTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.ChromeTabbedPaneUI;
import ru.cyneza.geo.gui.carcase.tabbedpane.CloseListener;
import ru.cyneza.geo.gui.carcase.tabbedpane.JAddTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.JClosableTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.ClosableTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.geotab.JGeoTab;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.ConfigurationManager;

/**
 * Класс JTabbedFrame. Каркас для вкладок. Класс обеспечивает все необходимые функции, обрабатывает события. Так же
 * является пультом управления всех вкладок.
 */
public abstract class JTabbedFrame implements AddListener, CloseListener {

    private static final Color CONTENT_BACKGROUND = new Color(7577802);
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(JTabbedFrame.class);

    /**
     * tabbedPane Панель вкладок.
     */
    protected JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Has no layout manager, so anything placed in it must be given its own bounds; it becomes the
     * page of the main tab.
     */
    private JPanel contentPane = new JPanel(null);
    private ImageIcon closeIcon;
    private ImageIcon addIcon;
    /**
     * Last selection the change listener accepted; -1 until its first event, and used to undo a
     * selection that lands on the add tab.
     */
    private int oldSelectedIndex;
    private Style style;
    private GeoApplicationContainer geoApplicationContainer;
    protected ConfigurationManager configurationManager;
    protected JGeoTab geoTab;

    public JTabbedFrame(GeoApplicationContainer geoApplicationContainer, Style style) {
        this.geoApplicationContainer = geoApplicationContainer;
        // Инициализируем стиль приложения
        setStyle(style);
        // Подгружаем иконки
        closeIcon = new ImageIcon(JClosableTab.class.getResource("close.png"));
        addIcon = new ImageIcon(JClosableTab.class.getResource("new-tab.png"));

        // Настраиваем панель вкладок
        final ChromeTabbedPaneUI tabbedPaneUI = new ChromeTabbedPaneUI();
        tabbedPane.setOpaque(false);
        tabbedPane.setBackground(new Color(0xCEE1FF));
        tabbedPane.setUI(tabbedPaneUI);
        // The add tab is created before any page, so each tab later inserted at its index lands
        // before it and it stays last.
        initilizeAddTab();
        // Инициализируем contentPane
        contentPane.setBackground(CONTENT_BACKGROUND);
        // The main tab holds the content pane.
        addGeoTab("main", contentPane);
        oldSelectedIndex = -1;
        tabbedPane.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        // Tells the UI the previously selected index, with both -1 and 0 passed as
                        // 0.
                        tabbedPaneUI.setLastTabIndex(oldSelectedIndex > 0 ? oldSelectedIndex : 0);
                        // Losing selection or choosing the add tab (the last one) reverts to the
                        // previous tab, or to the main tab if there was none; e.g. with tabs main,
                        // map, add and map selected, clicking add (index 2, count 3) puts
                        // selection back on 1. The nested setSelectedIndex fires this listener
                        // again before the outer call goes on.
                        if (tabbedPane.getSelectedIndex() < 0 ||
                                tabbedPane.getSelectedIndex() == tabbedPane.getTabCount() - 1) {
                            if (oldSelectedIndex == -1) {
                                tabbedPane.setSelectedIndex(0);
                            } else {
                                tabbedPane.setSelectedIndex(oldSelectedIndex);
                            }
                        }
                        oldSelectedIndex = tabbedPane.getSelectedIndex();
                        if (oldSelectedIndex != -1) {
                            Component component = tabbedPane.getComponentAt(oldSelectedIndex);
                            // For the main tab, focus goes to the content panel's first child, if
                            // it has one, instead of the panel itself; other pages take focus
                            // directly.
                            if (component == getContentPane()) {
                                if (((Container) component).getComponentCount() > 0) {
                                    ((Container) component).getComponent(0).requestFocus();
                                }
                            } else {
                                component.requestFocus();
                            }
                        }
                    }
                });
        tabbedPane.setSelectedIndex(0);
        geoApplicationContainer.getContentPane().add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Добавляет вкладку без переключения на неё.
     */
    public void addSilentTab(String name, JComponent component) {
        addTab(name, component, false);
    }

    /**
     * Добавляет вкладку.
     */
    public void addTab(String name, JComponent component) {
        addTab(name, component, true);
    }

    /**
     * Добавляет вкладку.
     */
    public void addTab(String name, JComponent component, boolean autoSelect) {
        // Ordinary tabs get a JClosableTab built from the shared close icon and the current style.
        final JClosableTab closableComponent = new JClosableTab(tabbedPane, closeIcon, getStyle());
        addTab(name, component, autoSelect, closableComponent);
    }

    /**
     * Добавляет главную вкладку (JGeoTab) с указанным содержимым перед вкладкой добавления.
     */
    protected void addGeoTab(String name, JComponent component) {
        // Each call replaces the geoTab field with the newly created tab component.
        geoTab = new JGeoTab(tabbedPane, closeIcon, getStyle());
        addTab(name, component, true, geoTab);
    }

    /**
     * Linear scan by tab component type; returns the first JAddTab's index, or -1 when none is
     * present, as before initilizeAddTab has run.
     */
    public int getIndexOfAddTab() {
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            if (tabbedPane.getTabComponentAt(i) instanceof JAddTab) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Добавляет вкладку
     * 
     * @param name
     * @param component
     * @param autoSelect если true, переключиться на новую вкладку
     * @param chrometab UI компонент для вкладки
     */
    public void addTab(final String name, final JComponent component, final boolean autoSelect, final ChromeTab chrometab) {
        // Получаем номер вкладки AddTab.
        final int addIndex = getIndexOfAddTab();
        // Resolving the index right before insertion places the new page just left of the add tab,
        // pushing the add tab one place right.
        addTab(name, component, autoSelect, chrometab, addIndex);
    }

    /**
     * Добавляет вкладку
     * 
     * @param name
     * @param component
     * @param autoSelect если true, переключиться на новую вкладку
     * @param chrometab UI компонент для вкладки
     */
    public void addTab(final String name, final JComponent component, final boolean autoSelect, final ChromeTab chrometab, final int addIndex) {
        // The steps below are ordered: the page must exist at addIndex before its tab component
        // can be set there, and the hook and animation run only once the tab is in place.
        JUtils.executeOrInvokeAndWait(new Runnable() {
                @Override
                public void run() {
                    tabbedPane.insertTab(name, null, component, null, addIndex);
                    // Only ClosableTab components take close listeners: the page itself is
                    // registered first when it is a CloseListener, then this frame.
                    if (chrometab instanceof ClosableTab) {
                        if (component instanceof CloseListener) {
                            ((ClosableTab) chrometab).addCloseListner((CloseListener) component);
                        }
                        ((ClosableTab) chrometab).addCloseListner(JTabbedFrame.this);
                    }
                    // chrometab must also be a Component, or this cast throws ClassCastException.
                    tabbedPane.setTabComponentAt(addIndex, (Component) chrometab);
                    if (autoSelect) {
                        // Selection is deferred to a later event and uses the index captured now;
                        // with autoSelect false the current selection is kept.
                        SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    tabbedPane.setSelectedIndex(addIndex);
                                }
                            });
                    }
                    // Calls the subclass hook with this frame as sender, after the tab is fully
                    // set up.
                    add(JTabbedFrame.this);
                    if (chrometab instanceof TimingTarget) {
                        // Tab components that are TimingTargets animate for 400 ms, starting a
                        // tenth of the way in.
                        Animator animator = new Animator(400, (TimingTarget) chrometab);
                        animator.setStartFraction(0.1f);
                        animator.start();
                    }
                }
            });
    }

    /**
     * По указанному компоненту, возвращает вкладку, если она есть.
     * 
     * @param component
     * @return вкладка указанного компонента.
     */
    public JClosableTab getTabComponentFor(JComponent component) {
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            // Pages are matched by identity, not by equals.
            if (tabbedPane.getComponentAt(i) == component) {
                // The tab component is cast to JClosableTab, so a tab component that is not one
                // raises ClassCastException; null means the component is not a page here.
                return (JClosableTab) tabbedPane.getTabComponentAt(i);
            }
        }
        return null;
    }

    /**
     * Получение номера вкладки.
     * 
     * @return номер вкладки
     */
    public int getTabIndex(JComponent component) {
        // Identity match over the pages; -1 when the component is absent.
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            if (tabbedPane.getComponentAt(i) == component) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Получение номера вкладки.
     * 
     * @return номер вкладки
     */
    public int getTabIndex(Class<?> targetClass) {
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            // Subclasses match too and the first hit wins: getTabIndex(JPanel.class) gives 0
            // because the main tab's content panel is a JPanel, and getTabIndex(JLabel.class) can
            // hit the add tab's placeholder label.
            if (targetClass.isInstance(tabbedPane.getComponentAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Возвращает панель контента главной вкладки.
     * 
     * @return the contentPane
     */
    public Container getContentPane() {
        return contentPane;
    }

    /**
     * Устанавливает заголовок.
     * 
     * @param title - текст для установки.
     */
    public void setTitle(final String title) {
        JUtils.executeOrInvokeLater(new Runnable() {
                @Override
                public void run() {
                    geoApplicationContainer.setTitle(title);
                    // Tab 0 is the main tab, so the window title and the main tab's label carry
                    // the same text.
                    tabbedPane.setTitleAt(0, title);
                }
            });
    }

    /**
     * Инициализация AddTab на конце tabbedPane.
     */
    private void initilizeAddTab() {
        // Placeholder page for the add tab; the change listener moves selection away from the last
        // tab, so it is not meant to be shown.
        tabbedPane.addTab("", new JLabel("Error - this tab can`t open (JAddTab)"));
        final JAddTab addTab = new JAddTab(tabbedPane, addIcon, getStyle());
        // This frame receives the add tab's AddListener events.
        addTab.setListner(this);
        // Attached to the tab just appended, which is the last one.
        tabbedPane.setTabComponentAt(tabbedPane.getTabCount() - 1, addTab);
    }

    /**
     * Вызывается при добавлении вкладки.
     * 
     * @param sender - компонент вызвавший add.
     */
    @Override
    public abstract void add(Object sender);

    /**
     * Вызывается при закрытии вкладки.
     * 
     * @param sender
     */
    @Override
    public abstract void close(Object sender);

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public GeoApplicationContainer getGeoApplicationContainer() {
        return geoApplicationContainer;
    }

    public void setConfigurationManager(ConfigurationManager configurationManager) {
    }
}
