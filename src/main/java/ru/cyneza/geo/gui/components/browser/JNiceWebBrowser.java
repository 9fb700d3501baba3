/*
 * Keeps a read-only JEditorPane in a scroll pane and sends both link clicks and outside calls
 * through navigate, which shows an HTML error page instead when loading fails.
 */
package ru.cyneza.geo.gui.components.browser;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Встроенный браузер. Страницы показывает HTML-вид самого Swing (JEditorPane): HTML 3.2 и CSS1,
 * без скриптов; ссылки открываются в этом же браузере.
 */
public class JNiceWebBrowser extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JEditorPane view = new JEditorPane();

	public JNiceWebBrowser()
	{
		super( new BorderLayout() );
		view.setEditable( false );
		view.addHyperlinkListener( new HyperlinkListener()
		{
			public void hyperlinkUpdate( HyperlinkEvent e )
			{
				// Only ACTIVATED events, which are clicks, navigate; hover events are ignored, and
				// so are links whose href could not be made into a URL, for which getURL is null.
				if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null )
				{
					navigate( e.getURL().toString() );
				}
			}
		} );
		add( new JScrollPane( view ), BorderLayout.CENTER );
	}

	public void navigate( String url )
	{
		try
		{
			view.setPage( url );
		}
		catch( IOException e )
		{
			setContent( "<html><body>Страница " + url + " недоступна: " + e.getMessage() + "</body></html>" );
		}
	}

	public void setContent( String html )
	{
		view.setContentType( "text/html" );
		view.setText( html );
	}
}
