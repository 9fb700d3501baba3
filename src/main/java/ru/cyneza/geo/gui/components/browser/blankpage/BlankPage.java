/*
 * Builds the browser's start page: update reads the about.html template from the classpath, copies
 * its images and stylesheet into the shared work directory, fills the base-href and history
 * placeholders, and writes the result to index.html there. getUrl then gives that file's URL, or
 * about:blank when writing fails. Spring's afterPropertiesSet runs the first update after
 * historyUrlManager has been injected.
 */
package ru.cyneza.geo.gui.components.browser.blankpage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.List;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.geo.gui.components.browser.Directory;
import ru.cyneza.geo.managers.HistoryUrlManager;
import ru.cyneza.geo.models.browserhistory.HistoryUrl;

public class BlankPage implements InitializingBean
{
	private static final Logger logger = Logger.getLogger( BlankPage.class );

	/**
	 * Number of history slots filled; placeholders numbered 1 to 10 are replaced.
	 */
	private static final int historySize = 10;

	private String htmlPage, pageUrl, noneGif;
	private File workDir;
	private HistoryUrlManager historyUrlManager;

	public void update()
	{
		try
		{
			// Set first so that getUrl gives about:blank unless writeHtmlToFile succeeds; on an
			// IOException htmlPage becomes an error text that is not written to disk.
			pageUrl = "about:blank";
			readHtmlToString();

			workDir = Directory.getWorkDir();
			// Assets are copied before the base href is set to the work directory's URL, so
			// relative links in the page resolve to these copies.
			copyStandardFiles();
			htmlPage = htmlPage.replaceFirst( "geo::basehref", workDir.toURI().toURL().toString() );

			replaceHistoryUrls();
			writeHtmlToFile();
		}
		catch( IOException e )
		{
			htmlPage = "<html>Error: " + e.getMessage() + " </html>";
		}
	}

	private void writeHtmlToFile()
	{
		try
		{
			File index = new File( workDir, "index.html" );
			FileUtils.writeStringToFile( index, htmlPage, "UTF-8" );
			pageUrl = index.toURI().toURL().toString();
		}
		catch( IOException e )
		{
			logger.error( "Error creating blank page " + e.getMessage() );
		}
	}

	private void replaceHistoryUrls()
	{
		// Expects at least historySize entries, since slot i reads list index i-1; an entry with a
		// null URL or title marks an unused slot and leaves that slot's placeholders untouched.
		List<HistoryUrl> list = getHistoryUrlManager().getLastest( historySize );

		for( int i = historySize; i > 0; i-- )
		{
			HistoryUrl historyUrl = list.get( i - 1 );

			//check If history is empty
			if( historyUrl.getUrl() == null || historyUrl.getTitle() == null )
			{
				continue;
			}

			// The (?!\d) lookahead stops sitelink$1 from matching the start of sitelink$10, and
			// quoteReplacement keeps any $ or \ in the escaped URL literal.
			htmlPage = htmlPage.replaceAll( "sitelink\\$" + i + "(?!\\d)", Matcher.quoteReplacement( escapeHtml( historyUrl.getUrl() ) ) );
			htmlPage = htmlPage.replaceAll( "sitetitle\\$" + i + "(?!\\d)", Matcher.quoteReplacement( escapeHtml( historyUrl.getTitle() ) ) );

			if( list.get( i - 1 ).getTitle().length() == 0 )
			{
				htmlPage = htmlPage.replaceAll( "siteicon\\$" + i + "(?!\\d)", noneGif ); // if empty title = empty icon
			}
			else
			{
				htmlPage = htmlPage.replaceAll( "siteicon\\$" + i + "(?!\\d)", getIcon( historyUrl, "icon" + i ) );
			}
		}
	}

	/**
	 * Escapes the five HTML-special characters, e.g. a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeHtml( String text )
	{
		StringBuilder sb = new StringBuilder( text.length() );
		for( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			switch( c )
			{
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&#39;" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}

	/**
	 * Writes the manager's icon image as name.png in the work directory and returns its file URL;
	 * any failure is logged and yields "", which then replaces the placeholder.
	 */
	private String getIcon( HistoryUrl url, String name )
	{
		try
		{
			File icon = new File( workDir, name + ".png" );
			if( icon.exists() )
			{
				icon.delete();
			}
			ImageIO.write( getHistoryUrlManager().getIcon( url ), "png", icon );

			return icon.toURI().toURL().toString();
		}
		catch( Exception ex )
		{
			logger.error( ex.getMessage(), ex );
		}
		return "";
	}

	private void readHtmlToString() throws IOException
	{
		Charset charset = Charset.forName( "UTF-8" );
		CharsetDecoder decoder = charset.newDecoder();

		// Collects all 16 KB chunks before decoding, so a multi-byte UTF-8 character split across
		// chunks decodes correctly.
		StringBuffer fileData = new StringBuffer( 1024 );
		InputStream stream = BlankPage.class.getResourceAsStream( "about.html" );

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] readBytes = new byte[ 16384 ];
		int numRead = 0;

		while( (numRead = stream.read( readBytes )) != -1 )
		{
			bytes.write( readBytes, 0, numRead );
		}

		stream.close();

		// The default decoder reports malformed UTF-8 with a CharacterCodingException, an
		// IOException that update turns into the error page.
		fileData.append( decoder.decode( ByteBuffer.wrap( bytes.toByteArray() ) ).toString() );

		htmlPage = fileData.toString();
	}

	private void copyStandardFiles() throws IOException
	{
		// With no work directory nothing is copied and noneGif keeps its earlier value.
		if( !workDir.exists() ) return;

		copyFile( "about.css" );
		copyFile( "application-4geo.png" );
		copyFile( "application-afisha.jpg" );
		copyFile( "application-estate.jpg" );
		copyFile( "application-mycity.jpg" );
		copyFile( "application-news.jpg" );
		copyFile( "application-cabinet.jpg" );
		copyFile( "application-site.jpg" );
		copyFile( "search-box.png" );
		copyFile( "express-panel-logo.png" );
		copyFile( "none.gif" );

		noneGif = new File( workDir, "none.gif" ).toURI().toURL().toString();
	}

	private void copyFile( String fileName ) throws IOException
	{
		try
		{
			// Copies only when no file named fileName exists at that relative path from the
			// process's working directory; each error is logged per file, so one missing resource
			// does not stop the rest.
			if( !new File( fileName ).exists() )
			{
				FileUtils.copyURLToFile( BlankPage.class.getResource( fileName ), new File( workDir, fileName ) );
			}
		}
		catch( Exception e )
		{
			logger.error( "error copy file " + fileName + " because: " + e.getMessage() );
		}
	}

	public String getUrl()
	{
		return pageUrl;
	}

	public HistoryUrlManager getHistoryUrlManager()
	{
		return historyUrlManager;
	}

	public void setHistoryUrlManager( HistoryUrlManager historyUrlManager )
	{
		this.historyUrlManager = historyUrlManager;
	}

	@Override
	public void afterPropertiesSet() throws Exception
	{
		update();
	}
}
