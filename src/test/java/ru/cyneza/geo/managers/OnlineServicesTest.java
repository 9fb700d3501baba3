package ru.cyneza.geo.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.authentication.SeamKeyGenerator;
import ru.cyneza.connection.AuthenticationResponse;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.app.http.PhotoManager;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.carcase.messages.JMessageViewPort;
import ru.cyneza.geo.gui.carcase.messages.Message;
import ru.cyneza.geo.models.settings.Settings;
import ru.cyneza.serverstub.ServerStub;

/**
 * The desktop's online parts against the stand-in server (stubs/serverstub-data).
 */
public class OnlineServicesTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static ServerStub stub;
    private static Properties before;
    private static HessianServiceManager services = new HessianServiceManager();

    @BeforeClass
    public static void startStub() throws Exception {
        // The clone keeps the original properties so they can be restored after the class.
        before = (Properties) System.getProperties().clone();
        Properties properties = new Properties();
        properties.load(OnlineServicesTest.class.getResourceAsStream("/META-INF/4geo.properties"));
        // Existing system properties are put in last, so a -D value overrides the file's value for
        // the same key.
        properties.putAll(System.getProperties());
        System.setProperties(properties);
        stub = DesktopFixture.startServer(new File("stubs/serverstub-data"));
    }

    @AfterClass
    public static void stopStub() throws Exception {
        stub.stop();
        System.setProperties(before);
    }

    private AuthenticationResponse login(String login, String password) throws Exception {
        // Each login gets a new folder and settings file, so no login or password carries over
        // from an earlier call.
        SettingsManager settingsManager = new SettingsManager(new File(folder.newFolder(), "settings.bin").getPath());
        Settings settings = settingsManager.getSettings();
        settings.getPersonalSettings().setLogin(login);
        settings.getPersonalSettings().setPassword(password);
        settingsManager.saveSettings(settings);
        // The connection manager gets the shared services, the settings just saved and a
        // SeamKeyGenerator before authentication is called.
        ConnectionManager connectionManager = new ConnectionManager(services, null);
        connectionManager.setSettingsManager(settingsManager);
        connectionManager.setKeyGenerator(new SeamKeyGenerator());
        return connectionManager.authentication();
    }

    @Test
    public void loginWithUserOfTheServerAndWrongPasswordRefused() throws Exception {
        // ivan and secret are accepted and wrong is refused; a null login is refused too, without
        // adding any message to the view port registered just before that attempt.
        AuthenticationResponse response = login("ivan", "secret");
        assertTrue(response.isLogged());
        assertEquals("ivan", response.getUserLogin());
        assertFalse(login("ivan", "wrong").isLogged());
        JMessageViewPort viewPort = new JMessageViewPort();
        DesktopMessageFactory.getInstance().addMessageViewPort(viewPort);
        assertFalse(login(null, "secret").isLogged());
        assertTrue(viewPort.getMessages().isEmpty());
    }

    @Test
    public void organizationPhotosAreCountedAndLoaded() throws Exception {
        PhotoManager photoManager = new PhotoManager(services);
        // Organization 101 at 1, 2 has two photos; photo 1 loads as an image 4 pixels wide, and
        // photo 2 gives null.
        assertEquals(2, photoManager.getPhotoCount(101L, 1f, 2f));
        assertEquals(4, new ImageIcon(new java.net.URL(photoManager.getPhoto(101L, 1f, 2f, 1))).getIconWidth());
        assertNull(photoManager.getPhoto(101L, 1f, 2f, 2));
    }

    @Test
    public void serverMessageIsShown() throws Exception {
        JMessageViewPort viewPort = new JMessageViewPort();
        DesktopMessageFactory.getInstance().addMessageViewPort(viewPort);
        DesktopMessageManager messageManager = new DesktopMessageManager();
        // The listener's address comes from the geoserver URL through MessageManager, and the
        // client version from the 4geo.message.clientversion property.
        messageManager.addMessageListenerFor(MessageManager.getMessageServiceURL(new URL(System.getProperty("4geo.geoserver"))),
                System.getProperty("4geo.message.clientversion"));
        messageManager.fireMessages();
        // The manager's own poller may have taken this poll and still be handing its messages on.
        String shown = "";
        // Polled every 100 ms for up to 10 seconds until the new-version text appears; the list is
        // read under its own lock, since the poller's thread may still be adding to it.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !shown.contains("Доступна новая версия"); Thread.sleep(100)) {
            shown = "";
            synchronized (viewPort.getMessages()) {
                for (Message message : viewPort.getMessages()) {
                    shown += ((JLabel) message).getText();
                }
            }
        }
        // Both messages must be in the same snapshot, each with the Сообщение сервера prefix; the
        // collected text serves as the failure message.
        assertTrue(shown, shown.contains("Сообщение сервера: Доступна новая версия программы"));
        assertTrue(shown, shown.contains("Сообщение сервера: Сервер будет недоступен"));
    }
}
