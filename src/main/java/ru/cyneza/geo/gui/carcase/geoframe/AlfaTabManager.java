/*
 * Adds button-style JAlfaTab tabs at the end of a JTabbedFrame's tabbed pane. Each add is deferred
 * to the Swing event thread, so the tab count is read there. When a tab made by createTab fires
 * its action, it closes itself and watches the tab that is selected after the action. When that
 * tab closes, the button tab is created again with the same title and action. forceTabCreation
 * uses this for two tabs that run the OpenNews and OpenPlaybill commands.
 */
package ru.cyneza.geo.gui.carcase.geoframe;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import ru.cyneza.geo.app.command.open.OpenNews;
import ru.cyneza.geo.app.command.open.OpenPlaybill;
import ru.cyneza.geo.gui.carcase.tabbedpane.ChromeTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.CloseListener;
import ru.cyneza.geo.gui.carcase.tabbedpane.abstracts.ClosableTab;
import ru.cyneza.geo.gui.carcase.tabbedpane.alfatab.JAlfaTab;
import ru.cyneza.geo.gui.style.Style;

public class AlfaTabManager {

	protected JTabbedFrame tabbedFrame;
	
	protected Style style;
	
	public AlfaTabManager(JTabbedFrame tabbedFrame, Style style) {
		this.tabbedFrame = tabbedFrame;
		this.style = style;
	}
	
	public void forceTabCreation(){
		createTab( "Новости", new Runnable() {
			@Override
			public void run() {
				new OpenNews().execute( null );
			}
		});
		
		createTab( "Афиша", new Runnable() {
			@Override
			public void run() {
				new OpenPlaybill().execute( null );
			}
		} );
		
	}
	
	public void addTab(final ChromeTab tab){
		
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				// Reading the count inside the deferred task appends after any tabs added by tasks
				// queued earlier.
				int addIndex = tabbedFrame.getTabbedPane().getTabCount();
				tabbedFrame.addTab( "", new JLabel( "Error - this tab can`t open (JAlfaTab)" ), false, tab, addIndex  );
			}
		});	
		
	}
	
	protected void createButtonTab(final String title, final Runnable action){
		
		final JAlfaTab alfaTab = new JAlfaTab(style);
		alfaTab.setText( title );
		
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				int addIndex = tabbedFrame.getTabbedPane().getTabCount();
				tabbedFrame.addTab( "", new JLabel( "Error - this tab can`t open (JAlfaTab)" ), false, alfaTab, addIndex  );
			}
		});	
				
	}
	
	protected void createTab(final String title, final Runnable action){
		
		final JAlfaTab alfaTab = new JAlfaTab(style);
		alfaTab.setText( title );
		alfaTab.setAction( new Runnable() {
			@Override
			public void run() {
				action.run();
				// Deferred so that events already queued by the action are handled before the
				// selected index is read.
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						int index = tabbedFrame.getTabbedPane().getSelectedIndex();
						if(index != -1){
							Component tabComponent = tabbedFrame.getTabbedPane().getTabComponentAt( index );
							// Only closable tabs get the listener; otherwise the button tab is not
							// restored.
							if(tabComponent instanceof ClosableTab)
							((ClosableTab)tabComponent).addCloseListner( new CloseListener() {
								@Override
								public void close( Object sender ) {
									// Recreating rather than reopening puts the new button tab at
									// the end of the pane.
									createTab( title, action );
								}
							} );
						}
						alfaTab.closeTab();
					}
				});				
			}
		});
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				int addIndex = tabbedFrame.getTabbedPane().getTabCount();
				tabbedFrame.addTab( "", new JLabel( "Error - this tab can`t open (JAlfaTab)" ), false, alfaTab, addIndex  );
			}
		});	
				
	}
}
