package ru.cyneza.geo.gui.components.jabber;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.gui.InterviewVoteTest;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.components.jabber.style.general.GeneralAnonymousFrameStyle;
import ru.cyneza.geo.gui.components.search.SearchComponent;

/**
 * Chat in the started program (xvfb-run) on the assembled sample town with real input, against
 * the local XMPP server (prosody: anonymous users on "localhost", the sample organization's account
 * org@org.localhost with password "secret", played here by Smack): the organization's card opens
 * the chat from its jabber contact, a message typed in the chat reaches the organization, and its
 * answer shows in the chat.
 */
public class JabberConnectionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 300000)
    public void chatFromTheCardReachesTheOrganizationAndShowsItsAnswer() throws Exception {
        assertEquals(0, DesktopFixture.fork(JabberConnectionTest.class, folder.getRoot()));
    }

    /** A smiley picked in the chat's smiley picker reaches the listeners of the panel that opens it. */
    @Test
    public void smileyPickedReachesThePanelsListeners() throws Exception {
        JMiddlePanel panel = new JMiddlePanel(new GeneralAnonymousFrameStyle());
        final BlockingQueue<Smile> picked = new LinkedBlockingQueue<Smile>();
        panel.addSelectSmileListener(new SelectSmileListener() {
            public void selectSmile(Smile smile) {
                picked.add(smile);
            }
        });
        Smile smile = new Smile();
        ((JSelectSmileFrame) DesktopFixture.field(panel, "selectSmile")).fireSelectSmileListener(smile);
        assertEquals(smile, picked.poll());
    }

    public static void main(String[] args) throws Exception {
        XMPPConnection organization = new XMPPConnection(new ConnectionConfiguration("localhost", JabberConnection.PORT, "org.localhost"));
        organization.connect();
        organization.login("org", "secret");
        final BlockingQueue<String> atOrganization = new LinkedBlockingQueue<String>();
        organization.getChatManager().addChatListener(new ChatManagerListener() {
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(new MessageListener() {
                    public void processMessage(Chat chat, Message message) {
                        if (message.getBody() != null) {
                            atOrganization.add(message.getBody());
                            try {
                                chat.sendMessage("Ответ: " + message.getBody());
                            } catch (Exception e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                });
            }
        });

        DesktopFixture.start();
        SearchComponent search = InterviewVoteTest.search("Аптека");
        JLink contact = (JLink) InterviewVoteTest.showing(search.getResult(), "org@org.localhost");
        check(contact.getIcon() != null, "the card's jabber contact with its chat icon");
        DesktopFixture.click(contact, 5, contact.getHeight() / 2);

        JAnonymousFrame chat = null;
        for (int i = 0; i < 100 && chat == null; i++) {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof JAnonymousFrame && frame.isShowing()) {
                    chat = (JAnonymousFrame) frame;
                }
            }
            Thread.sleep(100);
        }
        check(chat != null, "the chat opened");
        check(DesktopFixture.find(chat.getContentPane(), JLabel.class, "подключено") != null, "the chat shows it connected");
        // no window manager runs under Xvfb: the new window, at times reported at 0,0 under the main window, is placed
        // where the program centres it, brought to the front and focused as one would
        final JAnonymousFrame window = chat;
        JInputArea input = DesktopFixture.find(chat.getContentPane(), JInputArea.class, null);
        DesktopFixture.edt(new Runnable() {
            public void run() {
                window.setLocationRelativeTo(null);
                window.toFront();
                window.requestFocus();
            }
        });
        // the chat's input must own the keyboard focus before anything is typed
        for (int i = 0; i < 300 && !input.isFocusOwner(); i++) {
            if (i % 20 == 0) {
                DesktopFixture.click(input);
            }
            Thread.sleep(100);
        }
        check(input.isFocusOwner(), "the chat's input owns the keyboard focus");
        DesktopFixture.keys(KeyEvent.VK_CONTROL, KeyEvent.VK_A);
        DesktopFixture.type("Здравствуйте");
        for (int i = 0; i < 100 && !"Здравствуйте".equals(input.getText()); i++) {
            Thread.sleep(100);
        }
        check("Здравствуйте".equals(input.getText()), "the message typed: " + input.getText());
        DesktopFixture.click(DesktopFixture.find(chat.getContentPane(), AbstractButton.class, "Отправить"));
        String received = atOrganization.poll(20, TimeUnit.SECONDS);
        check("Здравствуйте".equals(received), "the message reached the organization: " + received);

        JMessagePane messages = DesktopFixture.find(chat.getContentPane(), JMessagePane.class, null);
        for (int i = 0; i < 100 && !messages.getText().contains("Ответ: Здравствуйте"); i++) {
            Thread.sleep(100);
        }
        check(messages.getText().contains("org@org.localhost") && messages.getText().contains("Ответ: Здравствуйте"),
                "the answer shows in the chat: " + messages.getText());
        organization.disconnect();
        System.exit(0);
    }
}
