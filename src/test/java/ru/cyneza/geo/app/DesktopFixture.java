package ru.cyneza.geo.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import ru.cyneza.geo.app.command.initialization.LazyInit;
import ru.cyneza.geo.assembler.AssemblerSample;
import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.JSplashScreen;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.serverstub.ServerStub;
import ru.cyneza.utils.ZipUtils;

/**
 * The desktop jobs run on the sample town as the project's own assemblers make it (README:
 * DataBaseAssembler 910300, GeometryAssembler 910310, DesktopAssembler 910320), assembled once per
 * test JVM; each job unzips the package into its own folder and runs in a JVM of its own from the
 * package's main/ folder with the 4geo.persistent.* properties of the town, since the program keeps
 * its files relative to the working folder. Input goes through java.awt.Robot: real mouse clicks
 * and key presses (needs a display: xvfb-run).
 */
public class DesktopFixture {

	/**
	 * Absolute path of this JVM's copy of the town's package; null until the first call of town(),
	 * and read and written only under the class lock.
	 */
	private static File town;

	/**
	 * One Robot for the whole JVM, made on first use, so its delay and idle-wait settings apply to
	 * every mouse and key call.
	 */
	private static Robot robot;

	/** The zipped package of the sample town (910320), assembled on the first call in this JVM. */
	public static synchronized File town() throws Exception {
		// Assembly runs at most once per JVM; the method is synchronized so two tests starting
		// together do not both assemble.
		if (town == null) {
			AssemblerSample.load("desktop-assembler.properties");
			if (!AssemblerSample.assembleDesktop()) {
				throw new IllegalStateException("the sample town was not assembled");
			}
			// a copy of its own, which the assembler tests that run later in the JVM leave alone
			town = new File("target/desktop-town.zip").getAbsoluteFile();
			FileUtils.copyFile(new File("target/assembly/novograd-linux.zip"), town);
		}
		return town;
	}

