/*
 * Runs auto-complete searches on one daemon thread that polls every 10 ms for a request posted by
 * search. For each request it shows a progress row, queries through a fresh DAO manager with the
 * given strategy, and retries with I18NUtils.toRussian when nothing matched and onlyEnglish
 * accepts the text. Then, on the Swing thread, it appends the sorted items and removes the
 * progress row. cancle closes the DAO manager and sets a flag that the loop checks between steps
 * to drop results.
 */
package ru.cyneza.geo.container.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JAutoCompleter;
import ru.cyneza.geo.gui.components.search.items.SearchItem;
import ru.cyneza.geo.gui.components.search.items.SearchItemFactory;
import ru.cyneza.geo.gui.components.search.items.SimpleItem;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.search.SearchType;
import ru.cyneza.geo.search.autocomplete.AutoCompleteListFillStrategy;
import ru.cyneza.utils.I18NUtils;

/**
 * Поток ответственный за заполнение автокомплита
 */
public class AutoCompleteSearchThread extends Thread {

	private static Logger logger = Logger.getLogger(AutoCompleteSearchThread.class);
	
	protected String text;
	protected JAutoCompleter autoCompleter;
	/**
	 * Created once for the thread's life and passed with every element, tagging the rows this
	 * thread adds to the completer.
	 */
	protected Object marker;
	protected AutoCompleteListFillStrategy strategy;

	protected DaoManagerFactory daoManagerFactory;
	protected Style style;
	
	protected SearchItemFactory searchItemFactory;

	protected DaoManager activeDaoManager;

	/**
	 * Written by search and cancle from the caller's thread and read by the polling loop.
	 */
	protected Boolean newSearch;
	protected Boolean cancled;

	
	public AutoCompleteSearchThread(
			DaoManagerFactory daoManagerFactory, 
			Style style,
			SearchItemFactory searchItemFactory) {
		super();
		setName("Autocomplete");
		setDaemon(true);
		setPriority(Thread.MAX_PRIORITY);

		this.daoManagerFactory = daoManagerFactory;
		this.style = style;
		this.searchItemFactory = searchItemFactory;
		this.newSearch = false;
		this.cancled = false;
		this.marker = new Object();
	}
	
	@Override
	public void run() {
		while(true) {
			if(newSearch) {
				// Reset before the work starts, so a request posted meanwhile is picked up on the
				// next pass.
				newSearch = false;
				cancled = false;

				try {
					autoCompleter.setMarker(marker);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run()
						{
							autoCompleter.clearElements();
							autoCompleter.addElement(marker, new SimpleItem(SearchType.PROGRESS, "Поиск ...", style));
							if(!autoCompleter.isPopupVisible()) {
								autoCompleter.showPopupList();
							}
						}
					});
					
					createDaoManager();
					
					final List<SimpleItem> items = new ArrayList<SimpleItem>();
					items.addAll(getItemsFor(text, getDaoManager()));
					// A cancelled search posts nothing; cancle has already closed the DAO manager,
					// and the progress row stays until the next search clears the list.
					if(cancled) {
						continue;
					}
					if (items.isEmpty() && I18NUtils.onlyEnglish(text)) {
						items.addAll(getItemsFor(I18NUtils.toRussian(text), getDaoManager()));
					}
					if(cancled) {
						continue;
					}
					// Reached only on the uncancelled path; the cancelled path relies on cancle
					// having closed the manager.
					closeDaoManager();
					
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run()
						{
							if(items.size()>0) {
								for(SimpleItem simpleItem : items) {
									SearchItem item = simpleItem;
									autoCompleter.addElement(marker, item);
								}
							}
							// Index 0 is the progress row added first, so it is removed after the
							// results are appended below it.
							autoCompleter.removeElement(marker, 0);
						}
					});
				} catch (Throwable t) {
					// On any failure the progress row is still removed, leaving an empty list for
					// that marker.
					logger.warn("Auto completer: " + t.getMessage());
					logger.debug(t.getMessage(), t);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							autoCompleter.removeElement(marker, 0);
						}
					});
				}
			} else {
				try {
					// An interrupt ends the loop and with it the thread.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					break;
				}
			}
		} // while(true)
	}
	
	private DaoManager getDaoManager() {
		return activeDaoManager;
	}
	
	private void createDaoManager() {
		activeDaoManager = daoManagerFactory.createDaoManager();
	}
	
	@SuppressWarnings("unchecked")
	private List<SimpleItem> getItemsFor(String text, DaoManager daoManager) {
		List<SimpleItem> items = new ArrayList<SimpleItem>();
		for(Object object : strategy.fillList(text, daoManager)) {
			// Each strategy result is turned into an item by the factory and cast to SimpleItem; a
			// cancel mid-loop returns an empty list.
			SimpleItem item = (SimpleItem)searchItemFactory.getItem(object);
			items.add(item);
			if(cancled) {
				return new ArrayList<SimpleItem>();
			}
		}
		if(items.size() > 0) { 
			// Items are ordered by SimpleItem's natural ordering.
			Collections.sort(items);
		}
		return items;
	}
	
	public void cancle() {
		// The manager is closed before the flag is set.
		closeDaoManager();
		cancled = true;
	}
	
	private void closeDaoManager() {
		if (getDaoManager() != null) {
			getDaoManager().close();
			activeDaoManager = null;
		}
	}

	public void search(final String text, final JAutoCompleter  autoCompleter, final AutoCompleteListFillStrategy strategy) {
		this.text = text;
		this.autoCompleter = autoCompleter;
		this.strategy = strategy;
		// The flag is set last, after the request fields it refers to.
		newSearch = true;
	}
}
