/*
 * Shows a floating help balloon for the single-line search: an HTML label with an example image, a
 * "do not show again" checkbox and a close button, laid over a painted rounded body with a
 * pointer. The constructor stores the style and settings manager before init builds the children,
 * because init reads both. setTarget sizes the card from the info panel's preferred size, places
 * it relative to a point, positions the close button and checkbox by absolute coordinates, and
 * rebuilds the cached background image that paintComponent draws. The card can be dragged through
 * a DraggableMouseAdapter and hidden with its close button.
 */
package ru.cyneza.geo.gui.components.infocard;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.components.mouselisteners.DraggableMouseAdapter;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.SettingsManager;

public class JSearchInfo extends JPanel{

	private JTransparentPanel infoPanel = new JTransparentPanel();
	private Point target;
	private BufferedImage background = null;
	private JImageButton close;
	private JCheckBox box = new JCheckBox("Больше не показывать");
	private DraggableMouseAdapter dma;
	private SettingsManager settingsManager;
	private Style style;
	
	public JSearchInfo(SettingsManager settingsManager, Style style){
		setDoubleBuffered(false);
		setOpaque(false);
		setBorder(new EmptyBorder(0, 0, 0, 0));
		// Style and settings manager are set before init, because init reads the font, images and
		// cursor from the style, and the checkbox handler reads the settings manager.
		setStyle(style);
		setSettingsManager(settingsManager);
		init();
	}

