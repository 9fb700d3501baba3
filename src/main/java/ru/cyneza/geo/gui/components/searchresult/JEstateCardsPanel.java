/*
 * Transparent panel that stacks result cards top to bottom and keeps a parallel list of them for
 * indexed access. Every added card is given the panel's single CardListener, so handlers
 * registered through addActionListener hear events from all cards. A card that is not yet
 * initialized is initialized with the panel's width at the moment it is added.
 */
package ru.cyneza.geo.gui.components.searchresult;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ru.cyneza.geo.gui.components.event.card.CardEvent;
import ru.cyneza.geo.gui.components.event.card.CardListener;
import ru.cyneza.geo.models.estate.EstateDesktop;

public class JEstateCardsPanel extends JPanel{
    
    private List<JResultCard> cards = new ArrayList<>();
    private CardListener listener = new CardListener();
    
    public JEstateCardsPanel(){
        super();
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }
    
    public void addActionListener(CardEvent l){
        listener.add(l);
    }
    
    /**
     * Clears both the Swing children and the list, so indexes from getCard keep matching what is
     * displayed.
     */
    public void clearCardsList(){
        removeAll();
        cards.clear();
    }
    
    public JResultCard getCard(int index){
        return cards.get(index);
    }
    
    public int getCardCount(){
        return cards.size();
    }
    
    /**
     * getWidth is the panel's current width, so a panel that has not been laid out yet gives its
     * cards width 0.
     */
    public void addCard(JResultCard card){
        if(!card.isInitialized()){
            card.initialize(getWidth());
        }
        card.setListener(listener);
        add(card);
        cards.add(card);
    }
    
    /**
     * Matches by the long value of the estate id, not by card identity. Every stored card is cast
     * to JEstateCard, and null is returned when no card matches.
     */
    public JEstateCard findCard(EstateDesktop estate){
        for(int i = 0; i < cards.size(); i++){
            if(estate.getEstateResponse().getEstateId().longValue() == ((JEstateCard) cards.get(i)).getEstate().getEstateResponse().getEstateId().longValue()){
                return (JEstateCard) cards.get(i);
            }
        }
        return null;
    }
    
    public void removeCard(EstateDesktop favorite) {
        JEstateCard card = findCard(favorite);
        remove(card);
        cards.remove(card);
    }

    public List<JResultCard> getCards() {
        return cards;
    }
}
