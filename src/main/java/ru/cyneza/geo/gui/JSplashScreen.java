/*
 * Shows a translucent rounded startup panel with a loading-status line, a close link and a column
 * of advertising banners, kept as one lazily created shared instance. The constructor builds the
 * components, then setLoadingState moves the status through CORE, GUI, GEOMETRY and DONE. Banner
 * click listeners are attached by addLinkListeners, which updateBanners calls after each rebuild
 * and which later calls skip through a flag. DONE reveals the close link, resizes the panel and
 * starts a ten-second timer; both the timer and the link end in doClose, which runs the action
 * given to setCloseAction.
 */
package ru.cyneza.geo.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.OpenArticleFromContainer;
import ru.cyneza.geo.app.startup.StartupAdvData;
import ru.cyneza.geo.container.resource.ResourceContainer;
import ru.cyneza.geo.gui.carcase.GUITimer;
import ru.cyneza.geo.gui.components.advertisment.FastSplashAdvertismentBanners;
import ru.cyneza.geo.gui.components.advertisment.SplashAdvertismentBanners;
import ru.cyneza.geo.gui.components.event.startup.SplashScreenListener;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.general.GeneralStyle;

public class JSplashScreen extends JPanel
	{
	
	 /**
	  * Milliseconds the DONE state waits before closing on its own.
	  */
	 private static final int CLOSE_TIMEOUT_DELAY = 10000;

	/**
	 * Extra vertical space added to the banner start offset and to the panel height used before
	 * DONE.
	 */
	private static final int YGAP = 33;

	private static final String CLOSE_LABEL = "Закрыть";

	/**
	 * Width in pixels of the shadow band drawn around the rounded fill; the fill is inset by this
	 * much on each side.
	 */
	private static final int SHADOW = 4;

	private static final String LOADING_CORE = " Загрузка приложения";

	private static final String LOADING_GUI = " Загрузка интерфейса";

	private static final String LOADING_GEOMETRY = " Загрузка геометрии";

	private static final String LOADING_DONE = " Загрузка завершена";

	private static final int X_OFFSET = 10;

	private static final int Y_OFFSET = 15;

	/**
	 * White at alpha 128, so whatever lies behind the panel shows through the fill.
	 */
	private static final Color BACKGROUND = new Color(255, 255, 255,
			128);

	private static final int ROUND_SIZE = 40;

	private static final long serialVersionUID = 1L;

	private static JSplashScreen splashScreen;

	/**
	 * Pending automatic close, kept so doClose can cancel it when the user closes first.
	 */
	private TimerTask closeTask;

	private JPanel advertising;

	/**
	 * Guards addLinkListeners so each banner link gets one click listener; updateBanners clears it
	 * after recreating the links.
	 */
	private boolean linkListenersAdded;

	/**
	 * The task runs on the shared java.util.Timer's own thread, not on the Swing event thread.
	 * Each call replaces closeTask, so doClose cancels only the latest task.
	 */
	public void shceduleClose()
		{
		java.util.Timer closeTimer = GUITimer.getInstance();
			{
			closeTask = new TimerTask()
				{
					@Override public void run()
						{
						doClose();
						}
				};
			
			closeTimer.schedule(closeTask, CLOSE_TIMEOUT_DELAY);
			}
		}

	public enum LoadingState
		{
		CORE, GUI, GEOMETRY, DONE
		}

	private List<StartupAdvData> advData = new ArrayList<StartupAdvData>();

	private List<SplashScreenListener> splashScreenListeners = new LinkedList<SplashScreenListener>();

	/**
	 * Starts at Y_OFFSET * 2 + YGAP = 63 in addBanersTo and grows by the icon height of each
	 * banner added through addAdvertisingBanner.
	 */
	private int bannerY;

	private int bannersHeight;

	private SplashAdvertismentBanners banners;

	private final Logger logger = Logger.getLogger(getClass());

	private ImageIcon imageLoading;

	private JLabel loadingLabel;

	private JLink closeLabel;

	private LoadingState loadingState;

	private Runnable closeAction = null;

	/**
	 * Cached backdrop image; set to null whenever the size changes so paintComponent redraws it at
	 * the new size.
	 */
	private BufferedImage background;

	/**
	 * Resolves banner image names to URLs and is handed to the banner source.
	 */
	private ResourceContainer resourceContainer = (ResourceContainer) Application.getBean("resourceContainer");

	/**
	 * Order matters: initializeComponents must create loadingLabel and closeLabel before
	 * setLoadingState writes to them.
	 */
	private JSplashScreen()
		{
		loadingState = LoadingState.CORE;
		imageLoading = new ImageIcon(GeneralStyle.class.getResource("loadind_4geo.gif"));
		initializeComponents();
		setLoadingState(loadingState);
		}

	/**
	 * Creates the panel on the first call and returns that same panel on every later call.
	 */
	public static JSplashScreen getInstance()
		{
		if (splashScreen == null)
			{
			splashScreen = new JSplashScreen();
			}
		return splashScreen;
		}

	private void initializeComponents()
		{
		// Any failure while building components is only logged, leaving the panel partly built.
		try
			{
			setOpaque(false);
			
			loadingLabel = new JLabel(imageLoading);
			loadingLabel.setText(LOADING_CORE);
			loadingLabel.setFont(new Font("SansSerif", Font.PLAIN, 15));
			loadingLabel.setForeground(Color.white);
			loadingLabel.setHorizontalAlignment(SwingConstants.LEFT);
			
			closeLabel = new JLink(CLOSE_LABEL);
			closeLabel.setFont(new Font("SansSerif", Font.BOLD, 15));
			closeLabel.setForeground(Color.black);
			closeLabel.setDecoration(JLink.NONE);
			closeLabel.setVisible(false);
			closeLabel.addMouseListener(new MouseAdapter()
				{
					@Override public void mouseReleased(MouseEvent e)
						{
						if (JUtils.isMouseReleasedOnObject(e))
							{
							doClose();
							}
						}
				});
			
			advertising = new JTransparentPanel();
			advertising.setOpaque(false);
			advertising.setLayout(new BoxLayout(advertising, BoxLayout.Y_AXIS));
			
			advertising.setDoubleBuffered(false);

			updateBanners();

			// The GroupLayout set below decides placement, so these components end up positioned
			// by its groups rather than by these constraints.
			add(advertising, BorderLayout.CENTER);
			add(loadingLabel, BorderLayout.NORTH);
			
			GroupLayout layout = new GroupLayout(this);
			setLayout(layout);
			
			// Top row: the status label stretches between 20-pixel margins while the close link
			// keeps its preferred width; the banner column sits 10 pixels in.
			layout.setHorizontalGroup(layout.createParallelGroup()
					.addGroup(layout.createSequentialGroup()
							.addGap(X_OFFSET * 2)
							.addComponent(loadingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
							.addComponent(closeLabel)
							.addGap(X_OFFSET * 2))
					.addGroup(layout.createSequentialGroup()
							.addGap(X_OFFSET)
							.addComponent(advertising))
					);
			
			// Vertical order: a 15-pixel gap, status and close link aligned on their text
			// baseline, another 15-pixel gap, then the banners.
			layout.setVerticalGroup(layout.createSequentialGroup()
					.addGap(Y_OFFSET)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(loadingLabel)
							.addComponent(closeLabel))
					.addGap(Y_OFFSET)
					.addComponent(advertising));
			}
		catch (Exception ex)
			{
			logger.error(ex.getMessage(), ex);
			}
		}

	/**
	 * Banners 550x300 give a panel of 570x378 (width + 20, height + 15 * 3 + 33). Clearing the
	 * flag lets the new links get listeners, and clearing background forces a redraw at the new
	 * size.
	 */
	public void updateBanners()
		{
		
		banners = new FastSplashAdvertismentBanners(resourceContainer);
		
		advertising.removeAll();
		addBanersTo(advertising);
		
		setSize(getAdvertisingWidth() + X_OFFSET * 2, getAdvertisingHeight() + Y_OFFSET * 3 + YGAP);
		linkListenersAdded = false;
		addLinkListeners();
		background = null;
		}

	private int getAdvertisingHeight()
		{
		return advertising.getPreferredSize().height;
		}

	/**
	 * Falls back to 550 pixels when the column has no preferred width, such as when there are no
	 * banners.
	 */
	private int getAdvertisingWidth()
		{
		int width = advertising.getPreferredSize().width;
		if (width == 0)
			{
			width = 550;
			}
		return width;
		}

	/**
	 * Cancelling first stops a pending timer from running the close action again after a manual
	 * close.
	 */
	protected void doClose()
		{
		if(closeTask != null)
			{
			closeTask.cancel();
			}
		if (closeAction != null)
			{
			closeAction.run();
			}
		}

	/**
	 * Builds the backdrop lazily on the first paint after a reset, so it always matches the
	 * current size.
	 */
	@Override protected void paintComponent(Graphics g)
		{
		if (background == null)
			{
			background = getBackgroundImage((Graphics2D) g);
			}
		g.drawImage(background, 0, 0, this);
		}

	/**
	 * Draws into a translucent image the size of the panel: a half-transparent white rounded
	 * rectangle inset by SHADOW, then concentric outlines from that inset edge out to the border.
	 */
	private BufferedImage getBackgroundImage(Graphics2D context)
		{
		BufferedImage bgImage = context.getDeviceConfiguration().createCompatibleImage(getWidth(), getHeight(),
				Transparency.TRANSLUCENT);
		
		Graphics2D g = bgImage.createGraphics();
		
		/* ANTIALIAZING */
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		/* FILL */
		
		g.setColor(BACKGROUND);
		g.fillRoundRect(SHADOW, SHADOW, getWidth() - 1 - SHADOW * 2, getHeight() - 1 - SHADOW * 2, ROUND_SIZE,
				ROUND_SIZE);
		
		/* SHADOW */
		
		for (int i = SHADOW; i >= 0; i--)
			{
			// Alpha falls linearly from 64 at the innermost outline (i = 4) to 0 at the outer
			// edge, e.g. i = 2 gives 32, producing a fading shadow.
			g.setColor(new Color(0, 0, 0, 64 * i / SHADOW));
			g.drawRoundRect(i, i, getWidth() - 1 - i * 2, getHeight() - 1 - i * 2, ROUND_SIZE, ROUND_SIZE);
			}
		g.dispose();
		
		return bgImage;
		}

	/**
	 * Each banner shows a wait cursor until addLinkListeners sets its real cursor.
	 */
	private void addBanersTo(JPanel advertising)
		{
		bannerY = Y_OFFSET * 2 + YGAP;
		String[] images = banners.getBanners();
		bannersHeight = 0;
		Cursor wait = new Cursor(Cursor.WAIT_CURSOR);
		for (int i = 0; i < images.length; i++)
			{
			JLink link = new JLink();
			link.setIcon(new ImageIcon(resourceContainer.getURL(images[i])));
			link.setCursor(wait);
			link.setOpaque(false);
			link.setDoubleBuffered(false);
			
			advertising.add(link);
			
			// The compound assignment narrows the double height back to int.
			bannersHeight += link.getPreferredSize().getHeight();
			}
		}

	/**
	 * Relies on the first urls.length components of the column being the banner links, in the same
	 * order as the image names; an empty URL leaves its banner unclickable with the default
	 * cursor.
	 */
	private void addLinkListeners()
		{
		if (linkListenersAdded)
			{
			return;
			}
		linkListenersAdded = true;
		final String[] urls = banners.getUrls();
		Cursor linkCursor = new Cursor(Cursor.HAND_CURSOR);
		Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		for (int i = 0; i < urls.length; i++)
			{
			final JLink link = (JLink) advertising.getComponent(i);
			if (urls[i].length() > 0)
				{
				// Copy of the loop index so each listener opens the article of its own banner.
				final int j = i;
				link.addMouseListener(new MouseAdapter()
					{
						@Override public void mouseReleased(MouseEvent e)
							{
							new OpenArticleFromContainer().execute(new OpenArticleFromContainer.ArticleDescriptor(urls[j],
									"index.html", "4geo::Статья"));
							}
					});
				link.setCursor(linkCursor);
				}
			else
				{
				link.setCursor(defaultCursor);
				}
			}
		}

	/**
	 * Appends an image label after the banner links without resizing the panel.
	 */
	public void addAdvertisingBanner(StartupAdvData data)
		{
		advData.add(data);
		JLabel advContent = new JLabel(data.getImage());
		advertising.add(advContent);
		bannerY += data.getImage().getIconHeight();
		}

	public void done()
		{
		addLinkListeners();
		}

	public void addSplashScreenListener(SplashScreenListener listener)
		{
		splashScreenListeners.add(listener);
		}

	public void removeSplashScreenListener(SplashScreenListener listener)
		{
		splashScreenListeners.remove(listener);
		}

	/**
	 * Returns a copy as an array, so callers can iterate while listeners are added or removed.
	 */
	public SplashScreenListener[] getSplashScreenListeners()
		{
		return splashScreenListeners.toArray(new SplashScreenListener[0]);
		}

	/**
	 * DONE hides the spinner icon, shows the close link and shrinks the header allowance to height
	 * + 60 instead of + 78. It then forces a background rebuild and starts the auto-close timer.
	 */
	public void setLoadingState(LoadingState loadingState)
		{
		this.loadingState = loadingState;
		switch (loadingState)
			{
			case CORE:
				loadingLabel.setText(LOADING_CORE);
				break;
			case GUI:
				loadingLabel.setText(LOADING_GUI);
				break;
			case GEOMETRY:
				loadingLabel.setText(LOADING_GEOMETRY);
				addLinkListeners();
				break;
			case DONE:
				loadingLabel.setIcon(null);
				loadingLabel.setText(LOADING_DONE);
				
				closeLabel.setVisible(true);
				setSize(getAdvertisingWidth() + X_OFFSET * 2, getAdvertisingHeight() + Y_OFFSET * 4);
				background = null;
				
				shceduleClose();				
				break;
			}
		
		repaint();
		}

	public void setCloseAction(Runnable closeAction)
		{
		this.closeAction = closeAction;
		}
	
	/**
	 * Stand-alone preview: shows the panel in a 600x800 frame and jumps straight to DONE; with no
	 * close action set, the close link and timer do nothing.
	 */
	public static void main(String[] args)
		{
		JFrame screen = new JFrame();
		screen.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		screen.getContentPane().add(getInstance());
		screen.setSize(600, 800);
		screen.setLocationRelativeTo(null);
		screen.setVisible(true);
		
		getInstance().setLoadingState(LoadingState.DONE);
		}
	}
