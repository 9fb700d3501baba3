/*
 * Info card with a title bar whose body stacks components vertically in a BoxLayout panel at the
 * centre of the content pane. add and remove are routed into that panel and into a list that
 * remembers the full set. This lets onMinimize swap the body for a single minimized component and
 * onMaxinize put the full set back in order. onClose disposes every child and the minimized
 * component that implement DisposibleComponent before the inherited close hides and detaches the
 * card.
 */
package ru.cyneza.geo.gui.components.infocard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.components.infocard.component.DisposibleComponent;
import ru.cyneza.geo.gui.components.infocard.component.JBuildingAddressComponent;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.gui.style.general.GeneralStyle;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;

public class JVeritcalInfoCard extends JTitleInfoCard {
    
    private Component minimizedComponent;
    /**
     * The full set in insertion order; while minimized, content holds only the minimized
     * component, so restoring reads from here.
     */
    private final List<Component> components;
    private JPanel content;    
    /**
     * Field initializers run after the superclass constructor, so while the superclasses
     * construct, initialized is still false and components is null; any add on the card then goes
     * to super.add. Afterwards, every add goes to content.
     */
    private boolean initialized = true;
    
    public JVeritcalInfoCard(Style style) {
        super(style);
        components = new ArrayList<>();
        
        content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.setBorder(new EmptyBorder(
            getStyle().getInfoCardStyle().getContentTopGap(),
            getStyle().getInfoCardStyle().getContentLeftGap(),
            getStyle().getInfoCardStyle().getContentBottomGap(),
            getStyle().getInfoCardStyle().getContentRightGap()));
        getContentPane().add(content,BorderLayout.CENTER);
    }
    
    @Override
    public Component add(Component component) {
        if(!initialized){
            return super.add(component);
        }
        components.add(component);
        content.add(component);
        // Returns the card itself, not the added component.
        return this;
    }
    
    @Override
    public void remove(Component component) {
        // Works while minimized too: Container.remove does nothing for a component that is not
        // currently a child of content.
        components.remove(component);
        content.remove(component);
    }

    public void setMinimizedComponent(Component minimizedComponent) {
        this.minimizedComponent = minimizedComponent;
    }
    
    @Override
    public void onMaxinize() {
        super.onMaxinize();
        // The body is rebuilt from the list, so the order matches the original insertion order.
        content.removeAll();
        for(Component c : components){
            content.add(c);
        }
        content.validate();
        refresh();
    }

    @Override
    public void onMinimize() {
        super.onMinimize();
        content.removeAll();
        // With no minimized component set, the minimized body is left empty.
        if(minimizedComponent != null){
            content.add(minimizedComponent);
        }
        content.validate();
        refresh();
    }    
    
    @Override
    public void onClose(){
        for(Component c : components){
            if(c instanceof DisposibleComponent){
                ((DisposibleComponent)c).dispose();
            }
        }
        // instanceof is false for null, so an unset minimized component is skipped.
        if(minimizedComponent instanceof DisposibleComponent){
            ((DisposibleComponent)minimizedComponent).dispose();
        }
        // Disposal happens before super.onClose, which hides the card and removes it from its
        // parent.
        super.onClose();
    }
    
    public static void main(String[] args) {
        
        JFrame frame = new JFrame();
        frame.setSize(800, 600);
        
        GeneralStyle style = new GeneralStyle();
        style.initialize();
        
        JVeritcalInfoCard card = new JVeritcalInfoCard(style);
        card.setTitle("Карточка с заголовком");
        
        Building building = new Building();
        Street street = new Street();
        street.setName("etst");
        building.setStreet(street);
        List<Building> buildings = new ArrayList<>();
        buildings.add(building);
        JBuildingAddressComponent test = new JBuildingAddressComponent(buildings,style);
        // This goes through the overridden add, so the component lands in the vertical body panel.
        card.add(test);
        card.setMinimizedComponent(new JLabel("Minimized"));        
        
        card.setOrientation(new Point(400,300));
        frame.addMouseListener(card);
        frame.addMouseMotionListener(card);
        
        frame.getContentPane().setLayout(null);
        frame.getContentPane().add(card);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        frame.setVisible(true);
    }    
}
