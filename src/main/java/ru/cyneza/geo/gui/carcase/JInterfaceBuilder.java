/*
 * Builds a nested Swing layout by repeated wrapping. The first component becomes the interface as
 * it is. Each later call puts the current interface and the new component on the given side into a
 * new transparent GroupLayout panel, and that panel becomes the new interface. addComponent lets
 * the new component stretch, addStaticComponent keeps it at its preferred width, and
 * addOppositeComponent pins it to the bottom. Each added DisposibleComponent is recorded in a list
 * the caller can fetch, and getInterface returns the outermost panel.
 */
package ru.cyneza.geo.gui.carcase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import ru.cyneza.geo.gui.components.infocard.component.DisposibleComponent;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;

public class JInterfaceBuilder {

	/**
	 * Null until the first component is added, so getInterface returns null before that.
	 */
	private JComponent interfaceComponent;
	
	/**
	 * Gets every added component that implements DisposibleComponent, including the first one,
	 * because each add method records it before the null check.
	 */
	private List<DisposibleComponent> disposibleComponents;
	
	public JInterfaceBuilder(){
		interfaceComponent = null;
		disposibleComponents = new ArrayList<DisposibleComponent>();
	}
	
	/**
	 * Starts with an existing component as the core, so the first add already wraps it.
	 */
	public JInterfaceBuilder(JComponent component){
		interfaceComponent = component;
		disposibleComponents = new ArrayList<DisposibleComponent>();
	}
	
	public JInterfaceBuilder addComponent(JComponent component, int orientation){
		// Delegates with a zero margin, so the two parts touch.
		return addComponent( component, orientation, 0 );		
	}
	
	public JInterfaceBuilder addStaticComponent(JComponent component, int orientation){
		return addStaticComponent( component, orientation, 0 );
	}
	
