/*
 * Runs a vote end to end in a separate process: the test method forks main with a temporary folder
 * and the sample data path, and expects that process to return 0, which main reaches through
 * System.exit(0) only after every check has returned. main copies the data, starts the server and
 * the program on it, and saves a login before any search, because the vote line later read back
 * carries that login. It then drives the interface in order: search, card, additional info, up
 * arrow, commentary dialog. Last, it polls votes.csv and the rating label. search and showing are
 * public static and shared with other tests.
 */
package ru.cyneza.geo.gui;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.all;
import static ru.cyneza.geo.app.DesktopFixture.check;
import static ru.cyneza.geo.app.DesktopFixture.field;
import static ru.cyneza.geo.app.DesktopFixture.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.searchresult.cards.JSimpleOrganizationCard;
import ru.cyneza.geo.gui.components.searchresult.cards.builders.JAdditionPanel;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.settings.Settings;

/**
 * Ratings and a vote in the started program (xvfb-run) on the assembled sample town against
 * the stand-in server on a copy of stubs/serverstub-data, with real input: the organization found,
 * its card opened, its additional info shows the rating of votes.csv (one against, one for), the vote's up arrow asks for
 * the commentary, and the vote goes to the server with it.
 */
public class InterviewVoteTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 300000)
    public void voteOnTheCardAsksForTheCommentaryAndSendsIt() throws Exception {
        assertEquals(0, DesktopFixture.fork(InterviewVoteTest.class, folder.getRoot(), new File("stubs/serverstub-data").getAbsolutePath()));
    }

    public static void main(String[] args) throws Exception {
        // A relative path, so it resolves inside the process's working directory.
        File data = new File("data").getAbsoluteFile();
        // The server runs on this copy, and the votes.csv read back at the end is the copy's, so
        // the folder under stubs is not the one checked.
        FileUtils.copyDirectory(new File(args[0]), data);
        DesktopFixture.startServer(data);
        DesktopFixture.start();
        SettingsManager settingsManager = (SettingsManager) Application.getBean("settingsManager");
        Settings settings = settingsManager.getSettings();
        settings.getPersonalSettings().setLogin("maria");
        settings.getPersonalSettings().setPassword("qwerty");
        // Saved before the search so the vote is made as "maria", the login in the expected
        // votes.csv line.
        settingsManager.saveSettings(settings);

        SearchComponent search = search("Аптека");
        List<JSimpleOrganizationCard> cards = waitFor(search.getResult(), JSimpleOrganizationCard.class);
        // Exactly one card must come back, and its id 910050 must match the first field of the
        // expected votes.csv line.
        check(cards.size() == 1 && cards.get(0).getOrganization().getId() == 910050L, "Аптека Здоровье found: " + cards.size());
        JSimpleOrganizationCard card = cards.get(0);
        // Waits at most 30 × 100 ms = 3 s for the lone card to open.
        for (int i = 0; i < 30 && !card.isOpen(); i++) {
            Thread.sleep(100);
        }
        check(card.isOpen(), "the one card found opened");

        // The click lands 5 px in from the corner of the link, which showing returns only once it
        // is visible.
        DesktopFixture.click(showing(card, "Доп. инфо"), 5, 5);
        JAdditionPanel addition = waitFor(card, JAdditionPanel.class).get(0);
        for (int i = 0; i < 100 && !addition.isShowing(); i++) {
            Thread.sleep(100);
        }
        JImagedValue rating = addition.getRating();
        // Only the tail of the label's HTML is compared: "+1" in a coloured font, a separator,
        // then a second "+1".
        check(addition.isShowing() && rating.getValueField().getText().endsWith(">+1</font><font color='#000000'>&nbsp;/&nbsp;</font>+1</html>"),
                "rating of votes.csv shown: " + rating.getValueField().getText());

        // The up arrow is read from the rating through its field name "upButton".
        DesktopFixture.click((Component) field(rating, "upButton"));
        JMapPanel mapPanel = (JMapPanel) Application.getBean("jMapPanel");
        // The commentary dialog is looked for under the map panel, not under the card.
        List<JVoteCommentDialog> dialogs = waitFor(mapPanel, JVoteCommentDialog.class);
        check(dialogs.size() == 1, "the vote asks for the commentary");
        DesktopFixture.click(DesktopFixture.find(dialogs.get(0), JTextArea.class, null));
        DesktopFixture.type("Быстро обслужили");
        DesktopFixture.click(DesktopFixture.find(dialogs.get(0), AbstractButton.class, "Принять"));

        File votes = new File(data, "votes.csv");
        // Polls up to 100 × 100 ms for the line "id;login;1;commentary" built from the values
        // entered above.
        for (int i = 0; i < 100 && !FileUtils.readFileToString(votes, "UTF-8").contains("910050;maria;1;Быстро обслужили"); i++) {
            Thread.sleep(100);
        }
        check(FileUtils.readFileToString(votes, "UTF-8").contains("910050;maria;1;Быстро обслужили"), "vote sent with its commentary");
        // String.valueOf turns a null label text into "null", so the poll does not throw while the
        // label is empty; after the vote the total is expected to end with "+2".
        for (int i = 0; i < 100 && !String.valueOf(rating.getValueField().getText()).endsWith("+2</html>"); i++) {
            Thread.sleep(100);
        }
        check(String.valueOf(rating.getValueField().getText()).endsWith("+2</html>"), "new rating shown: " + rating.getValueField().getText());
        System.exit(0);
    }

    /** Types the text into the search field and presses Enter. */
    public static SearchComponent search(String text) throws Exception {
        // Returns the component so callers can wait on its result panel.
        SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
        DesktopFixture.click((Component) field(search.getSearch(), "searchField"));
        DesktopFixture.type(text);
        DesktopFixture.keys(KeyEvent.VK_ENTER);
        return search;
    }

    /**
     * Polls for up to 100 × 100 ms for a showing JLink whose text equals the given text exactly,
     * returns the first one found, and throws IllegalStateException after that.
     */
    public static Component showing(Container container, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (JLink link : all(container, JLink.class)) {
                if (text.equals(link.getText()) && link.isShowing()) {
                    return link;
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no " + text);
    }
}
