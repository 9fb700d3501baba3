/*
 * A Swing label that paints its text over a pre-rendered rounded, shadowed background colored by a
 * MessageStyle. A view port calls updateMessageState on each tick. The first call starts the
 * clock, later calls lower the background alpha during the final fade interval, and the message is
 * marked dead once its lifetime is used up. A null lifetime never expires until setTimeToLife
 * supplies one. The background image is rebuilt on resize and on every fade step.
 */
package ru.cyneza.geo.gui.carcase.messages;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.util.Calendar;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Message label with custom style;
 */
public class JMessageLine extends JLabel implements Message {

	private volatile BufferedImage image;
	private MessageStyle style;
	/**
	 * This is the alpha, 0 to 255, applied to the style colors. Only the background and strokes
	 * use it; the text keeps its foreground color.
	 */
	private int transparency;
	/**
	 * Time when message was added to view port;
	 */
	private Long createTime;
	/**
	 * Time to display the message;
	 */
	private Long timeToLife;
	/**
	 * Message fade time;
	 */
	private Long transpaerncyFadeTime;
	
	private boolean alive;
	
	private long uid;

	public JMessageLine(String caption) {
		this(new InfoMessageStyle(), caption, null, null);
	}

	public JMessageLine(MessageStyle style, String caption) {
		this(style, caption, null, null);
	}

	public JMessageLine(MessageStyle style, String caption, Long timeToLife, Long transpaerncyFadeTime) {
		super(caption);
		this.style = style;
		this.setForeground(style.getFontColor());
		// Sizing first gives createMessageImage a non-zero width and height. At zero size it
		// returns without building an image.
		this.setSize(this.getPreferredSize());
		this.setHorizontalAlignment(SwingConstants.CENTER);
		transparency = 255;
		this.timeToLife = timeToLife;
		this.transpaerncyFadeTime = transpaerncyFadeTime;
		this.alive = true;
		createMessageImage();

		this.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				createMessageImage();
			}

		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		// With no image yet, nothing is drawn under the text this time. The rebuild calls repaint
		// to show it.
		if (image != null)
			g.drawImage(image, 0, 0, null);
		else
			createMessageImage();
		
		super.paintComponent(g);
	}

	private void createMessageImage() {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0)
			return;
		
		int shadowWidth = 5;
		int radius = 6;
		int shadowDensity = 20;
		
		// drawn into a new image and swapped in whole, as the view port thread and the event thread both call this
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Src makes each draw replace pixels, alpha included, instead of blending them, so later
		// layers overwrite the shadow where they overlap.
		g2.setComposite(AlphaComposite.Src);

		// Five passes go from wide and clear to narrow and darker: stroke widths 10, 8, 6, 4, 2
		// with alpha 0, 20, 40, 60, 80, all on the rectangle inset by 5 px.
		for (int i = 0; i < shadowWidth; i++) {
			g2.setColor(new Color(0, 0, 0, i * shadowDensity));
			g2.setStroke(new BasicStroke(2 * (shadowWidth - i)));
			// drawRoundRect covers width plus one pixel, so the -1 makes the outline match the
			// fill's extent.
			g2.drawRoundRect(shadowWidth, shadowWidth, width - 2 * shadowWidth - 1, height - 2 * shadowWidth - 1, radius, radius);
		}

		//draw out stroke
		g2.setStroke(new BasicStroke(3f));
		g2.setColor(getTransparencyColor(style.getOutStrokeColor(), transparency));
		g2.drawRoundRect(shadowWidth, shadowWidth, width - 2 * shadowWidth - 1, height - 2 * shadowWidth - 1, radius, radius);
		//gradient bg
		g2.setPaint(new GradientPaint(0, 0, getTransparencyColor(style.getBgColorStart(), transparency), 0, height, getTransparencyColor(style.getBgColorFinish(), transparency)));
		g2.fillRoundRect(shadowWidth, shadowWidth, width - 2 * shadowWidth, height - 2 * shadowWidth, radius, radius);
		//draw inner stroke
		g2.setStroke(new BasicStroke(1f));
		g2.setColor(getTransparencyColor(style.getInnerStrokeColor(), transparency));
		g2.drawRoundRect(shadowWidth, shadowWidth, width - 2 * shadowWidth - 1, height - 2 * shadowWidth - 1, radius, radius);

		g2.dispose();
		this.image = image;
		repaint();
	}

	/**
	 * Keeps the color's RGB and replaces its alpha, which must lie within 0 to 255 or Color
	 * throws.
	 */
	public Color getTransparencyColor(Color color, int transparency) {
		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();
		return new Color(red, green, blue, transparency);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		// Adds the style buffer on each side: a 100 x 16 label with buffers 45 and 8 asks for 190
		// x 32.
		return new Dimension(preferredSize.width + (style.getWidthBuffer() * 2), preferredSize.height + (style.getHeightBuffer() * 2));
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void updateMessageState() {
		if (!isAlive() || timeToLife == null)
			return;
		
		Long timeLeft;
		// The clock starts at the first tick after a lifetime is set, not at construction.
		if (createTime == null) 
			createTime = Calendar.getInstance().getTimeInMillis();
		else {
			timeLeft = Calendar.getInstance().getTimeInMillis() - createTime;
			
			Long availTime = timeToLife - timeLeft;
			Long fadeTime = timeToLife;
			if (transpaerncyFadeTime != null)
				fadeTime = transpaerncyFadeTime;
			
			if (availTime < 0) {
				alive = false;
			}
			else if (availTime < fadeTime) {
				// availTime lies within [0, fadeTime), so alpha falls from 254 toward 0. With
				// lifetime 2500, fade 500 and 2200 ms elapsed, 300 / 500 = 0.6 gives 153.
				float diePercent = (float) availTime / fadeTime;
				transparency = (int) (255 * diePercent);
				createMessageImage();
			}
		}
	}

	@Override
	public boolean isAlive() {
		return alive;
	}

	@Override
	public Message copy() {
		// The copy gets the same style, text, timings and UID, but a fresh clock and full opacity.
		JMessageLine messageLine = new JMessageLine(style, getText(), timeToLife, transpaerncyFadeTime);
		messageLine.setUID(getUID());

		return messageLine;
	}

	/**
	 * Demo that shows one info message at a fixed spot in a frame with no layout manager.
	 */
	public static void main(String[] args) {
		JFrame form = new JFrame();
		form.setLayout(null);
		JMessageLine button = new JMessageLine(new InfoMessageStyle(), "<html>Сервер подключен</html>");
		button.setLocation(50, 145);
		form.add(button);
		form.setSize(640, 480);
		form.setLocationRelativeTo(null);
		form.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		form.setVisible(true);

	}

	@Override
	public long getUID() {
		return uid;
	}

	@Override
	public void setUID(long uid) {
		this.uid = uid;
	}

	@Override
	public void setTimeToLife(long ttl) {
		this.timeToLife = ttl;

		// A message built without a fade time then fades across its whole new lifetime.
		if (transpaerncyFadeTime == null)
			transpaerncyFadeTime = timeToLife;
	}
}
