/*
 * Fills a Path holder supplied by the caller with the process working directory, taken from the
 * user.dir system property.
 */
package ru.cyneza.geo.app.command;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetAppPath implements ActionCommand<GetAppPath.Path> {
    private final static Logger logger = LoggerFactory.getLogger(GetAppPath.class);

    public static class Path {
        private File path;

        public void setPath(File path) {
            this.path = path;
        }

        public File getPath() {
            return path;
        }

        /**
         * Returns an empty string instead of throwing when the canonical path cannot be resolved,
         * after logging the IOException.
         */
        public String getCanonicalPath() {
            try {
                return path.getCanonicalPath();
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
            return "";
        }
    }

    @Override
    public void execute(Path path) {
        path.setPath(new File(System.getProperty("user.dir")));
    }
}
