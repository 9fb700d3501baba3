/*
 * Builds a window body with no layout manager: an inner work-space panel, returned as the content
 * pane and inset by fixed borders, plus a row of image buttons placed right to left over a top
 * background image stretched to the panel's width. Every setBounds call reruns updateSize, which
 * places the work space and each control from the new width. As an update listener it switches
 * three indicators that share one slot (download available, downloading, restart ready) as update
 * managers report their state, and its buttons pass clicks back to those managers. The connection
 * popup menu is built on first use, and its checkboxes are refreshed from the settings manager
 * each time it opens, so setSettingsManager must be called before that menu is used.
 */
package ru.cyneza.geo.gui.carcase.geoframe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

import ru.cyneza.geo.app.command.ForceAuthentification;
import ru.cyneza.geo.app.command.OpenHelpWindow;
import ru.cyneza.geo.app.command.ShowSettingsDialog;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.components.settings.JSettingsDialog;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.lazy.LazyBean;
import ru.cyneza.geo.lazy.LazyBeanBuilder;
import ru.cyneza.geo.lazy.LazyRunnable;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.managers.update.gui.UpdateFrame;
import ru.cyneza.geo.update.core.services.manager.Md5UpdateManager;
import ru.cyneza.geo.update.core.services.manager.UpdateListener;
import ru.cyneza.geo.update.core.services.manager.UpdateManager;

public class JOffsetRootPane extends JPanel implements UpdateListener {
    private static final long serialVersionUID = 1L;

    /**
     * Insets in pixels between the panel edge and the work space. The constructor sets them to 2
     * on the left, right and bottom and 0 on top, and the top value also positions the control
     * row.
     */
    private int borderLeft;
    private int borderRight;
    private int borderTop;
    private int borderBottom;

    /**
     * Content pane returned by getContentPane. It is made transparent so the panel's own painting
     * shows through it.
     */
    private JPanel workSpace = new JPanel(new BorderLayout());

    /**
     * Drawn across the full width at its own height in paintComponent. It stays null when the read
     * fails, and painting then skips it.
     */
    private BufferedImage topBackground;

    private JImageButton switchButton;
    private JImageButton optionsButton;
    private JImageButton helpButton;
    private JImageButton connectionButton;

    /**
     * readyForDownloadButton, readyForUpdateButton and downloadingUpdate share one slot left of
     * updateManagerButton, and each update callback leaves at most one of them visible.
     */
    private JImageButton updateManagerButton;
    private JImageButton readyForDownloadButton;
    private JLabel downloadingUpdate;
    private JImageButton readyForUpdateButton;

    /**
     * Created on first need. The item fields below stay null until the after-create action in
     * initializeConnetcionMenu has run.
     */
    private LazyBean<JPopupMenu> connectionMenu;
    private JCheckBoxMenuItem autoLogin;
    private JCheckBoxMenuItem autoLoadPhotos;
    private JMenuItem proxySettings;
    private JAutentificationLink authLink;

    private final static Logger logger = Logger.getLogger(JOffsetRootPane.class);
    private SettingsManager settingsManager;
    private Style style;

    /**
     * Every entry must be an UpdateManager: the list is typed Object, and each use casts it.
     */
    private List<Object> updateManagers; 
    /**
     * Null until an Md5UpdateManager is added. While it is null, the update manager button does
     * nothing.
     */
    private LazyBean<UpdateFrame> updateFrame;
    /**
     * True from onDownloadingUpdate until the next other state callback, so onFileDownloading
     * switches the indicators only once.
     */
    private boolean downloadingState;

