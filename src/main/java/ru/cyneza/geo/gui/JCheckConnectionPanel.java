/*
 * Shows a draggable panel over the map that offers to check the network connection and reflects
 * the result. It moves through four states: unchecked, checking, failed and succeeded. Clicking
 * the check link starts a background worker that asks the network manager whether it is connected,
 * with a 10-second limit. The worker's success callback enables three automatic-loading settings,
 * and its termination callback shows the failure view with a retry link and a network settings
 * link. assignTo places the panel on a map panel and keeps it centred there.
 */
package ru.cyneza.geo.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.command.ShowSettingsDialog;
import ru.cyneza.geo.app.threadsupport.SwingWorkerProcessBuilder;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.components.mouselisteners.DraggableMouseAdapter;
import ru.cyneza.geo.gui.components.settings.JSettingsDialog;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.NetworkManager;
import ru.cyneza.geo.managers.SettingsManager;

public class JCheckConnectionPanel extends JPanel{

	/**
	 * Values for the state field; setState chooses which links are shown and where from these.
	 */
	private static final int UNCHECK = 0;
	private static final int CHECK = 1;
	private static final int FAIL = 2;
	private static final int SUCCESS = 3;
	
	private Image outputBackground;
	private JImageButton exit;
	private JEditorPane textArea = new JEditorPane();
	private DraggableMouseAdapter dma;
	private JLink checkLink = new JLink();
	private JLink cancleLink = new JLink();
	private JLink proxyLink = new JLink(); 
	private JLabel loadingProgress = new JLabel(); 

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(JCheckConnectionPanel.class);

	/**
	 * Read by the link mouse handlers to ignore clicks that do not fit the current state, for
	 * example a second check while one is running.
	 */
	private int state = UNCHECK;
	/**
	 * Null until the first check. Each check replaces it, so cancelling only affects the most
	 * recent worker.
	 */
	private SwingWorker<Boolean,Object> connectWorker;
	
	private Style style;
	private SettingsManager settingsManager;
	private NetworkManager networkManager;

	private class ConnectionWorker extends SwingWorker<Boolean,Object>{

		/**
		 * Runs off the event thread, so a slow isConnected call does not freeze the UI. Its result
		 * is handled by the callbacks registered in doCheckConnection.
		 */
		@Override
		protected Boolean doInBackground() throws Exception {
			return new Boolean(getNetworkManager().isConnected());
		}
	}

	public JCheckConnectionPanel(Style style, SettingsManager settingsManager, NetworkManager networkManager){
		setStyle(style);
		setSettingsManager(settingsManager);
		setNetworkManager(networkManager);
		setLayout(null);
		setOpaque(false);
		init();
	}
	
	/**
	 * After a successful check, turns on automatic login and the automatic loading of thumbnail
	 * images and of the additional pane in the application settings.
	 */
	protected void doSuccess(){
		setState(SUCCESS);
		getSettingsManager().getApplicationSettings().setAutoLogin(true);
		getSettingsManager().getApplicationSettings().setAutoLoadThumbnailImages(true);
		getSettingsManager().getApplicationSettings().setAutoLoadAdditionalPane(true);
	}

