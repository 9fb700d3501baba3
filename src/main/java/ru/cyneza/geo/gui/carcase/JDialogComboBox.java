/*
 * Shows a borderless, always-on-top popup that lists items as underlined blue links in a single
 * column, and hides it when it loses focus or is iconified. setTowns copies the items and rebuilds
 * the links. Releasing the mouse on a link hides the popup and passes that item to the registered
 * DialogComboBoxAction. Subclasses can override toString(T) to change the link text.
 */
package ru.cyneza.geo.gui.carcase;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.JUtils;

public class JDialogComboBox<T> extends JDialog {

	protected static final int H_COUNT = 3;
	
	protected List<T> towns = new ArrayList<T>();
	
	protected DialogComboBoxAction<T> dialogComboBoxAction;
	
	public JDialogComboBox() {
		
		setUndecorated( true );
		setAlwaysOnTop( true );
		
		setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );
		
		getContentPane().setBackground( Color.white );
		addWindowListener( new WindowAdapter(){
			@Override
			public void windowIconified( WindowEvent e ) {
				setVisible( false );
			}
			
			@Override
			public void windowDeactivated( WindowEvent e ) {
				setVisible( false );
			}
		});
		
		( (JComponent) getContentPane() ).setBorder( new EmptyBorder(5, 10, 5, 10 ) );
		
		
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint( g );
		g.setColor( Color.black );
		// Width and height minus one keep the outline inside the window, since drawRect covers
		// width+1 by height+1 pixels.
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1 );
	}
	
	
	public void setTowns(T[] towns){
		this.towns.clear();
		// The list is replaced rather than extended, so repeated calls show only the newest items;
		// a null array throws from Arrays.asList.
		this.towns.addAll( Arrays.asList( towns ) );
		initGUI();
	}
	
	public static void main(String[] args) {
		
		JDialogComboBox<Object> dialog = new JDialogComboBox<Object>();
		dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		dialog.setLocationRelativeTo( null );
		dialog.setVisible( true );
		dialog.setTowns( new Object[]{"town-1", "town-2", "town-3", "town-4", "town-5", "town-6"} );
		
	}
	
	private void fireAction(T town){
		// The popup is hidden before the callback runs; with no action set, a click only hides it.
		setVisible( false );
		if( dialogComboBoxAction != null ){
			dialogComboBoxAction.action( town );
		}
	}
	
	protected String toString(T object){
		return object.toString();
	}
	
	private void initGUI(){
		
		// Zero rows means one column with as many rows as there are items, so six items give six
		// rows spaced 5 pixels apart.
		GridLayout l = new GridLayout( 0, 1, 10, 5 );
		getContentPane().setLayout( l );
		// Clearing before adding keeps earlier links from piling up when setTowns is called again.
		getContentPane().removeAll();
		
		for( final T town : towns ){
			JLink townLabel = new JLink( toString( town ) );
			townLabel.setLinkColor( Color.BLUE );
			townLabel.setHoverColor( Color.BLACK );
			townLabel.setDecoration( JLink.UNDERLINE_TEXT );
			townLabel.setFont( new Font("SansSerif", 0, 12) );
			townLabel.addMouseListener( new MouseAdapter(){
				@Override
				public void mouseReleased( MouseEvent e ) {
					if(JUtils.isMouseReleasedOnObject( e )){
						fireAction( town );
					}
				}
			});
			getContentPane().add( townLabel );
		}
		
		getContentPane().validate();
		
		// The popup grows or shrinks to fit the new list.
		setSize( getPreferredSize() );
		
	}

	public void setDialogComboBoxAction( DialogComboBoxAction<T> dialogComboBoxAction ) {
		this.dialogComboBoxAction = dialogComboBoxAction;
	}
	
}
