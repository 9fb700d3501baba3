package ru.cyneza.geo.gui.components.jabber;

/**
 * Интерфейс анонимного Jabber подключения
 */
public interface AnonymousJabberConnection {
}