	private void init(){

		// The layout is null, so every child is placed by hand in resize or setState.
		exit = new JImageButton(getStyle().getCloseButton(), getStyle());
		setBorder(new EmptyBorder(10, 0, 10, 0));
		// Closing cancels a running check first, so its callbacks are less likely to change a
		// panel that is no longer shown.
		exit.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e){
				cancleConnectionWorker();
				setVisible(false);
			}
		});

		// The drag adapter is also added to textArea below, because the text covers most of the
		// panel and would otherwise take the mouse events.
		dma = new DraggableMouseAdapter(this);
		dma.addMagnX(0);
		dma.addMagnY(0);

		addMouseListener(dma);
		addMouseMotionListener(dma);
		
		// The background image and the text and close-button bounds are built only here, so they
		// follow every size change.
		addComponentListener(new ComponentAdapter(){

			@Override
			public void componentResized(ComponentEvent e) {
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
		
		String font = getStyle().getStandardFontName();
		
		textArea.setText("<html>" +
				"<table>" + 
				"<tr valign='top'>" + 
				"<td style='padding-top:10px'>" + 
				"<img src='" + getStyle().getClass().getResource("connection-image.png").toString() + "'>" + 
				"</td>" +
				"<td>" +
				"<p style='margin-left:5px;margin-top:0px;" +
				"font:16px " + font + ";" +
				"'>" + 
				"Подключите дополнительные возможности!" + 
				"</p>" + 
				"<p style='font:10px " + font + ";" +
				"margin-left:5px;margin-top:5px;" +
				"'>" +
				"Подключившись к интернету вы получите доступ ко многим полезным и интересным сервисам <b>4geo</b>" + 
				"</p>" + 
				"</td>" + 			
				"</tr>" +
				"</table>" +
				"</html>");

		textArea.addHyperlinkListener(new HyperlinkListener() {

			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				try {
					// Only activated links are handled. Entered and exited events are ignored, and
					// any failure to open the mail client is logged instead of thrown.
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
						Desktop.getDesktop().mail( e.getURL().toURI() );
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
			}
		});
		
		checkLink.setFont(getStyle().getPlainFont(13));
		checkLink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// A check can start only from the unchecked or failed state. After success the
				// link is just a static message.
				if(state != CHECK && state != SUCCESS){
					doCheckConnection();
				}
			}
		});

		cancleLink.setText("<html><u>Отменить...</u></html>");
		cancleLink.setFont(getStyle().getPlainFont(13));
		cancleLink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if(state == CHECK){
					doFail();
				}
			}
		});
	
		proxyLink.setText("<html><u>Настройки сети</u></html>");
		proxyLink.setFont(getStyle().getPlainFont(13));
		proxyLink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				new ShowSettingsDialog().execute(JSettingsDialog.NETWORK_SETTINGS_PAGE);
			}
		});
		
		
		loadingProgress.setFont(getStyle().getPlainFont(13));
		loadingProgress.setText("Проверка подключения...");
		loadingProgress.setIcon(getStyle().getLoadingProgress());
		loadingProgress.setVisible(false);
		
		
		add(proxyLink);
		add(checkLink);
		add(cancleLink);
		add(loadingProgress);
		add(cancleLink);
		add(exit);
		add(textArea);
		
		proxyLink.setVisible(false);
		
		// The size is set before setState, because setState places the links from getHeight().
		// With a height of 200 they go at y = 200 - 55 + 8 = 153.
		setSize(535, 200);

		setState(UNCHECK);
		
	}
	
	protected void cancleConnectionWorker() {
		// cancel(true) also interrupts the background thread if it is blocked inside isConnected.
		if(connectWorker != null && !connectWorker.isDone()){
			connectWorker.cancel(true);
		}
	}

	protected void doFail() {
		cancleConnectionWorker();
		setState(FAIL);
	}

	protected void doCheckConnection() {
		// The state is switched before the worker starts, so a second click on the check link is
		// already ignored.
		setState(CHECK);
		connectWorker = new ConnectionWorker();
		// Either doSuccess or doFail runs at the end, depending on which action the builder fires
		// for this worker.
		new SwingWorkerProcessBuilder(connectWorker).setTimeOutInSeconds(10).setActionOnSuccess(new Runnable() {
			
			@Override
			public void run() {
				doSuccess();
			}
		}).setActionOnTermination(new Runnable() {
			
			@Override
			public void run() {
				doFail();
			}
		}).start();
	}
	
	/**
	 * Links are placed only here, from the size at call time. resize does not move them, so they
	 * stay put if the panel's height changes later.
	 */
	private void setState(int state){
		this.state = state;
		final int offsetX = 188;
		final int offsetY = 55;
		if(state == UNCHECK){
			
			checkLink.setLocation(offsetX, getHeight() - offsetY + 8);
			checkLink.setText("<html><u>Подключить дополнительные возможности <b>4Geo</b>!</u></html>");
			checkLink.setIcon(null);
			checkLink.setLinkColor(new Color(0x55cc));
			checkLink.setHoverColor(new Color(0xcc0000));
			
			loadingProgress.setVisible(false);
			cancleLink.setVisible(false);
			checkLink.setVisible(true);
			proxyLink.setVisible(false);
			
		}else if(state == CHECK){
			
			loadingProgress.setLocation(offsetX - 36, getHeight() - offsetY);
			// The cancel link is right-aligned 30px from the right edge. For a width of 535 it
			// starts at 505 minus its own width.
			cancleLink.setLocation(getWidth() - cancleLink.getPreferredSize().width - 30, getHeight() - offsetY + 8);
			cancleLink.setLinkColor(Color.red);
			
			loadingProgress.setVisible(true);
			cancleLink.setVisible(true);
			checkLink.setVisible(false);
			proxyLink.setVisible(false);	
			
		}else if(state == FAIL){
			
			// The failure text sits 8px higher than in the other states, which leaves room for the
			// network settings link placed just under it.
			checkLink.setLocation(offsetX, getHeight() - offsetY);
			checkLink.setText("<html><u>Сеть недоступна, попробовать снова</u></html>");
			checkLink.setIcon(null);
			checkLink.setLinkColor(Color.red);
			
			proxyLink.setLocation(offsetX, getHeight() - offsetY + checkLink.getPreferredSize().height + 3);
			
			loadingProgress.setVisible(false);
			cancleLink.setVisible(false);
			checkLink.setVisible(true);
			proxyLink.setVisible(true);
			
		}else if(state == SUCCESS){
			
			checkLink.setLocation(offsetX, getHeight() - offsetY + 8);
			checkLink.setText("<html>Проверка подключения прошла успешно</html>");
			checkLink.setIcon(null);
			checkLink.setLinkColor(new Color(0));
			checkLink.setHoverColor(new Color(0));
			
			loadingProgress.setVisible(false);
			cancleLink.setVisible(false);
			checkLink.setVisible(true);
			proxyLink.setVisible(false);
		}
		// With a null layout, components stay zero-sized unless they are sized here after their
		// text changes.
		proxyLink.setSize(proxyLink.getPreferredSize());
		checkLink.setSize(checkLink.getPreferredSize());
		cancleLink.setSize(cancleLink.getPreferredSize());
		loadingProgress.setSize(loadingProgress.getPreferredSize());
	}
	
	private void resize(){
		// The background is rebuilt to fit the current size and drawn first in paintComponent.
		outputBackground = JDecoration.getStandartBackground(getSize().width, getSize().height, getSize().width, getSize().height,
				24, 20, 2, 6, 10, new Color(0xffffff), new Color(0xeae7d9), 0, 0);
		textArea.setBounds(20 , 20, getWidth() - 40, getHeight() - 40);
		// The close button is placed near the top-right corner. For a width of 535, x = 535 - 27 =
		// 508 and y = 27 minus the button's height.
		exit.setBounds(getWidth() - 20 - 2 - 5, 20 - exit.getPreferredSize().height + 2 + 5, exit.getPreferredSize().width, exit.getPreferredSize().height);
	}
	
	public void setViewport(Component component){
		dma.setViewport(component);
	}

	@Override
    protected void paintComponent(Graphics g) {
        // The background is drawn before super.paintComponent. The panel is not opaque, so the
        // super call does not paint over it.
        g.drawImage(outputBackground, 0, 0, this);
        super.paintComponent(g);
    }

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public SettingsManager getSettingsManager() {
		return settingsManager;
	}

	public void setSettingsManager(SettingsManager settingsManager) {
		this.settingsManager = settingsManager;
	}

	public NetworkManager getNetworkManager() {
		return networkManager;
	}

	public void setNetworkManager(NetworkManager networkManager) {
		this.networkManager = networkManager;
	}
	
	public void assignTo(JGeoApp geoApp, final JMapPanel mapPanel){
		setVisible(false);
		// Dragging is limited by the application container component that is passed to the drag
		// adapter.
		setViewport(geoApp.getGeoApplicationContainer().getComponent());
		setLocation(10, 10);
		// Index 0 puts the panel in front of the map panel's other children.
		mapPanel.add(this, 0);
		mapPanel.addComponentListener(new ComponentListener() {
			
			@Override
			public void componentShown(ComponentEvent e) {
			}
			
			@Override
			public void componentResized(ComponentEvent e) {
				// The panel is re-centred only while it is visible. A hidden panel keeps its old
				// location until it is shown again by assignTo.
				if(isVisible()){
					updateSize(mapPanel);
				}
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {
			}
			
			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});
		updateSize(mapPanel);
		setVisible(true);
		mapPanel.validate();
	}

	private void updateSize(final JMapPanel mapPanel) {
		// Centres the panel and keeps its size. For a 1000x600 map, x = (1000 - 535) / 2 = 232 and
		// y = (600 - 200) / 2 = 200. If the map is smaller than the panel, the offsets go
		// negative.
		setBounds((mapPanel.getWidth() - getWidth()) / 2, 
				(mapPanel.getHeight() - getHeight()) / 2, 
				getWidth(), 
				getHeight());
	}
	
}
