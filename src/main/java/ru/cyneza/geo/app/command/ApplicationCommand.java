package ru.cyneza.geo.app.command;

/**
 * Команда, обрабатываемая приложением
 */
public interface ApplicationCommand {

}
