package ru.cyneza.geo.gui.components.jabber.style.general.emotions;

/**
 * Класс, относительно которого загружаются изображения смайлов
 * из ресурсов данного пакета.
 */
public class SmileImage {

}
