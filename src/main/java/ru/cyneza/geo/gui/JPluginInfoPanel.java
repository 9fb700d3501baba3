package ru.cyneza.geo.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Класс JPluginInfoPanel реализует информационную панель для
 * используемого плагина
 * 
 * @see JPanel
 * 
 *
 */

public class JPluginInfoPanel extends JPanel implements ComponentListener {
	private final static Logger logger = LoggerFactory.getLogger(JPluginInfoPanel.class);

    /**
     * The panel is placed relative to this component's height.
     */
    private final JComponent parent;
    private BufferedImage outputBackground;

    /**
     * Конструктор класса <code>JPluginInfoPanel</code>
     * 
     * @param parent - основной предок
     * @param content - контент
     * @param width - ширина панели
     * @param height - высота панели
     */
    public JPluginInfoPanel(JComponent parent , JComponent content, int width, int height)
    {
        this.parent=parent;

        setOpaque(false);
        setLayout(new BorderLayout());

        add(content, BorderLayout.CENTER);

        setSize(new Dimension(width, height));
       
        buildbackground();
        updateLocation();
    }

    /**
     * Метод для обновления локации
     */
    private void updateLocation()
    {
        // The bottom edge sits 10 pixels above the bottom of parent, at x 0. This runs only from
        // the constructor and componentResized, and this panel is never registered as its own
        // listener here.
        setLocation(0,parent.getHeight()-getHeight()-10);
    }

    /**
     * Метод для постоения задней части панели
     */
    private void buildbackground()
    {
        // Built 20 pixels wider than the panel; paintComponent cuts away the left 20 columns. The
        // background is not rebuilt when the size changes.
        outputBackground = JDecoration.getToolsPanelBackground(getWidth()+20, getHeight(), 24, 19, 2, 15, 5, new Color(0x00FFFFFF), new Color(0x00EAE7D9));
    }

    /**
     * Метод для отображения компонента
     * 
     * @param g - графика
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        if(outputBackground != null)
            g.drawImage(outputBackground, 0, 0,getWidth(),getHeight(), 20, 0,outputBackground.getWidth(),outputBackground.getHeight(),null);
    }

    /**
     * Метод измения размеров компонента
     * 
     * @param e - событие компонента
     */
    @Override
    public void componentResized(ComponentEvent e)
    {
        updateLocation();
    }
    
    /**
     * Метод для отображения компонента
     * 
     * @param e - событие компонента
     */
    @Override
    public void componentShown(ComponentEvent e)
    {

    }

    /**
     * Метод для скрывания компонента
     * 
     * @param e - событие компонента
     */
    @Override
    public void componentHidden(ComponentEvent e)
    {

    }

    /**
     * Метод для перемещения компонента
     * 
     * @param e - событие компонента
     */
    @Override
    public void componentMoved(ComponentEvent e)
    {

    }
}
