package ru.cyneza.geo.gui;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import ru.cyneza.geo.gui.style.Style;

/**
 * Вертикальный скролбар. Представляет собой изображение, на которое нанесены три кнопки - верхняя
 * скроллит вверх, нижняя - вниз, а ползунок - на определённую позицию. 
 * Нижняя и верхняя кнопка ведут себя по-другому - при нажатии они двигают ползунок и сдвигают
 * на определённое фиксированное смещение.
 */
public class JVerticalScrollBar extends JPanel {
	
	/**
	 * Величина скачка при нажатии на верхнюю или нижнюю кнопку, выраженая в 
	 * дробных единицах зыкна (например, 0.05 занчит 5% от общего размера).
	 */
	protected static final float SHIFT_SIZE = (float) 0.05;
	
	private Style style;
	
	/**
	 * Кнопка для скроллинга вверх.
	 */
	protected JImageButton upButton;
	
	/**
	 * Кнопка для скроллинга вниз.
	 */
	protected JImageButton downButton;
	
	/**
	 * Кнопка перетаскивания, показывающая текущую позицию, и 
	 * перетаскиванием на которую можно менять позицию скроллбара.
	 */
	protected JImageButton scroller;
	
	/**
	 * Изображение на котором рисуются все три кнопки.
	 */
	protected Image backGround;
	
	/**
	 * Минимальное значение позиции кнопки скроллера по оси Y.
	 */
	protected int minY;
	
	/**
	 * Максимальное значение позиции кнопки скроллера по оси Y.
	 */
	protected int maxY;
	
	/**
	 * Текущая позиция кнопки скроллера по оси Y.
	 */
	protected int scrollerY;
	
	/**
	 * Текущая позиция скроллбара в дробных единицах от начала.
	 */
	protected float postion;
	
	/**
	 * Слушатели действий на скроллбаре.
	 */
	protected List<ActionListener> listeners = new ArrayList<ActionListener>();
	
	/**
	 * Отступ от верха.
	 */
	protected int topOffset;
	
	/**
	 * Отступ от низа.
	 */
	protected int bottomOffset;

	/**
	 * Изображение с настроенной прозрачностью.
	 */
	protected BufferedImage opacityImage;
	
	/**
	 * Интерфейс для слушателей событий на скроллбаре.
	 */
	public interface ActionListener {
		
		/**
		 * Начато перемещение скролбара.
		 * @param owner скроллбар, для которого начато перемещение.
		 * @param positon позиция, с которой начато перемещение.
		 */
		public void scrollStarted(JVerticalScrollBar owner, float positon);
		
		/**
		 * Позиция скроллбара сменилась.
		 * @param owner скроллбар, для которого позиция сменилась.
		 * @param positon новая позиция скроллбара.
		 */
		public void postionChaged(JVerticalScrollBar owner, float positon);
		
		/**
		 * Завершено перемещение по скролбару.
		 * @param owner скроллбар, для которого завершено изменение.
		 * @param positon позиция, где перемещение завершено.
		 */
		public void scrollEnded(JVerticalScrollBar owner, float positon);
		
	}
	
	/**
	 * Контроллер перемещения кнопки-скроллера.
	 */
	protected class ScrollerController extends MouseAdapter{

		/**
		 * Смещение Y при начале перемещения.
		 */
		int offsetY;
		
		@Override
		public void mousePressed(MouseEvent e) {
			offsetY = e.getY();
			fireScrollStarted(JVerticalScrollBar.this, getPostion());
		}
		
		@Override
		public void mouseDragged(MouseEvent e) {
			// Drag is measured from where the press landed inside the thumb, so the thumb keeps
			// its grip point; the result is relative to minY, giving a track range of 0..(maxY -
			// minY).
			scrollerY = scroller.getY() - minY + e.getY() - offsetY;
			if (scrollerY < 0) {
				scrollerY = 0;
			}
			if (scrollerY > (maxY - minY)) {
				scrollerY = maxY - minY;
			}
			updateScrollerPosition();
			// If maxY equals minY the division yields NaN or infinity; setPostion clamps infinity
			// but NaN passes both checks and is stored.
			setPostion((float)scrollerY / (float)(maxY - minY), true);
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			fireScrollEnded(JVerticalScrollBar.this, getPostion());
		}
		
	}
	
