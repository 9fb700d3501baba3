/*
 * Shows a draggable, non-opaque help box that holds an HTML text pane and a close button on a
 * transparent overlay panel, redrawing its decorated background and repositioning its children
 * whenever it is resized. An optional extra panel follows this box, kept at a fixed offset when it
 * moves and shown or hidden along with it. Clicked links in the text are handed to the desktop
 * mail handler. The style must be set before init() runs, because the button and font are read
 * from it there.
 */
package ru.cyneza.geo.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.gui.components.mouselisteners.DraggableMouseAdapter;
import ru.cyneza.geo.gui.style.Style;

/**
 * 
 * Класс JInfoPanel реализует окно помощи в процессе работы с системой
 * 
 *
 */

public class JInfoPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Background image rebuilt by resize() at the current size; it stays null until the first
	 * resize event arrives.
	 */
	private Image outputBackground;
	private JImageButton exit;
	private JEditorPane textArea = new JEditorPane();
	private JPanel glassPanel = new JPanel();
	private DraggableMouseAdapter dma;
	private JPanel extendsPanel;
	/**
	 * Starts at (0,0) in init(); added to this panel's location to place the extra panel.
	 */
	private Point extendsPanelOffset;
	private static final Logger logger = LoggerFactory.getLogger(JInfoPanel.class);
	private Style style;

	/**
	 * Конструктор класса
	 */
	public JInfoPanel(Style style) {
		// Must precede init(), which reads the close button image and the info font from the
		// style.
		this.setStyle(style);
		this.setLayout(null);
		this.setOpaque(false);
		init();
	}

	@SuppressWarnings("serial")
	private void init() {
		exit = new JImageButton(getStyle().getCloseButton(), style);
		extendsPanelOffset = new Point(0, 0);
		setBorder(new EmptyBorder(10, 20, 20, 20));

		exit.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Hiding goes through the overridden setVisible, so the extra panel is hidden too.
				setVisible(false);
			}
		});

		dma = new DraggableMouseAdapter(this);
		dma.addMagnX(0);
		dma.addMagnY(0);
		// The same adapter is also registered on the text area, so presses and drags over the text
		// reach it as they do on the bare panel.
		this.addMouseListener(dma);
		this.addMouseMotionListener(dma);
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Every size change, including the setSize at the end of init(), rebuilds the
				// background and child bounds here.
				resize();
			}
		});

		textArea.setFont(getStyle().getInfoFont());
		textArea.setEditable(false);
		textArea.setFocusable(false);
		textArea.setOpaque(false);
		textArea.setContentType("text/html");
		textArea.addMouseMotionListener(dma);
		textArea.addMouseListener(dma);

		textArea.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				try {
					// Only ACTIVATED events act; hover enter and exit events are ignored. Any
					// failure, such as an absent URL or no desktop mail support, is logged and not
					// thrown.
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
						Desktop.getDesktop().mail(e.getURL().toURI());
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}

			}

		});

		glassPanel.setOpaque(false);
		glassPanel.setLayout(null);
		glassPanel.add(exit);
		this.add(glassPanel);
		this.add(textArea);
		textArea.setBounds(20, 20, 260, 160);

		// Because the resize listener is already registered, this size change leads to resize();
		// for 300x200 the text area gets 20,20,260,160, matching the bounds set just above.
		this.setSize(300, 200);
	}

	private void resize() {
		outputBackground = JDecoration.getStandartBackground(getSize().width, getSize().height, getSize().width,
				getSize().height, 15, 11, 2, 6, 10, new Color(0xffffff), new Color(0xeae7d9), 0, 0);
		glassPanel.setBounds(0, 0, this.getWidth(), this.getHeight());
		textArea.setBounds(20, 20, this.getWidth() - 40, this.getHeight() - 40);
		// The button is pinned near the top-right corner: x is width minus 27 and y is 27 minus
		// the button's preferred height, so for width 300 and a 16-pixel button it sits at (273,
		// 11).
		exit.setBounds(this.getWidth() - 20 - 2 - 5, 20 - exit.getPreferredSize().height + 2 + 5,
				exit.getPreferredSize().width, exit.getPreferredSize().height);

	}

	/**
	 * Метод <code>setViewport</code> - установка связи окна
	 * в зависимости от которого будет позиционироваться данное
	 * 
	 * @param component - компонента
	 */
	public void setViewport(Component component) {
		dma.setViewport(component);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.drawImage(outputBackground, 0, 0, this);
		// The panel is not opaque, so the superclass call does not fill over the image drawn
		// first.
		super.paintComponent(g);

	}

	@Override
	public void setLocation(int x, int y) {
		// Keeps the extra panel at the stored offset: with offset (10,5), moving to (100,50) puts
		// it at (110,55).
		if (extendsPanel != null)
			extendsPanel.setLocation(extendsPanelOffset.x + x, extendsPanelOffset.y + y);
		super.setLocation(x, y);
	}

	@Override
	public void setVisible(boolean visible) {
		if (extendsPanel != null)
			extendsPanel.setVisible(visible);
		super.setVisible(visible);
	}

	/**
	 * Метод <code>getTextArea</code> - получение класса JEditorPane,
	 * реализовавшего вывод текста
	 * 
	 * @return JEditorPane
	 */
	public JEditorPane getTextArea() {
		return textArea;
	}

	/**
	 * Метод <code>getExtendsPanel</code> - получение расширенной панели
	 * JPanel
	 * 
	 * @return JPanel
	 */
	public JPanel getExtendsPanel() {
		return extendsPanel;
	}

	/**
	 * Метод <code>setExtendsPanel</code> - раширение панели
	 * 
	 * @param extendsPanel - расширенная панель
	 */
	public void setExtendsPanel(JPanel extendsPanel) {
		this.extendsPanel = extendsPanel;
	}

	/**
	 * Метод <code>getExtendsPanelOffset</code> - получение отступа расширенной панели
	 * 
	 * @return Point
	 */
	public Point getExtendsPanelOffset() {
		return extendsPanelOffset;
	}

	/**
	 * Метод <code>setExtendsPanelOffset</code> - установка отступа расширенной панели
	 * 
	 * @param extendsPanelOffset
	 */
	public void setExtendsPanelOffset(Point extendsPanelOffset) {
		// The Point is stored by reference, so later changes to it made through the getter do not
		// move the extra panel until this setter or setLocation runs.
		this.extendsPanelOffset = extendsPanelOffset;
		if (extendsPanel != null) {
			extendsPanel.setLocation(extendsPanelOffset.x + getX(), extendsPanelOffset.y + getY());
		}
	}

	/**
	 * Метод <code>getGlassPanel</code> - получение панели
	 * 
	 * @return JPanel
	 */
	public JPanel getGlassPanel() {
		return glassPanel;
	}

	/**
	 * Метод <code>removeComponents</code> - удаление всех компонент
	 */
	public void removeComponents() {
		glassPanel.removeAll();
		// The close button is added back after clearing, so it stays on the overlay.
		glassPanel.add(exit);
	}

	/**
	 * Метод <code>getIconofiedMessage</code> - получение HTML сообщения с иконкой
	 * 
	 * @param icon - путь к ресурсу иконки
	 * @param title - заголовок
	 * @param text - текст сообщения
	 * @return String
	 */
	public static String getIconofiedMessage(String icon, String title, String text, Style style) {
		String font = style.getStandardFontName();
		try {
			// The icon is resolved as a resource relative to the style's class; if it is missing,
			// getResource returns null, toString throws, and the exception message is returned
			// instead of HTML. Title and text are inserted as-is, so any markup in them is
			// rendered.
			return new StringBuilder().append("<html><table><td><img src='").append(style.getClass().getResource(icon).toString())
					.append("'></td>").append("<td><p style='margin-left:5px;margin-top:0px;font:18px ").append(font)
					.append(";'>").append(title).append("</p><p style='font:10px ").append(font)
					.append(";margin-left:5px;margin-top:5px;'>").append(text).append("</p>")
					.append("</td></tr></table>").append("</html>").toString();
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * Метод <code>getStyle</code> - получение Style
	 * 
	 * @return Style
	 */
	public Style getStyle() {
		return style;
	}

	/**
	 * Метод <code>setStyle</code> - установка Style
	 * 
	 * @param style
	 */
	public void setStyle(Style style) {
		this.style = style;
	}
}