	/**
	 * Unzips the town's package into the folder (unless a job before has) and runs main of the class in a new JVM in its main/
	 * folder, the package's 4geo.jar (its META-INF/4geo.properties: the town) ahead of the class path, on the town's files
	 * as the README starts the program; returns its exit code.
	 */
	public static int fork(Class<?> main, File dir, String... args) throws Exception {
		File mainDir = new File(dir, "main");
		// An existing main/ means the package is already unpacked, so the second job of a test
		// runs on the files the first job saved.
		if (!mainDir.exists()) {
			ZipUtils.unZip(town(), dir);
		}
		// The package is expected to hold one town; with none this throws, and with several the
		// one list() returns first is not defined.
		String townDir = "var/towns/" + new File(mainDir, "var/towns").list()[0];
		// The persistent paths are relative to main/, the child's working folder; 4geo.jar comes
		// first so its META-INF/4geo.properties wins over a same-named resource on the test class
		// path.
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "--add-opens", "java.base/java.util=ALL-UNNAMED",
				"-D4geo.persistent.base.name=" + townDir + "/db", "-D4geo.persistent.index.name=" + townDir + "/search-index",
				"-D4geo.persistent.geometry.name=" + townDir + "/gis.geometry.bin", "-cp", "4geo.jar" + File.pathSeparator + absoluteClassPath(), main.getName()));
		command.addAll(Arrays.asList(args));
		// inheritIO puts the child's output and stack traces in the test's log; waitFor blocks
		// until the job exits.
		return new ProcessBuilder(command).directory(mainDir).inheritIO().start().waitFor();
	}

	public static String absoluteClassPath() {
		StringBuilder result = new StringBuilder();
		// Entries are made absolute because the child runs in main/, where the test JVM's relative
		// entries would not resolve.
		for (String part : System.getProperty("java.class.path").split(File.pathSeparator)) {
			result.append(new File(part).getAbsolutePath()).append(File.pathSeparator);
		}
		return result.toString();
	}

	/**
	 * Starts the program as main() does, waits until Run4Geo has shown the map, and closes the splash
	 * screen as a user does, with a click on its "Закрыть".
	 */
	public static void start() throws Exception {
		// a job whose main throws ends at once with code 1, not at the test's time-out
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable e) {
				e.printStackTrace();
				System.exit(1);
			}
		});
		Application.main(new String[0]);
		final JMapPanel panel = (JMapPanel) Application.getBean("jMapPanel");
		JLink close = find(JSplashScreen.getInstance(), JLink.class, "Закрыть");
		// Polls every 100 ms with no limit of its own; the test's time-out bounds the wait.
		while (!LazyInit.isInitialized() || !panel.isShowing() || !close.isShowing()) {
			Thread.sleep(100);
		}
		Thread.sleep(1000);
		click(close);
		// The frame's glass pane is hidden once the splash has gone; until then clicks would not
		// reach the map.
		Component glass = ((JFrame) ((JGeoApp) Application.getBean("jGeoApp")).getGeoApplicationContainer().getComponent()).getGlassPane();
		while (glass.isVisible()) {
			Thread.sleep(100);
		}
		// An empty task run with invokeAndWait returns only after every event queued before it has
		// been handled.
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	/** Starts the stand-in server over the data folder on a free port and points 4geo.geoserver at it. */
	public static ServerStub startServer(File data) throws Exception {
		// Port 0 makes the system choose a free port; the socket is closed so the server can bind
		// that port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// Must be set before start(), since the program in this JVM reads the property.
		System.setProperty("4geo.geoserver", "http://localhost:" + port);
		ServerStub stub = new ServerStub(port, data);
		stub.start();
		return stub;
	}

	/** Ends the job's JVM with code 1 when the condition fails. */
	public static void check(boolean condition, String what) {
		if (!condition) {
			System.err.println("FAILED: " + what);
			System.exit(1);
		}
	}

	/**
	 * The first component of the type inside the container, at any depth; with a text, only a
	 * button or label showing that text or a component with that tool tip.
	 */
	public static <T extends Component> T find(Container container, Class<T> type, String text) {
		// Depth first: a match in an earlier branch wins over a shallower one in a later branch.
		for (Component component : container.getComponents()) {
			// With a null text the type alone decides; otherwise a label's or button's text, or
			// any JComponent's tool tip, must equal it, and a component of neither kind can match
			// only by tool tip.
			if (type.isInstance(component)
					&& (text == null || text.equals(component instanceof JLabel ? ((JLabel) component).getText()
							: component instanceof AbstractButton ? ((AbstractButton) component).getText() : null)
					|| component instanceof JComponent && text.equals(((JComponent) component).getToolTipText()))) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void edt(Runnable runnable) throws Exception {
		// Must not be called on the event thread, where invokeAndWait throws.
		SwingUtilities.invokeAndWait(runnable);
	}

	private static synchronized Robot robot() throws Exception {
		if (robot == null) {
			robot = new Robot();
			// A 30 ms pause after each event and a wait for idle, so each press lands after the
			// program handled the one before.
			robot.setAutoDelay(30);
			robot.setAutoWaitForIdle(true);
		}
		return robot;
	}

	/** A real left click at the point (x, y) of the showing component. */
	public static void click(Component component, int x, int y) throws Exception {
		move(component, x, y);
		robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Gives the program time to react to the click before the next step.
		Thread.sleep(300);
	}

	/** Real mouse moves to the point (x, y) of the showing component; screen point of the component's origin. */
	private static Point move(final Component component, int x, int y) throws Exception {
		// A one-element array lets the anonymous Runnable hand the location back.
		final Point[] at = new Point[1];
		edt(new Runnable() {
			public void run() {
				// getLocationOnScreen throws if the component is not showing.
				at[0] = component.getLocationOnScreen();
			}
		});
		robot().mouseMove(at[0].x + x, at[0].y + y);
		return at[0];
	}

	/** A real drag with the left button from (x, y) to (toX, toY) of the showing component. */
	public static void drag(Component component, int x, int y, int toX, int toY) throws Exception {
		Point at = move(component, x, y);
		robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Ten steps so the program sees drag events between the ends; from x 0 to 100 the pointer
		// passes 10, 20, …, 100.
		for (int i = 1; i <= 10; i++) {
			robot().mouseMove(at.x + x + (toX - x) * i / 10, at.y + y + (toY - y) * i / 10);
		}
		robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Thread.sleep(500);
	}

	/** Real turns of the mouse wheel at (x, y) of the showing component (negative: away from the user). */
	public static void wheel(Component component, int x, int y, int notches) throws Exception {
		move(component, x, y);
		robot().mouseWheel(notches);
		Thread.sleep(500);
	}

	/** A real left click in the middle of the showing component. */
	public static void click(Component component) throws Exception {
		// For an 80 by 24 button the click lands at (40, 12).
		click(component, component.getWidth() / 2, component.getHeight() / 2);
	}

	/**
	 * Presses the keys together (e.g. VK_CONTROL, VK_A), then lets them go at once, without waiting for the program in
	 * between: a key held while the program is busy would repeat.
	 */
	public static void keys(int... codes) throws Exception {
		// Idle waiting is off between presses so no key is held while the program catches up; a
		// single wait follows once all are released.
		robot().setAutoWaitForIdle(false);
		for (int code : codes) {
			robot().keyPress(code);
		}
		// Released in reverse order, so for Ctrl+V the V goes up before Ctrl.
		for (int i = codes.length - 1; i >= 0; i--) {
			robot().keyRelease(codes[i]);
		}
		robot().setAutoWaitForIdle(true);
		robot().waitForIdle();
	}

	/**
	 * Types the text with real key presses into the focused component; a letter that the display's
	 * keyboard lacks (Cyrillic under Xvfb) goes in as a user pastes it, Ctrl+V from the clipboard.
	 */
	public static void type(String text) throws Exception {
		for (char c : text.toCharArray()) {
			// Characters outside ASCII go through the clipboard, which replaces whatever it held.
			if (c > 127) {
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(String.valueOf(c)), null);
				keys(KeyEvent.VK_CONTROL, KeyEvent.VK_V);
			} else if (Character.isUpperCase(c)) {
				// An upper-case letter needs Shift held with its key.
				keys(KeyEvent.VK_SHIFT, KeyEvent.getExtendedKeyCodeForChar(c));
			} else {
				keys(KeyEvent.getExtendedKeyCodeForChar(c));
			}
		}
		Thread.sleep(300);
	}

	/** The components of the type inside the container, at any depth, waited for until there is one. */
	public static <T extends Component> List<T> waitFor(Container container, Class<T> type) throws Exception {
		List<T> found = all(container, type);
		// Up to 100 tries 100 ms apart, about 10 s; after that the empty list is returned, not an
		// error.
		for (int i = 0; i < 100 && found.isEmpty(); i++) {
			Thread.sleep(100);
			found = all(container, type);
		}
		return found;
	}

	/** The components of the type inside the container, at any depth. */
	public static <T extends Component> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				// Both the component itself and its descendants are collected, in depth-first
				// order.
				found.addAll(all((Container) component, type));
			}
		}
		return found;
	}

	/** The value of the object's field of the name, its own or its superclass's. */
	public static Object field(Object object, String name) throws Exception {
		// Walks up to Object; the first declaration found wins, so a subclass field hides a
		// superclass field of the same name.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				// the field is the superclass's
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}
}
