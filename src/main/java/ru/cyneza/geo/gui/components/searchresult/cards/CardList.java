/*
 * Keeps every added card together with a filtered, sorted subset, and that subset is what get,
 * size and getCardList expose. A card enters the subset only when every filter accepts it, at the
 * index the sorter returns, and listeners are told of each change. Changing the filters or the
 * sorter rebuilds the subset by clearing it and re-adding all cards in their original add order.
 */
package ru.cyneza.geo.gui.components.searchresult.cards;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.components.searchresult.JResultCard;
import ru.cyneza.geo.gui.components.searchresult.cards.filter.Filter;
import ru.cyneza.geo.gui.components.searchresult.sorter.NoSort;
import ru.cyneza.geo.gui.components.searchresult.sorter.Sorter;

public class CardList<T extends JResultCard> {

    /**
     * Every card added and not removed, in add order; rebuilds start from this list.
     */
    protected final List<T> allCards = new ArrayList<>();
    /**
     * Cards that passed every filter, in sorter order; indexes given by get and by cardAdded refer
     * to this list.
     */
    protected final List<T> acceptedCards = new ArrayList<>();
    protected final List<CardListListener> listeners = new ArrayList<>();
    protected Sorter<T> sorter = new NoSort<>();
    protected final List<Filter<T>> filters = new ArrayList<>();
    protected DaoManagerFactory daoManagerFactory;

    public CardList(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public void clear() {
        allCards.clear();
        acceptedCards.clear();
        fireClear();
    }

    public T get(int index) {
        return acceptedCards.get(index);
    }

    public void add(T card) {
        // A rejected card is still stored in allCards, so it reappears once the filter that
        // rejected it is removed.
        if (fillterAccept(card)) {
            // The sorter picks the insertion index within the current accepted list before the
            // card is inserted.
            int index = sorter.insertCard(card, acceptedCards);
            acceptedCards.add(index, card);
            fireCardAdded(card, index);
        }
        allCards.add(card);
    }

    public boolean fillterAccept(T card) {
        // Checking stops at the first filter that rejects the card. With no filters every card is
        // accepted, and a DAO manager is opened and closed around the check.
        DaoManagerDesktop daoManager = daoManagerFactory.createDaoManager();
        boolean accepted = true;
        for (Filter<T> f : filters) {
            if (!f.acceptCard(card)) {
                accepted = false;
                break;
            }
        }
        daoManager.close();
        return accepted;
    }

    public void remove(T card) {
        allCards.remove(card);
        acceptedCards.remove(card);
        // Listeners are notified whether or not the card was in the accepted list.
        fireCardRemoved(card);
    }

    public int size() {
        return acceptedCards.size();
    }

    public List<T> getCardList() {
        return acceptedCards;
    }

    public void setSorter(Sorter<T> sorter) {
        this.sorter = sorter;
        rebuildCardList();
    }

    public void addFilter(Filter<T> filter) {
        // Duplicates are detected through contains, which uses equals.
        if (filters.contains(filter)) {
            throw new IllegalStateException("Filter alredy added");
        }
        filters.add(filter);
        rebuildCardList();
    }

    public void removeFilter(Filter<T> filter) {
        filters.remove(filter);
        rebuildCardList();
    }

    public void removeAllFilters() {
        filters.clear();
        rebuildCardList();
    }

    @SuppressWarnings("unchecked")
    public void rebuildCardList() {
        // The snapshot is taken before clear because clear empties allCards, and re-adding refills
        // both lists. Listeners get one clear and then a cardAdded for each accepted card. With
        // cards A, B and C and a filter that rejects B, that is clear, then A, then C at the index
        // the sorter picks.
        JResultCard[] allCardsArray = allCards.toArray(new JResultCard[]{});
        clear();
        for (int i = 0; i < allCardsArray.length; i++) {
            add((T)allCardsArray[i]);
        }
    }

    protected void fireClear() {
        for (CardListListener l : listeners) {
            l.clear();
        }
    }

    protected void fireCardAdded(T card, int index) {
        for (CardListListener l : listeners) {
            l.cardAdded(card, index);
        }
    }

    protected void fireCardRemoved(T card) {
        for (CardListListener l : listeners) {
            l.cardRemoved(card);
        }
    }

    public void addListener(CardListListener l) {
        listeners.add(l);
    }

    public void removeListener(CardListListener l) {
        listeners.remove(l);
    }

}
