/*
 * Shows one photo from a set described by an ImageDescriptor in a draggable floating panel, with a
 * close label, a forward/back counter and a loading indicator. setImageDescriptor picks the
 * controls for single or multiple images and then calls getImage, which fetches the image for a
 * 1-based index on a SwingWorker thread. The worker's done() updates the index and counter,
 * restores the controls and hands the image to setImageIcon, which scales the photo to fit the
 * panel's maximum size, recenters the panel in its parent and rebuilds the background. At most one
 * load is kept: a new request or hiding the panel cancels an unfinished worker. Changes to the
 * sub-controls' visibility are posted to the event thread with invokeLater.
 */
package ru.cyneza.geo.gui.components.photo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.app.command.image.ImageDescriptor;
import ru.cyneza.geo.gui.JDecoration;
import ru.cyneza.geo.gui.JImagedValue;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.components.mouselisteners.DraggableMouseAdapter;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.gui.style.general.GeneralStyle;

public class JPhotoPanel extends JPanel {

	/**
	 * Margins in pixels around the photo; setImageIcon also adds them to the photo size when
	 * checking whether it fits, so the scaled photo leaves room for them.
	 */
	private static final int OFF_LEFT = 20;
	private static final int OFF_RIGHT = 20;
	private static final int OFF_CLOSE_RIGHT = 10;

	private static final int OFF_TOP = 20;
	private static final int OFF_BOTTOM = 20;
	private static final int OFF_CLOSE_TOP = 10;

	/**
	 * Cached decoration drawn instead of a normal panel fill; it is regenerated on every resize
	 * and after every new photo because it depends on the panel size.
	 */
	private Image background;
	private DraggableMouseAdapter dma;
	private JPhoto photo;
	private JLabel close;
	private JLabel commentary;
	private JImagedValue photoChanger;
	private JLabel photoLoader;
	private ImageDescriptor imageDescriptor;
	/**
	 * 1-based position of the image last loaded, out of imageDescriptor.getCount(); only
	 * updateImageIndex changes it.
	 */
	private int index;
	private Style style;
	/**
	 * Worker for the most recent image request, kept so that a newer request or hiding the panel
	 * can cancel it.
	 */
	private SwingWorker<ImageIcon, Object> imageLoader;

