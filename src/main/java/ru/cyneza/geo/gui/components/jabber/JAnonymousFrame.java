/*
 * A chat window for talking to one organization over an anonymous Jabber connection whose target
 * is the organization's first Jabber contact. The constructor builds the top, dialog and bottom
 * panels from one style and then wires them. The Send button notifies the frame, which takes the
 * typed text from the dialog panel, hands it to the dialog panel's send listeners (the connection
 * among them), clears the input and shows the text as the user's own line. Incoming messages,
 * connection status, print and status events are forwarded to the panels that display them.
 */
package ru.cyneza.geo.gui.components.jabber;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;

import ru.cyneza.geo.gui.components.jabber.style.AnonymousFrameStyle;
import ru.cyneza.geo.gui.components.jabber.style.general.GeneralAnonymousFrameStyle;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.contact.JabberContact;
import ru.cyneza.geo.models.contact.WebPageContact;
import ru.cyneza.geo.models.utils.Contactable;

/**
 * Окно для анонимного Jabber подключения
 */
public class JAnonymousFrame extends JFrame implements PrintListener, StatusListener, ReceiveMessageListener, ConnectionStatusListener {

    /**
     * Стиль окна
     */
    private AnonymousFrameStyle style;

    /**
     * Панель чата сообщений
     */
    private JMessageDialogPanel dialogPanel;

    /**
     * Нижняя панель
     */
    private JBottomPanel bottomPanel;

    /**
     * Верхняя панель
     */
    private JTopPanel topPanel;

    /**
     * Организация с которым идет разговор
     */
    private Organization organization;

    /**
     * Текущий активный разговор
     */
    private JabberConnection connection;

    /**
     * ID юзера в чате
     */
    private String userId;

    /**
     * Шрифт
     */
    private Font font;

    /**
     * Цвет фона доиалога
     */
    private Color background;

    /**
     * Конструктор
     *
     * @param organization организация
     */
    public JAnonymousFrame(final Organization organization) {
        // The organization must be set and the style loaded before initializeComponents, because
        // that method reads the organization's full name and web page and the cached font and
        // background.
        setOrganization(organization);
        initializeStyle();
        initializeComponents();
        // userId is the first Jabber contact's value, or "" if the organization has none; it is
        // both the connection target and the label on incoming messages.
        userId = getJabber(organization);
        connection = JabberConnection.anonymousTo(userId);
        connection.addReceiveMessageListener(this);
        dialogPanel.addSendMessageListener(connection);

        // The text is read before clearMessage empties the box, passed to every send listener
        // (including the connection added above), then echoed through the two-argument receive.
        // Nothing filters empty input, so an empty box is still passed on and echoed.
        bottomPanel.addNotifySendMessageListener(new NotifySendMessageListener() {
            @Override
            public void notifySend() {
                String message = dialogPanel.getMessage();
                dialogPanel.fireSendMessageListener(message);
                dialogPanel.clearMessage();
                dialogPanel.receive(getDateTime(), message);
            }
        });

        connection.addConectionStatusListener(this);

        // Closing the chat closes its connection.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                connection.disconnect();
            }
        });
    }

    /**
     * Scans the contacts in order and returns the value of the first JabberContact, or "" if there
     * is none.
     */
    private String getJabber(Organization organization) {
        for (Contactable contact : organization.getContacts())
            if (contact instanceof JabberContact)
                return contact.getValue();
        return "";
    }

    private String getWebPage(Organization organization) {
        for (Contactable contact : organization.getContacts())
            if (contact instanceof WebPageContact)
                return contact.getValue();
        return "";
    }

    private void initializeStyle() {
        style = new GeneralAnonymousFrameStyle();
        refreshStyle();
    }

    /**
     * Caches font code 200 and colour code 300 from the style; initializeComponents applies them
     * to the content pane, so this must run first.
     */
    private void refreshStyle() {
        font = style.getFont(200);
        background = style.getColor(300);
    }

    /**
     * The top panel names the organization and its web page, the dialog panel holds the messages
     * and the input, the bottom panel the Send button.
     */
    private void initializeComponents() {
        topPanel = new JTopPanel(style, organization.getAbstractOrganization().getFullName(), getWebPage(organization), false);
        dialogPanel = new JMessageDialogPanel(style);
        bottomPanel = new JBottomPanel(style);

        setTitle(organization.getAbstractOrganization().getFullName());
        getContentPane().setBackground(background);
        getContentPane().setFont(font);
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(dialogPanel, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        // pack sizes the frame to the panels' preferred sizes before setLocationRelativeTo(null)
        // centres it on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    @Override
    public void printBegin() {

    }

    @Override
    public void printEnd() {

    }

    @Override
    public void printInterrupt() {
        topPanel.printInterrupt();
    }

    @Override
    public void statusChanged(StatusListener.Status status) {
        topPanel.statusChanged(status);
    }

    /**
     * Задает организация с которым идет диалог
     *
     * @param organization новая организация
     */
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    private String getDateTime() {
        // Four-digit year, two-digit month and day, and 24-hour time to the second; a new
        // formatter is built on each call, so none is shared between calls.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    @Override
    public void receive(Date date, String message) {
        // Shows the message under userId, stamped with the current local time from getDateTime.
        dialogPanel.receive(userId, getDateTime(), message);
    }

    @Override
    public void connectionEvent(int status) {
        // Passed to the dialog panel, which relays it to the middle panel's status label.
        dialogPanel.connectionEvent(status);
    }
}
