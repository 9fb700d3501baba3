/*
 * Reads banner entries from splash-config.xml in the given resource container by plain string
 * search rather than an XML parser, and keeps them as two parallel lists: entry k of getBanners is
 * the path attribute and entry k of getUrls is the article attribute of the same banner tag.
 */
package ru.cyneza.geo.gui.components.advertisment;

import java.io.BufferedInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.container.resource.ResourceContainer;

public class FastSplashAdvertismentBanners implements SplashAdvertismentBanners
{

	private static final Logger logger = LoggerFactory.getLogger( FastSplashAdvertismentBanners.class );
	
	public static final String FILE_NAME = "splash-config.xml";

	private List<String> urls = new ArrayList<String>();
	private List<String> banners = new ArrayList<String>();

	public FastSplashAdvertismentBanners( ResourceContainer resourceContainer )
	{
		try
		{
			URL url = resourceContainer.getURL( FILE_NAME );
			// With no config resource both lists stay empty; a failure while reading is logged,
			// and the banners parsed so far are kept.
			if( url == null ) return;

			String xml = IOUtils.toString( new BufferedInputStream( url.openStream() ), "UTF-8" );

			int i;
			while( (i = processBanner( xml )) != -1 )
			{
				xml = xml.substring( i );
			}
		}
		catch( Exception e )
		{
			logger.error( "Error parsing splash screen xml config", e );
		}
	}

	@Override
	public String[] getUrls()
	{
		return urls.toArray( new String[ 0 ] );
	}

	@Override
	public String[] getBanners()
	{
		return banners.toArray( new String[ 0 ] );
	}

	private int processBanner( String xml )
	{
		int openTagIndex = xml.indexOf( "<banner " );

		if( openTagIndex != -1 )
		{
			int closeTagIndex = xml.indexOf( "/>" );

			int pathIndex = xml.indexOf( "path=\"" );
			int articleIndex = xml.indexOf( "article=\"" );

			String path = "";
			String url = "";
			if( pathIndex < closeTagIndex )
			{
				char ch;
				// Starts 6 characters on, just past path=", and collects characters up to the
				// closing quote; the article loop below skips 9 for article=".
				for( int i = pathIndex + 6; (ch = xml.charAt( i )) != '"'; i++ )
				{
					path += ch;
				}
			}
			
			if( articleIndex != -1 && articleIndex < closeTagIndex )
			{
				char ch;
				for( int i = articleIndex + 9; (ch = xml.charAt( i )) != '"'; i++ )
				{
					url += ch;
				}
			}

			urls.add( url );
			banners.add( path );

			// Returns the offset just past "/>" so the caller cuts off the parsed tag; for <banner
			// path="a.png" article="x"/> that is the tag's full length, and a missing article
			// still adds "" so both lists stay aligned.
			return closeTagIndex + 2;
		}
		else
		{
			return -1;
		}
	}
}
