/*
 * JFrame that places a JOffsetRootPane in the center of its real content pane. It forwards
 * getContentPane and the authentication link to that inner pane. Minimizing or restoring the
 * window runs the CollectGarbage command.
 */
package ru.cyneza.geo.gui.carcase.geoframe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import ru.cyneza.geo.app.command.CollectGarbage;
import ru.cyneza.geo.gui.style.Style;

public class JGeoFrame extends JFrame implements GeoApplicationContainer {

	private static final long serialVersionUID = 1L;

	/** Второй корневой контейнер, предоставляющий содержимое окна
	 * и ссылку аутентификации.
	 */
	protected JPanel secondRootPane;
	
	public JGeoFrame(JOffsetRootPane rootPane, Style style) {
		
		secondRootPane = rootPane;
		
		// Calls super because the overridden getContentPane returns the inner pane, which cannot
		// contain itself.
		super.getContentPane().add( secondRootPane, BorderLayout.CENTER );
		
		addWindowListener( new WindowAdapter(){
			@Override
			public void windowDeiconified( WindowEvent e ) {
				new CollectGarbage().execute( null );
			}
			@Override
			public void windowIconified( WindowEvent e ) {
				new CollectGarbage().execute( null );
			}
		} ); 
		
	}
	
	@Override
	public Container getContentPane() {
		// The cast holds because the constructor accepts only a JOffsetRootPane.
		return ((JOffsetRootPane)secondRootPane).getContentPane();
	}
	
	@Override
	public JAutentificationLink getAutentificationLink() {
		return ((JOffsetRootPane)secondRootPane).getAuthLink();
	}
	
	@Override
	public Component getComponent(){
		return this;
	}
}