	private void init(){		
		infoPanel.setBorder(new EmptyBorder(40,32,21,21));
		infoPanel.setOpaque(false);
		infoPanel.setLocation(0, 0);
		infoPanel.setLayout(new BorderLayout());
		
		String font = getStyle().getStandardFontName();
		String helpText = ""
			+"<p style='font:14px "+font+";margin-bottom:5px;'>Поиск стал удобнее!</p>"
			+"Теперь не нужно заполнять<br/>"
			+"несколько полей, чтобы найти<br/>"
			+"интересующую вас информацию.<br/>"
			+"Все можно писать в одной строке!<br/>"
			+"<b>Например:</b><br/>"
			+"<i>&nbsp;&nbsp;&nbsp;- компьютеры<br/>"
			+"&nbsp;&nbsp;&nbsp;- аптеки на кирова<br/>"
			+"&nbsp;&nbsp;&nbsp;- Бардина 42</i>";
		JLabel label = new JLabel();
		// The HTML table puts the help text in the left cell and, in the right cell, the example
		// image loaded as a resource found next to the style's class.
		label.setText("<html>"
			+"<table cellpadding='0' cellspacing='0' width='100%'>"
			+"<tr valign='top'><td style='font:9px "+font+"'>"+helpText+"</td><td><img src='"+getStyle().getClass().getResource("search_example.png").toString()+"'></td></tr>"
			+"</table></html>");
		box.setOpaque(false);
		box.setBorder(new EmptyBorder(20, 0, 0, 20));
		box.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A ticked box means "do not show again", so the stored flag is the inverse of the
				// selection.
				getSettingsManager().getApplicationSettings().setShowSearchInfo(!box.isSelected());
			}
		});
		box.setSize(box.getPreferredSize());
		infoPanel.add(label,BorderLayout.CENTER);
		infoPanel.add(box,BorderLayout.SOUTH);
		
		close = new JImageButton(getStyle().getCloseButton(), getStyle());
		close.setPreferredSize(close.getPreferredSize());
		close.addMouseListener(new MouseAdapter() {			
			@Override
			public void mouseReleased(MouseEvent e) {
				// The card is only hidden; it stays in its parent and can be shown again.
				setVisible(false);				
			}
		});
		close.setCursor(getStyle().getHandCursor());
		
		// Null layout: box and close are placed by absolute coordinates in setTarget.
		setLayout(null);
		// Adding box here takes it out of infoPanel, because a Swing component has one parent at a
		// time.
		add(box);
		add(close);		
		// Swing paints lower-index children on top, so box and close, added first, appear above
		// infoPanel.
		add(infoPanel);
		// The drag adapter needs both press/release and motion events, so it is registered as both
		// kinds of listener.
		dma = new DraggableMouseAdapter(this);
		addMouseListener(dma);
		addMouseMotionListener(dma);
	}
	
	/**
	 * The card's height is the panel height minus offsets.y, and its top is target.y - panelHeight
	 * + offsets.y, so its bottom edge lands exactly on target.y. Example: panel 480x260, target
	 * (500,400), offsets (-450,20) gives size 480x240 at (50,160), and 160+240 = 400.
	 */
	public void setTarget(Point target, Point offsets){
		this.target = target;
		
		infoPanel.setSize(infoPanel.getPreferredSize());
		setSize(infoPanel.getWidth(), infoPanel.getHeight() - offsets.y);
		setLocation(target.x + offsets.x, target.y - infoPanel.getHeight() + offsets.y);
		// The close button sits 28 px in from the right edge and 25 px down from the top.
		close.setLocation(getWidth()-close.getPreferredSize().width-28, 25);
		box.setLocation(35, 190);
		// The background is rebuilt here because the card size has just changed.
		createBackground();
	}	
	
	@Override
	protected void paintComponent(Graphics g) {
		// The image is built lazily in case painting comes before setTarget; with a zero size it
		// is then just the 40x40 margin.
		if(background==null){
			createBackground();
		}
		g.drawImage(background, 0, 0, this);
	}

	private void createBackground(){
		// The image is 40 px larger than the card in each direction; it is drawn at the origin, so
		// the surplus falls outside the painted bounds.
		background = new BufferedImage(getWidth()+40, getHeight()+40, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = background.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

		// The pointer tip is a fixed point; its base is centred on the info panel's centre.
		int arrowX1 = 422;
		int arrowY1 = 9;
		int arrowX2 = infoPanel.getX()+(infoPanel.getWidth()-1)/2;
		int arrowY2 = infoPanel.getY()+(infoPanel.getHeight()-1)/2;
		// This is the angle in degrees of the line from the panel centre to the tip. Math.atan
		// returns values only in the range -90..90.
		float slope = (float) (arrowY1-arrowY2) / (arrowX1-arrowX2) ;
		float angle = (float) (Math.atan(slope) * (180/Math.PI));
		
		// The body rectangle starts 20 px in from the top-left, with rounded corners of radius 30.
		Area shape = new Area(new RoundRectangle2D.Double(20, 20, infoPanel.getWidth() - 41, infoPanel.getHeight() - 41, 30, 30));
		GeneralPath arrow = new GeneralPath();
		arrow.moveTo(arrowX1, arrowY1);
		// The base points lie at angle±90°, perpendicular to the centre-to-tip line, scaled by 25
		// px along x and 95 px along y. Example: angle 0 gives cos(-90°)=0 and sin(-90°)=-1, so
		// this point is (x2, y2-95) and the next one is (x2, y2+95).
		arrow.lineTo(arrowX2 + 25 * Math.cos((angle-90) * (Math.PI / 180)), arrowY2 + 95 * Math.sin((angle-90) * (Math.PI / 180)));
		arrow.lineTo(arrowX2 + 25 * Math.cos((angle+90) * (Math.PI / 180)), arrowY2 + 95 * Math.sin((angle+90) * (Math.PI / 180)));
		arrow.closePath();
		shape.add(new Area(arrow));
		
		g2.setStroke(new BasicStroke(1));		
		g2.setColor(new Color(0, 0, 0, 120));
		
		// shadow: concentric strokes, thinner and more opaque towards the shape
		int shadowWidth = 7;
		int shadowDensity = 10;		
		// With Src, each stroke replaces pixels instead of blending, so each narrower inner stroke
		// overwrites the middle of the wider one. i=0 draws width 14 at alpha 0, and i=6 draws
		// width 2 at alpha 60, leaving a band that fades outward.
		g2.setComposite(AlphaComposite.Src);
        for(int i=0; i < shadowWidth; i++){
            g2.setColor(new Color(0,0,0,i*shadowDensity));
            g2.setStroke(new BasicStroke(2*(shadowWidth-i)));
			g2.draw(shape);
        }
		
		// Fill and outline use a second shape with a different fixed tip, while the base reuses
		// the angle computed for the first tip.
		arrowX1 = 436;
		arrowY1 = 3;
		shape = new Area(new RoundRectangle2D.Double(20, 20, infoPanel.getWidth() - 41, infoPanel.getHeight() - 41, 30, 30));
		arrow = new GeneralPath();
		arrow.moveTo(arrowX1, arrowY1);
		arrow.lineTo(arrowX2 + 25 * Math.cos((angle-90) * (Math.PI / 180)), arrowY2 + 95 * Math.sin((angle-90) * (Math.PI / 180)));
		arrow.lineTo(arrowX2 + 25 * Math.cos((angle+90) * (Math.PI / 180)), arrowY2 + 95 * Math.sin((angle+90) * (Math.PI / 180)));
		arrow.closePath();
		shape.add(new Area(arrow));
		
        // Both the fill and the outline gradients run vertically from the top to the bottom of the
        // card's height.
        GradientPaint painter = new GradientPaint(0, 0, new Color(16777215), 0, getHeight(), new Color(16776876));
		g2.setPaint(painter);
		g2.fill(shape);
		g2.setStroke(new BasicStroke(1));
		
        painter = new GradientPaint(0,0, new Color(12040119), 0, getHeight(), new Color(3355443));
        g2.setPaint(painter);
        g2.draw(shape);
		g2.dispose();
	}
	
	public JPanel getInfoPanel() {
		return infoPanel;
	}

	public Point getTarget() {
		return target;
	}

	public void setSettingsManager(SettingsManager settingsManager) {
		this.settingsManager = settingsManager;
	}

	public SettingsManager getSettingsManager() {
		return settingsManager;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}
}
