package ru.cyneza.geo.managers.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.UpdateInvoker;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.settings.Settings;
import ru.cyneza.geo.models.settings.UpdateType;
import ru.cyneza.geo.update.server.UpdateServer;

public class DesktopUpdateManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void updateCheckFindsChangedFileAndInvokerAppliesIt() throws Exception {
        File server = folder.newFolder("server");
        File work = folder.newFolder("work");
        FileUtils.writeStringToFile(new File(server, "var/app.cfg"), "version 2", "UTF-8");
        FileUtils.writeStringToFile(new File(server, "var/same.cfg"), "same", "UTF-8");
        FileUtils.writeStringToFile(new File(work, "var/app.cfg"), "version 1", "UTF-8");
        FileUtils.writeStringToFile(new File(work, "var/same.cfg"), "same", "UTF-8");

        int port;
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        UpdateServer updateServer = new UpdateServer(port, server);
        updateServer.start();
        try {
            SettingsManager settingsManager = new SettingsManager(new File(work, "var/settings.bin").getPath());
            Settings settings = settingsManager.getSettings();
            settings.getUpdateSettings().setUpdateAddress("http://localhost:" + port);
            settings.getUpdateSettings().setUpdateType(UpdateType.AUTO);
            settingsManager.saveSettings(settings);

            DesktopUpdateManager manager = new DesktopUpdateManager(settingsManager, work);
            manager.checkUpdate();
            assertEquals(1, manager.getDifferencesList().size());
            assertEquals(1, manager.getDifferencesList().get(0).getDifferences().size());

            // the start-up check of an AUTO profile downloads the update by itself
            manager.autoUpdate();
            for (int i = 0; i < 100 && !manager.getDifferencesList().isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertTrue(new File(work, "update.bin").isFile());
        } finally {
            updateServer.stop();
        }

        UpdateInvoker invoker = new UpdateInvoker();
        invoker.setWork(work);
        invoker.invokeUpdate();
        invoker.recreateHash();
        assertEquals("version 2", FileUtils.readFileToString(new File(work, "var/app.cfg"), "UTF-8"));
        assertFalse(new File(work, "update.bin").exists());
        assertTrue(new File(work, "local.hash").isFile());
    }
}