	public JPhotoPanel(Style style) {
		setStyle(style);
		// Non-opaque because paintComponent draws only the background image, which has its own
		// shape.
		setOpaque(false);

		close = new JLabel(getStyle().getPhotoCloseIcon());
		close.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Hiding goes through the setVisible override, so it also cancels any image still
				// loading.
				if (JUtils.isMouseReleasedOnObject(e)) {
					setVisible(false);
				}
			}
		});
		close.setCursor(style.getHandCursor());

		commentary = new JLabel("Комментарий отсутствует");
		commentary.setFont(style.getPlainFont(12));

		photoChanger = new JImagedValue(style.getPhotoForwardIcon(),
				style.getPhotoBackIcon(), null, JImagedValue.State.DEFAULT, style) {
			@Override
			protected void paintComponent(Graphics g) {
				// Draws a grey rounded pill behind the arrows and counter before the default
				// painting puts them on top.
				Graphics2D g2D = (Graphics2D) g;
				g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g.setColor(new Color(0x969696));
				g.fillRoundRect(0, 0, getWidth(), getHeight(), 25, 25);
				super.paintComponent(g);
			}
		};
		// Placeholder text until updateImageIndex writes the real position.
		photoChanger.setValue(" 1/1 ");
		photoChanger.setBorder(new EmptyBorder(0, 5, 0, 5));
		photoChanger.getValueField().setLinkColor(Color.white);
		photoChanger.addListener(new JImagedValue.Listener() {
			@Override
			public void valueFieldClicked(JImagedValue sender) {
			}

			@Override
			public void upClicked(JImagedValue sender) {
				// Forward wraps from the last image to the first; with a count of 3 the index goes
				// 1, 2, 3, 1.
				if (index != imageDescriptor.getCount()) {
					getImage(index + 1);
				} else {
					getImage(1);
				}
			}

			@Override
			public void downClicked(JImagedValue sender) {
				// Back wraps from the first image to the last; with a count of 3 it goes 1, 3, 2,
				// 1.
				if (index != 1) {
					getImage(index - 1);
				} else {
					getImage(imageDescriptor.getCount());
				}
			}
		});

		photoLoader = new JLabel("Загрузка");
		photoLoader.setIcon(style.getLoadingProgress());
		photoLoader.setFont(style.getPlainFont(12));
		photoLoader.setVisible(false);

		photo = new JPhoto();

		// The drag adapter is attached to the panel itself, so pressing anywhere on the panel
		// moves it.
		dma = new DraggableMouseAdapter(this);
		addMouseListener(dma);
		addMouseMotionListener(dma);

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				buildbackground();
			}
		});

		
		/*
		 *  Layout
		 */
		GroupLayout layout = new GroupLayout(this);
		// The layout stacks three rows: the close label, pushed to the top right by a flexible
		// gap, the photo inside the OFF_ margins, and one shared cell in which the loader and the
		// page changer overlap, so only one of them is shown at a time.
		setLayout(layout);
		
		// Used as the fixed minimum, preferred and maximum height of the changer, so the vertical
		// layout never stretches it.
		int photoChangerHeight = (int) photoChanger.getPreferredSize().getHeight();
		
		// horizontal
		layout.setHorizontalGroup(layout
				.createParallelGroup()
				.addGroup(
						layout.createSequentialGroup()
								.addGap(0, 1, Short.MAX_VALUE)
								.addComponent(close,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(OFF_CLOSE_RIGHT))
				.addGroup(
						layout.createSequentialGroup()
								.addGap(OFF_LEFT)
								.addComponent(photo,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(OFF_RIGHT))
				.addGroup(
						layout.createSequentialGroup()
								.addGap(OFF_LEFT)
								.addGroup(
										layout.createParallelGroup()
												.addComponent(photoLoader,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														photoChanger,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE))));
		
		// vertical
		layout.setVerticalGroup(layout
				.createParallelGroup()
				.addGroup(
						layout.createSequentialGroup()
								.addGap(OFF_CLOSE_TOP)
								.addComponent(close,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.PREFERRED_SIZE))
				.addGroup(
						layout.createSequentialGroup()
								.addGap(OFF_TOP)
								.addComponent(photo,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.PREFERRED_SIZE)
 								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup()
												.addComponent(
														photoLoader,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														photoChanger,
														photoChangerHeight,
														photoChangerHeight,
														photoChangerHeight))
								.addGap(OFF_BOTTOM)));
	}

	/**
	 * Each side is clamped to at least 1, so a panel that is not yet laid out (size 0x0) still
	 * gets a valid background image.
	 */
	private void buildbackground() {
		int width = Math.max(1, getSize().width);
		int height = Math.max(1, getSize().height);
		background = JDecoration.getStandartBackground(width, height, width,
				height, 15, 11, 2, 6, 10, new Color(0xffffff), new Color(
						0xeae7d9), 0x000000, 0x000000);
	}

	/**
	 * Passed straight to the drag adapter.
	 */
	public void setViewport(Component component) {
		dma.setViewport(component);
	}

	/**
	 * The descriptor must be non-null, since the counters and loaders read it later. A count of 1
	 * hides the counter, and the first load starts at the descriptor's own index.
	 */
	public void setImageDescriptor(ImageDescriptor imageDescriptor) {
		this.imageDescriptor = imageDescriptor;

		if (imageDescriptor.getCount() == 1) {
			setSimpleGuiState();
		} else {
			setFullGuiState();
		}
		getImage(imageDescriptor.getIndex());
	}

	private void setFullGuiState() {
		// Posted with invokeLater, so this runs after pending events and after any visibility
		// change queued earlier.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				commentary.setVisible(true);
				photoChanger.setVisible(true);
				photoLoader.setVisible(false);
			}
		});
	}

	private void setSimpleGuiState() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				commentary.setVisible(false);
				photoChanger.setVisible(false);
				photoLoader.setVisible(false);
			}
		});
	}

	/**
	 * done() runs on the event thread. A cancelled worker does nothing, so a stale result never
	 * replaces a newer one. A null image still advances the index but keeps the old photo. An
	 * exception restores the controls and leaves the index unchanged.
	 */
	protected void getImage(final int index) {
		// stop posible current loading
		cancleLoadingImage();

		setLoadingGuiState();

		// stop posible current loading
		cancleLoadingImage();

		imageLoader = new SwingWorker<ImageIcon, Object>() {
			@Override
			protected ImageIcon doInBackground() throws Exception {
				// Runs off the event thread; the requestor receives the same 1-based index that
				// was requested.
				return imageDescriptor.getImageRequestor().getImage(index);
			}

			@Override
			protected void done() {
				try {
					if (!isCancelled()) {
						ImageIcon image = get();
						if (image != null) {
							updateImageIndex(index);
							setDefaultGuiState();
							setImageIcon(image);
						} else {
							updateImageIndex(index);
							setDefaultGuiState();
						}
					}
				} catch (Exception ie) {
					// the controls leave the loading state even when no image could be loaded
					setDefaultGuiState();
				}
			}
		};
		imageLoader.execute();

	}

	private void cancleLoadingImage() {
		// cancel(true) may interrupt the running fetch; its done() still runs but sees
		// isCancelled() and skips every update.
		if (imageLoader != null && !imageLoader.isDone()) {
			imageLoader.cancel(true);
		}
	}

	protected void setLoadingGuiState() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				photoChanger.setVisible(false);
				// The loader is shown only for sets with more than one image, matching what
				// setSimpleGuiState hides.
				photoLoader.setVisible(imageDescriptor.getCount() > 1);
			}
		});
	}

	protected void setDefaultGuiState() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				photoChanger.setVisible(imageDescriptor.getCount() > 1);
				photoLoader.setVisible(false);
			}
		});
	}

	protected void updateImageIndex(final int index) {
		// The field is set at once on the calling thread, but the counter text is posted; for
		// index 2 of 5 it reads " 2/5 ".
		this.index = index;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				photoChanger.setValue(" " + JPhotoPanel.this.index + "/"
						+ imageDescriptor.getCount() + " ");
			}
		});
	}

	public void setImageIcon(ImageIcon image) {
		// Returns early for null icons and for icons with no width, such as an icon whose image
		// failed to load (ImageIcon reports -1).
		if (image == null || image.getIconWidth() <= 0) {
			return;
		}
		photo.setImageIcon(image);

		int photoWidth = image.getIconWidth();
		int photoHeight = image.getIconHeight();
		// When the photo plus margins exceeds the maximum size, the smaller ratio is used so that
		// both sides fit. With a maximum of 800x600 and a 1000x500 image, scalex = 800/1040 ≈
		// 0.769 and scaley = 600/540 ≈ 1.11, so the photo becomes 769x384.
		if (photoWidth + OFF_LEFT + OFF_RIGHT > getMaximumSize().width
				|| photoHeight + OFF_TOP + OFF_BOTTOM > getMaximumSize().height) {
			float scale = 1;
			float scalex = (float) getMaximumSize().width
					/ (photoWidth + OFF_LEFT + OFF_RIGHT);
			float scaley = (float) getMaximumSize().height
					/ (photoHeight + OFF_TOP + OFF_BOTTOM);
			if (scalex < scaley) {
				scale = scalex;
			} else {
				scale = scaley;
			}
			photoWidth = (int) (photoWidth * scale);
			photoHeight = (int) (photoHeight * scale);
		}
		photo.setPreferredSize(new Dimension(photoWidth, photoHeight));

		// Invalidates the layout so that getPreferredSize below is computed from the photo's new
		// preferred size.
		revalidate();
		
		Dimension preferredSize = getPreferredSize();
		// Centers the panel in its parent and moves it 150 pixels left of center. A parent must
		// already be present, or getParent() fails.
		setBounds((getParent().getWidth() - preferredSize.width) / 2 - 150,
				(getParent().getHeight() - preferredSize.height) / 2,
				preferredSize.width, preferredSize.height);
		buildbackground();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Builds the background on the first paint if no resize has happened yet.
		if (background == null) {
			buildbackground();
		}
		g.drawImage(background, 0, 0, this);
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	@Override
	public void setVisible(boolean visible) {
		// Hiding cancels an unfinished load so that it cannot update the hidden panel later.
		if (!visible) {
			cancleLoadingImage();
		}
		super.setVisible(visible);
	}
	
	/**
	 * A null layout on the content pane lets the setBounds call in setImageIcon decide position
	 * and size. The panel is added before setImageIcon because that method reads the parent's
	 * size.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(800, 600);
		frame.getContentPane().setLayout(null);
		
		GeneralStyle generalStyle = new GeneralStyle();
		// The style is initialized before the panel constructor reads its icons and fonts from it.
		generalStyle.initialize();
		
		JPhotoPanel photoPanel = new JPhotoPanel(generalStyle);
		ImageIcon image = new ImageIcon(generalStyle.get4geoPrintLogo());
		
		frame.getContentPane().add(photoPanel);
		
		photoPanel.setImageIcon(image);
		frame.setVisible(true);
	}
}