	/**
	 * Конструктор скроллбара.
	 * @param upButtonIcon иконка для кнопки скроллера вверх.
	 * @param downButtonIcon иконка для кнопки скроллера вниз.
	 * @param scrollerIcon иконка для ползунка.
	 * @param backGround изображение для бэкграунда.
	 * @param style
	 */
	public JVerticalScrollBar(ImageIcon upButtonIcon, ImageIcon downButtonIcon, ImageIcon scrollerIcon, Image backGround, Style style) {
		
		this.setStyle(style);
		
		setOpaque(false);
		setDoubleBuffered(false);
		setLayout(null);
		this.backGround = backGround;
		
		upButton = new JImageButton(upButtonIcon, getStyle());
		downButton = new JImageButton(downButtonIcon, getStyle());
		scroller = new JImageButton(scrollerIcon, getStyle());
		// The buffer is sized from the background image, so backGround must already be loaded
		// here; a size of -1 from an unloaded image makes this constructor throw.
		opacityImage = new BufferedImage(backGround.getWidth(null), backGround.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		
		add(upButton);
		add(downButton);
		add(scroller);
		
		// Read right after creation, so it is only as good as the height JImageButton gives itself
		// from its icon before any layout.
		minY = upButton.getHeight();
		scrollerY = 0;
		
		upButton.addMouseListener(new MouseAdapter() {
			// Up and down step on release, not press, and always report a whole start/change/end
			// sequence so listeners see one finished step.
			public void mouseReleased(MouseEvent e) {
				fireScrollStarted(JVerticalScrollBar.this, getPostion());
				setPostion(getPostion() - SHIFT_SIZE, true);
				fireScrollEnded(JVerticalScrollBar.this, getPostion());
			};
		});
		
		downButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				fireScrollStarted(JVerticalScrollBar.this, getPostion());
				setPostion(getPostion() + SHIFT_SIZE, true);
				fireScrollEnded(JVerticalScrollBar.this, getPostion());
			};
		});
		
		ScrollerController scrollerController = new ScrollerController();
		scroller.addMouseListener(scrollerController);
		scroller.addMouseMotionListener(scrollerController);
		
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				fireScrollStarted(JVerticalScrollBar.this, getPostion());
				// A click on the track centres the thumb on the cursor: with minY 20, maxY 120 and
				// a thumb 10 high, a click at y=75 gives (75-5-20)/100 = 0.5.
				setPostion(((float)(e.getY() - scroller.getHeight() / 2 - minY) / (maxY - minY)), true);
				fireScrollEnded(JVerticalScrollBar.this, getPostion());
			}
			
		});
		
		topOffset = 0;
		bottomOffset = 0;
		
		// Builds the first translucent copy of the background and sets the button opacity; until
		// this runs opacityImage is fully transparent.
		setOpacity(1);
		
	}
	
	/**
	 * Метод, сигнализирующий о завершении перемещения по скролбару
	 * @param owner скроллбар, для которого завершено изменение.
	 * @param positon позиция, где перемещение завершено.
	 */
	public void fireScrollEnded(JVerticalScrollBar owner, float positon) {
		for (ActionListener l : listeners) {
			l.scrollEnded(owner, positon);
		}
	}
	
	/**
	 * Метод, сигнализирующий о старте перемещения по скролбару
	 * @param owner скроллбар, для которого начато перемещение.
	 * @param positon позиция, с которой начато перемещение.
	 */
	public void fireScrollStarted(JVerticalScrollBar owner, float positon) {
		for (ActionListener l : listeners) {
			l.scrollStarted(owner, positon);
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(opacityImage, 0, 0, getWidth(), getHeight(), null);
	}
	
	/**
	 * Вызываем во всех сценариях, когда меняется позиция скроллера.
	 */
	private void updateScrollerPosition() {
		scroller.setLocation((getWidth() - scroller.getWidth())/2, minY + scrollerY);
	}
	
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// maxY is the top of the thumb in its lowest spot, just above the down button; it ignores
		// bottomOffset.
		maxY = height - downButton.getHeight() - scroller.getHeight();
		upButton.setLocation((width - upButton.getWidth())/2, 0 + topOffset);
		downButton.setLocation((width - downButton.getWidth())/2, height - downButton.getHeight() - bottomOffset);
		// Runs before the position update, so updateScrollerPosition centres the thumb on the new
		// width.
		super.setBounds(x, y, width, height);
		float positionToSet = getPostion();
		// Resetting the stored position defeats the equality check in setPostion, so the thumb is
		// placed again for the new height without telling listeners.
		postion = -1;
		setPostion(positionToSet, false);
	}
	
	@Override
	public java.awt.Dimension getPreferredSize() {
		return new java.awt.Dimension(backGround.getWidth(this), super.getPreferredSize().height);
	}
	
	/**
	 * Получить текущую позицию скроллбара.
	 * @return позиция в дробных единицах от начала (от 0.0 до 1.0)
	 */
	public float getPostion() {
		return postion;
	}
	
	/**
	 * Устанавливаем новую позицию скроллбара.
	 * @param postion новая позиция в дробных единицах от начала, (от 0.0 до 1.0)
	 * @param fireAction нужно-ли выставить этот параметр в true, если хочется, чтобы вызвался
	 * методо postionChaged у всех слушателеей. Иначе информация об этом событии нигде не распространится,
	 * и никто об этом не узнает.
	 */
	public void setPostion(float postion, boolean fireAction) {
		if (postion < 0) {
			postion = 0;
		}
		if (postion > 1) {
			postion = 1;
		}
		// Skips the update and the listener calls when the clamped value has not changed, so
		// repeated values fire nothing.
		if (this.postion == postion) {
			return;
		}
		this.postion = postion;
		// Example: position 0.25 with minY 20 and maxY 120 gives scrollerY 25, and the thumb goes
		// to y=45.
		scrollerY = Math.round(postion * (maxY - minY));
		updateScrollerPosition();
		if (fireAction) {
			fireAction();
		}
	}
	
	/**
	 * Устанавливает новую степень прозрачности.
	 * @param opacity new opacity in range [0..1].
	 */
	public void setOpacity(float opacity) {
		Graphics2D graphics = opacityImage.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Clears the buffer first, since SRC_OVER on the old contents would pile up alpha each
		// time the opacity changes.
		graphics.setComposite(AlphaComposite.Clear);
	    graphics.fillRect(0, 0, opacityImage.getWidth(), opacityImage.getHeight());
		graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
		graphics.drawImage(backGround, 0, 0, this);
		graphics.dispose();
		// Buttons stay more opaque than the track by a style-set amount, capped at 1.
		float buttonOpacity = (float) Math.min(1.0, opacity + style.getToolsButtonOpacityDifference());
		upButton.setOpacity(buttonOpacity);
		downButton.setOpacity(buttonOpacity);
		scroller.setOpacity(buttonOpacity);
	}
	
	/**
	 * Добавляем нового слушателя действий на скроллбаре.
	 * @param actionListener новый слушатель.
	 */
	public void addActionListener(ActionListener actionListener) {
		listeners.add(actionListener);
	}
	
	/**
	 * Удаялем старого слушателя действий на скроллбаре.
	 * @param actionListener удаляемый слушатель.
	 */
	public void removeActionListener(ActionListener actionListener) {
		listeners.remove(actionListener);
	}
	
	/**
	 * Вызываем метод postionChaged у каждого слушателя.
	 */
	private void fireAction() {
		for (ActionListener l : listeners) {
			l.postionChaged(this, getPostion());
		}
	}
	
	/**
	 * Устанавливаем отступ от верхнего края.
	 * @param topOffset
	 */
	public void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
	}
	
	/**
	 * Устанавливаем отступ от нижнего края.
	 * @param bottomOffset
	 */
	public void setBottomOffset(int bottomOffset) {
		this.bottomOffset = bottomOffset;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

}
