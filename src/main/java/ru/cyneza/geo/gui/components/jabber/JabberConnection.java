/*
 * Opens an anonymous XMPP session through Smack with one chat to a given address, and relays
 * messages both ways. Each incoming message body reaches every ReceiveMessageListener together
 * with its local arrival time. Outgoing text goes through send, so the object can serve wherever a
 * SendMessageListener is expected. All connection work happens in the constructor, and status
 * listeners are told when they register whether a chat exists.
 */
package ru.cyneza.geo.gui.components.jabber;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JabberConnection implements SendMessageListener {

    /**
     * Default host, used unless the system property 4geo.jabber.server names another. The port has
     * no override.
     */
    public static final String SERVER = "192.168.1.5";
    public static final int PORT = 5222;

    /**
     * Only ANONYMOUS makes the constructor connect; any other value leaves both connection and
     * chat null.
     */
    public static final int ANONYMOUS = 0;
    public static final int PRIMARY = 1;

    private XMPPConnection connection;
    private Chat          chat;

    private List<ReceiveMessageListener> receiveMessageListeners = new LinkedList<ReceiveMessageListener>();
    private List<ConnectionStatusListener> connectionStatusListener = new LinkedList<ConnectionStatusListener>();

    private final Logger logger = LoggerFactory.getLogger(getClass());

    public JabberConnection(int type) {
        this(type, "");
    }

    public JabberConnection(int type, String toAddress) {
        if (type == ANONYMOUS) {
            // Connect, then log in, then create the chat, in that order; any failure is logged
            // and the connection closed, so the object is still built, possibly without a chat.
            try {
                // The calling thread is held here until the connect and anonymous login succeed or
                // fail.
                connection = new XMPPConnection(new ConnectionConfiguration(System.getProperty("4geo.jabber.server", SERVER), PORT));
                connection.connect();
                connection.loginAnonymously();
                chat = connection.getChatManager().createChat(toAddress, new MessageListener() {
                    public void processMessage(Chat chat, Message message) {
                        fireReceiveMessageListener(new Date(), message.getBody());
                    }
                });
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                if (connection != null && connection.isConnected()) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Does nothing when no connection was made or it is already closed. The chat and listeners are
     * left in place.
     */
    public void disconnect() {
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }
    }

    public static JabberConnection anonymousTo(String toAddress) {
        return new JabberConnection(ANONYMOUS, toAddress);
    }

    public void addReceiveMessageListener(ReceiveMessageListener listener) {
        receiveMessageListeners.add(listener);
    }

    public void removeReceiveMessageListener(ReceiveMessageListener listener) {
        receiveMessageListeners.remove(listener);
    }

    /**
     * Returns the listeners as a new array, so changing the array does not alter the
     * registrations.
     */
    public ReceiveMessageListener[] getReceiveMessageListeners() {
        return receiveMessageListeners.toArray(new ReceiveMessageListener[0]);
    }

    public void fireReceiveMessageListener(Date date, String message) {
        for (ReceiveMessageListener listener : receiveMessageListeners) {
            listener.receive(date, message);
        }
    }

    /**
     * The constructor connects before any listener can be added, so a new listener is told at
     * once whether the connection, login and chat succeeded.
     */
    public void addConectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener.add(listener);
        listener.connectionEvent(chat != null ? ConnectionStatusListener.CONNECTED_SUCCESS : ConnectionStatusListener.CONNECTED_FAIL);
    }

    public void removeConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener.remove(listener);
    }

    public ConnectionStatusListener[] getConnectionStatusListeners() {
        return connectionStatusListener.toArray(new ConnectionStatusListener[0]);
    }

    /**
     * Sends the given code to each status listener unchanged, without checking chat.
     */
    public void fireConnectionStatusListeners(int status) {
        for (ConnectionStatusListener listener : connectionStatusListener) {
            listener.connectionEvent(status);
        }
    }

    /**
     * Failures are logged and not rethrown, so the caller cannot tell whether the text was sent.
     */
    public void send(String message) {
        try {
            chat.sendMessage(message);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

}
