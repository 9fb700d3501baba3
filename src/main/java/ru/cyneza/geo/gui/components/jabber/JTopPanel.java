/*
 * Shows a header strip with a connection icon, an organization name above its web link, and a
 * typing notice on the right. The constructor caches style values, builds and styles the four
 * components, then fills in name, link and status; it must do so in that order because those
 * setters write into the labels. As a PrintListener it changes the notice text, and as a
 * StatusListener it swaps the icon between two images read from the style once.
 */
package ru.cyneza.geo.gui.components.jabber;

import java.awt.Color;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.components.jabber.style.JabberFrameStyle;

public class JTopPanel extends JPanel implements PrintListener, StatusListener {

    private JabberFrameStyle style;

    private Color background;
    private Font font;

    private JLabel organizationName;
    private JLink organizationWebPage;
    private JLabel print;
    private JLabel status;

    private String name;
    private String webPage;

    private ImageIcon onlineStatus;
    private ImageIcon offlineStatus;

    /**
     * Changes only through setConnectionStatus; statusChanged updates the icon but leaves this
     * flag as it was.
     */
    private boolean connectionStatus;

    /**
     * Notice texts for typing started, typing ended (cleared) and typing interrupted.
     */
    private static final String PRINT_BEGIN = "печатает сообщение ...";
    private static final String PRINT_END = "";
    private static final String PRINT_INTERRUPT = "прервал ввод сообщения ...";

    /**
     * Package-private, so only classes in this package create it. setStyle must run first because
     * initializeComponents reads the style, background and font.
     */
    JTopPanel(JabberFrameStyle style, String name, String webPage, boolean status) {
        setStyle(style);

        initializeComponents();
        setName(name);
        setWebPage(webPage);
        setConnectionStatus(status);
    }

    /**
     * Later calls only update the cached background and font; components already built keep the
     * values applied during construction.
     */
    public void setStyle(JabberFrameStyle style) {
        this.style = style;
        refreshStyle();
    }

    private void initializeComponents() {
        organizationName = new JLabel();
        organizationWebPage = new JLink();
        print = new JLabel();
        status = new JLabel();

        setBackground(background);
        setFont(font);

        // Both icons are read once here. The panel shows the offline icon until the constructor's
        // setConnectionStatus call.
        onlineStatus = style.getImage(110);
        offlineStatus = style.getImage(111);
        status.setIcon(offlineStatus);

        organizationWebPage.setDecoration(JLink.UNDERLINE_DASHED);

        // style
        style.setComponentLocation(organizationName, 400);
        style.setComponentSize(organizationName, 400);
        style.setComponentText(organizationName, 400);
        style.setComponentToolTips(organizationName, 400);
        style.setComponentFont(organizationName, 400);
        style.setComponentFontColor(organizationName, 400);
        style.setComponentFontSize(organizationName, 400);
        style.setComponentBorder(organizationName, 400);

        style.setComponentLocation(organizationWebPage, 401);
        style.setComponentSize(organizationWebPage, 401);
        style.setComponentText(organizationWebPage, 401);
        style.setComponentToolTips(organizationWebPage, 401);
        style.setComponentFont(organizationWebPage, 401);
        style.setComponentFontColor(organizationWebPage, 401);
        style.setComponentFontSize(organizationWebPage, 401);
        style.setComponentBorder(organizationWebPage, 401);

        style.setComponentLocation(status, 417);
        style.setComponentSize(status, 417);
        style.setComponentText(status, 417);
        style.setComponentToolTips(status, 417);
        style.setComponentFont(status, 417);
        style.setComponentFontColor(status, 417);
        style.setComponentFontSize(status, 417);
        style.setComponentBorder(status, 417);

        style.setComponentLocation(print, 402);
        style.setComponentSize(print, 402);
        style.setComponentText(print, 402);
        style.setComponentToolTips(print, 402);
        style.setComponentFont(print, 402);
        style.setComponentFontColor(print, 402);
        style.setComponentFontSize(print, 402);
        style.setComponentBorder(print, 402);

        // layout
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Left to right: the status icon, then a column with the stretchable name above the web
        // link, then the typing notice.
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addComponent(status)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(organizationName, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(organizationWebPage)
                )
                .addComponent(print)
        );
        // Vertically, the icon, the name-over-link stack and the notice share one baseline-aligned
        // row. Only the name and link are stacked.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(status)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(organizationName)
                    .addComponent(organizationWebPage)
                )
                .addComponent(print)
            )
        );
    }

    private void refreshStyle() {
        background = style.getColor(300);
        font = style.getFont(200);
    }

    public boolean isConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(boolean connectionStatus) {
        this.connectionStatus = connectionStatus;
        status.setIcon(connectionStatus ? onlineStatus : offlineStatus);
    }

    /**
     * Overrides Component's name accessors: the value becomes the organization label's text, and
     * getName returns it.
     */
    public void setName(String name) {
        this.name = name;
        organizationName.setText(name);
    }

    public String getName() {
        return name;
    }

    public String getWebPage() {
        return webPage;
    }

    public void setWebPage(String webPage) {
        this.webPage = webPage;
        organizationWebPage.setText(webPage);
    }

    public void printBegin() {
        print.setText(PRINT_BEGIN);
    }

    public void printEnd() {
        print.setText(PRINT_END);
    }

    public void printInterrupt() {
        print.setText(PRINT_INTERRUPT);
    }

    /**
     * ONLINE shows the online icon. OFFLINE and any other value, null included, show the offline
     * icon.
     */
    public void statusChanged(Status status) {
        if (status == StatusListener.Status.ONLINE) {
            this.status.setIcon(onlineStatus);
        } else if (status == StatusListener.Status.OFFLINE) {
            this.status.setIcon(offlineStatus);
        } else {
            this.status.setIcon(offlineStatus);
        }
    }

}
