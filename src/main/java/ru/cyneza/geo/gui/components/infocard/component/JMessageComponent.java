/*
 * A read-only, transparent HTML pane that displays a message and opens activated hyperlinks in a
 * page through OpenPage. Plain text is turned into HTML line by line, and text that already starts
 * with an <html> tag is used as it is.
 */
package ru.cyneza.geo.gui.components.infocard.component;

import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import ru.cyneza.geo.app.command.OpenPage;
import ru.cyneza.geo.gui.style.Style;

public class JMessageComponent extends JTextPane {

    public JMessageComponent(String message, Style style) {
        super();

        setEditorKit(new HTMLEditorKit());
        setEditable(false);
        setOpaque(false);
        // The prefix check ignores case, so "<HTML>" also counts as ready-made HTML.
        if (message.toLowerCase().startsWith("<html>")) {
            setText(message);
        } else {
            setText(parseToHtml(message));
        }
        addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                try {
                    // Only clicks (ACTIVATED) open the page. Hover enter and exit events are
                    // ignored, and any exception while opening is swallowed.
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        new OpenPage().execute(new OpenPage.Page("", e.getURL().toString(), false));
                    }
                } catch (Exception ex) {

                }
            }
        });
        setFont(style.getInfoCardStyle().getStandardFont());
    }

    /**
     * Appends <br/> after each newline-separated line. For example, "a\nb" becomes
     * "<html>a<br/>b<br/></html>". Trailing empty lines are dropped by split.
     */
    private String parseToHtml(String info) {
        String[] lines = info.split("[\n]");
        StringBuilder stringBuilder = new StringBuilder();
        for (String line : lines) {
            stringBuilder.append(line).append("<br/>");
        }
        return "<html>" + stringBuilder.toString() + "</html>";
    }
}
