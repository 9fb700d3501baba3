package ru.cyneza.geo.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.authentication.SeamKeyGenerator;
import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.managers.CardServiceManager;
import ru.cyneza.geo.managers.ConnectionManager;
import ru.cyneza.geo.managers.HessianServiceManager;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.interview.VariantAnswer;
import ru.cyneza.geo.models.settings.Settings;
import ru.cyneza.serverstub.ServerStub;

/**
 * An interview is answered in the running program (xvfb-run) and the vote with its comment is sent
 * to the stand-in server.
 */
public class InterviewVoteTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 180000)
    public void interviewAnsweredAndVoteWithCommentSent() throws Exception {
        if (!Application.isApplicationStarted()) {
            Application.main(new String[0]);
        }
        File data = folder.newFolder("data");
        FileUtils.copyDirectory(new File("stubs/serverstub-data"), data);
        String server = System.getProperty("4geo.geoserver");
        ServerStub stub = DesktopFixture.startServer(data);
        try {
            SettingsManager settingsManager = new SettingsManager(new File(folder.newFolder(), "settings.bin").getPath());
            Settings settings = settingsManager.getSettings();
            settings.getPersonalSettings().setLogin("maria");
            settings.getPersonalSettings().setPassword("qwerty");
            settingsManager.saveSettings(settings);
            ConnectionManager connectionManager = new ConnectionManager(new HessianServiceManager(), null);
            connectionManager.setSettingsManager(settingsManager);
            connectionManager.setKeyGenerator(new SeamKeyGenerator());
            final CardServiceManager cardServiceManager = new CardServiceManager(new HessianServiceManager());
            cardServiceManager.setConnectionManager(connectionManager);
            cardServiceManager.setDaoManagerFactory((DaoManagerFactory) Application.getBean("daoManagerFactory"));
            long organization = 900000 + System.nanoTime() % 100000;

            Future<VoteCommentary> dialog = Executors.newSingleThreadExecutor().submit(new Callable<VoteCommentary>() {
                public VoteCommentary call() {
                    return JDialogs.openVoteCommentaryDialog("Оцените организацию", cardServiceManager.getInterview(1L));
                }
            });
            final Container mapPanel = (Container) Application.getBean("jMapPanel");
            while (DesktopFixture.find(mapPanel, JVoteCommentDialog.class, null) == null && !dialog.isDone()) {
                Thread.sleep(100);
            }
            if (dialog.isDone()) {
                dialog.get();
            }
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JVoteCommentDialog voteDialog = DesktopFixture.find(mapPanel, JVoteCommentDialog.class, null);
                    DesktopFixture.find(voteDialog, JTextArea.class, null).setText("Быстро обслужили");
                    DesktopFixture.find(voteDialog, AbstractButton.class, "Да").doClick();
                    AbstractButton accept = DesktopFixture.find(voteDialog, AbstractButton.class, "Принять");
                    accept.dispatchEvent(new MouseEvent(accept, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                            accept.getWidth() / 2, accept.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
                }
            });
            VoteCommentary answered = dialog.get();
            assertEquals("Быстро обслужили", answered.getCommentary());
            assertEquals(0, (int) ((VariantAnswer) answered.getAnswers().get(1)).getSelectedAnswers().get(0));

            assertArrayEquals(new Integer[] { 1, 0 },
                    cardServiceManager.voteForOrganization(organization, 1, answered.getCommentary()));
            String votes = FileUtils.readFileToString(new File(data, "votes.csv"), "UTF-8");
            assertTrue(votes, votes.contains(organization + ";maria;1;Быстро обслужили"));
        } finally {
            stub.stop();
            System.setProperty("4geo.geoserver", server);
        }
    }
}
