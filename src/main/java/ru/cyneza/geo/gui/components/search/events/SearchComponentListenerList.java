package ru.cyneza.geo.gui.components.search.events;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.gui.AutoCompleterItem;
import ru.cyneza.geo.gui.JAutoCompleter;
import ru.cyneza.geo.gui.components.favorites.FavoriteType;
import ru.cyneza.geo.gui.components.search.JSearchPanel;
import ru.cyneza.geo.gui.components.searchresult.cards.filter.Filter;
import ru.cyneza.geo.gui.components.searchresult.sorter.Sorter;

/**
 * Список слушателей событий
 * Позволяет добавлять слушателей и на каьдое событие вызывает соответствующий ему метод
 */
public class SearchComponentListenerList {

    /**
     * Listeners are notified in the order they were added. Adding the same listener twice makes it
     * receive every event twice.
     */
    private List<SearchComponentListener> listeners = new ArrayList<SearchComponentListener>();

    /**
     * Добавить слушателя
     * @param listener слушатель
     */
    public void addListener(SearchComponentListener listener) {
        listeners.add(listener);
    }

    /**
     * Удалить слушателя
     * @param listener слушатель
     */
    public void removeListener(SearchComponentListener listener) {
        // Removes only the first occurrence. A listener added twice stays registered once.
        listeners.remove(listener);
    }

    /**
     * Список слушателей
     * @return список слушателей
     */
    public SearchComponentListener[] getListeners() {
        // Returns a new array, so changing it does not alter the registered listeners.
        return listeners.toArray(new SearchComponentListener[0]);
    }

    /**
     * Событие активации стандартного поиска
     *
     * @param src объект, сгенерировавший событие
     * @param item параметры события
     */
    public void fireStandartSearchActivate(JSearchPanel src, AutoCompleterItem item) {
        // This loop runs over the live list. A listener that adds or removes a listener during the
        // callback makes the loop throw ConcurrentModificationException, and the same holds for
        // every fire method.
        for (SearchComponentListener i : listeners)
            i.standartSearchActivate(src, item);
    }

    /**
     * Событие активации стандартного поиска
     *
     * @param src объект, сгенерировавший событие
     * @param criteria параметры события
     */
    public void fireStandartSearchActivate(JSearchPanel src, String criteria) {
        for (SearchComponentListener i : listeners)
            i.standartSearchActivate(src, criteria);
    }

    /**
     * Событие расширенного поиска
     *
     * @param street улица
     * @param building строение
     * @param organization организация
     * @param phone телефон
     */
    public void fireAdvancedSearch(String street, String building, String organization, String phone) {
        for (SearchComponentListener i : listeners)
            i.advancedSearch(street, building, organization, phone);
    }

    /** Событие на закрытие формы поиска */
    public void fireCloseSearchWidget() {
        for (SearchComponentListener i : listeners)
            i.closeSearchWidget();
    }

    /**
     * Событие на переход на другой вариант (типа) поиска
     * @param state состояние
     */
    public void fireSwitchSearchWidget(JSearchPanel.WidgetState state) {
        for (SearchComponentListener i : listeners)
            i.switchSearchWidget(state);
    }

    /**
     * Событие на использование поля "Пример запроса" (при поиске компаний)
     * @param criteria критерий
     */
    public void fireForExampleSearch(String criteria) {
        for (SearchComponentListener i : listeners)
            i.forExampleSearch(criteria);
    }

    /**
     * Событие показа истории поисков
     * @param src объект, сгенерировавший событие
     */
    public void fireShowHistory(JSearchPanel src) {
        for (SearchComponentListener i : listeners)
            i.showHistory(src);
    }

    /** Событие "на шаг вперёд" в истории поисков */
    public void fireHistoryForward() {
        for (SearchComponentListener i : listeners)
            i.historyForward();
    }

    /** Событие "на шаг назад" в истории поисков */
    public void fireHistoryBackward() {
        for (SearchComponentListener i : listeners)
            i.historyBackward();
    }

    /**
     * Событие "изменения поля" в расширенном поиске
     * @param source объект, сгенерировавший событие
     */
    public void fireFieldChange(JAutoCompleter source) {
        for (SearchComponentListener i : listeners)
            i.fieldChange(source);
    }
    
    /**
     * Событие показать избранное
     * @param favoriteType тип избранного
     */
    public void fireOpenFavorites(FavoriteType favoriteType) {
        for (SearchComponentListener i : listeners) {
            i.openFavorites(favoriteType);
        }
    }
    
    /**
     * Событие закрыть избранное
     * @param favoriteType тип избранного
     */
    public void fireCloseFavorites(FavoriteType favoriteType) {
        for (SearchComponentListener i : listeners) {
            i.closeFavorites(favoriteType);
        }
    }

    /**
     * Событие очистить избранное
     * @param favoriteType тип избранного
     */
    public void clearFavorites(FavoriteType favoriteType) {
        // This broadcasts an event like the fire methods, despite its name.
        for (SearchComponentListener i : listeners) {
            i.clearFavorites(favoriteType);
        }
    }

    /**
     * Событие "сортировать результаты"
     * @param resultPanel тип панели результатов
     * @param sorter Сортировка
     */
    public void fireSetCardSorter(int resultPanel, Sorter<?> sorter) {
        for (SearchComponentListener i : listeners) {
            i.setCardSorter(resultPanel, sorter);
        }
    }

    /**
     * Событие "Фильтровать результаты"
     * @param resultPanel тип панели результатов
     * @param filter Фильтр
     */
    public void fireAddCardFilter(int resultPanel, Filter<?> filter) {
        for (SearchComponentListener i : listeners) {
            i.addCardFilter(resultPanel, filter);
        }
    }

    /**
     * Событие "Убрать фильтр результатов"
     * @param resultPanel тип панели результатов
     * @param filter Фильтр
     */
    public void fireRemoveCardFilter(int resultPanel, Filter<?> filter) {
        for (SearchComponentListener i : listeners) {
            i.removeCardFilter(resultPanel, filter);
        }
    }

    /**
     * Tells every listener to drop all card filters on the given result panel.
     */
    public void fireRemoveAllCardFilters(int resultPanel) {
        for (SearchComponentListener i : listeners) {
            i.removeAllCardFilters(resultPanel);
        }
    }

    /**
     * Broadcasts a print request. printStrategy is one of the PRINT_ constants.
     */
    public void print(int resultPanel, int printStrategy) {
        for (SearchComponentListener i : listeners) {
            i.print(resultPanel, printStrategy);
        }
    }
    
}
