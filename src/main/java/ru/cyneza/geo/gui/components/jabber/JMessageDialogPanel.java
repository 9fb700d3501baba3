/*
 * Forms the centre of the chat window: a scrolled message history, the middle status and smiley
 * panel, and a scrolled input area, from top to bottom. It holds the typed text and a list of send
 * listeners that fireSendMessageListener calls in order. It never sends on its own, so whoever
 * reads the text must fire the listeners. Displayed lines arrive through two receive overloads,
 * one for the user's own lines and one for another party's. Connection status events are relayed
 * to the middle panel.
 */
package ru.cyneza.geo.gui.components.jabber;

import java.awt.Color;
import java.awt.Font;
import java.util.LinkedList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import ru.cyneza.geo.gui.components.jabber.style.JabberFrameStyle;

/**
 * Панель отображения окна диалога
 */
public class JMessageDialogPanel extends JPanel implements ConnectionStatusListener
{
    /**
     * Стиль панели
     */
    private JabberFrameStyle style;

    /**
     * Полоса по который отображается окно разговора
     */
    private JMessagePane messagArea;

    /**
     * Панель с поле ввода сообщений
     */
    private JInputArea inputArea;

    /**
     * Средняя панель в которой есть все смайлики и статус поключения
     */
    private JMiddlePanel middlePanel;

    /**
     * Цвет фона
     */
    private Color background;

    /**
     * Шрифт на этой панели
     */
    private Font font;

    /**
     * Слушатели отправки сообщения
     */
    private List<SendMessageListener> sendMessageListeners = new LinkedList<>();

    /**
     * setStyle must run before initializeComponents, because the child panels and the cached
     * background and font all need the style.
     */
    public JMessageDialogPanel(JabberFrameStyle style)
    {
        setStyle(style);
        initializeComponents();
    }

    private void refreshStyle() 
    {
        background = style.getColor(300);
        font = style.getFont(200);
    }

    private void initializeComponents() 
    {
        messagArea = new JMessagePane(style);
        inputArea = new JInputArea(style);
        middlePanel = new JMiddlePanel(style);

        setBackground(background);
        setFont(font);

        // The layout places the scroll panes, not the areas inside them, while the style codes
        // below are applied to the areas themselves.
        JScrollPane messageScroll = new JScrollPane();
        messageScroll.setViewportView(messagArea);

        JScrollPane inputScroll = new JScrollPane();
        inputScroll.setViewportView(inputArea);

        // Codes 404, 405 and 406 style the history, the input and the middle panel: location,
        // size, font, font size, font colour and tooltip.
        style.setComponentLocation(messagArea, 404);
        style.setComponentSize(messagArea, 404);
        style.setComponentFont(messagArea, 404);
        style.setComponentFontSize(messagArea, 404);
        style.setComponentFontColor(messagArea, 404);
        style.setComponentToolTips(messagArea, 404);

        style.setComponentLocation(inputArea, 405);
        style.setComponentSize(inputArea, 405);
        style.setComponentFont(inputArea, 405);
        style.setComponentFontSize(inputArea, 405);
        style.setComponentFontColor(inputArea, 405);
        style.setComponentToolTips(inputArea, 405);

        style.setComponentLocation(middlePanel, 406);
        style.setComponentSize(middlePanel, 406);
        style.setComponentFont(middlePanel, 406);
        style.setComponentFontSize(middlePanel, 406);
        style.setComponentFontColor(middlePanel, 406);
        style.setComponentToolTips(middlePanel, 406);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // All three rows share one column between container gaps, each with a preferred width of
        // 460 that can stretch without limit.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(messageScroll, GroupLayout.Alignment.LEADING, -1, 460, Short.MAX_VALUE).addComponent(inputScroll, GroupLayout.Alignment.LEADING, -1, 460, Short.MAX_VALUE).addComponent(middlePanel, GroupLayout.Alignment.LEADING, -1, 460, Short.MAX_VALUE)).addContainerGap()));
        // Only the history row grows vertically, from a preferred height of 201. The middle panel
        // keeps its preferred size and the input scroll is fixed at 102 pixels, so all extra
        // window height goes to the history.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(messageScroll, -1, 201, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(middlePanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(inputScroll, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE).addContainerGap()));
    }

    /**
     * Задает стиль для этой панели и ее состовляющих
     * @param style стиль
     */
    public void setStyle(JabberFrameStyle style) 
    {
        this.style = style;
        refreshStyle();
    }

    /**
     * Добавляет слушатель на отправку соообщения
     * @param listener слушатель
     */
    public void addSendMessageListener(SendMessageListener listener)
    {
        // Duplicates are not checked, so a listener added twice receives each message twice.
        sendMessageListeners.add(listener);
    }

    /**
     * Удаляет слушатель на отправку соообщения
     * @param listener слушатель
     */
    public void removeSendMessageListener(SendMessageListener listener) {
        sendMessageListeners.remove(listener);
    }

    /**
     * Возвращает все слушатели
     * @return все слушатели
     */
    public SendMessageListener[] getSendMessageListener()
    {
        // Returns the listeners as a new array; editing it leaves the registered list unchanged.
        return sendMessageListeners.toArray(new SendMessageListener[0]);
    }

    /**
     * Вызывает сигнал об отправиле сообщения
     * @param message сообщение
     */
    public void fireSendMessageListener(String message)
    {
        // Calls send on each listener in registration order with the same text; an empty string is
        // passed on as it is.
        for(SendMessageListener listener: sendMessageListeners)
            listener.send(message);
    }

    /**
     * Возвращает сообщение пользователя на отправку
     * @return сообщение
     */
    public String getMessage()
    {
        return inputArea.getText();
    }

    /**
     * Отчищает поле ввода сообщения
     */
    public void clearMessage()
    {
        inputArea.setText("");
    }

    /**
     * Adds a line for the local user; the pane gives it its fixed own-side label.
     */
    public void receive(String date, String message) {
        messagArea.addMessage(date, message);
    }

    /**
     * Adds a line attributed to user exactly as given, used for the other side's messages.
     */
    public void receive(String user, String date, String message) {
        messagArea.addMessage(user, date, message);
    }

    @Override
    public void connectionEvent(int status) {
        middlePanel.connectionEvent(status);
    }
}
