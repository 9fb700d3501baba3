/*
 * A Swing layered pane that hosts the map and lays out the floating widgets drawn over it: tools
 * panel, zoomer, right-hand map tool bar, CAD tool bar, bug-report link and lazily created info,
 * photo, search-hint and organization cards. Spring injects the collaborators through the setters
 * and then calls afterPropertiesSet, which builds the widgets and hooks relayout to resizes. Most
 * show methods pass their Swing work to JUtils.executeOrInvokeLater. Toolbar buttons are routed
 * either to named commands from the CommandsFactory or to direct map-instrument toggles. The map,
 * tool bar, CAD bar and bug link are positioned by hand, because the layout manager is null.
 */
package ru.cyneza.geo.gui.carcase.map;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.geo.app.command.CommandsFactory;
import ru.cyneza.geo.app.command.DisablePseudo3D;
import ru.cyneza.geo.app.command.EnablePseudo3D;
import ru.cyneza.geo.app.command.OpenLayerManager;
import ru.cyneza.geo.app.command.image.ImageDescriptor;
import ru.cyneza.geo.cad.editor.GeometryEditorMapInstrument;
import ru.cyneza.geo.cad.gui.JCadToolBar;
import ru.cyneza.geo.cad.utils.StandardGeometryProvider;
import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JInfoPanel;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.JReportBugDialog;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.JZoomerTool;
import ru.cyneza.geo.gui.OpacityChangeListener;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.carcase.messages.JMessageViewPortDecorator;
import ru.cyneza.geo.gui.components.event.tools.ToolsAdapter;
import ru.cyneza.geo.gui.components.external.JPluginPopUp;
import ru.cyneza.geo.gui.components.infocard.JOrganizationPopUpCard;
import ru.cyneza.geo.gui.components.infocard.JSearchInfo;
import ru.cyneza.geo.gui.components.photo.JPhotoPanel;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.layermanager.JLayerManagerComponent;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.gui.style.general.GeneralStyle;
import ru.cyneza.geo.gui.tools.DefaultTools;
import ru.cyneza.geo.gui.tools.JToolsPanel;
import ru.cyneza.geo.lazy.LazyBean;
import ru.cyneza.geo.lazy.LazyBeanBuilder;
import ru.cyneza.geo.lazy.LazyRunnable;
import ru.cyneza.geo.managers.PluginManager;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.mapmouselisteners.DefaultMapInstrument;

/**
 * Uses absolute positioning. Widgets added at index 0 go to the front of their layer, so the lazy
 * popups paint over the map and tool bars.
 */
public class JMapPanel extends JLayeredPane implements InitializingBean {
    private static final int INFO_PADDING = 50; // паддинг для блока информации
    private static final int MAX_INFO_WIDTH = 500; // максимальная ширина блока с информацией
    /**
     * Vertical amount the map tool bar is pushed past the top and bottom edges so its shadow is
     * clipped off; updateSizes uses it twice over for the bar height.
     */
    private static final int shadowHeightOffset = 7;
    /**
     * Horizontal shadow width of the map tool bar; it feeds both the bar's x position and
     * mapOverlap.
     */
    private static final int shadowWidthOffset = 8;
    /**
     * Panel background seen wherever the map does not cover the pane.
     */
    private static final Color CONTENT_BACKGROUND = new Color(0x73A0CA);
    private int mapOverlap; //величина перекрытия от панели
    private JZoomerTool zoomer;
    private JToolsPanel toolsPanel; //панель сверху с инструментами
    private SearchComponent searchWidget; //компонент поиска
    private JMap jMap; //карта
    private JGeoApp geoApp;
    private LazyBean<JOrganizationPopUpCard> organizationInfoPopUpCard;
    /**
     * One-shot flag for the search hint: afterPropertiesSet sets it true and showSearchInfo clears
     * it, so the hint appears at most once per panel.
     */
    private boolean showSearchInfo;
    private static final Logger logger = Logger.getLogger(JMapPanel.class);
    private JMapToolBar mapToolBar;
    private JCadToolBar cadToolbar;
    private PluginManager pluginManager;
    private LazyBean<JPluginPopUp> pluginPopUp; // выплываюзая лента инструментов по маленькой стрелочке
    private Style style; // выбранный стиль
    private SettingsManager settingsManager;
    private CommandsFactory commandsFactory;
    private JLink bugLabel;
    private DefaultTools defaultTools; // кнопки стандартных инструментов(измерение, частная собственность, все, что в верху)
    private LazyBean<JLayerManagerComponent> layerManagerComponent;
    private LazyBean<GeometryEditorMapInstrument> geometryEditorMapInstrument;
    private LazyBean<JSearchInfo> searchInfo;
    private LazyBean<JInfoPanel> infoPanel; // инфо панель
    private LazyBean<JPhotoPanel> photoPanel; // фото панель

