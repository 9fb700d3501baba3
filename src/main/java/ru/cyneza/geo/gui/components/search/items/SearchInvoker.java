package ru.cyneza.geo.gui.components.search.items;

import ru.cyneza.geo.search.strategy.SearchStrategy;

/**
 * Интерфейс для выполнения поиска по элементу строки поиска
 */
public interface SearchInvoker {

    /**
     * Выполнить поиск по стратегии search
     * @param criteria локальное уникальное название стратегии в кэше
     * @param search стратегия поиска
     */
    void newSearch(String criteria, SearchStrategy search);

}
