/*
 * A text area holding the chat history; each addMessage rebuilds the whole text by appending a
 * header line, the message and a blank line.
 */
package ru.cyneza.geo.gui.components.jabber;

import javax.swing.JTextArea;

import ru.cyneza.geo.gui.components.jabber.style.JabberFrameStyle;

/**
 * Панель для отображения общения в Jabber
 */
public class JMessagePane extends JTextArea
{
    JMessagePane(JabberFrameStyle style) {
        setStyle(style);
    }

    public void setStyle(JabberFrameStyle style) {

    }

    /**
     * For example, user "u1" and text "hi" append "u1 :: " plus the date, a newline, "hi" and two
     * newlines.
     */
    public void addMessage(String user, String date, String message)
    {
        this.setText(this.getText() + user + " :: " + date + "\n" + message + "\n\n");
    }

    public void addMessage(String date, String message)
    {
        this.setText(this.getText() + "Я :: " + date + "\n" + message + "\n\n");
    }
}
