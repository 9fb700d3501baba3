/*
 * An underlined link-style button that runs a given Runnable when the mouse is released over it.
 * The static factory builds the standard "Добавить" button with the add icon, using the style bean
 * from the application context.
 */
package ru.cyneza.geo.gui.components.infocard.component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.style.Style;

public class JButtonComponent extends JLink {
    private static final long serialVersionUID = 1177458525598856758L;

    /**
     * Fetches the "style" bean from Application on each call. The cast fails if that bean is not a
     * Style.
     */
    public static JButtonComponent addButton(final Runnable action) {
        Style style = (Style) Application.getBean("style");
        return new JButtonComponent(style, "Добавить", style.getInfoCardStyle().getAddIcon(), action);
    }

    protected JButtonComponent(Style style, String label, Icon icon, final Runnable action) {

        setDecoration(JLink.UNDERLINE_SOLID);
        setBackground(new Color(0x767273));
        setText(label);
        setIcon(icon);
        setFont(style.getPlainFont(12.f));
        setBorder(new EmptyBorder(0, 0, 5, 0));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // The action runs only if the release lands over the button, and a null action is
                // ignored.
                if (JUtils.isMouseReleasedOnObject(e)) {
                    if (action != null) {
                        action.run();
                    }
                }
            }
        });
    }

    @Override
    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }
}
