/*
 * Shows an article packaged as a zip in the resource container inside its own browser window.
 * execute resolves the container URL and copies the zip into the work directory as article.zip. It
 * unpacks the zip into a sibling "article" folder and builds a file URL for the index page.
 * openArticleWindow then builds the sized frame with an embedded JNiceWebBrowser.
 */
package ru.cyneza.geo.app.command;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.container.resource.ResourceContainer;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.components.browser.Directory;
import ru.cyneza.geo.gui.components.browser.JNiceWebBrowser;
import ru.cyneza.utils.ZipUtils;

public class OpenArticleFromContainer
        implements ActionCommand<OpenArticleFromContainer.ArticleDescriptor> {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Describes which archive to open, which page inside it to show, the window title, and the
     * window size as fractions of the screen.
     */
    public static class ArticleDescriptor {
        final String containerUrl, indexPage, title;
        final float width, height;

        /**
         * Defaults the window to 90% of screen width and 85% of screen height.
         */
        public ArticleDescriptor(String containerUrl, String indexPage, String title) {
            this(containerUrl, indexPage, title, 0.9f, 0.85f);
        }

        public ArticleDescriptor(String containerUrl, String indexPage, String title, float width,
                                 float height) {
            this.containerUrl = containerUrl;
            this.indexPage = indexPage;
            this.title = title;
            this.width = width;
            this.height = height;
        }

        public String getContainerUrl() {
            return containerUrl;
        }

        public String getIndexPage() {
            return indexPage;
        }

        public String getTitle() {
            return title;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }
    }

    @Override
    public void execute(ArticleDescriptor articleDescriptor) {
        new Runnable() {
            @Override
            public void run() {
            }
        };

        try {
            ResourceContainer resourceContainer = (ResourceContainer) Application
                    .getBean("resourceContainer");
            // A null URL means the container has no such resource. This is logged and nothing
            // opens.
            URL zipFile = resourceContainer.getURL(articleDescriptor.getContainerUrl());
            if (zipFile == null) {
                logger.error("Article not found " + articleDescriptor.getContainerUrl());
                return;
            }
            // The same file names are used on every call, so each article overwrites the previous
            // copy in the work directory.
            File dest = new File(Directory.getWorkDir(), "article.zip");
            FileUtils.copyURLToFile(zipFile, dest);

            File articleFolder = new File(dest.getParentFile(), "article");
            ZipUtils.unZip(dest, articleFolder);

            // The index page path is relative to the unpacked folder.
            File articleIndex = new File(articleFolder, articleDescriptor.getIndexPage());
            // A missing index page is only logged; the window is still opened with that URL.
            if (!articleIndex.exists()) {
                logger.error("can`t find index.html of article = {}, disk loaction = {}",
                        articleDescriptor.containerUrl, articleIndex);
            }
            openArticleWindow(articleDescriptor, articleIndex.toURI().toURL().toString());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Opens the article in a browser window sized as fractions of the screen.
     */
    protected void openArticleWindow(final ArticleDescriptor articleDescriptor, final String url) {
        // The frame size truncates to whole pixels. For example, on a 1920x1080 screen with the
        // 0.9 and 0.85 defaults it becomes 1728x918. The frame is centered and shown only after
        // navigation starts.
        JUtils.executeOrInvokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame(articleDescriptor.getTitle());
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                frame.setSize((int) (screen.width * articleDescriptor.getWidth()),
                        (int) (screen.height * articleDescriptor.getHeight()));
                frame.setLocationRelativeTo(null);
                JNiceWebBrowser browser = new JNiceWebBrowser();
                frame.getContentPane().add(browser);
                browser.navigate(url);
                frame.setVisible(true);
            }
        });
    }
}