	/**
	 * Example: addComponent(a, TOP) on an empty builder just stores a. Then addComponent(b, LEFT,
	 * 5) gives panel P1 with b, a 5-pixel gap and a side by side. Then addComponent(c, TOP) gives
	 * panel P2 with c stacked above P1.
	 */
	public JInterfaceBuilder addComponent(JComponent component, int orientation, int marign){
		checkForDispoable( component );
		if(interfaceComponent == null){
			interfaceComponent = component;
			return this;
		}
		JTransparentPanel layoutManager = new JTransparentPanel();
		
		GroupLayout layout = new GroupLayout( layoutManager );
		layoutManager.setLayout( layout );
		
		switch(orientation){
		// For TOP both parts share the width and may stretch to Short.MAX_VALUE; vertically the
		// new component comes first, then the margin, then the previous interface.
		case (SwingConstants.TOP):
			layout.setHorizontalGroup(
					layout.createParallelGroup()
					.addComponent( component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE )
					.addComponent( interfaceComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );
			layout.setVerticalGroup(
					layout.createSequentialGroup()
					.addComponent( component )
					.addGap( marign )
					.addComponent( interfaceComponent ) );
			break;
		// For LEFT the order runs horizontally: new component, margin, previous interface. Both
		// widths can stretch, and the two sit side by side vertically.
		case (SwingConstants.LEFT):
			layout.setHorizontalGroup(
					layout.createSequentialGroup()
					.addComponent( component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE )
					.addGap( marign )
					.addComponent( interfaceComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );
			layout.setVerticalGroup(
					layout.createParallelGroup()
					.addComponent( component )
					.addComponent( interfaceComponent ) );
			break;
		// BOTTOM mirrors TOP, with the previous interface above the new component.
		case (SwingConstants.BOTTOM):
			layout.setHorizontalGroup(
					layout.createParallelGroup()
					.addComponent( component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE )
					.addComponent( interfaceComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );
			layout.setVerticalGroup(
					layout.createSequentialGroup()
					.addComponent( interfaceComponent )
					.addGap( marign )
					.addComponent( component ) );
			break;
		// RIGHT mirrors LEFT, with the previous interface first.
		case (SwingConstants.RIGHT):
			layout.setHorizontalGroup(
					layout.createSequentialGroup()
					.addComponent( interfaceComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE )
					.addGap( marign )
					.addComponent( component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );
			layout.setVerticalGroup(
					layout.createParallelGroup()
					.addComponent( component )
					.addComponent( interfaceComponent ) );
			break;
		}
		
		// The wrapper becomes the new core, so the next call nests it one level deeper.
		interfaceComponent = layoutManager;
		
		return this;
	}
	
	public JInterfaceBuilder addOppositeComponent(JComponent component, int orientation){
		checkForDispoable( component );
		// Only BOTTOM is accepted; any other orientation throws UnsupportedOperationException.
		if(orientation != SwingConstants.BOTTOM){
			throw new UnsupportedOperationException();
		}
		if(interfaceComponent == null){
			interfaceComponent = component;
			return this;
		}
		JTransparentPanel layoutManager = new JTransparentPanel();
		
		GroupLayout layout = new GroupLayout( layoutManager );
		layoutManager.setLayout( layout );
		
		switch(orientation){
		case (SwingConstants.BOTTOM):
			// The bottom component keeps its preferred width instead of stretching with the
			// interface above it.
			layout.setHorizontalGroup(
					layout.createParallelGroup()
					.addComponent( component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE )
					.addComponent( interfaceComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );
			// The gap ranges from 0 up to Short.MAX_VALUE and takes the extra height. This pushes
			// the component to the bottom edge and keeps the interface at the top.
			layout.setVerticalGroup(
					layout.createSequentialGroup()
					.addComponent( interfaceComponent )
					.addGap( 0, 1, Short.MAX_VALUE )
					.addComponent( component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ) );
			break;
		}
		
		interfaceComponent = layoutManager;
		
		return this;
	}
	
	/**
	 * Places the component the same way as addComponent, but its horizontal maximum is
	 * PREFERRED_SIZE. In every orientation it keeps its preferred width while the previous
	 * interface takes the remaining width.
	 */
	public JInterfaceBuilder addStaticComponent(JComponent component, int orientation, int marign){
		checkForDispoable( component );
		if(interfaceComponent == null){
			interfaceComponent = component;
			return this;
		}
		JTransparentPanel layoutManager = new JTransparentPanel();
		
		GroupLayout layout = new GroupLayout( layoutManager );
		layoutManager.setLayout( layout );
		
		switch(orientation){
		case (SwingConstants.TOP):
			layout.setHorizontalGroup(
					layout.createParallelGroup()
					.addComponent( component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE )
					.addComponent( interfaceComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );
			layout.setVerticalGroup(
					layout.createSequentialGroup()
					.addComponent( component )
					.addGap( marign )
					.addComponent( interfaceComponent ) );
			break;
		case (SwingConstants.LEFT):
			layout.setHorizontalGroup(
					layout.createSequentialGroup()
					.addComponent( component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE )
					.addGap( marign )
					.addComponent( interfaceComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );
			layout.setVerticalGroup(
					layout.createParallelGroup()
					.addComponent( component )
					.addComponent( interfaceComponent ) );
			break;
		case (SwingConstants.BOTTOM):
			layout.setHorizontalGroup(
					layout.createParallelGroup()
					.addComponent( component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE )
					.addComponent( interfaceComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );
			layout.setVerticalGroup(
					layout.createSequentialGroup()
					.addComponent( interfaceComponent )
					.addGap( marign )
					.addComponent( component ) );
			break;
		case (SwingConstants.RIGHT):
			layout.setHorizontalGroup(
					layout.createSequentialGroup()
					.addComponent( interfaceComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE )
					.addGap( marign )
					.addComponent( component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ) );
			layout.setVerticalGroup(
					layout.createParallelGroup()
					.addComponent( component )
					.addComponent( interfaceComponent ) );
			break;
		}
		
		interfaceComponent = layoutManager;
		
		return this;
	}
	
	public JComponent getInterface(){
		return interfaceComponent;
	}
	
	/**
	 * Components that do not implement DisposibleComponent are laid out but not recorded.
	 */
	private void checkForDispoable(JComponent component){
		if(component instanceof DisposibleComponent){
			disposibleComponents.add( (DisposibleComponent)component );
		}
	}

	/**
	 * Returns the builder's own list, not a copy, so a caller's changes affect it.
	 */
	public List<DisposibleComponent> getDisposibleComponents() {
		return disposibleComponents;
	}
	
}