    /**
     * Only registers lazy beans here; none of the Spring beans is fetched until its getter is
     * first called. The panel stays hidden until something makes it visible.
     */
    public JMapPanel() {
        setVisible(false);
        setBackground(CONTENT_BACKGROUND);
        setOpaque(true);
        // The layer manager component has no after-create action; it is placed into the map tool
        // bar only when openLayerManager calls resetTo with it.
        layerManagerComponent = new LazyBeanBuilder().setSpringBeanName("jLayerManagerComponent").getLazyBean(JLayerManagerComponent.class);
        geometryEditorMapInstrument = new LazyBeanBuilder().setSpringBeanName("geometryEditorMapInstrument").getLazyBean(GeometryEditorMapInstrument.class);
        // Building the CAD tool bar is tied to the first creation of the geometry editor, so any
        // caller that touches getGeometryEditorMapInstrument also gets cadToolbar built.
        geometryEditorMapInstrument.setAfterCreateAction(new LazyRunnable<GeometryEditorMapInstrument>() {
            public void run(GeometryEditorMapInstrument bean) {
                createCadToolbar();
            }
        });
        searchInfo = new LazyBeanBuilder().setSpringBeanName("jSearchInfo").getLazyBean(JSearchInfo.class);
        // Each overlay below is created hidden and inserted at index 0, so the first getBean both
        // builds the widget and places it in front of the map. The show methods then only need to
        // position it and make it visible.
        searchInfo.setAfterCreateAction(new LazyRunnable<JSearchInfo>() {
            public void run(JSearchInfo searchInfo) {
                searchInfo.setVisible(false);
                add(searchInfo, 0);
            }
        });
        infoPanel = new LazyBeanBuilder().setSpringBeanName("jInfoPanel").getLazyBean(JInfoPanel.class);
        infoPanel.setAfterCreateAction(new LazyRunnable<JInfoPanel>() {
            public void run(JInfoPanel infoPanel) {
                // The info panel is given the application's top-level component as its viewport;
                // showInfoMessage centres it against that same component.
                infoPanel.setViewport(geoApp.getGeoApplicationContainer().getComponent());
                infoPanel.setVisible(false);
                add(infoPanel, 0);
            }
        });
        photoPanel = new LazyBeanBuilder().setSpringBeanName("jPhotoPanel").getLazyBean(JPhotoPanel.class);
        photoPanel.setAfterCreateAction(new LazyRunnable<JPhotoPanel>() {
            public void run(JPhotoPanel photoPanel) {
                photoPanel.setViewport(geoApp.getGeoApplicationContainer().getComponent());
                photoPanel.setVisible(false);
                add(photoPanel, 0);
            }
        });
        organizationInfoPopUpCard = new LazyBeanBuilder().setSpringBeanName("jOrganizationInfoPopUpCard").getLazyBean(JOrganizationPopUpCard.class);
        organizationInfoPopUpCard.setAfterCreateAction(new LazyRunnable<JOrganizationPopUpCard>() {
            public void run(JOrganizationPopUpCard organizationInfoPopUpCard) {
                organizationInfoPopUpCard.setVisible(false);
                add(organizationInfoPopUpCard, 0);
            }
        });
    }

