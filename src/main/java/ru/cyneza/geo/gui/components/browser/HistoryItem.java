/*
 * Wraps one browser history entry as an autocompleter item: its name is the entry's URL, it sorts
 * against SimpleItem names by plain string order, and it draws itself through one static renderer
 * shared by every HistoryItem.
 */
package ru.cyneza.geo.gui.components.browser;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

import ru.cyneza.geo.gui.AutoCompleterItem;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.SWTSafeDefaultCellRenderer;
import ru.cyneza.geo.gui.components.search.items.SimpleItem;
import ru.cyneza.geo.managers.HistoryUrlManager;
import ru.cyneza.geo.models.browserhistory.HistoryUrl;

public class HistoryItem implements AutoCompleterItem, Comparable<SimpleItem>
{
	private HistoryUrl url;
	private final HistoryUrlManager historyUrlManager;

	public HistoryItem( HistoryUrl url, HistoryUrlManager historyUrlManager )
	{
		this.url = url;
		this.historyUrlManager = historyUrlManager;
	}

	private static class CellRenderer extends SWTSafeDefaultCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public Component getCellRendererComponent( JList list, String name, String title, Icon icon, int index, boolean isSelected, boolean cellHasFocus )
		{
			// The label text is the URL and title joined by "|", passed with the list width less
			// 21 pixels to JUtils.getOptimalString; in a 300-pixel list that width is 279.
			JLabel l = (JLabel)super.getListCellRendererComponent( list, name + "|" + title, index, isSelected, cellHasFocus );
			l.setText( JUtils.getOptimalString( l.getText(), l.getFontMetrics( l.getFont() ), list.getWidth() - 16 - 5 ) );
			l.setIcon( icon );
			l.setMaximumSize( new Dimension( 30, list.getWidth() - 16 - 5 ) );
			return l;
		}
	}

	private static CellRenderer cellRenderer = new CellRenderer();

	@Override
	public Component getCellRenderer( JList list, int index, boolean isSelected, boolean cellHasFocus )
	{
		// The icon is fetched from the history manager on every render call rather than stored in
		// the item.
		return cellRenderer.getCellRendererComponent( list, url.getUrl(), url.getTitle(), getHistoryUrlManager().getImageIcon( url ), index, isSelected, cellHasFocus );
	}

	@Override
	public String getName()
	{
		return url.getUrl();
	}

	@Override
	public int compareTo( SimpleItem o )
	{
		return getName().compareTo( o.getName() );
	}

	public HistoryUrlManager getHistoryUrlManager()
	{
		return historyUrlManager;
	}

}
