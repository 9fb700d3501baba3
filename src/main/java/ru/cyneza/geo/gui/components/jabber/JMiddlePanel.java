/*
 * Builds the strip between the chat history and the input, with a smiley icon on the left and a
 * connection status label on the right. Clicking the icon opens a smiley picker window at the
 * icon's screen position. A smiley chosen there is forwarded through fireSelectSmileListener to
 * this panel's own listeners. Connection status codes arrive through connectionEvent and change
 * the label's text and visibility.
 */
package ru.cyneza.geo.gui.components.jabber;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import ru.cyneza.geo.gui.components.jabber.style.JabberFrameStyle;

/**
 * Средняя панель на которой отображены статус подключения и панель смайликов
 */
public class JMiddlePanel extends JPanel implements ConnectionStatusListener {

    /**
     * Стиль всей JabberFrame
     */
    private JabberFrameStyle style;

    /**
     * Иконка открытия списка смаилков
     */
    private JLabel smiles;

    /**
     * Иконка статуса подключения
     */
    private JLabel connectionStatus;

    /**
     * Окно для выбора смайликов
     */
    private JSelectSmileFrame selectSmile;

    /**
     * Цвет фона
     */
    private Color background;

    /**
     * Шрифт панели
     */
    private Font font;

    /**
     * Слушатели на выбор смаилика
     */
    private List<SelectSmileListener> selectSmileListeners = new LinkedList<>();

    /**
     * setStyle runs first so that refreshStyle has filled background and font before the
     * components read them.
     */
    JMiddlePanel(JabberFrameStyle style) {
        setStyle(style);
        initializeComponents();
    }

    public void setStyle(JabberFrameStyle style) {
        this.style = style;
        refreshStyle();
    }

    private void initializeComponents() {

        smiles = new JLabel();
        connectionStatus = new JLabel();
        // One picker window is created per panel and reused; each click only moves it and shows
        // it.
        selectSmile = new JSelectSmileFrame(style);
        // Relays picker selections to this panel's listeners, so callers subscribe here and never
        // touch the picker.
        selectSmile.addSelectSmileListener(this::fireSelectSmileListener);
        setBackground(background);
        setFont(font);

        // Image codes 108 and 102 give the two initial icons; component codes 407 and 408 below
        // set location, font, text, tooltip and border.
        smiles.setIcon(style.getImage(108));
        connectionStatus.setIcon(style.getImage(102));

        style.setComponentLocation(smiles, 407);
        style.setComponentSize(smiles, 407);
        style.setComponentFont(smiles, 407);
        style.setComponentFontSize(smiles, 407);
        style.setComponentFontColor(smiles, 407);
        style.setComponentText(smiles, 407);
        style.setComponentToolTips(smiles, 407);
        style.setComponentBorder(smiles, 407);
        smiles.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Screen coordinates are used because the picker is a separate window; its
                // top-left corner lands on the icon's top-left corner.
                Point p = smiles.getLocationOnScreen();
                int x = p.x, y = p.y;
                selectSmile.setLocation(x, y);
                selectSmile.setAlwaysOnTop(true);
                selectSmile.setVisible(true);
            }

            @Override
            public void mousePressed(MouseEvent e) {

            }

            @Override
            public void mouseReleased(MouseEvent e) {

            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {

            }
        });

        style.setComponentLocation(connectionStatus, 408);

        style.setComponentLocation(connectionStatus, 408);
        style.setComponentFont(connectionStatus, 408);
        style.setComponentFontSize(connectionStatus, 408);
        style.setComponentFontColor(connectionStatus, 408);
        style.setComponentText(connectionStatus, 408);
        style.setComponentToolTips(connectionStatus, 408);
        style.setComponentBorder(connectionStatus, 408);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Smiley icon left, status label right, with a gap of at least 310 pixels that stretches
        // to fill the width; both sit on one baseline.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(smiles)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 310, Short.MAX_VALUE)
                                .addComponent(connectionStatus)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(smiles)
                                .addComponent(connectionStatus)));
    }

    private void refreshStyle() {
        background = style.getColor(300);
        font = style.getFont(200);
    }

    /**
     * Добавляет слушатель для выбора смайлика
     * @param listener слушатель
     */
    public void addSelectSmileListener(SelectSmileListener listener)
    {
        // Duplicates are kept, so the same listener can be called twice per selection.
        selectSmileListeners.add(listener);
    }

    /**
     * Удаляет слушатель для выбора смайлика
     */
    public void removeSelectSmileListener(SelectSmileListener listener)
    {
        selectSmileListeners.remove(listener);
    }

    /**
     * Функция дает возможность перехвата списка с элементами смайликов
     * @return список с слушателями
     */
    public List<SelectSmileListener> getSelectSmileListeners()
    {
        // Returns the live list, not a copy: adding to it or removing from it changes who
        // fireSelectSmileListener calls.
        return selectSmileListeners;
    }

    /**
     * Вызывает слушатели
     * @param smile выбранный смайлик
     */
    public void fireSelectSmileListener(Smile smile)
    {
        // Listeners run in registration order and must not change this list while it is being
        // iterated.
        for(SelectSmileListener listener: selectSmileListeners)
            listener.selectSmile(smile);
    }

    @Override
    public void connectionEvent(int status) {
        // On success the status reads "подключено" instead of the style's "подключение"; it is
        // hidden on failure. Any other code leaves it unchanged.
        switch (status) {
            case CONNECTED_SUCCESS:
                connectionStatus.setText("подключено");
                connectionStatus.setVisible(true);
                break;
            // Once a failure hides the label, it stays hidden until a later success makes it
            // visible again.
            case CONNECTED_FAIL:
                connectionStatus.setVisible(false);
                break;
            default:
        }
    }
}