    /**
     * Called once from afterPropertiesSet. It needs toolsPanel, defaultTools, jMap, style and
     * geoApp already injected. It adds the tools panel, zoomer, tool bar, map and bug link in that
     * order, and updateSizes depends on mapToolBar and bugLabel existing.
     */
    private void initComponents() {
        // The global mouse listener reads toolsPanel and zoomer. It is registered first, but
        // zoomer is assigned further down, so it must exist before any motion event reaches the
        // listener.
        initAWTMouseListener();
        toolsPanel.setLocation(5, 10);
        toolsPanel.setViewport(geoApp.getGeoApplicationContainer().getComponent());
        // Maps every default-tool button to an action. Options and the two zoom steps are left
        // empty here, while zoomJustify fits the full extent and repaints.
        defaultTools.addActionListener(new ToolsAdapter() {
            @Override
            public void print() {
                geoApp.openPrintPage();
            }

            @Override
            public void dropdown(MouseEvent e) {
                getPluginPopUp().show((Component) e.getSource(), e.getX(), e.getY());
            }

            @Override
            public void radar() {
                DefaultMapInstrument instrument = getJMap().getMapInstruments().getRadiusSearcher();
                switchInstrument(instrument);
            }

            @Override
            public void rule() {
                DefaultMapInstrument instrument = getJMap().getMapInstruments().getRuler();
                switchInstrument(instrument);
            }

            @Override
            public void options() {
            }

            @Override
            public void zoomIn() {
            }

            @Override
            public void zoomOut() {
            }

            @Override
            public void zoomJustify() {
                getJMap().fullExtent();
                getJMap().repaint();
            }

            // Toggles a map instrument. Stopping an enabled one also resets the map, so the ruler
            // or radius drawing is cleared; otherwise the instrument is started.
            private void switchInstrument(DefaultMapInstrument instrument) {
                if (instrument.isEnabled()) {
                    instrument.stop();
                    getJMap().resetMap();
                } else {
                    instrument.start();
                }
            }

            // The estate button is a toggle. Checking it runs the "openestatesearch" command and
            // unchecking it falls back to "setstandardsearch".
            @Override
            public void estate(JImageButton component, boolean state) {
                if (state) {
                    getCommandsFactory().createCommand("openestatesearch").execute(null);
                } else {
                    getCommandsFactory().createCommand("setstandardsearch").execute(null);
                }
            }

            // Unchecking the layer-manager toggle does not close the manager by itself; it runs
            // the same "setstandardsearch" command, which swaps the tool bar back and stops the
            // geometry editor.
            @Override
            public void opneLayerManager(JImageButton component, boolean state) {
                if (state) {
                    new OpenLayerManager().execute(null);
                } else {
                    getCommandsFactory().createCommand("setstandardsearch").execute(null);
                }
            }

            @Override
            public void city() {
                getCommandsFactory().createCommand("mycity").execute(null);
            }

            @Override
            public void playBill() {

                getCommandsFactory().createCommand("playbill").execute(null);
            }

            // The setting is written before the command runs, so the command and anything it
            // triggers read the new pseudo-3D state.
            @Override
            public void switch3D(JImageButton buttonPseudo3D, boolean state) {
                if (state) {
                    getSettingsManager().getApplicationSettings().setPseudo3dEnabled(true);
                    new EnablePseudo3D().execute(null);
                } else {
                    getSettingsManager().getApplicationSettings().setPseudo3dEnabled(false);
                    new DisablePseudo3D().execute(null);
                }
            }
        });
        add(toolsPanel);


        // The zoomer shares the map's zoom strategy and starts at the style's minimum tools
        // opacity. The listener at the end of this method raises it together with the tools panel.
        zoomer = new JZoomerTool(getJMap().getZoomStrategy(), getStyle());
        zoomer.setOpacity(style.getToolsOpacityMin());
        add(zoomer);

        //add message view port    
        JMessageViewPortDecorator mvp = new JMessageViewPortDecorator(this);
        // The 300-pixel left inset keeps desktop messages clear of the left side of the panel. The
        // decorator is registered with the shared DesktopMessageFactory, which showImage also uses
        // for its loading notice.
        mvp.setBorder(new Insets(0, 300, 0, 0));
        DesktopMessageFactory.getInstance().addMessageViewPort(mvp);

        mapToolBar = new JMapToolBar();
        mapToolBar.setStyle(getStyle());
        add(mapToolBar);

        // The map is inserted only after the overlays above it, and its bounds are set later in
        // updateSizes.
        getJMap().insertMap(this);

        // Anonymous JLink that paints a translucent rounded backdrop before the link text, so the
        // text stays readable over the map.
        bugLabel = new JLink("Сообщить об ошибке", style.getBugIcon()) {
            private BufferedImage bgImage;

            // The backdrop is white at alpha 178 of 255, which is about 70 percent opaque. It is
            // cached in bgImage and built from the label's size at its first paint.
            private void createBgImage() {
                bgImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = bgImage.createGraphics();
                g.setColor(new Color(255, 255, 255, 178));
                g.fillRoundRect(0, 0, bugLabel.getWidth() - 1, bugLabel.getHeight() - 1, 7, 7);
                g.dispose();
            }

            @Override
            protected void paintComponent(Graphics g) {
                if (bgImage == null) {
                    createBgImage();
                }
                g.drawImage(bgImage, 0, 0, this);
                super.paintComponent(g);
            }
        };
        bugLabel.setBorder(new EmptyBorder(2, 4, 3, 6));


        bugLabel.setDecoration(JLink.UNDERLINE_SOLID);
        bugLabel.setLinkColor(new Color(0xAD0502));
        bugLabel.setHoverColor(new Color(0xAD0502));

        // Starts from the preferred size but caps it. If the text and icon need more than 170 by
        // 30 pixels, the link is forced to 166 by 22.
        bugLabel.setSize(bugLabel.getPreferredSize());
        if (bugLabel.getSize().width > 170 || bugLabel.getSize().height > 30) {
            bugLabel.setSize(166, 22);
        }

        bugLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The dialog opens only when JUtils.isMouseReleasedOnObject accepts the event. It
                // gets its own GeneralStyle, is centred on the screen by the null relative
                // component and is disposed when closed.
                if (JUtils.isMouseReleasedOnObject(e)) {
                    JReportBugDialog rchDialog = new JReportBugDialog(new GeneralStyle());
                    rchDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    rchDialog.setLocationRelativeTo(null);
                    rchDialog.setVisible(true);
                }
            }
        });

        add(bugLabel, 0);
        // The zoomer follows the tools panel's fading but stays 0.2 more opaque, capped at 1. For
        // example, 0.5 gives 0.7 and 0.9 gives 1.0.
        toolsPanel.setOpacityChangeListener(new OpacityChangeListener() {
            public void onOpacityChange(float newOpacity) {
                float zoomerOpacity = Math.min(1F, newOpacity + 0.2F);
                zoomer.setOpacity(zoomerOpacity);
                zoomer.repaint();
            }
        });
    }

    /**
     * Relayout on every resize. The map is wider than the space left of the tool bar by
     * mapOverlap, so it runs underneath the bar's semi-transparent edge. The CAD bar and the bug
     * link are then aligned to the bar's left edge.
     */
    public void updateSizes() {
        getJMap().setBounds(0, 0, getWidth() - mapToolBar.getMinimumSize().width + mapOverlap, getHeight());
        getJMap().updateSize();
        // For a 1000x600 pane and a tool bar whose minimum width is 300, the bar is placed at x =
        // 1000 - 300 + 8 - 1 = 707 and y = -7, with height 600 + 14 + 1 = 615, so both shadow
        // edges fall outside the pane.
        mapToolBar.setBounds(getWidth() - mapToolBar.getMinimumSize().width + shadowWidthOffset - 1, -shadowHeightOffset, mapToolBar.getMinimumSize().width, getHeight() + shadowHeightOffset * 2 + 1);
        if (cadToolbar != null) {
            cadToolbar.setLocation(mapToolBar.getX() - cadToolbar.getWidth() + 15, 76);
        }
        // With the bar at x 707 and a 166x22 link in a 600-high pane, the link lands at (707 - 166
        // + 10, 600 - 22 - 7) = (551, 571), just left of the bar near the bottom.
        bugLabel.setLocation(mapToolBar.getX() - bugLabel.getWidth() + 15 - 5, getHeight() - bugLabel.getHeight() - 2 - 5);
        validate();
    }

    /**
     * A null descriptor is ignored. Otherwise the photo panel is capped at 100 pixels smaller than
     * the map in each direction, filled and shown. The first call also creates the panel and adds
     * it to the front.
     */
    public void showImageIcon(final ImageDescriptor imageDescriptor) {
        JUtils.executeOrInvokeLater(new Runnable() {
            public void run() {
                if (imageDescriptor == null) {
                    return;
                }
                getPhotoPanel().setMaximumSize(new Dimension(jMap.getWidth() - 100, jMap.getHeight() - 100));
                getPhotoPanel().setImageDescriptor(imageDescriptor);
                getPhotoPanel().setVisible(true);
                getPhotoPanel().revalidate();
            }
        });
    }

    /**
     * Clears any extra components from the info panel, sets the text, then centres the panel in
     * the application area minus the tool bar. The panel's current size is used, so sizing must
     * happen before this call, as the three-argument overload does.
     */
    public void showInfoMessage(final String message) {
        JUtils.executeOrInvokeLater(new Runnable() {
            public void run() {
                getInfoPanel().removeComponents();
                getInfoPanel().getTextArea().setText(message);
                // Centring example: a 1200x800 container, a 300-wide tool bar and a 400x200 panel
                // give x = (1200 - 300 - 400) / 2 = 250 and y = (800 - 200) / 2 = 300.
                getInfoPanel().setLocation((geoApp.getGeoApplicationContainer().getComponent().getWidth() - mapToolBar.getWidth() - getInfoPanel().getWidth()) / 2, (geoApp.getGeoApplicationContainer().getComponent().getHeight() - getInfoPanel().getHeight()) / 2);
                getInfoPanel().setVisible(true);
                getInfoPanel().getTextArea().validate();
                getInfoPanel().validate();
                JMapPanel.this.repaint();
            }
        });
    }

    /**
     * Same placement as showInfoMessage, but the text and components already in the panel are
     * kept.
     */
    public void showInfo() {
        JUtils.executeOrInvokeLater(new Runnable() {
            public void run() {
                getInfoPanel().setLocation((geoApp.getGeoApplicationContainer().getComponent().getWidth() - mapToolBar.getWidth() - getInfoPanel().getWidth()) / 2, (geoApp.getGeoApplicationContainer().getComponent().getHeight() - getInfoPanel().getHeight()) / 2);
                getInfoPanel().setVisible(true);
                getInfoPanel().getTextArea().validate();
                getInfoPanel().validate();
                JMapPanel.this.repaint();
            }
        });
    }


    /**
     * Sizes the info panel, then delegates to the one-argument showInfoMessage for text and
     * centring. A width of 0 means auto-size from the text, and height is then ignored.
     */
    public void showInfoMessage(final String message, final int width, final int height) {
        JUtils.executeOrInvokeLater(new Runnable() {
            public void run() {

                if (width == 0) {  // если размеры не заданы, то подбираем размер по тексту
                    Graphics infoGraphics = getInfoPanel().getGraphics();
                    // Measures the message as a single line with the info panel's own font and
                    // Graphics, so the panel must already be displayable.
                    Rectangle2D stringBounds = infoGraphics.getFontMetrics().getStringBounds(message, infoGraphics);

                    if (stringBounds.getWidth() > MAX_INFO_WIDTH) { // ширина больше максимального значения
                        int width = MAX_INFO_WIDTH;
                        // Wraps the text into 500-pixel lines. Line count is the integer quotient
                        // of the width, times the line height: 1230 by 15 gives 1230 / 500 = 2
                        // lines, 30 pixels, and a panel of 550x80 once INFO_PADDING is added.
                        int height = (int) ((int) stringBounds.getWidth() / MAX_INFO_WIDTH * stringBounds.getHeight());
                        getInfoPanel().setSize(width + INFO_PADDING, height + INFO_PADDING);
                    } else {
                        // Short text gets exactly its measured bounds, with no padding.
                        getInfoPanel().setSize((int) stringBounds.getWidth(), (int) stringBounds.getHeight());
                    }
                } else {
                    getInfoPanel().setSize(width, height);
                }
                showInfoMessage(message);
            }
        });
    }

    public void hideInfoMessagePanel() {
        JUtils.executeOrInvokeLater(new Runnable() {
            public void run() {
                getInfoPanel().setVisible(false);
                JMapPanel.this.repaint();
            }
        });
    }

    /**
     * Welcome message with a fixed 480x220 size and the extends panel offset set first. Image URLs
     * are resolved as resources next to the current Style class, so the style's package must
     * contain both image files.
     */
    public void showStartupInfo() {
        JUtils.executeOrInvokeLater(new Runnable() {
            public void run() {
                getInfoPanel().setExtendsPanelOffset(new Point(382, 122));
                showInfoMessage(
                        new StringBuilder()
                                .append("<html><img src='")
                                .append(getStyle().getClass().getResource("4geo_start_logo.png").toString())
                                .append("'>")
                                .append("<p style='margin-left:57px;margin-top:5px;font:10px Tahoma;'>Вы установили презентационную версию справочника 4geo.<br/> Мы предлагаем Вам оценить удобство использования, приятный интерфейс и дополнительные сервисы.</p>")
                                .append("<p style='margin-left:43px;margin-top:15px;font:10px Tahoma;'>")
                                .append("<img src='")
                                .append(getStyle().getClass().getResource("mail_start_icon.png").toString())
                                .append("'>&nbsp;<a href='mailto:helpdesk@company.example'>helpdesk@company.example</a> служба тех. поддержки<br/>")
                                .append("<img src='")
                                .append(getStyle().getClass().getResource("mail_start_icon.png").toString())
                                .append("'>&nbsp;<a href='mailto:ads@company.example'>ads@company.example</a> отдел рекламы")
                                .append("</p>")
                                .append("</html>").toString(), 480, 220);
            }
        });
    }

    /**
     * Hides the current extra panel before dropping the reference, so it does not stay on screen
     * detached from the info panel.
     */
    public void removeExtendsPanel() {
        if (getInfoPanel().getExtendsPanel() != null) {
            getInfoPanel().getExtendsPanel().setVisible(false);
        }
        getInfoPanel().setExtendsPanel(null);
    }

    public SearchComponent getSearchWidget() {
        return searchWidget;
    }

    public JInfoPanel getInfoPanel() {
        return infoPanel.getBean();
    }

    /**
     * The map component can be inserted into another container through insertMap. On focus it is
     * pulled back here and relaid out before the normal focus request runs.
     */
    @Override
    public void requestFocus() {
        JUtils.executeOrInvokeLater(new Runnable() {
            public void run() {
                if (getJMap().getParent() != JMapPanel.this) {
                    getJMap().insertMap(JMapPanel.this);
                    updateSizes();
                }
                JMapPanel.super.requestFocus();
            }
        });
    }

    /**
     * Shows standard search in the tool bar and unchecks both grouped toggles. Estate search and
     * the layer manager are mutually exclusive with it, so the geometry editor is also closed.
     */
    public void setStandardSearch() {
        mapToolBar.resetTo(searchWidget.getStandardSearchComonent());
        defaultTools.setEstateButtonChecked(false);
        defaultTools.setLayerManagerButtonChecked(false);
        closeGeometryEditor();
        repaint();
    }

    /**
     * Checks isInitialized first so that closing never forces the lazy editor, and through it the
     * CAD bar, into existence.
     */
    private void closeGeometryEditor() {
        if (geometryEditorMapInstrument.isInitialized()) {
            getGeometryEditorMapInstrument().stop();
            if (cadToolbar != null) {
                remove(cadToolbar);
            }
        }
    }

    /**
     * Mirror of setStandardSearch: the estate component is shown and only the estate toggle stays
     * checked.
     */
    public void setEstateSearch() {
        mapToolBar.resetTo(searchWidget.getEstateSearchComonent());
        defaultTools.setEstateButtonChecked(true);
        defaultTools.setLayerManagerButtonChecked(false);
        closeGeometryEditor();
        repaint();
    }

    /**
     * Leaves the tool bar content as it is, but clears both toggles and closes the editor.
     */
    public void disableGroupedTools() {
        defaultTools.setEstateButtonChecked(false);
        defaultTools.setLayerManagerButtonChecked(false);
        closeGeometryEditor();
        repaint();
    }

    /**
     * Order matters here. Calling getGeometryEditorMapInstrument first creates the editor if
     * needed, and its after-create action builds cadToolbar before the bar is added at the front
     * and placed left of the tool bar.
     */
    public void openLayerManager() {
        mapToolBar.resetTo(layerManagerComponent.getBean());
        defaultTools.setEstateButtonChecked(false);
        defaultTools.setLayerManagerButtonChecked(true);
        getGeometryEditorMapInstrument().start();
        add(cadToolbar, 0);
        if (cadToolbar != null) {
            cadToolbar.setLocation(mapToolBar.getX() - cadToolbar.getWidth() + 15, 76);
        }

        cadToolbar.validate();
        repaint();
    }

    /**
     * Wires the CAD bar as a listener of the layer manager, the layer manager component and the
     * editor, so it reacts to layer selection and editor state. Its size is fixed to its preferred
     * size, which updateSizes uses for placement.
     */
    private void createCadToolbar() {
        GeometryEditorMapInstrument geometryEditor = getGeometryEditorMapInstrument();
        cadToolbar = new JCadToolBar(geometryEditor, new StandardGeometryProvider(getJMap()), getStyle());
        cadToolbar.setSize(cadToolbar.getPreferredSize());
        getLayerManagerComponent().getLayerManager().addListner(cadToolbar);
        getLayerManagerComponent().addCadToolsListener(cadToolbar);
        geometryEditor.addEditorInfoListener(cadToolbar);
    }

    /**
     * The download runs on a SwingWorker background thread. A temporary loading message is shown
     * meanwhile and hidden whether or not loading succeeded.
     */
    public void showImage(final String url) {

        new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                long uploadUID = DesktopMessageFactory.getInstance().showTemporalInfoMessage("<html><table><tr><td><img src=\"" + style.getClass().getResource("loading.gif").toString() + "\"></img></td>" +
                        "<td>Идет загрузка фотографии...</td></tr></table></html>");
                ImageIcon image = null;
                try {
                    // A malformed URL or read failure is only logged, and the method then returns
                    // without showing anything.
                    image = new ImageIcon(new URL(url));
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                DesktopMessageFactory.getInstance().hideMessage(uploadUID);
                // A non-positive icon width means the image data could not be decoded, so no photo
                // panel is opened for it.
                if (image != null && image.getIconWidth() > 0) {
                    showImageIcon(new ImageDescriptor(image));
                }
                return null;
            }
        }.execute();
    }

    /**
     * The card is hidden, refilled and shown again so it is redrawn at the new target. The fixed
     * offset (-300, -25) places it 300 pixels left of and 25 above the point given.
     */
    public void showOrganizationInfoPopUpCard(final Organization organization, final Point target) {
        JUtils.executeOrInvokeLater(new Runnable() {
            public void run() {
                getOrganizationInfoPopUpCard().setVisible(false);
                getOrganizationInfoPopUpCard().setOrganization(organization);
                getOrganizationInfoPopUpCard().setTarget(target, new Point(-300, -25));
                getOrganizationInfoPopUpCard().setVisible(true);
            }
        });

    }

    /**
     * Shown only when both the application setting and the one-shot flag allow it. The hint is
     * anchored 400 pixels left of the tool bar at height 310.
     */
    public void showSearchInfo() {
        JUtils.executeOrInvokeLater(new Runnable() {
            public void run() {
                if (getSettingsManager().getApplicationSettings().getShowSearchInfo() && showSearchInfo) {
                    showSearchInfo = false;
                    getSearchInfo().setVisible(false);
                    getSearchInfo().setTarget(new Point(mapToolBar.getX() - 400, 310), new Point(0, 0));
                    getSearchInfo().setVisible(true);
                }
            }
        });
    }

    public JSearchInfo getSearchInfo() {
        return searchInfo.getBean();
    }

    /**
     * панель сверху с инструментами
     */
    public JToolsPanel getToolsPanel() {
        return toolsPanel;
    }

    public void setToolsPanel(JToolsPanel toolsPanel) {
        this.toolsPanel = toolsPanel;
    }

    public JLayerManagerComponent getLayerManagerComponent() {
        return layerManagerComponent.getBean();
    }

    /**
     * выбранный стиль
     */
    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setSettingsManager(SettingsManager settingsManager) {
        this.settingsManager = settingsManager;
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    /**
     * geoApp must already be set. The search widget gets the top-level window as owner only when
     * that window is a JFrame.
     */
    public void setSearchWidget(SearchComponent searchWidget) {
        this.searchWidget = searchWidget;
        if (geoApp.getGeoApplicationContainer().getComponent() instanceof JFrame) {
            this.searchWidget.setOwner((JFrame) geoApp.getGeoApplicationContainer().getComponent());
        }
    }

    /**
     * Each call attaches one more click listener to the search field, but the one-shot flag still
     * limits the hint to a single display.
     */
    public void checkShowSearchInfo() {
        if (getSettingsManager().getApplicationSettings().getShowSearchInfo()) {
            searchWidget.getSearch().getSearchField().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    showSearchInfo();
                }
            });
        }
    }

    public CommandsFactory getCommandsFactory() {
        return commandsFactory;
    }

    public void setCommandsFactory(CommandsFactory commandsFactory) {
        this.commandsFactory = commandsFactory;
    }

    public JOrganizationPopUpCard getOrganizationInfoPopUpCard() {
        return organizationInfoPopUpCard.getBean();
    }

    public JGeoApp getGeoApp() {
        return geoApp;
    }

    public void setGeoApp(JGeoApp geoApp) {
        this.geoApp = geoApp;
    }

    public JMap getJMap() {
        return jMap;
    }

    public void setJMap(JMap map) {
        this.jMap = map;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * defaultTools must be injected before this setter. The plugin popup is lazy and built with
     * this plugin manager, and the drop-down button is hidden when no plugins are registered.
     */
    public void setPluginManager(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
        this.pluginPopUp = new LazyBeanBuilder().addParameter(PluginManager.class, pluginManager).getLazyBean(JPluginPopUp.class);
        if (this.pluginManager.getPlugins().size() == 0) {
            defaultTools.getButtonDropDown().setVisible(false);
        }
    }

    /**
     * Spring calls this after all setters. mapOverlap has to be computed before initComponents,
     * and the resize listener keeps the manual layout in step from then on.
     */
    public void afterPropertiesSet() throws Exception {
        showSearchInfo = true;
        // Overlap is the tool bar shadow (8) plus the style's plash width and plash shadow, plus
        // 10. With a plash of 40 and a shadow of 5 the map extends 63 pixels under the bar.
        mapOverlap = shadowWidthOffset + getStyle().getPlashWidth() + getStyle().getPlashShadowWeight() + 10;
        // With a null layout, updateSizes supplies all bounds, so nothing moves or grows unless it
        // is called.
        setLayout(null);
        initComponents();
        addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e) {
            }

            public void componentMoved(ComponentEvent e) {
            }

            public void componentShown(ComponentEvent e) {
            }

            public void componentResized(ComponentEvent e) {
                updateSizes();
            }
        });

    }

    /**
     * Sets only the button's checked state; no command runs and the stored setting is not written.
     */
    public void setPseudo3DChecked(boolean checked) {
        defaultTools.getButtonPseudo3D().setCheck(checked);
    }

    public GeometryEditorMapInstrument getGeometryEditorMapInstrument() {
        return geometryEditorMapInstrument.getBean();
    }

    public JMapToolBar getMapToolBar() {
        return mapToolBar;
    }

    public JPhotoPanel getPhotoPanel() {
        return photoPanel.getBean();
    }

    public JPluginPopUp getPluginPopUp() {
        return pluginPopUp.getBean();
    }

    /**
     * Listens to mouse motion across the whole application through the Toolkit, because child
     * components of the tools panel would otherwise consume the events. The listener reports one
     * enter or exit to the tools panel each time the pointer crosses its bounds or the zoomer's.
     */
    private void initAWTMouseListener() {
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            // Remembers the last reported state so mouseEntred and mouseExited fire only on
            // transitions, not on every move.
            private boolean mouseInToolsPanel = false;

            public void eventDispatched(AWTEvent event) {
                if (event instanceof MouseEvent) {
                    MouseEvent e = (MouseEvent) event;
                    if (e.getSource() instanceof Container) {
                        Point absolutePoint = getAbsolutePoint(e);
                        if (absolutePoint != null) {
                            // The zoomer counts as part of the tools area, so moving from the
                            // panel to the zoomer does not trigger an exit.
                            if (!toolsPanel.getBounds().contains(absolutePoint) && !zoomer.getBounds().contains(absolutePoint)) {
                                if (mouseInToolsPanel) {
                                    mouseInToolsPanel = false;
                                    toolsPanel.mouseExited();
                                }
                            } else {
                                if (!mouseInToolsPanel) {
                                    mouseInToolsPanel = true;
                                    toolsPanel.mouseEntred();
                                }
                            }
                        }
                    }
                }
            }
        }, AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * Converts event coordinates into this panel's space by adding the offset of every ancestor up
     * to the panel. A click at (5,5) in a button at (10,20) inside a panel at (5,10) gives
     * (20,35).
     */
    public Point getAbsolutePoint(MouseEvent event) {
        Container component = (Container) event.getSource();
        int x = event.getX();
        int y = event.getY();
        while (component != this) {
            x += component.getX();
            y += component.getY();
            component = component.getParent();
            // The source is not inside this panel, for example another window or a detached
            // component, so no point is returned and the caller ignores the event.
            if (component == null) {
                return null;
            }
        }
        return new Point(x, y);
    }

    public void setDefaultTools(DefaultTools defaultTools) {
        this.defaultTools = defaultTools;
    }

    public DefaultTools getDefaultTools() {
        return defaultTools;
    }
}
