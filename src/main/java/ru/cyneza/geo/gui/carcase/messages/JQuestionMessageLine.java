/*
 * Draws a rounded, shadowed message panel holding a caption and two clickable answer labels, each
 * of which runs its own Runnable when the mouse is released over it. The background is rendered
 * into an off-screen ARGB image and painted before the labels. That image is rebuilt on resize and
 * whenever the alpha changes. updateMessageState is called from outside, over and over: with a
 * time-to-live set, the first call records the start time, and later calls fade the alpha over the
 * fade window and then mark the message dead. copy builds an equal message that keeps the same
 * uid.
 */
package ru.cyneza.geo.gui.carcase.messages;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;

/**
 * Сообщение с тремя полями Вопрос, Да, Нет, которые совершают разные действия
 */
public class JQuestionMessageLine extends JTransparentPanel implements Message {
	
	private static final int H_BORDER_GAP = 20;
	private static final int H_GAP = 5;
	private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);

	/**
	 * Background image, swapped in whole by createMessageImage; volatile so an image finished on
	 * one thread is seen by the thread that paints it.
	 */
	private volatile BufferedImage image;

	private MessageStyle style;
	private String text;
	/**
	 * Null until the first updateMessageState call made while a time-to-live is set.
	 */
	private Long createTime;
	/**
	 * Null means the message never fades and never dies.
	 */
	private Long timeToLife;
	/**
	 * Length of the fade at the end of life; null makes the fade span the whole time-to-live.
	 */
	private Long transpaerncyFadeTime;
	private long uid;
	private final String answer1;
	private final String answer2;
	
	private final Runnable answer1Action;
	private final Runnable answer2Action;
	
	private boolean alive;
	/**
	 * Alpha from 0 to 255, applied to the style colors; starts fully opaque.
	 */
	private int transparency;
	private JLabel captionLabel;

	public JQuestionMessageLine(String caption, String answer1, String answer2, Runnable answer1Action, Runnable answer2Action) {
		this(new InfoMessageStyle(), caption, answer1, answer2, answer1Action, answer2Action, null, null);
	}

	public JQuestionMessageLine(MessageStyle style, String caption, String answer1, String answer2, Runnable answer1Action, Runnable answer2Action) {
		this(style, caption, answer1, answer2, answer1Action, answer2Action, null, null);
	}

	public JQuestionMessageLine(MessageStyle style, String caption, String answer1, String answer2, Runnable answer1Action, Runnable answer2Action,
			Long timeToLife, Long transpaerncyFadeTime) {
		super();
		this.text = caption;
		this.answer1 = answer1;
		this.answer2 = answer2;
		this.style = style;
		this.transparency = 255;
		this.timeToLife = timeToLife;
		this.transpaerncyFadeTime = transpaerncyFadeTime;
		this.alive = true;
		this.answer1Action = answer1Action;
		this.answer2Action = answer2Action;
		
		captionLabel = new JLabel(caption);
		captionLabel.setForeground(style.getFontColor());
		captionLabel.setSize(captionLabel.getPreferredSize());
		captionLabel.setHorizontalAlignment(JLabel.LEFT);
		
		JLabel answer1Label = new JLabel(answer1);
		answer1Label.setSize(captionLabel.getPreferredSize());
		answer1Label.setHorizontalAlignment(JLabel.CENTER);
		answer1Label.setCursor(HAND_CURSOR);
		answer1Label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// A null action leaves the label inert; the action also needs
				// JUtils.isMouseReleasedOnObject to accept the event.
				if (JUtils.isMouseReleasedOnObject(e) && answer1Action != null) {
					answer1Action.run();
				}
			};
		});
		
		JLabel answer2Label = new JLabel(answer2);
		answer2Label.setSize(captionLabel.getPreferredSize());
		answer2Label.setHorizontalAlignment(JLabel.CENTER);
		answer2Label.setCursor(HAND_CURSOR);
		answer2Label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (JUtils.isMouseReleasedOnObject(e) && answer2Action != null) {
					answer2Action.run();
				}
			};
		});
		
		add(captionLabel);
		add(answer1Label);
		add(answer2Label);
		
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Caption stretches to take spare width while the answers keep their preferred width, with
		// 20px borders and 5px gaps between the labels.
		layout.setHorizontalGroup(
				layout.createSequentialGroup()
					.addGap(H_BORDER_GAP)
					.addComponent(captionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
					.addGap(H_GAP)
					.addComponent(answer1Label, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(H_GAP)
					.addComponent(answer2Label, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(H_BORDER_GAP)
				);
		// All three labels share one row and may grow to the panel's height.
		layout.setVerticalGroup(
				layout.createParallelGroup()
					.addComponent(captionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
					.addComponent(answer1Label, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
					.addComponent(answer2Label, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
				);
		
		// Gives the panel a non-zero size (preferred size plus style buffers) so the first
		// createMessageImage call can actually build an image.
		setSize(getPreferredSize());
		createMessageImage();

		// The image is fixed at the size it was built with, so each resize needs a new one.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				createMessageImage();
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (image != null) {
			g.drawImage(image, 0, 0, null);
		} else {
			// With no image yet, only a build is started here; its repaint call draws the
			// background on a later paint.
			createMessageImage();
		}
		super.paintComponent(g);
	}

	private void createMessageImage() {
		int width = getWidth();
		int height = getHeight();
		// A BufferedImage cannot have a zero dimension, so a panel with no size is skipped until a
		// resize or paint retries.
		if (width == 0 || height == 0) {
			return;
		}
		// Shadow strokes go from wide and clear to narrow and dark: i=0 gives stroke 10 at alpha
		// 0, i=4 gives stroke 2 at alpha 80, shading darker toward the border. The shadow ignores
		// transparency.
		int shadowWidth = 5, radius = 6, shadowDensity = 20;
		// drawn into a new image and swapped in whole, as the view port thread and the event thread both call this
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Src makes each stroke replace pixels instead of blending, so every narrower, darker
		// stroke overwrites the middle of the wider one before it.
		g2.setComposite(AlphaComposite.Src);
		for (int i = 0; i < shadowWidth; i++) {
			g2.setColor(new Color(0, 0, 0, i * shadowDensity));
			g2.setStroke(new BasicStroke(2 * (shadowWidth - i)));
			// The rectangle is inset by shadowWidth on each side, leaving room for the shadow; the
			// -1 keeps the right and bottom edges inside the image.
			g2.drawRoundRect(shadowWidth, shadowWidth, width - shadowWidth * 2 - 1, height - shadowWidth * 2 - 1, radius, radius);
		}
		g2.setStroke(new BasicStroke(3));
		g2.setColor(getTransparencyColor(style.getOutStrokeColor(), transparency));
		g2.drawRoundRect(shadowWidth, shadowWidth, width - shadowWidth * 2 - 1, height - shadowWidth * 2 - 1, radius, radius);

		g2.setPaint(new GradientPaint(0, 0, getTransparencyColor(style.getBgColorStart(), transparency), 0, height,
				getTransparencyColor(style.getBgColorFinish(), transparency)));
		// The fill covers the inner half of the outer stroke, because Src replaces those pixels;
		// the inner stroke is then drawn on top.
		g2.fillRoundRect(shadowWidth, shadowWidth, width - shadowWidth * 2, height - shadowWidth * 2, radius, radius);

		g2.setStroke(new BasicStroke(1));
		g2.setColor(getTransparencyColor(style.getInnerStrokeColor(), transparency));
		g2.drawRoundRect(shadowWidth, shadowWidth, width - shadowWidth * 2 - 1, height - shadowWidth * 2 - 1, radius, radius);

		g2.dispose();
		this.image = image;
		repaint();
	}

	/**
	 * Keeps the color's RGB and swaps in the given alpha, which must be in 0..255 or Color throws.
	 */
	public Color getTransparencyColor(Color color, int transparency) {
		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();
		return new Color(red, green, blue, transparency);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// Style buffers pad both sides: a width buffer of 10 adds 20 to the width.
		return new Dimension(dim.width + style.getWidthBuffer() * 2, dim.height + style.getHeightBuffer() * 2);
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void updateMessageState() {
		// Without a time-to-live this does nothing, so the message stays alive.
		if (!isAlive() || timeToLife == null) {
			return;
		}
		if (createTime == null) {
			// The first call only starts the clock; fading can begin from the next call.
			createTime = Calendar.getInstance().getTimeInMillis();
		} else {
			// Despite its name, timeLeft is the time elapsed since creation. With ttl 5000, fade
			// 1000 and 4500 ms elapsed: availTime is 500 (below 1000), diePercent is 0.5 and the
			// alpha becomes 127. At 5100 ms elapsed, availTime is -100 and the message dies.
			long timeLeft = Calendar.getInstance().getTimeInMillis() - createTime;
			long availTime = timeToLife - timeLeft;
			long fadeTime = timeToLife;
			if (transpaerncyFadeTime != null) {
				fadeTime = transpaerncyFadeTime;
			}
			if (availTime < 0) {
				alive = false;
				return;
			}
			if (availTime < fadeTime) {
				// availTime here is at least 0 and below fadeTime, so diePercent stays in [0, 1)
				// and the division never gets a zero divisor.
				float diePercent = (float) (availTime) / fadeTime;
				transparency = (int) (255f * diePercent);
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
		// Uses the current text, so setText changes carry over. createTime is left null, so the
		// copy's timer restarts from its first update.
		JQuestionMessageLine messageLine = new JQuestionMessageLine(style, text, answer1, answer2, answer1Action, answer2Action, 
				timeToLife, transpaerncyFadeTime);
		messageLine.setUID(getUID());
		return messageLine;
	}

	/**
	 * Demo window showing one message whose answers print to the console.
	 */
	public static void main(String[] args) {

		JFrame form = new JFrame();
		form.setLayout(null);

		JQuestionMessageLine button = new JQuestionMessageLine(new InfoMessageStyle(), "<html>Сервер подключен</html>",
				"<html><a href=\"\">Да</a></html>", "<html><a href=\"\">Нет</a></html>", new Runnable() {
					public void run() {
						System.out.println("Да");
					}
				}, new Runnable() {
					public void run() {
						System.out.println("Нет");
					}
				}, null, null);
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
		// Pins the fade to the first time-to-live set: setTimeToLife(3000) gives a 3000 ms fade,
		// and a later setTimeToLife(6000) leaves the fade at 3000.
		if (transpaerncyFadeTime == null) {
			transpaerncyFadeTime = timeToLife;
		}
	}

	@Override
	public void setText(String text) {
		// The field is updated too, so copy shows the new caption.
		this.text = text;
		captionLabel.setText(text);
	}


}
