/*
 * Base Swing panel for a collapsible search result card. It holds the card's event listener, its
 * style and a one-time initialization flag. Subclasses override initialize and call super first,
 * so a second call throws IllegalStateException before anything is built again.
 */
package ru.cyneza.geo.gui.components.searchresult;

import javax.swing.JPanel;

import ru.cyneza.geo.gui.components.event.card.CardListener;
import ru.cyneza.geo.gui.style.Style;

public abstract class JResultCard extends JPanel implements ResultCard{

    private CardListener listener;
    private Style style;
    
    protected boolean initialized = false;

    public JResultCard() {
        super();
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }
    
    public void removeListener(){
        listener = null;
    }

    protected CardListener getListener() {
        return listener;
    }

    /**
     * The width is unused here; subclasses lay themselves out with it after this check passes.
     */
    public void initialize(int width){
        if(isInitialized())
            throw new IllegalStateException("Card alredy initialized");
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public abstract String getTitle();

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

}
