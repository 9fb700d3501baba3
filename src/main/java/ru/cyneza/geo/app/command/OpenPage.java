/*
 * Opens a page described by a Page object through the "jGeoApp" bean's openPage. Page is a mutable
 * holder for the title, URL and two flags. The flags go unchanged to JGeoApp.openPage, which
 * decides what they do.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JGeoApp;

public class OpenPage implements ActionCommand<OpenPage.Page> {

    /**
     * Mutable, so callers may adjust the title, URL or flags after construction and before passing
     * it to execute.
     */
    public static class Page {
        private String title;
        private String url;
        private boolean disableCloseOnLoading;
        private boolean switchTab;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isDisableCloseOnLoading() {
            return disableCloseOnLoading;
        }

        public void setDisableCloseOnLoading(boolean disableCloseOnLoading) {
            this.disableCloseOnLoading = disableCloseOnLoading;
        }

        public boolean isSwitchTab() {
            return switchTab;
        }

        public void setSwitchTab(boolean switchTab) {
            this.switchTab = switchTab;
        }

        /**
         * Defaults switchTab to true. For example, new Page(t, u, false) yields
         * disableCloseOnLoading false and switchTab true.
         */
        public Page(String title, String url, boolean disableCloseOnLoading) {
            this(title, url, disableCloseOnLoading, true);
        }

        public Page(String title, String url, boolean disableCloseOnLoading, boolean switchTab) {
            this.title = title;
            this.url = url;
            this.disableCloseOnLoading = disableCloseOnLoading;
            this.switchTab = switchTab;
        }
    }

    @Override
    public void execute(Page data) {
        JGeoApp geoApp = (JGeoApp) Application.getBean("jGeoApp");
        geoApp.openPage(data);
    }
}
