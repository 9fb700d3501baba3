package ru.cyneza.geo.gui;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.carcase.tabbedpane.JAddTab;
import ru.cyneza.geo.gui.components.browser.JNiceWebBrowser;

/**
 * On the assembled town (run under xvfb-run): the "Помощь" button opens the help that the
 * package carries; pages opened in tabs (a found organization card's link to its page) go into the history,
 * and the blank page of a new tab lists the page visited most.
 */
public class BrowserPagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 300000)
    public void helpAndPagesInTabs() throws Exception {
        // main runs in a forked JVM inside the temporary folder. Exit code 0 means every check in
        // main passed.
        assertEquals(0, DesktopFixture.fork(BrowserPagesTest.class, folder.getRoot()));
    }

    public static void main(String[] args) throws Exception {
        // the card's link to the organization's page in the web catalogue: a page of this folder
        File page = new File("page-910050").getAbsoluteFile();
        FileUtils.writeStringToFile(page, "<html><body>Страница города</body></html>", "UTF-8");
        // This address is a prefix. The card's link for organization 910050 must resolve to the
        // page-910050 file written above.
        System.setProperty("4geo.catalog.about", new File("page-").getAbsoluteFile().toURI().toURL().toString());
        DesktopFixture.start();
        DesktopFixture.click(DesktopFixture.find((Container) Application.getBean("jGeoRootPane"), JImageButton.class, "Помощь"));
        JFrame help = null;
        // The help frame is polled for up to 100 × 100 ms, that is 10 seconds.
        for (int i = 0; i < 100 && help == null; i++) {
            for (Frame frame : Frame.getFrames()) {
                if ("4geo :: помощь".equals(frame.getTitle()) && frame.isShowing()) {
                    help = (JFrame) frame;
                }
            }
            Thread.sleep(100);
        }
        check(help != null && shown((JNiceWebBrowser) help.getContentPane().getComponent(0), "Справка 4geo"), "help shown");
        help.dispose();

        // the blank page's express panel lists pages visited more than five times
        JGeoApp app = (JGeoApp) Application.getBean("jGeoApp");
        SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
        DesktopFixture.click(search.getSearchPanel().getSearchField());
        DesktopFixture.type("Аптека");
        DesktopFixture.keys(KeyEvent.VK_ENTER);
        JLink link = null;
        for (int i = 0; i < 100 && (link == null || !link.isShowing()); i++) {
            Thread.sleep(100);
            link = DesktopFixture.find(search.getResult(), JLink.class, "Страница в web каталоге 4geo");
        }
        check(link != null && link.isShowing(), "the card's page link");
        // Six visits, one more than the five the express panel needs. Tab 0 is selected first each
        // round so that the card's link is showing again.
        for (int i = 0; i < 6; i++) {
            DesktopFixture.click(app.getTabbedPane().getTabComponentAt(0));
            Thread.sleep(500);
            DesktopFixture.click(link);
        }
        DesktopFixture.click(app.getTabbedPane().getTabComponentAt(app.getTabbedPane().getTabCount() - 2));
        check(shown(tab(app), "Страница города"), "page in its tab");
        int tabs = app.getTabbedPane().getTabCount();
        // its lower edge: the window's control buttons cover the top of the full strip's last tab
        JImageButton add = DesktopFixture.find(DesktopFixture.find(app.getTabbedPane(), JAddTab.class, null), JImageButton.class, null);
        // The click lands centred, 3 px above the button's bottom edge.
        DesktopFixture.click(add, add.getWidth() / 2, add.getHeight() - 3);
        // The tab count must grow by exactly one.
        check(app.getTabbedPane().getTabCount() == tabs + 1, "new tab: " + tabs + " " + app.getTabbedPane().getTabCount());
        check(shown(tab(app), "page-910050"), "the blank page lists the page");
        // The exit code is what the fork in the test method checks.
        System.exit(0);
    }

    /** The browser of the selected tab. */
    private static JNiceWebBrowser tab(JGeoApp app) throws Exception {
        // The pause lets the tab switch settle before the selected component is read.
        Thread.sleep(1000);
        return (JNiceWebBrowser) app.getTabbedPane().getSelectedComponent();
    }

    /** True once the browser's page (its text or HTML) holds the text. */
    private static boolean shown(JNiceWebBrowser browser, String expected) throws Exception {
        JEditorPane view = (JEditorPane) ((JScrollPane) browser.getComponent(0)).getViewport().getView();
        // This polls for up to 10 seconds. The document text and the HTML are both searched,
        // because a link's address appears only in the HTML.
        for (int i = 0; i < 100; i++) {
            Document document = view.getDocument();
            if (document.getText(0, document.getLength()).contains(expected) || view.getText().contains(expected)) {
                return true;
            }
            Thread.sleep(100);
        }
        // On a timeout, the page and its HTML are printed to show what was loaded instead.
        System.err.println(view.getPage() + " " + view.getText());
        return false;
    }
}