    public JOffsetRootPane(Style style) {
	setStyle(style);
	updateManagers = new ArrayList<Object>();

	// A failed read is logged and leaves the panel without the top image instead of failing
	// construction.
	try {
	    topBackground = ImageIO.read(getClass().getResource(
		    "window-bg.png"));
	} catch (IOException e) {
	    topBackground = null;
	    logger.error(e.getMessage(), e);
	}

	borderLeft = 2;
	borderRight = 2;
	borderBottom = 2;
	borderTop = 0;

	setLayout(null);
	setBackground(new Color(0xC7C7C7));

	switchButton = new JImageButton(new ImageIcon(getClass().getResource(
		"window-control-switch.png")), getStyle());
	// Fixes the preferred size at its computed value, because updateSize reads these sizes for
	// every placement.
	switchButton.setPreferredSize(switchButton.getPreferredSize());
	switchButton.setToolTipText("Минимизировать");

	optionsButton = new JImageButton(new ImageIcon(getClass().getResource(
		"window-control-options.png")), getStyle());
	// Takes the switch button's size, and the help button below does the same, so these three
	// icons share one box size.
	optionsButton.setPreferredSize(switchButton.getPreferredSize());
	optionsButton.setToolTipText("Настройки");

	helpButton = new JImageButton(new ImageIcon(getClass().getResource(
		"window-control-help.png")), getStyle());
	helpButton.setPreferredSize(switchButton.getPreferredSize());
	helpButton.setToolTipText("Помощь");

	connectionButton = new JImageButton(new ImageIcon(getClass()
		.getResource("window-control-connection.png")), getStyle());
	connectionButton.setPreferredSize(connectionButton.getPreferredSize());
	connectionButton.setToolTipText("Предпочтения");

	updateManagerButton = new JImageButton(new ImageIcon(getClass()
		.getResource("update-control.png")), getStyle());
	updateManagerButton.setPreferredSize(updateManagerButton.getPreferredSize());
	updateManagerButton.setToolTipText("Менеджер обновлений");
	updateManagerButton.addMouseListener(new MouseAdapter() {
	    public void mouseReleased(java.awt.event.MouseEvent e) {
		if (JUtils.isMouseReleasedOnObject(e)) {
		    if (updateFrame != null) {
			openUpdateFrame();
		    }
		}
	    }
	});

	readyForUpdateButton = new JImageButton(new ImageIcon(getClass()
		.getResource("window-control-reboot.png")), getStyle());
	readyForUpdateButton.setPreferredSize(readyForUpdateButton.getPreferredSize());
	readyForUpdateButton.setToolTipText("<html><b>Обновления 4geo загружены</b><br/>Нажмите здесь чтобы перезагрузить приложение для вступления в силу обновлений</html>");
	readyForUpdateButton.addMouseListener(new MouseAdapter() {
	    public void mouseReleased(java.awt.event.MouseEvent e) {
		if (JUtils.isMouseReleasedOnObject(e)) {
		    // Runs startUpdate on the event thread for each registered manager, in the order they
		    // were added.
		    for (Object updateManager : updateManagers) {
			((UpdateManager) updateManager).startUpdate();
		    }
		}
	    }
	});
	
	downloadingUpdate = new JLabel(new ImageIcon(getClass().getResource(
		"ajax-loader.gif")));
	downloadingUpdate.setPreferredSize(downloadingUpdate.getPreferredSize());
	downloadingUpdate.setToolTipText("<html><b>Идет загрузка обновлений...</b></html>");

	readyForDownloadButton = new JImageButton(new ImageIcon(getClass()
		.getResource("window-control-update.png")), getStyle());
	readyForDownloadButton.setPreferredSize(readyForDownloadButton.getPreferredSize());
	readyForDownloadButton.setToolTipText("<html><b>Доступны обновления 4geo</b><br/>Нажмите здесь для начала загрузки</html>");
	readyForDownloadButton.addMouseListener(new MouseAdapter() {
	    public void mouseReleased(java.awt.event.MouseEvent e) {
		if (JUtils.isMouseReleasedOnObject(e)) {
		    // Downloads run on a separate thread so the event thread stays free while each manager
		    // downloads in turn.
		    new Thread(new Runnable() {
			public void run() {
			    for (Object updateManager : updateManagers) {
				((UpdateManager) updateManager).startDownload();
			    }
			}
		    }).start();
		}
	    }
	});
	
	initializeConnetcionMenu();

	switchButton.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseReleased(MouseEvent e) {
		// Hides the container four levels up the parent chain, so this panel must be nested at
		// least that deep, or a null parent throws.
		getParent().getParent().getParent().getParent()
			.setVisible(false);
	    }
	});
	optionsButton.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseReleased(MouseEvent e) {
		new ShowSettingsDialog()
			.execute(JSettingsDialog.NETWORK_SETTINGS_PAGE);
	    }
	});
	helpButton.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseReleased(MouseEvent e) {
		new OpenHelpWindow().execute(null);
	    }
	});
	connectionButton.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mousePressed(MouseEvent e) {
		updateConnectionMenuButtonStates();
		getConnectionMenu().show(e.getComponent(), e.getX(), e.getY());
	    }

	    public void mouseReleased(MouseEvent e) {
		updateConnectionMenuButtonStates();
		getConnectionMenu().show(e.getComponent(), e.getX(), e.getY());
	    }
	});

	authLink = new JAutentificationLink(getStyle());
	authLink.setActionOnStateChanged(new Runnable() {
	    public void run() {
		// Re-places the link when its text changes its preferred size, at the same position that
		// updateSize uses.
		authLink.setBounds(getWidth()
			- authLink.getPreferredSize().width - 5, 14 + borderTop
			- authLink.getPreferredSize().height + 1,
			authLink.getPreferredSize().width, authLink
				.getPreferredSize().height);
	    }
	});

	add(authLink);
	add(switchButton);
	add(optionsButton);
	add(helpButton);
	add(connectionButton);
	add(updateManagerButton);
	add(readyForDownloadButton);
	add(readyForUpdateButton);
	add(downloadingUpdate);
	
	// All three update indicators start hidden until an update manager reports a state.
	readyForDownloadButton.setVisible(false);
	readyForUpdateButton.setVisible(false);
	downloadingUpdate.setVisible(false);

	workSpace.setOpaque(false);
	add(workSpace);

	// Width and height are still 0 here. The real placement happens when the parent calls
	// setBounds.
	updateSize(getWidth(), getHeight());

    }

    private void initializeConnetcionMenu() {
	connectionMenu = new LazyBeanBuilder().getLazyBean(JPopupMenu.class);
	connectionMenu.setAfterCreateAction(new LazyRunnable<JPopupMenu>() {
	    public void run(JPopupMenu connectionMenu) {
		// Makes the menu show in its own heavyweight window instead of being drawn as a
		// lightweight component.
		connectionMenu.setLightWeightPopupEnabled(false);

		autoLogin = new JCheckBoxMenuItem();
		autoLogin.setText("Автоматическая аутентификация");
		autoLogin.addMouseListener(new MouseAdapter() {
		    public void mouseReleased(MouseEvent e) {
			// Saves the new checkbox state. Turning it on also starts authentication at once,
			// while turning it off only saves the flag.
			getSettingsManager().getApplicationSettings()
				.setAutoLogin(
					autoLogin.getModel().isSelected());
			if (autoLogin.getModel().isSelected()) {
			    new ForceAuthentification().execute(null);
			}
		    }
		});
		connectionMenu.add(autoLogin);

		autoLoadPhotos = new JCheckBoxMenuItem();
		autoLoadPhotos
			.setText("Автоматическая загрузка фотографий");
		autoLoadPhotos.addMouseListener(new MouseAdapter() {
		    public void mouseReleased(MouseEvent e) {
			getSettingsManager()
				.getApplicationSettings()
				.setAutoLoadThumbnailImages(
					autoLoadPhotos.getModel()
						.isSelected());
		    }
		});
		connectionMenu.add(autoLoadPhotos);

		proxySettings = new JMenuItem();
		proxySettings.setText("Настройки сети");
		proxySettings.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			new ShowSettingsDialog()
				.execute(JSettingsDialog.NETWORK_SETTINGS_PAGE);
		    }
		});
		connectionMenu.add(proxySettings);
	    }
	});
    }

    private void updateConnectionMenuButtonStates() {
	// The checkbox fields are assigned only in the after-create action, so the menu must be
	// initialized before they are read below.
	if (!connectionMenu.isInitialized()) {
	    connectionMenu.initialize();
	}
	autoLogin.getModel().setSelected(
		getSettingsManager().getApplicationSettings().getAutoLogin());
	autoLoadPhotos.getModel().setSelected(
		getSettingsManager().getApplicationSettings()
			.getAutoLoadThumbnailImages());
    }

    public void updateSize(int width, int height) {
	// The work space fills the panel minus the borders. For example, an 800 by 600 panel gives it
	// (2, 0, 796, 598).
	getContentPane().setBounds(borderLeft, borderTop,
		width - borderLeft - borderRight, height - borderTop
			- borderBottom);
	// Baseline of the control row: the buttons sit 2 pixels below it, and authLink's bottom edge
	// ends 1 pixel below it.
	int controlTopOffset = 14 + borderTop;
	// Added back after each width and 3-pixel gap are subtracted, so neighbouring buttons step
	// left by width minus 7 and their boxes overlap. For the switch button it cancels the minus
	// 10.
	int overheadSize = 10;

	authLink
		.setBounds(width - authLink.getPreferredSize().width - 5,
			controlTopOffset
				- authLink.getPreferredSize().height + 1,
			authLink.getPreferredSize().width, authLink
				.getPreferredSize().height);
	// With width 800 and 20-pixel buttons: switch x = 800-2-20+10-10 = 778, help x = 778-20-3+10 =
	// 765, options x = 752, and every y = 16.
	switchButton.setBounds(width - borderRight
		- switchButton.getPreferredSize().width + overheadSize-10, controlTopOffset + 2,
		switchButton.getPreferredSize().width, switchButton
			.getPreferredSize().height);
	helpButton.setBounds(switchButton.getX()
		- helpButton.getPreferredSize().width - 3 + overheadSize,
		controlTopOffset + 2, helpButton.getPreferredSize().width,
		helpButton.getPreferredSize().height);
	optionsButton.setBounds(helpButton.getX()
		- optionsButton.getPreferredSize().width - 3 + overheadSize,
		controlTopOffset + 2, optionsButton.getPreferredSize().width,
		optionsButton.getPreferredSize().height);
	// Steps left by the options button's width, and the update manager button below steps by the
	// connection button's width, not by their own.
	connectionButton.setBounds(optionsButton.getX()
		- optionsButton.getPreferredSize().width - 3 + overheadSize,
		controlTopOffset + 2,
		connectionButton.getPreferredSize().width, connectionButton
			.getPreferredSize().height);

	updateManagerButton.setBounds(connectionButton.getX()
		- connectionButton.getPreferredSize().width - 3 + overheadSize,
		controlTopOffset + 2,
		updateManagerButton.getPreferredSize().width, updateManagerButton
			.getPreferredSize().height);

	// The two ready buttons take the same box, and the callbacks show at most one of them.
	readyForDownloadButton.setBounds(updateManagerButton.getX()
		- updateManagerButton.getPreferredSize().width - 3
		+ overheadSize, controlTopOffset + 2,
		readyForDownloadButton.getPreferredSize().width, readyForDownloadButton
			.getPreferredSize().height);
	
	readyForUpdateButton.setBounds(updateManagerButton.getX()
		- updateManagerButton.getPreferredSize().width - 3
		+ overheadSize, controlTopOffset + 2,
		readyForUpdateButton.getPreferredSize().width, readyForUpdateButton
			.getPreferredSize().height);
	
	// The spinner label sits 3 pixels further right and 4 pixels lower than the ready buttons.
	downloadingUpdate.setBounds(updateManagerButton.getX()
		- updateManagerButton.getPreferredSize().width - 3
		+ overheadSize+3, controlTopOffset + 2 + 4,
		downloadingUpdate.getPreferredSize().width, downloadingUpdate
			.getPreferredSize().height);
	
	validate();
    }

    public void setBackground(Color bg) {
	super.setBackground(bg);
	// Superclass construction can call this before field initializers run, while workSpace is
	// still null.
	if (workSpace != null) {
	    workSpace.setBackground(bg);
	}
    }

    public Container getContentPane() {
	return workSpace;
    }

    protected void paintComponent(Graphics g) {
	super.paintComponent(g);
	// Fills the whole panel with the background colour, then draws the top image at the top-left,
	// scaled to the panel width but kept at its own height.
	g.setColor(getBackground());
	g.fillRect(0, 0, getWidth(), getHeight());
	if (topBackground != null) {
	    g.drawImage(topBackground, 0, 0, getWidth(),
		    topBackground.getHeight(), null);
	}
    }

    public void setBounds(int x, int y, int width, int height) {
	super.setBounds(x, y, width, height);
	// With the null layout nothing places the children, so every size change runs updateSize here.
	updateSize(width, height);
    }
    
    public JAutentificationLink getAuthLink() {
        return authLink;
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
    
    /**
     * Registers this panel as the manager's listener. Only an Md5UpdateManager gets an update
     * frame, and if several are added the frame is bound to the last one. An argument that is not
     * an UpdateManager is added to the list before the cast fails.
     */
    public void addUpdateManager(Object updateManager) {
	updateManagers.add(updateManager);
	((UpdateManager) updateManager).addUpdateListener(this);
	if (updateManager instanceof Md5UpdateManager) {
	    final Md5UpdateManager md5UpdateManager = (Md5UpdateManager) updateManager;
	    updateFrame = new LazyBeanBuilder().getLazyBean(UpdateFrame.class);
	    updateFrame.setAfterCreateAction(new LazyRunnable<UpdateFrame>() {
		public void run(UpdateFrame frame) {
		    frame.setUpdateManager(md5UpdateManager);
		}
	    });
	}
    }

    public JPopupMenu getConnectionMenu() {
	// Only logs to standard output when the menu is not yet initialized, then returns the bean
	// either way.
	if (!connectionMenu.isInitialized()) {
	    System.out.println("Initializing connection menu");
	}
	return connectionMenu.getBean();
    }

    /**
     * Each state callback sets downloadingState and the visibility of the three indicators, then
     * validates the panel.
     */
    public void onUpdateAvailble() {
	downloadingState = false;
	readyForUpdateButton.setVisible(false);
	readyForDownloadButton.setVisible(true);
	downloadingUpdate.setVisible(false);
	validate();
    }

    public void onUpdateDownloaded() {
	downloadingState = false;
	readyForUpdateButton.setVisible(true);
	readyForDownloadButton.setVisible(false);
	downloadingUpdate.setVisible(false);
	validate();
    }

    public void onNoUpdateAvailable() {
	downloadingState = false;
	readyForUpdateButton.setVisible(false);
	readyForDownloadButton.setVisible(false);
	downloadingUpdate.setVisible(false);
	validate();
    }

    public void onDownloadingUpdate() {
	downloadingState = true;
	readyForUpdateButton.setVisible(false);
	readyForDownloadButton.setVisible(false);
	downloadingUpdate.setVisible(true);
	validate();
    }

    public void onFileDownloading(String file, long fullSize, long downloaded) {
	// Only the first progress report after a non-downloading state switches to the spinner. Later
	// reports change nothing, and the file name and sizes are ignored.
	if (!downloadingState) {
	    onDownloadingUpdate();
	}
    }
    
    /**
     * Requires an Md5UpdateManager to have been added, and the button handler checks this before
     * calling.
     */
    public void openUpdateFrame() {
	updateFrame.getBean().setVisible(true);
    }
    

}
