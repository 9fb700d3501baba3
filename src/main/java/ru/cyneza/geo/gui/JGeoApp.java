/*
 * Main application window: a tabbed frame whose tab 0 carries the 4geo icon, followed by browser
 * and print tabs and an add tab whose index bounds keyboard navigation. Tab changes arrive through
 * key actions, the add and close callbacks, and the open methods, and most of them are routed
 * through JUtils.executeOrInvokeLater. New browser tabs are built by addBrowserTab. Service pages
 * are opened by loading a generated form that posts the stored login, password and target url to a
 * login page. The managers and command factory live in fields that only their setters assign.
 */
package ru.cyneza.geo.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ru.cyneza.geo.app.command.CommandsFactory;
import ru.cyneza.geo.app.command.GetBrowserBlankPage;
import ru.cyneza.geo.app.command.GetServiceUrl;
import ru.cyneza.geo.app.command.OpenBlankPage;
import ru.cyneza.geo.app.command.OpenPage;
import ru.cyneza.geo.app.command.ShutdownApplication;
import ru.cyneza.geo.gui.carcase.geoframe.GeoApplicationContainer;
import ru.cyneza.geo.gui.carcase.geoframe.JTabbedFrame;
import ru.cyneza.geo.gui.carcase.print.JPrintDialog;
import ru.cyneza.geo.gui.carcase.tabbedpane.ChromeTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.JClosableTab;
import ru.cyneza.geo.gui.components.browser.JNiceWebBrowser;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.ConnectionManager;
import ru.cyneza.geo.managers.GuiManager;
import ru.cyneza.geo.managers.HistoryUrlManager;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.estate.EstateDesktop;
import ru.cyneza.geo.models.settings.PersonalSettings;
import ru.cyneza.utils.IO;

public class JGeoApp extends JTabbedFrame {

	private static final long serialVersionUID = 4269071607308048062L;

	private static final Logger logger = Logger.getLogger(JGeoApp.class);

	/**
	 * The amount one key press changes the window opacity; the result is clamped to the range 0 to
	 * 1.
	 */
	private static final float OPACITY_STEP = 0.05f;

	private Style style;

	private ConnectionManager connectionManager;
	private CommandsFactory commandsFactory;
	private HistoryUrlManager historyUrlManager;
	private MapContext mapContext;

	/**
	 * The current window opacity. It starts fully opaque at 1 and changes only through the two
	 * opacity key actions.
	 */
	private float opacity = 1;

	public JGeoApp(GeoApplicationContainer geoApplicationContainer, Style style) {
		super(geoApplicationContainer, style);
		// The container stays disabled until the start has finished; Run4Geo enables it then.
		getGeoApplicationContainer().getComponent().setEnabled(false);
		setTitle("4geo - ГИС нового поколения");
		getGeoApplicationContainer().getComponent().setMinimumSize(
				new Dimension(700, 525));

		// The icon and maximised state apply only when the container's component is a JFrame; the
		// 700 by 525 minimum size is set in every case.
		if (getGeoApplicationContainer().getComponent() instanceof JFrame) {
			JFrame frame = (JFrame) getGeoApplicationContainer().getComponent();
			JDecoration.apply4GeoIconTo(frame, style);
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		}

		((ChromeTab) getTabbedPane().getTabComponentAt(0)).setIcon(getStyle()
				.get4geoBrowserIcon());

		// The preceding cast requires tab 0's component to already be a ChromeTab; otherwise a
		// ClassCastException ends construction before the bindings are made.
		createKeyBindings();

		addCloseListener();
	}

