/*
 * Transparent vertical panel that shows the accepted cards of a CardList of organization cards and
 * mirrors every change to it. The panel registers itself as the list's listener. Adds, removes,
 * clears and the rebuilds caused by filter or sorter changes therefore arrive as cardAdded,
 * cardRemoved and clear callbacks, which update the Swing children. All cards share one
 * CardListener, and its handlers are added through addActionListener.
 */
package ru.cyneza.geo.gui.components.searchresult;

import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.components.event.card.CardEvent;
import ru.cyneza.geo.gui.components.event.card.CardListener;
import ru.cyneza.geo.gui.components.searchresult.cards.CardList;
import ru.cyneza.geo.gui.components.searchresult.cards.CardListListener;
import ru.cyneza.geo.models.Organization;

public class JOrganizationCardsPanel extends JPanel implements CardListListener{
    
    private CardList<JOrganizationCard> cardList;
    private CardListener listener = new CardListener();
    
    public JOrganizationCardsPanel(DaoManagerFactory daoManagerFactory){
        super();
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setCardList(new CardList<JOrganizationCard>(daoManagerFactory));
    }
    
    /**
     * Устанавливает новый список карт, вместо старого!
     * @param cardList
     */
    public void setCardList(CardList<JOrganizationCard> cardList){
        // Registering here is what keeps the panel's children in step with the list's accepted
        // cards.
        this.cardList = cardList;
        cardList.addListener(this);
    }

    @Override
    public void clear(){
        removeAll();
    }

    @Override
    public void cardAdded(JResultCard card, int index) {
        // Cards arrive here from the list's add. The index is the card's sorted position among the
        // accepted cards, and it matches the child order because clear empties both together.
        if(!card.isInitialized()){
            card.initialize(getWidth());
        }
        card.setListener(listener);
        add(card, index);
        // validate lays out the inserted child at once, without waiting for a later revalidation.
        validate();
    }
    @Override
    public void cardRemoved(JResultCard card) {
        remove(card);
        // Detaching the shared listener stops the removed card from reaching this panel's
        // handlers.
        card.removeListener();
    }
    
    public void addActionListener(CardEvent l){
        listener.add(l);
    }
    
    public void clearCardsList(){
        cardList.clear();
    }
    
    public JOrganizationCard getCard(int index){
        return cardList.get(index);
    }
    
    /**
     * Compares by identity and returns the position among the accepted cards, or -1.
     */
    public int findCard(JResultCard card){
        for(int i = 0; i < cardList.size(); i++){
            if(card == cardList.get(i)){
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Matches by the long value of the organization id, and searches only the accepted cards. A
     * card hidden by a filter is not found, and the method returns null.
     */
    public JOrganizationCard findCard(Organization organization){
        for(int i = 0; i < cardList.size(); i++){
            if(organization.getId().longValue() == cardList.get(i).getOrganization().getId().longValue()){
                return cardList.get(i);
            }
        }
        return null;
    }

    public int getCardCount(){
        return cardList.size();
    }
    
    public void addCard(JOrganizationCard card){
        cardList.add(card);
    }
    
    public void removeCardWith(Organization organization){
        JOrganizationCard card = findCard(organization);
        // Nothing happens when no accepted card holds that organization.
        if(card == null){
            return;
        }
        cardList.remove(card);
    }

    public List<JOrganizationCard> getCards() {
        return cardList.getCardList();
    }

    public CardList<JOrganizationCard> getCardList() {
        return cardList;
    }

}
