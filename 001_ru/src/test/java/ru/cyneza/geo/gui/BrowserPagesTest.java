package ru.cyneza.geo.gui;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.OpenBlankPage;
import ru.cyneza.geo.app.command.OpenHelpWindow;
import ru.cyneza.geo.app.command.OpenPage;
import ru.cyneza.geo.gui.components.browser.JNiceWebBrowser;

/**
 * Web pages, the blank page and the help of the running desktop program (run under xvfb-run).
 */
public class BrowserPagesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startApplication() throws Exception {
        if (!Application.isApplicationStarted()) {
            Application.main(new String[0]);
        }
        assertTrue(Application.isApplicationStarted());
    }

    private static String shownText(JNiceWebBrowser browser, String expected) throws Exception {
        JEditorPane view = (JEditorPane) ((JScrollPane) browser.getComponent(0)).getViewport().getView();
        for (int i = 0; i < 100; i++) {
            Document document = view.getDocument();
            String text = view.getPage() + " " + document.getText(0, document.getLength());
            if (text.contains(expected)) {
                return text;
            }
            Thread.sleep(100);
        }
        return view.getPage() + " " + view.getText();
    }

    private static JNiceWebBrowser newTab(JGeoApp app, int tabsBefore) throws Exception {
        for (int i = 0; i < 100 && app.getTabbedPane().getTabCount() == tabsBefore; i++) {
            Thread.sleep(100);
        }
        return (JNiceWebBrowser) app.getTabbedPane().getComponentAt(app.getIndexOfAddTab() - 1);
    }

    @Test(timeout = 120000)
    public void pageOpensInNewTabAndBlankPageShows() throws Exception {
        JGeoApp app = (JGeoApp) Application.getBean("jGeoApp");
        File page = folder.newFile("page.html");
        FileUtils.writeStringToFile(page, "<html><body>Страница города</body></html>", "UTF-8");

        int tabs = app.getTabbedPane().getTabCount();
        new OpenPage().execute(new OpenPage.Page("Город", page.toURI().toURL().toString(), false));
        String text = shownText(newTab(app, tabs), "Страница города");
        assertTrue(text, text.contains("Страница города"));

        tabs = app.getTabbedPane().getTabCount();
        new OpenBlankPage().execute(null);
        text = shownText(newTab(app, tabs), "index.html");
        assertTrue(text, text.contains("index.html"));
    }

    @Test(timeout = 120000)
    public void helpOpensFromItsZip() throws Exception {
        File zip = new File(System.getProperty("4geo.resources"), "help/help.zip");
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("index.html"));
        out.write("<html><body>Справка по программе</body></html>".getBytes("UTF-8"));
        out.close();
        try {
            new OpenHelpWindow().execute(null);
            JFrame help = null;
            for (int i = 0; i < 100 && help == null; i++) {
                for (Frame frame : Frame.getFrames()) {
                    if ("4geo :: помощь".equals(frame.getTitle()) && frame.isShowing()) {
                        help = (JFrame) frame;
                    }
                }
                Thread.sleep(100);
            }
            String text = shownText((JNiceWebBrowser) help.getContentPane().getComponent(0), "Справка по программе");
            assertTrue(text, text.contains("Справка по программе"));
            help.dispose();
        } finally {
            zip.delete();
        }
    }
}
