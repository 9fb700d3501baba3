/*
 * Provides a translucent, draggable toolbar: a rounded black gradient background with an
 * advertising label and tool buttons in one left-aligned FlowLayout row. Spring calls
 * afterPropertiesSet, whose init creates the button list, the label and the drag adapter. So
 * setSearchComponent must be called before it, and addLeft, addRight, addPluginTool and
 * setViewport after it. Each opacity change rebuilds the cached background image and pushes a
 * derived opacity to every registered button and to the OpacityChangeListener. mouseEntred and
 * mouseExited start a ToolsPanelHighlither animation: forward at once when the cursor enters,
 * inverse after a delay when it leaves.
 */
package ru.cyneza.geo.gui.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.animation.timing.Animator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.container.resource.ResourceContainer;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JAdvertisingData;
import ru.cyneza.geo.gui.JAdvertizingLabel;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.OpacityChangeListener;
import ru.cyneza.geo.gui.ToolsPanelHighlither;
import ru.cyneza.geo.gui.components.mouselisteners.DraggableMouseAdapter;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.style.Style;

/**
 * Панель инструментов по умолчанию.
 * <p>
 * Основной элемент - инструменты. Они помещаются в {@link FlowLayout}
 * и группируются по разным сторонам.
 * 
 * <p>
 * Поисковая строка для баннера задаётся через
 * {@link JToolsPanel#setSearchComponent(SearchComponent)}.
 * 
 * @see JAdvertizingLabel
 * @see SearchComponent
 */

public class JToolsPanel extends JPanel implements InitializingBean  {

    private static final long serialVersionUID = -9103394313490852110L;
    
    private static final Logger logger = LoggerFactory.getLogger(JToolsPanel.class);
    
    /**
     * Both values are in milliseconds. FADE_OUT_DELAY is the wait before the fade-out starts, and
     * ANIMATION_TIME below is the length of each fade.
     */
    private final static int FADE_OUT_DELAY = 1000;
    
    private final static int ANIMATION_TIME = 500;
    
    // Стиль панели
    private Style style;

    // Менеджер доступа к DAO
    private DaoManagerFactory daoManagerFactory;

    // Поисковая строка
    private SearchComponent searchComponent;

    // Фабрика иконок
    private ResourceContainer resourceContainer;

    // Адатер для перемещения
    private DraggableMouseAdapter dma;

    // Фоновое изображение
    private BufferedImage background;
    
    // Компонент рекламы
    private JAdvertizingLabel advertising;

    // Размер баннера.
    private Dimension advertisingSize = new Dimension(152, 36);
    
    // Показатель степеня прозрачности
    private float opacity;
    
    // Подсветка панели при наведении курсора
    private ToolsPanelHighlither highlither;
    
    // Анимация панели
    private Animator highlitherAnimator;

    // Маркер анимации при наведении курсора на группу инструментов.
    private boolean fullOpacity = false;
    
    // Слушатель событий при изменении прозрачности панели
    private OpacityChangeListener opacityChangeListener;
    
    // Маркер анимации
    private Object animationMarker;

    // Кнопки инструментов
    private List<JImageButton> buttons;

    /**
     * Конструктор по умолчанию.
     * 
     * @param aStyle стиль отрисовки.
     * @param aDaoFactory фабрика объектов DAO.
     */
    public JToolsPanel(Style aStyle, DaoManagerFactory aDaoFactory) {
        highlither = new ToolsPanelHighlither(this, aStyle);
        // The resource container is looked up in the application context by bean name rather than
        // injected.
        resourceContainer = (ResourceContainer) Application.getBean("resourceContainer");
        setDaoManagerFactory(aDaoFactory);
        setStyle(aStyle);
        // Lock shared by mouseEntred and mouseExited, so that checking the flag, cancelling the
        // old animator and starting the new one happen as one step.
        animationMarker = new Object();
    }
    
    /**
     * Cancels only an animator that is still running. A finished one stays in the field until the
     * caller replaces it.
     */
    protected void terminateAnimation() {
        if (highlitherAnimator != null && highlitherAnimator.isRunning()) {
            highlitherAnimator.cancel();
            highlitherAnimator = null;
        }
    }
    
    public void mouseEntred() {
        synchronized (animationMarker) {
            // The flag makes repeated enter events do nothing while the panel is already faded in,
            // so the animation is not restarted on each event.
            if (!fullOpacity) {
                fullOpacity = true;
                terminateAnimation();
                highlither.setInverse(false);
                highlitherAnimator = new Animator(ANIMATION_TIME, highlither);
                highlitherAnimator.start();
            }
        }
    }
    
    public void mouseExited() {
        synchronized (animationMarker) {
            if (fullOpacity) {
                fullOpacity = false;
                terminateAnimation();
                highlither.setInverse(true);                
                highlitherAnimator = new Animator(ANIMATION_TIME, highlither);
                // Unlike the fade-in, the fade-out begins only after FADE_OUT_DELAY.
                highlitherAnimator.setStartDelay(FADE_OUT_DELAY);
                highlitherAnimator.start();
            }
        }
    }

