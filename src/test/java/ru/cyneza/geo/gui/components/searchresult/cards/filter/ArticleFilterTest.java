package ru.cyneza.geo.gui.components.searchresult.cards.filter;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.gui.InterviewVoteTest;
import ru.cyneza.geo.gui.components.browser.Directory;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.searchresult.cards.JSimpleOrganizationCard;

/**
 * The "Есть статья" filter in the started program (xvfb-run) on the assembled sample town with
 * real input: of the organizations found, only Кафе Уют has an article (its offers tag's, from the
 * town's advertisment.zip); its card then opens the article.
 */
public class ArticleFilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 300000)
    public void articleFilterKeepsTheOrganizationWithAnArticleWhoseCardOpensIt() throws Exception {
        // main runs through DesktopFixture.fork with the temporary folder. Any result but 0 fails
        // the test.
        assertEquals(0, DesktopFixture.fork(ArticleFilterTest.class, folder.getRoot()));
    }

    public static void main(String[] args) throws Exception {
        DesktopFixture.start();
        // The town's phone code matches both sample organizations.
        SearchComponent search = InterviewVoteTest.search("3452");
        List<JSimpleOrganizationCard> cards = showing(search, 2, 300);
        check(cards.size() == 2, "both organizations found by the town's phone code: " + cards.size());
        // the search's last step (it opens a lone card) is over once its busy sign hides, as a user waits for it
        Component busy = (Component) DesktopFixture.field(search.getSearch(), "searchProcess");
        // The busy sign is the private field "searchProcess". Waiting up to 30 s for it to hide
        // keeps the filter click from landing before the search has finished.
        for (int i = 0; i < 300 && busy.isVisible(); i++) {
            Thread.sleep(100);
        }

        Component filter = null;
        // The filter control is found only by its tooltip. The last match wins, and filter stays
        // null if none has it.
        for (JComponent component : DesktopFixture.all(search.getSearch(), JComponent.class)) {
            if ("Фильтрация".equals(component.getToolTipText())) {
                filter = component;
            }
        }
        DesktopFixture.click(filter);
        DesktopFixture.click(item("Есть статья"));
        // 50 tries, about 5 s, for the filtered result to settle at one card.
        List<JSimpleOrganizationCard> left = showing(search, 1, 50);
        // 910051 is the id the check takes for Кафе Уют.
        check(left.size() == 1 && left.get(0).getOrganization().getId() == 910051L, "only Кафе Уют left: " + left.size());

        DesktopFixture.click(left.get(0), 40, 10);
        Frame article = null;
        for (int i = 0; i < 300 && article == null; i++) {
            for (Frame frame : Frame.getFrames()) {
                if ("Скидки с 4geo".equals(frame.getTitle()) && frame.isShowing()) {
                    article = frame;
                }
            }
            Thread.sleep(100);
        }
        check(article != null, "the article opened");
        // The opened article's page in the work directory must hold the offers tag's text, not
        // only some article.
        File index = new File(Directory.getWorkDir(), "article/index.html");
        check(index.exists() && FileUtils.readFileToString(index, "UTF-8").contains("Скидки в кафе Уют"), "the article of the offers tag");
        System.exit(0);
    }

    /** The organization cards showing in the result, waited for (tries of 100 ms) until there are as many as expected. */
    private static List<JSimpleOrganizationCard> showing(SearchComponent search, int expected, int tries) throws Exception {
        // The list is rebuilt on every try, so cards hidden since the last try drop out. After the
        // last try it is returned whatever its size, and the caller checks the size.
        List<JSimpleOrganizationCard> result = new ArrayList<JSimpleOrganizationCard>();
        for (int i = 0; i < tries && result.size() != expected; i++) {
            Thread.sleep(100);
            result.clear();
            for (JSimpleOrganizationCard card : DesktopFixture.all(search.getResult(), JSimpleOrganizationCard.class)) {
                if (card.isShowing()) {
                    result.add(card);
                }
            }
        }
        return result;
    }

    /** The menu item of the popup menu shown, in whichever window the popup is. */
    private static AbstractButton item(String text) throws Exception {
        // Up to 50 tries of 100 ms. Swing shows a popup either in a window's layered pane or in a
        // window of its own, so every showing window's layered pane is searched.
        for (int i = 0; i < 50; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof RootPaneContainer) {
                    AbstractButton item = DesktopFixture.find(((RootPaneContainer) window).getLayeredPane(), AbstractButton.class, text);
                    if (item != null && item.isShowing()) {
                        return item;
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("no menu item " + text);
    }
}