	/**
	 * Only a JFrame container gets the exit behaviour; exceptions while installing it are logged
	 * and construction continues.
	 */
	private void addCloseListener() {
		try {
			if (getGeoApplicationContainer().getComponent() instanceof JFrame) {
				JFrame frame = (JFrame) getGeoApplicationContainer()
						.getComponent();
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				// JFrame calls its window listeners before applying the default close operation,
				// so ShutdownApplication runs before EXIT_ON_CLOSE ends the process.
				frame.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						new ShutdownApplication().execute(null);
					}
				});
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Every shortcut uses Alt: T opens a blank tab, W closes the selected tab, Left and Right move
	 * the selection, = raises the opacity and - lowers it.
	 */
	private void createKeyBindings() {
		JComponent component = getTabbedPane();

		KeyStroke openTab = KeyStroke.getKeyStroke(KeyEvent.VK_T,
				KeyEvent.ALT_MASK);
		KeyStroke closeTab = KeyStroke.getKeyStroke(KeyEvent.VK_W,
				KeyEvent.ALT_MASK);
		KeyStroke openPrevTab = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
				KeyEvent.ALT_MASK);
		KeyStroke openNextTab = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
				KeyEvent.ALT_MASK);

		KeyStroke lessOpacity = KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,
				KeyEvent.ALT_MASK);
		KeyStroke moreOpacity = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,
				KeyEvent.ALT_MASK);

		// WHEN_IN_FOCUSED_WINDOW makes the shortcuts fire while any component of the window has
		// focus, not only the tabbed pane.
		InputMap inputMap = component
				.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Each string links a key to its action below, so it must match the action map key
		// exactly, spelling included.
		inputMap.put(openTab, "OPEN TAB");
		inputMap.put(closeTab, "CLOSE TAB");
		inputMap.put(openPrevTab, "OPEN PREVIUS TAB");
		inputMap.put(openNextTab, "OPEN NEXT TAB");
		inputMap.put(lessOpacity, "LESS OPACITY");
		inputMap.put(moreOpacity, "MORE OPACITY");

		ActionMap actionMap = component.getActionMap();

		actionMap.put("OPEN TAB", new AbstractAction() {
			public void actionPerformed(ActionEvent actionEvent) {
				new OpenBlankPage().execute(JGeoApp.this);
			}
		});

		actionMap.put("CLOSE TAB", new AbstractAction() {
			public void actionPerformed(ActionEvent actionEvent) {
				closeSelectedTab();
			}
		});

		actionMap.put("OPEN PREVIUS TAB", new AbstractAction() {
			public void actionPerformed(ActionEvent actionEvent) {
				selectPrevTab();
			}
		});

		actionMap.put("OPEN NEXT TAB", new AbstractAction() {
			public void actionPerformed(ActionEvent actionEvent) {
				selectNextTab();
			}
		});

		actionMap.put("LESS OPACITY", new AbstractAction() {
			public void actionPerformed(ActionEvent actionEvent) {
				// The action named LESS OPACITY raises the opacity by one step: 0.95 becomes 1,
				// and further presses stay at 1.
				opacity += OPACITY_STEP;

				if (opacity > 1) {
					opacity = 1;
				}

				try {
					// The opacity is applied only when the container itself is a Window; otherwise
					// only the field changes.
					if (getGeoApplicationContainer() instanceof Window) {
						GuiManager.setWindowOpacity(
								(Window) getGeoApplicationContainer(), opacity);
					}
				} catch (Exception ex) {
				}
			}
		});

		actionMap.put("MORE OPACITY", new AbstractAction() {
			public void actionPerformed(ActionEvent actionEvent) {
				// Lowers the opacity by one step, stopping at 0, where the window is fully
				// transparent.
				opacity -= OPACITY_STEP;

				if (opacity < 0) {
					opacity = 0;
				}

				try {
					if (getGeoApplicationContainer() instanceof Window) {
						GuiManager.setWindowOpacity(
								(Window) getGeoApplicationContainer(), opacity);
					}
				} catch (Exception ex) {
				}
			}
		});
	}

	/**
	 * Does nothing when fewer than three tabs exist, when no tab is selected, or when the selected
	 * tab's header is not a JClosableTab.
	 */
	public void closeSelectedTab() {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				if (getTabbedPane().getTabCount() < 3) {
					return;
				}

				int selectedIndex = getTabbedPane().getSelectedIndex();

				if (selectedIndex < 0) {
					return;
				}

				Component tabComponent = getTabbedPane().getTabComponentAt(
						selectedIndex);

				if (!(tabComponent instanceof JClosableTab)) {
					return;
				}

				((JClosableTab) tabComponent).closeTab();
			}
		});
	}

	public void selectNextTab() {
		selectRelativeTab(1);
	}

	public void selectPrevTab() {
		selectRelativeTab(-1);
	}

	/**
	 * The target index must be at least 0 and below the add tab's index, so the selection does not
	 * wrap. From index 0, relative -1 gives -1 and nothing changes.
	 */
	public void selectRelativeTab(final int relative) {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				int selectedIndex = getTabbedPane().getSelectedIndex()
						+ relative;

				if (selectedIndex < 0) {
					return;
				}
				if (selectedIndex >= getIndexOfAddTab()) {
					return;
				}

				getTabbedPane().setSelectedIndex(selectedIndex);
			}
		});
	}

	/**
	 * Selects the tab that holds the content pane; nothing happens when it is already selected or
	 * when it is not in any tab (index -1).
	 */
	public void open4geo() {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				int i = getTabIndex((JPanel) getContentPane());
				if (i == tabbedPane.getSelectedIndex()) {
					return;
				}
				if (i != -1) {
					tabbedPane.setSelectedIndex(i);
				}
			}
		});
	}

	/**
	 * Looks up a print tab by class and adds one only when none is found. The new tab gets the
	 * print icon, a JPrintDialog on the current map context and true for addTab's select flag.
	 * Otherwise the existing print tab is selected.
	 */
	public void openPrintPage() {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				int i = getTabIndex(JPrintDialog.class);
				if (i == -1) {
					JClosableTab closableComponent = new JClosableTab(
							tabbedPane, new ImageIcon(JClosableTab.class
									.getResource("close.png")), getStyle());
					closableComponent.setIcon(getStyle().getPrintIcon());
					addTab("Печать", new JPrintDialog(getMapContext(),
							getStyle()), true, closableComponent);
				} else {
					tabbedPane.setSelectedIndex(i);
				}
			}
		});
	}

	protected JNiceWebBrowser createNiceWebBrowser() {
		return new JNiceWebBrowser();
	}

	/**
	 * Adds a closable tab with a new browser before the add tab; must run on the event thread.
	 */
	private JNiceWebBrowser addBrowserTab(String title, boolean autoSelect) {
		JNiceWebBrowser browser = createNiceWebBrowser();
		JClosableTab closableComponent = new JClosableTab(tabbedPane,
				new ImageIcon(JClosableTab.class.getResource("close.png")),
				getStyle());
		addTab(title, browser, autoSelect, closableComponent);
		return browser;
	}

	public void openBlankPage() {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				openBlankPage(addBrowserTab("Новая вкладка", true));
			}
		});
	}

	/**
	 * Navigates an existing browser to the url that GetBrowserBlankPage returns. Unlike the
	 * no-argument overload, it runs on the calling thread.
	 */
	public void openBlankPage(JNiceWebBrowser niceWebBrowser) {
		niceWebBrowser.navigate(new GetBrowserBlankPage().execute(null));
	}

	public void openCustom(final String customProprety) {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				openCustom(addBrowserTab("4geo", true), customProprety);
			}
		});
	}

	/**
	 * Resolves the service url for the property, adds the town id to it and loads it through the
	 * authenticating form in the given browser rather than in a new tab.
	 */
	public void openCustom(final JNiceWebBrowser browser,
			final String customProprety) {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				openUrlWithAuthentication(
						appendUrlByTown(new GetServiceUrl()
								.execute(customProprety)), browser);
			}
		});
	}

	public void addEstateToBrowser(final EstateDesktop estate) {
		throw new UnsupportedOperationException();
	}

	private void openUrlWithAuthentication(String url, JNiceWebBrowser browser) {

		// The login and password come from the personal settings; a null value is sent as an empty
		// field.
		PersonalSettings personalSettings = configurationManager
				.getSettingsManager().getSettings().getPersonalSettings();

		String user = "";
		String password = "";

		if (personalSettings.getLogin() != null) {
			user = personalSettings.getLogin();
		}
		if (personalSettings.getPassword() != null) {
			password = personalSettings.getPassword();
		}

		// The page holds a hidden form that posts login, password and target url to the address in
		// the system property 4geo.desktop.login.page, and its script submits the form when the
		// page loads.
		String html = new StringBuilder()
				.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\"><head><title></title><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body><form name=\"jform\" method=\"POST\" action=\"")
				.append(System.getProperty("4geo.desktop.login.page"))
				.append("\" target=\"_self\">")
				.append("<input type=\"hidden\" name=\"login\" value=\"")
				.append(user).append("\">")
				.append("<input type=\"hidden\" name=\"password\" value=\"")
				.append(password).append("\">")
				.append("<input type=\"hidden\" name=\"url\" value=\"")
				.append(url).append("\">").append("</form>")
				.append("<script language=\"Javascript\">")
				.append("document.jform.submit();").append("</script>")
				.append("</body>").append("</html>").toString();

		// The generated form carries the password, so only the target url is logged
		logger.info("Authentification response for url: " + url);

		browser.setContent(html);
	}

	@Override
	public void add(final Object sender) {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				// A request from this window itself is dropped; any other sender makes the
				// factory's openblank command run with this window as its argument.
				if (sender == JGeoApp.this) {
					return;
				}

				getCommandsFactory().createCommand("openblank").execute(
						JGeoApp.this);
			}
		});
	}

	@Override
	public void close(final Object sender) {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				JTabbedPane pane = getTabbedPane();
				// The sender must be a JComponent; a component that is not a tab header gives
				// index -1 and is ignored.
				int i = pane.indexOfTabComponent((JComponent) sender);
				// The selection is read before removal so that closing the selected tab can still
				// be detected; in that case tab 0 becomes selected.
				int oldSelected = pane.getSelectedIndex();

				if (i == -1) {
					return;
				}

				pane.remove(i);

				if (i == oldSelected) {
					pane.setSelectedIndex(0);
				}
			}
		});
	}

	public void openPage(final OpenPage.Page data) {
		JUtils.executeOrInvokeLater(new Runnable() {
			public void run() {
				// The tab is selected only when the page data asks to switch; the url is loaded in
				// either case.
				addBrowserTab(data.getTitle(), data.isSwitchTab()).navigate(data.getUrl());
				// The page goes into the history that the blank page's express panel lists.
				historyUrlManager.add(data.getUrl(), data.getTitle(), getStyle().getBrowserNoIcon());
			}
		});
	}

	/**
	 * When the assembly town id is known, for example 42, IO.combinePaths joins "townid/42" to the
	 * url with '/' as separator. A null id returns the url unchanged.
	 */
	protected String appendUrlByTown(String url) {
		Long assemblyTownId = configurationManager.getTownManager()
				.getAssemblyTownId();

		if (assemblyTownId != null) {
			url = IO.combinePaths(url, "townid/" + assemblyTownId, '/');
		}
		return url;
	}

	// ******************* SETTERS AND GETTERS ********************************

	@Override
	public void setStyle(Style style) {
		this.style = style;
	}

	@Override
	public Style getStyle() {
		return this.style;
	}

	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

	public void setConnectionManager(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	public CommandsFactory getCommandsFactory() {
		return commandsFactory;
	}

	public void setCommandsFactory(CommandsFactory commandsFactory) {
		this.commandsFactory = commandsFactory;
	}

	public HistoryUrlManager getHistoryUrlManager() {
		return historyUrlManager;
	}

	public void setHistoryUrlManager(HistoryUrlManager historyUrlManager) {
		this.historyUrlManager = historyUrlManager;
	}

	public MapContext getMapContext() {
		return mapContext;
	}

	public void setMapContext(MapContext mapContext) {
		this.mapContext = mapContext;
	}
}