    protected void addTool(JImageButton toolButton) {
        buttons.add(toolButton);
    }
    
    private void init() {
        setOpaque(false);
        // Created here rather than in the constructor, so addTool and the enable and disable loops
        // need init to have run first.
        buttons = new ArrayList<>();
        advertising = new JAdvertizingLabel(style, getSearchComponent());
        advertising.setPreferredSize(advertisingSize);
        advertising.setCursor(getStyle().getHandCursor());
        setBorder(new EmptyBorder(0, 10, 0, 10));
        setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
        add(advertising);
        dma = new DraggableMouseAdapter(this);
        dma.addMagnX(0);
        dma.addMagnY(0);
        addMouseListener(dma);
        addMouseMotionListener(dma);
        // The size must be set before setOpacity below, because buildbackground creates a
        // BufferedImage of the panel's width and height, and that constructor rejects zero.
        setSize(getPreferredSize());
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {       
                setOpacity(opacity);
            }
        });
        setOpacity(style.getToolsOpacityMin());
        disableAll();
    }

    public void addBanners() {
        throw new UnsupportedOperationException();
    }
    
    private void buildbackground(float opacity) {
        // The whole image is rebuilt on each call to match the current panel size, so it must be
        // rebuilt after any size change.
        background = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = background.createGraphics();
        
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        
        // The int color arguments widen to floats, so the float Color constructor is used and
        // opacity must lie between 0 and 1. The top is lighter by a factor of 1.16: opacity 0.58
        // gives alpha 0.5 at the top and 0.58 at the bottom.
        GradientPaint gp = new GradientPaint(0, 0, new Color(0, 0, 0, opacity / 1.16f),
            0, getHeight(), new Color(0, 0, 0, opacity));
        g.setPaint(gp);
        g.fillRoundRect(0, 0, getWidth(), getHeight(), 25, 25);
        g.dispose();
        
    }

    public void addBaner(JAdvertisingData baner) {
    }

    /**
     * Установлен связи с {@link Component}
     * <p>
     * Метод используется для ограничения движения панели внутри указанного {@link Component}
     * @param jMapPanel {@link Component}
     */
    public void setViewport(Component jMapPanel) {
        dma.setViewport(jMapPanel);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Draws the cached image instead of painting the gradient each time. The label and buttons
        // are painted afterwards as children.
        g.drawImage(background, 0,0,this);
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style aStyle) {
        this.style = aStyle;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public SearchComponent getSearchComponent() {
        return searchComponent;
    }

    public void setSearchComponent(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this once, after injected properties such as the search component are set;
        // the label built in init reads that component.
        init();
    }

    /**
     * Отключить все кнопки на панели.
     */
    public void disableAll() {
        for (JImageButton b : buttons) {
            b.setDisable(true);
        }
    }
    
    /**
     * Включить все кнопки на панели.
     */
    public void enableAll() {
        for (JImageButton b : buttons) {
            b.setDisable(false);
        }
    }

    public void setOpacity(float opacity) {
        // Changes smaller than 0.01 are ignored, which avoids rebuilding the image for tiny
        // animation steps.
        if (Math.abs(this.opacity - opacity) < 0.01) {
            return;
        }
        this.opacity = opacity;
        buildbackground(opacity);
        // Buttons stay more opaque than the background by the style's difference, capped at 1.
        // With opacity 0.4 and a difference of 0.3 they get 0.7; with opacity 0.9 they get 1.0.
        float buttonOpacity = (float) Math.min(1.0, opacity + style.getToolsButtonOpacityDifference());
        for (JImageButton b : buttons) {
            b.setOpacity(buttonOpacity);
        }
        if (opacityChangeListener != null) {
            opacityChangeListener.onOpacityChange(opacity);
        }
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacityChangeListener(OpacityChangeListener opacityChangeListener) {
        this.opacityChangeListener = opacityChangeListener;
    }

    public OpacityChangeListener getOpacityChangeListener() {
        return opacityChangeListener;
    }
    
    public void addLeft(JImageButton button) {
        // Index 0 puts each new left button before all existing components, so left buttons appear
        // in reverse call order, to the left of the advertising label.
        add(button, 0);
        addTool(button);
        setSize(getPreferredSize());
        // Each addition resizes the panel to its preferred size and redraws the background at the
        // current opacity.
        buildbackground(getOpacity());
    }

    public void addRight(JImageButton button) {
        add(button);
        addTool(button);
        setSize(getPreferredSize());
        buildbackground(getOpacity());
    }
    
    public void addPluginTool(JImageButton button) {
        // Inserts before the current last component, so plugin tools land just left of whatever
        // addRight added last, such as the plugins button from DefaultTools.
        add(button, getComponentCount() - 1);
        addTool(button);
        setSize(getPreferredSize());
        buildbackground(getOpacity());
    }
    
}
