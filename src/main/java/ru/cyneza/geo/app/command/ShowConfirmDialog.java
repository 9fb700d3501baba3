/*
 * Shows a two-button confirmation inside the map's info panel. execute clears the panel and writes
 * the icon, title and text through JInfoPanel.getIconofiedMessage with the application style. It
 * then sizes the panel to the message's width and height and lays a transparent row of buttons
 * over its glass panel. Each button first runs its callback from the Message, if one was given,
 * and then hides the info message, so either answer closes the panel.
 */
package ru.cyneza.geo.app.command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JInfoPanel;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.Style;

@Deprecated
public class ShowConfirmDialog implements ActionCommand<ShowConfirmDialog.Message> {

    /**
     * Fixed settings for one dialog. The shorter constructors pass null for the icon and the
     * callbacks, so the default icon is used and pressing a button only closes the panel.
     */
    public static class Message {

        private final String title;
        private final String message;
        private final int width;
        private final int height;
        private final String icon;
        private final Runnable onAccept;
        private final Runnable onReject;

        public Message(String title, String message, int width, int height, String icon, Runnable accept,
                Runnable reject) {
            this.title = title;
            this.message = message;
            this.width = width;
            this.height = height;
            this.onAccept = accept;
            this.onReject = reject;
            // A null or empty icon name falls back to "vote.png".
            if (icon == null || icon.length() == 0) {
                this.icon = "vote.png";
            } else {
                this.icon = icon;
            }
        }

        public Message(String title, String message, int width, int height) {
            this(title, message, width, height, null, null, null);
        }

        public Message(String title, String message, int width, int height, Runnable accept) {
            this(title, message, width, height, null, accept, null);
        }
    }

    @Override
    public void execute(final Message message) {
        JMapPanel jMapPanel = (JMapPanel) Application.getBean("jMapPanel");
        Style style = (Style) Application.getBean("style");
        JInfoPanel infoPanel = jMapPanel.getInfoPanel();
        infoPanel.removeComponents();
        infoPanel.getTextArea().setText(JInfoPanel.getIconofiedMessage(message.icon, message.title, message.message,
                style));
        infoPanel.setSize(message.width, message.height);
        JPanel panel = new JTransparentPanel();
        JButton ok = new JButton("Продолжить");
        JButton cancle = new JButton("Отменить");
        panel.add(ok);
        panel.add(cancle);
        ok.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (message.onAccept != null) {
                    message.onAccept.run();
                }
                // The panel is hidden only after the callback returns, so if the callback throws,
                // hiding is skipped.
                new HideInfoMessage().execute(null);
            }
        });
        cancle.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (message.onReject != null) {
                    message.onReject.run();
                }
                new HideInfoMessage().execute(null);
            }
        });
        infoPanel.getGlassPanel().add(panel);
        // The row is added and sized to its preferred size before it is positioned, because its
        // location is computed from its width and height. For example, a 400x200 message with a
        // 180x30 row puts it at (210, 160), 10 pixels in from the bottom-right corner.
        panel.setSize(panel.getPreferredSize());
        panel.setLocation(message.width - panel.getWidth() - 10, message.height - panel.getHeight() - 10);
        jMapPanel.showInfo();
    }
}
