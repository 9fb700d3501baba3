/*
 * Tests the update path: a local UpdateServer offers a folder, and DesktopUpdateManager compares
 * it with the work folder and downloads the difference into update.bin. UpdateInvoker then applies
 * it and rebuilds the local hash. The second test goes through the assembled town package: it
 * first starts the package's own script, then forks main, which starts the desktop against the
 * update server and clicks the update notices. It finally waits for the restarted program's pid
 * file lock. Free ports are found by binding port 0 and closing the socket before the server takes
 * the number.
 */
package ru.cyneza.geo.managers.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.net.ServerSocket;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.UpdateInvoker;
import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.settings.Settings;
import ru.cyneza.geo.models.settings.UpdateType;
import ru.cyneza.geo.update.server.UpdateServer;
import ru.cyneza.utils.ZipUtils;

public class DesktopUpdateManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void updateCheckFindsChangedFileAndInvokerAppliesIt() throws Exception {
        File server = folder.newFolder("server");
        File work = folder.newFolder("work");
        // Only app.cfg differs between the two folders; same.cfg has equal content, so one
        // differing file is expected.
        FileUtils.writeStringToFile(new File(server, "var/app.cfg"), "version 2", "UTF-8");
        FileUtils.writeStringToFile(new File(server, "var/same.cfg"), "same", "UTF-8");
        FileUtils.writeStringToFile(new File(work, "var/app.cfg"), "version 1", "UTF-8");
        FileUtils.writeStringToFile(new File(work, "var/same.cfg"), "same", "UTF-8");

        int port;
        // Port 0 lets the system pick a free port, whose number is kept for UpdateServer after the
        // socket is closed.
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        UpdateServer updateServer = new UpdateServer(port, server);
        updateServer.start();
        try {
            // The settings live under work/var and point the update check at the local server,
            // with the AUTO type.
            SettingsManager settingsManager = new SettingsManager(new File(work, "var/settings.bin").getPath());
            Settings settings = settingsManager.getSettings();
            settings.getUpdateSettings().setUpdateAddress("http://localhost:" + port);
            settings.getUpdateSettings().setUpdateType(UpdateType.AUTO);
            settingsManager.saveSettings(settings);

            DesktopUpdateManager manager = new DesktopUpdateManager(settingsManager, work);
            manager.checkUpdate();
            // One difference group holding one file, app.cfg.
            assertEquals(1, manager.getDifferencesList().size());
            assertEquals(1, manager.getDifferencesList().get(0).getDifferences().size());

            // the start-up check of an AUTO profile downloads the update by itself
            manager.autoUpdate();
            // The download empties the differences list; after up to 100 waits of 100 ms,
            // update.bin must be in the work folder.
            for (int i = 0; i < 100 && !manager.getDifferencesList().isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertTrue(new File(work, "update.bin").isFile());
        } finally {
            updateServer.stop();
        }

        // The invoker runs after the server has stopped; afterwards app.cfg must hold version 2,
        // update.bin must be gone and local.hash must exist.
        UpdateInvoker invoker = new UpdateInvoker();
        invoker.setWork(work);
        invoker.invokeUpdate();
        invoker.recreateHash();
        assertEquals("version 2", FileUtils.readFileToString(new File(work, "var/app.cfg"), "UTF-8"));
        assertFalse(new File(work, "update.bin").exists());
        assertTrue(new File(work, "local.hash").isFile());
    }

