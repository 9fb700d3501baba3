package ru.cyneza.geo.gui.components.jabber;

/**
 * Интерфейс состояния подключения
 */
public interface ConnectionStatusListener {

    /**
     * Удачное подключение
     */
    public static final int CONNECTED_SUCCESS = 0;

    /**
     * Не удачное подключение
     */
    public static final int CONNECTED_FAIL = 1;

    /**
     * Состояние подключения
     */
    public void connectionEvent(int status);
}
