package ru.cyneza.geo.gui;

import java.awt.Component;

import javax.swing.JList;

/**
 * Интерфейс элемента автоматического дополнения
 */
public interface AutoCompleterItem {

    /**
     * Получение представления элемента в виде строки
     *
     * @return Представление элемента дополнения
     */
    public String getName();

    /**
     * Получение компонента видимого элемента в списке дополнения
     *
     * @param list         JList элементов для дополнения
     * @param index        Индекс отображаемого элемента
     * @param isSelected   Признак текущего выбранного элемента
     * @param cellHasFocus Признак получения фокуса
     * @return Компонент для отрисовки элемента автоматического дополнения
     */
    public Component getCellRenderer(JList list, int index, boolean isSelected, boolean cellHasFocus);

}