    /**
     * The assembled package starts with its own script on the town; the program started there
     * downloads the update that UpdateServer offers (a newer folder with one changed file), applies
     * it through UpdateInvoker.forceUpdate and restarts into it. Needs a display (xvfb-run).
     */
    @Test(timeout = 600000)
    public void packageStartsAndRestartsIntoAnUpdate() throws Exception {
        File dir = folder.newFolder("town");
        // The town package is unpacked; main inside it is the program folder whose README the
        // update changes.
        ZipUtils.unZip(DesktopFixture.town(), dir);
        File main = new File(dir, "main");
        // The script's error output is merged into its standard output, so both are read from one
        // stream.
        Process script = new ProcessBuilder("sh", new File(dir, "bin/4geo").getPath()).redirectErrorStream(true).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(script.getInputStream(), "UTF-8"));
            String line;
            // Lines are read until Full load time; a main-thread exception before that fails the
            // test, and a null line means the output ended without that text.
            while ((line = out.readLine()) != null && !line.contains("Full load time")) {
                assertFalse(line, line.contains("Exception in thread \"main\""));
            }
            assertTrue("started by its script", line != null);
        } finally {
            // The started program is stopped and waited for before the update round.
            script.destroy();
            script.waitFor();
        }

        File server = folder.newFolder("server");
        // The server offers a copy of main in which only README differs, now holding version 2.
        FileUtils.copyDirectory(main, server);
        FileUtils.writeStringToFile(new File(server, "README"), "version 2", "UTF-8");
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        UpdateServer updateServer = new UpdateServer(port, server);
        updateServer.start();
        try {
            // The fork runs main with the town folder and the server's address and must end with
            // 0.
            assertEquals(0, DesktopFixture.fork(DesktopUpdateManagerTest.class, dir, "http://localhost:" + port));
        } finally {
            updateServer.stop();
        }
        File pid = new File(main, "4geo.pid");
        // Up to 60 seconds for the restarted program to write its pid file and hold its lock.
        for (int i = 0; i < 600 && !(pid.length() > 0 && locked(pid)); i++) {
            Thread.sleep(100);
        }
        assertTrue("restarted", pid.length() > 0 && locked(pid));
        // The restarted program is killed by the pid in its file; its README must then hold
        // version 2.
        new ProcessBuilder("kill", FileUtils.readFileToString(pid, "UTF-8").trim()).start().waitFor();
        assertEquals("version 2", FileUtils.readFileToString(new File(main, "README"), "UTF-8"));
    }

    /** True while a program holds the pid file's lock (AppLock); the lock is let go at once. */
    private static boolean locked(File pid) throws Exception {
        // tryLock gives null while another process holds the lock; a lock this JVM does get is
        // released at once.
        RandomAccessFile file = new RandomAccessFile(pid, "rw");
        try {
            FileLock lock = file.getChannel().tryLock();
            if (lock != null) {
                lock.release();
            }
            return lock == null;
        } finally {
            file.close();
        }
    }

    /** The job: the update offered at start is downloaded and applied with clicks on its buttons. */
    public static void main(String[] args) throws Exception {
        // The update server's address is set as a system property before the desktop starts.
        System.setProperty("4geo.update.server", args[0]);
        DesktopFixture.start();
        Container root = (Container) Application.getBean("jGeoRootPane");
        // The notices are found by their exact HTML tooltips: first the download offer, then the
        // notice that the download is finished.
        click(root, "<html><b>Доступны обновления 4geo</b><br/>Нажмите здесь для начала загрузки</html>");
        click(root, "<html><b>Обновления 4geo загружены</b><br/>Нажмите здесь чтобы перезагрузить приложение для вступления в силу обновлений</html>");
        // "Применить обновления и перезапустить 4geo?": yes; the program then restarts
        DesktopFixture.keys(KeyEvent.VK_ENTER);
        // Reaching check(false) a minute after Enter means the restart didn't end this process,
        // and the job fails.
        Thread.sleep(60000);
        DesktopFixture.check(false, "the program restarts");
    }

    private static void click(Container root, String tip) throws Exception {
        JImageButton button = DesktopFixture.find(root, JImageButton.class, tip);
        // Up to 1800 rounds of 100 ms, three minutes, for the button to show before it is clicked.
        for (int i = 0; i < 1800 && !button.isShowing(); i++) {
            Thread.sleep(100);
        }
        DesktopFixture.click(button);
    }
}
