/*
 * Builds the map toolbar's eight image buttons from a Style and turns their mouse releases into
 * calls on one ToolsListener, which passes them on to handlers added through addActionListener.
 * The style must be set before initButtons runs, because every button takes its icon and style
 * from it; changing the style later leaves existing buttons as they are. The radar and ruler are
 * kept from being checked together through clearChecks, and stopInsturment lets the owner uncheck
 * a tool's button when its map instrument ends. setToolsPanel places the buttons on a JToolsPanel,
 * which must already be initialised.
 */
package ru.cyneza.geo.gui.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.components.event.tools.ToolsEvent;
import ru.cyneza.geo.gui.components.event.tools.ToolsListener;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.render.mapmouselisteners.PaintedInstrument;
import ru.cyneza.geo.render.mapmouselisteners.RadiusSearcherMapInstrument;
import ru.cyneza.geo.render.mapmouselisteners.RulerMapInstrument;

public class DefaultTools {

    private Style style;

    private JImageButton buttonAllMap;
    private JImageButton buttonRadar;
    private JImageButton buttonPrinter;
    private JImageButton buttonRule;
    private JImageButton buttonEstate;
    private JImageButton buttonPlugins;
    private JImageButton buttonLayerManager;
    private JImageButton buttonPseudo3D;
    
    /**
     * Created with the object, so handlers can be registered right after construction; all buttons
     * share it.
     */
    private ToolsListener listener = new ToolsListener();

    public DefaultTools(Style aStyle) {
        setStyle(aStyle);
        initButtons();
    }
    
    private void initButtons() {
        buttonAllMap = new JImageButton(getStyle().getIconAllMap(), getStyle());
        buttonRadar = new JImageButton(getStyle().getIconRadar(), getStyle());
        buttonPrinter = new JImageButton(getStyle().getIconPrinter(), getStyle());
        buttonRule = new JImageButton(getStyle().getIconRule(), getStyle());
        buttonEstate = new JImageButton(getStyle().getIconEstate(), getStyle());
        buttonPlugins = new JImageButton(getStyle().getIconPlugins(), getStyle());
        buttonLayerManager = new JImageButton(getStyle().getLayerManagerToolIcon(), getStyle());
        buttonPseudo3D = new JImageButton(getStyle().getPseudo3DToolIcon(), getStyle());
        
        // Only these five keep a checked state. The all-map, printer and plugins buttons act as
        // plain push buttons.
        buttonRadar.setCheckMode(true);
        buttonRule.setCheckMode(true);
        buttonEstate.setCheckMode(true);
        buttonLayerManager.setCheckMode(true);
        buttonPseudo3D.setCheckMode(true);
        
        // One adapter serves all eight buttons and tells them apart by comparing the event source,
        // so each release matches at most one branch.
        MouseAdapter mouseListener = new MouseAdapter() {
            
            @Override
            public void mouseReleased(MouseEvent e) {
                // Releases that JUtils.isMouseReleasedOnObject rejects are dropped before any
                // branch runs.
                if (!JUtils.isMouseReleasedOnObject(e)) {
                    return;
                }
                
                if (e.getSource().equals(buttonAllMap)) {
                    listener.notifyZoomJustify();
                }
                
                if (e.getSource().equals(buttonRadar)) {
                    // Turning on the radar first unchecks the ruler, and the ruler branch does the
                    // reverse. The clicked button's own state is left as the button set it.
                    clearChecks(buttonRadar);
                    listener.notifyRadar();
                }
                
                if (e.getSource().equals(buttonRule)) {
                    clearChecks(buttonRule);                    
                    listener.notifyRule();
                }
                
                if (e.getSource().equals(buttonPrinter)) {
                    listener.notifyPrint();
                }
                
                if (e.getSource().equals(buttonEstate)) {
                    // The estate state is read from the button when the mouse is released and
                    // passed on together with the button, so handlers learn whether it is now
                    // checked.
                    if (buttonEstate.isCheck()) {
                        listener.notifyEstate(buttonEstate, true);
                    } else {
                        listener.notifyEstate(buttonEstate, false);                        
                    }
                }
                
                if (e.getSource().equals(buttonPlugins)) {
                    // Unlike the other branches, the plugins button passes the raw MouseEvent
                    // instead of a checked state.
                    listener.notifyDropDown(e);
                }
                
                if (e.getSource().equals(buttonLayerManager)) {
                    listener.notifyOpenLayerManager(buttonLayerManager, buttonLayerManager.isCheck());
                }
                
                if (e.getSource().equals(buttonPseudo3D)) {
                    listener.notifyPseudo3D(buttonPseudo3D, buttonPseudo3D.isCheck());
                }
            }
        };
        
        buttonAllMap.addMouseListener(mouseListener);
        buttonRadar.addMouseListener(mouseListener);
        buttonRule.addMouseListener(mouseListener);
        buttonPrinter.addMouseListener(mouseListener);
        buttonPlugins.addMouseListener(mouseListener);
        buttonEstate.addMouseListener(mouseListener);
        buttonLayerManager.addMouseListener(mouseListener);
        buttonPseudo3D.addMouseListener(mouseListener);
    }

    public void setStyle(Style aStyle) {
        this.style = aStyle;
    }

    public Style getStyle() {
        return style;
    }

    public JImageButton getButtonDropDown() {
        return buttonPlugins;
    }
    
    public JImageButton getButtonPseudo3D() {
        return buttonPseudo3D;
    }

    /**
     * Unchecks and validates the radar and ruler buttons, except the one given. Passing null, or
     * any other button such as buttonEstate, clears both.
     */
    public void clearChecks(JImageButton exceptButton) {
        if (exceptButton != buttonRadar) {
            buttonRadar.setCheck(false);
            buttonRadar.validate();
        }
        if (exceptButton != buttonRule) {
            buttonRule.setCheck(false);
            buttonRule.validate();
        }
    }
    
    public void setEstateButtonChecked(boolean check) {
        buttonEstate.setCheck(check);
    }
    
    /**
     * Stops the instrument first, then unchecks its button. Because clearChecks(buttonRadar)
     * unchecks everything except the radar, stopping a radar instrument leaves both radar and
     * ruler unchecked; the ruler case works the same way. An instrument of any other type is only
     * stopped, and a null instrument throws NullPointerException.
     */
    public void stopInsturment(PaintedInstrument instrument) {
        instrument.stop();
        if (instrument instanceof RadiusSearcherMapInstrument) {
            buttonRadar.setCheck(false);
            buttonRadar.validate();
            clearChecks(buttonRadar);
        }
        else if (instrument instanceof RulerMapInstrument) {
            buttonRule.setCheck(false);
            buttonRule.validate();
            clearChecks(buttonRule);
        }
    }
    
    public void setLayerManagerButtonChecked(boolean check) {
        buttonLayerManager.setCheck(check);
    }
    
    public void addActionListener(ToolsEvent l) {
        listener.add(l);
    }

    /**
     * Left buttons are each inserted at index 0, so they end up reversed: printer, ruler, radar,
     * all-map, then whatever the panel already held. Right buttons are appended in call order,
     * which leaves plugins last.
     */
    public void setToolsPanel(JToolsPanel toolsPanel) {
        toolsPanel.addLeft(buttonAllMap);
        toolsPanel.addLeft(buttonRadar);
        toolsPanel.addLeft(buttonRule);
        toolsPanel.addLeft(buttonPrinter);
        toolsPanel.addRight(buttonEstate);
        toolsPanel.addRight(buttonLayerManager);
        toolsPanel.addRight(buttonPseudo3D);
        toolsPanel.addRight(buttonPlugins);
    }
}
