package ru.cyneza.geo.gui.components.jabber;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;

/**
 * Anonymous chat with an organization's account on the local XMPP server (prosody: anonymous
 * users on "localhost", the account org@org.localhost with password "secret").
 */
public class JabberConnectionTest {

    @Test(timeout = 60000)
    public void anonymousMessageIsSentAndReplyReceived() throws Exception {
        Properties properties = new Properties();
        properties.load(getClass().getResourceAsStream("/META-INF/4geo.properties"));
        System.setProperty("4geo.jabber.server", properties.getProperty("4geo.jabber.server"));

        XMPPConnection organization = new XMPPConnection(new ConnectionConfiguration("localhost", JabberConnection.PORT, "org.localhost"));
        organization.connect();
        organization.login("org", "secret");
        final BlockingQueue<String> atOrganization = new LinkedBlockingQueue<String>();
        organization.getChatManager().addChatListener(new ChatManagerListener() {
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(new MessageListener() {
                    public void processMessage(Chat chat, Message message) {
                        atOrganization.add(message.getBody());
                        try {
                            chat.sendMessage("Ответ: " + message.getBody());
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        });

        final BlockingQueue<String> atClient = new LinkedBlockingQueue<String>();
        JabberConnection client = JabberConnection.anonymousTo("org@org.localhost");
        client.addReceiveMessageListener(new ReceiveMessageListener() {
            public void receive(Date date, String message) {
                atClient.add(message);
            }
        });
        client.send("Здравствуйте");
        assertEquals("Здравствуйте", atOrganization.poll(20, TimeUnit.SECONDS));
        assertEquals("Ответ: Здравствуйте", atClient.poll(20, TimeUnit.SECONDS));
        organization.disconnect();
    }
}
