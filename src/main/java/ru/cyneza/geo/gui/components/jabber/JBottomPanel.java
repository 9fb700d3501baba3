/*
 * Builds the bottom strip of a Jabber chat window: five icon labels and a Send button, each
 * placed, sized, captioned and bordered by the shared style through a per-component code. Pressing
 * Send only calls fireNotifySendMessageListeners, which calls notifySend on each registered
 * listener in the order they were added. The owning frame registers the handler that actually
 * sends. The style must be set before initializeComponents, because the panel's background and
 * font come from fields that refreshStyle fills.
 */
package ru.cyneza.geo.gui.components.jabber;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import ru.cyneza.geo.gui.components.jabber.style.JabberFrameStyle;

/**
 * Нижняя панель для общения в Jabber
 */
public class JBottomPanel extends JPanel {

    /**
     * Shared style that supplies images, colours, fonts and per-component settings; every
     * setComponent call below reads from it.
     */
    private JabberFrameStyle style;

    /**
     * Цвет панели
     */
    private Color background;

    /**
     * Шрифт
     */
    private Font font;

    /**
     * Иконка
     */
    private JLabel logo;

    /**
     * Иконка
     */
    private JLabel enterSwitch;

    /**
     * Иконка
     */
    private JLabel registration;

    /**
     * Иконка
     */
    private JLabel options;

    /**
     * Иконка
     */
    private JLabel meOnMap;

    /**
     * Кнопка отправить
     */
    private JButton send;

    /**
     * Слушатели которые помечают о том что нужно отправить сообщение
     */
    private List<NotifySendMessageListener> notifySendMessageListeners = new LinkedList<>();

    /**
     * Конструктор
     *
     * @param style стиль нижней панели
     */
    public JBottomPanel(JabberFrameStyle style) {
        setStyle(style);
        initializeComponents();
    }

    /**
     * Задает стиль нижней панели
     *
     * @param style стиль нижней панели
     */
    public void setStyle(JabberFrameStyle style) {
        // Calling this after construction only refreshes the cached colour and font; components
        // that are already built keep the icons and settings they were given.
        this.style = style;
        refreshStyle();
    }

    private void initializeComponents() {
        logo = new JLabel();
        enterSwitch = new JLabel();
        registration = new JLabel();
        options = new JLabel();
        meOnMap = new JLabel();
        send = new JButton();

        setBackground(background);
        setFont(font);

        // Each label gets its icon by image code. Below, it gets its location, size, text, tooltip
        // and border through one component code, 410 to 414, in the same order the labels appear
        // in the row.
        logo.setIcon(style.getImage(100));
        enterSwitch.setIcon(style.getImage(101));
        registration.setIcon(style.getImage(103));
        options.setIcon(style.getImage(105));
        meOnMap.setIcon(style.getImage(109));

        style.setComponentLocation(logo, 410);
        style.setComponentSize(logo, 410);
        style.setComponentText(logo, 410);
        style.setComponentToolTips(logo, 410);
        style.setComponentBorder(logo, 410);

        style.setComponentLocation(enterSwitch, 411);
        style.setComponentSize(enterSwitch, 411);
        style.setComponentText(enterSwitch, 411);
        style.setComponentToolTips(enterSwitch, 411);
        style.setComponentBorder(enterSwitch, 411);

        style.setComponentLocation(registration, 412);
        style.setComponentSize(registration, 412);
        style.setComponentText(registration, 412);
        style.setComponentToolTips(registration, 412);
        style.setComponentBorder(registration, 412);

        style.setComponentLocation(options, 413);
        style.setComponentSize(options, 413);
        style.setComponentText(options, 413);
        style.setComponentToolTips(options, 413);
        style.setComponentBorder(options, 413);

        style.setComponentLocation(meOnMap, 414);
        style.setComponentSize(meOnMap, 414);
        style.setComponentText(meOnMap, 414);
        style.setComponentToolTips(meOnMap, 414);
        style.setComponentBorder(meOnMap, 414);

        // The button is styled by code 403; clicking it fires the notify listeners, and the button
        // sends nothing itself.
        style.setComponentLocation(send, 403);
        style.setComponentSize(send, 403);
        style.setComponentText(send, 403);
        style.setComponentToolTips(send, 403);
        style.setComponentBorder(send, 403);
        send.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireNotifySendMessageListeners();
            }
        });

        // The panel's own location and size come from code 409, set before the layout is
        // installed.
        style.setComponentLocation(this, 409);
        style.setComponentSize(this, 409);

        // Horizontally: logo, a fixed 67-pixel gap, the four icons separated by the
        // look-and-feel's related gap, then a gap of at least 150 pixels. That gap stretches up to
        // Short.MAX_VALUE to push Send to the right edge. Vertically, all six share one baseline
        // row.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(logo)
                .addGap(67, 67, 67)
                .addComponent(enterSwitch)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(registration)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(options)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(meOnMap)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 150, Short.MAX_VALUE)
                .addComponent(send)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(logo)
                .addComponent(send)
                .addComponent(registration)
                .addComponent(enterSwitch)
                .addComponent(options)
                .addComponent(meOnMap)));
    }

    private void refreshStyle() {
        background = style.getColor(300);
        font = style.getFont(200);
    }

    /**
     * Добавляет слушатель нажатия кнопки отправить
     *
     * @param listener слушатель
     */
    public void addNotifySendMessageListener(NotifySendMessageListener listener) {
        // Duplicates are kept, so a listener added twice is called twice per click.
        notifySendMessageListeners.add(listener);
    }

    /**
     * Удаляет слушатель нажатия кнопки отправить
     *
     * @param listener слушатель
     */
    public void removeNotifySendMessageListener(NotifySendMessageListener listener) {
        // LinkedList.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        notifySendMessageListeners.remove(listener);
    }

    /**
     * Возвращает массив слушателей
     *
     * @return массив слушателей
     */
    public NotifySendMessageListener[] getNotifySendMessageListeners() {
        // Returns a snapshot array; changing it does not change the registered listeners.
        return notifySendMessageListeners.toArray(new NotifySendMessageListener[0]);
    }

    /**
     * Вызывает слушатели
     */
    public void fireNotifySendMessageListeners() {
        // The loop walks the live list, so notifySend must not add or remove listeners here, or
        // the LinkedList iterator throws ConcurrentModificationException.
        for (NotifySendMessageListener listener : notifySendMessageListeners)
            listener.notifySend();
    }
}
