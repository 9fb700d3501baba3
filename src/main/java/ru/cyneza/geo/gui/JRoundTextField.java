package ru.cyneza.geo.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * A text field painted over a prebuilt rounded-outline image. The image is rebuilt on every resize
 * and on setRoundType.
 */
public class JRoundTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	/**
	 * Только левый угол закруглен
	 */
	public static final int ROUND_LEFT = 0;

	/**
	 * Только правый угол закруглен
	 */
	public static final int ROUND_RIGHT = 1;

	/**
	 * Оба угла закруглены
	 */
	public static final int ROUND_BOTH = 2;

	/**
	 * Оба угла не закуруглены
	 */
	public static final int ROUND_NONE = 3;

	/**
	 * Без декора
	 */
	public static final int DECORATION_NONE = 4;

	/**
	 * Фон для всей текстовой формы
	 */
	private Image backgroundImage;

	/**
	 * Цвет градиента верхней части
	 */
	private Color strokeGradientColor1;

	/**
	 * Цвет градиента нижней части
	 */
	private Color strokeGradientColor2;

	/**
	 * Тип закругления
	 */
	private int roundType;

	/**
	 * Создание округленной текстовой формы с отступом по краям 10px;
	 */
	public JRoundTextField() {

		setBorder(new EmptyBorder(0, 10, 0, 10));

		init();
	}

	/**
	 * Создание округленной текстовой формы
	 * 
	 * @param marginLeftSize
	 *            - размер отступа с лева
	 * @param marginRightSize
	 *            - размер отступа с права
	 */
	public JRoundTextField(int marginLeftSize, int marginRightSize) {

		setBorder(new EmptyBorder(0, marginLeftSize, 0, marginRightSize));

		init();
	}

	/**
	 * Инициализация
	 */
	private void init() {

		roundType = ROUND_BOTH;

		strokeGradientColor1 = Color.gray;
		strokeGradientColor2 = Color.gray;
		// Non-opaque, so JTextField does not fill its rectangle over the rounded image.
		setOpaque(false);

		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {

				createBackground();
			}
		});

	}

	@Override
	protected void paintComponent(Graphics g) {

		// The background is drawn before super.paintComponent so the text ends up on top.
		if (roundType != DECORATION_NONE) {

			if (backgroundImage != null) {
				g.drawImage(backgroundImage, 0, 0, this);
			}

		} else {

			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

		super.paintComponent(g);
	}

	/**
	 * Создание фоновой картинки
	 */
	private void createBackground() {

		if (roundType == DECORATION_NONE) {
			return;
		}

		int width = getWidth();
		int height = getHeight();

		// BufferedImage requires positive sizes, so a not-yet-laid-out field gets a 1x1 image.
		if (width == 0)
			width = 1;

		if (height == 0)
			height = 1;

		final BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		final Graphics2D g2 = img.createGraphics();

		// Устанавливаем сглаживание
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Area textRect;

		if (roundType == ROUND_BOTH) {
			// An arc equal to the height makes each end a full semicircle.
			textRect = new Area(new RoundRectangle2D.Double(0, 0, width - 1, height - 1, height - 1, height - 1));

		} else if (roundType == ROUND_LEFT) {

			// The shape runs height/2 past the right edge, so its right arcs fall outside the
			// image and only the left end looks round. Example: width 200, height 30 gives a shape
			// 215 wide.
			textRect = new Area(new RoundRectangle2D.Double(0, 0, width + height / 2, height - 1, height - 1, height - 1));

		} else if (roundType == ROUND_RIGHT) {
			// The mirror of ROUND_LEFT: the shape starts at -height/2 (-15 for height 30), so only
			// the right end is visible as round.
			textRect = new Area(new RoundRectangle2D.Double(-height / 2, 0, width + height / 2 - 1, height - 1, height - 1, height - 1));

		} else {
			textRect = new Area(new Rectangle2D.Double(0, 0, width - 1, height - 1));
		}

		// A white fill, then a 1 px outline shaded from color1 at the top to color2 at the bottom.
		g2.setColor(Color.WHITE);
		g2.fill(textRect);
		g2.setPaint(new GradientPaint(0, 0, strokeGradientColor1, 0, height - 1, strokeGradientColor2));
		g2.setStroke(new BasicStroke(1));
		g2.draw(textRect);
		g2.dispose();

		backgroundImage = Toolkit.getDefaultToolkit().createImage(img.getSource());
	}

	/**
	 * @return тип закругленности
	 */
	public int getRoundType() {

		return roundType;
	}

	/**
	 * Устновка типа закругления
	 * 
	 * @param roundType
	 *            - тип закругления
	 */
	public void setRoundType(int roundType) {

		this.roundType = roundType;

		createBackground();
	}

	/**
	 * Установка цвета обводки
	 * 
	 * @param color1
	 *            - верхний цвет
	 * @param color2
	 *            - нижний цвет
	 */
	public void setStrokeGradient(Color color1, Color color2) {

		// The new colours only appear after the next rebuild, on resize or setRoundType.
		this.strokeGradientColor1 = color1;
		this.strokeGradientColor2 = color2;
	}

}
