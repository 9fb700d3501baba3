/*
 * Sends text typed into an auto-completer to one shared background search thread, together with
 * the fill strategy registered for that completer. The thread is built and started in
 * afterPropertiesSet, so the DAO factory and style must be set first and fillList must not run
 * before it. The search item factory is lazy; when created, it receives the settings manager and
 * the current style.
 */
package ru.cyneza.geo.container.search;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JAutoCompleter;
import ru.cyneza.geo.gui.components.search.items.SearchItemFactory;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.lazy.LazyBean;
import ru.cyneza.geo.lazy.LazyBeanBuilder;
import ru.cyneza.geo.lazy.LazyRunnable;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.search.autocomplete.AutoCompleteListFillStrategy;

public class AutoCompleteListCreator implements InitializingBean {
	/**
	 * One strategy per completer, so registering again replaces the old one; fillList ignores
	 * completers with no entry.
	 */
	private Map<JAutoCompleter, AutoCompleteListFillStrategy> stategies = new HashMap<JAutoCompleter, AutoCompleteListFillStrategy>();
	private DaoManagerFactory daoManagerFactory;
	private Style style;
	
	private LazyBean<SearchItemFactory> searchItemFactory;

	private AutoCompleteSearchThread searchThread;
	
	/**
	 * Guards the cancel-then-search pair so a new request is posted only after the previous one
	 * was cancelled.
	 */
	private final Object searchMarker = new Object();

	public AutoCompleteListCreator(final SettingsManager settingsManager) {
		searchItemFactory = new LazyBeanBuilder().getLazyBean(SearchItemFactory.class);
		searchItemFactory.setAfterCreateAction(new LazyRunnable<SearchItemFactory>() {
			@Override
			public void run(SearchItemFactory searchItemFactory) {
				searchItemFactory.setSettingsManager(settingsManager);
				searchItemFactory.setStyle(AutoCompleteListCreator.this.getStyle());
			}
		});
	}

	public void registerCompleterStrategy(JAutoCompleter autoCompleter, AutoCompleteListFillStrategy strategy) {
		stategies.put(autoCompleter, strategy);
	}

	public synchronized void fillList(final JAutoCompleter autoCompleter, final String text) {
		AutoCompleteListFillStrategy strategy = stategies.get(autoCompleter);
		if(strategy == null) {
			return;
		}
		// With a minimal length of 3, "ab" cancels any running search and hides the popup on the
		// Swing thread, while "abc" starts a search.
		if(text.length() < strategy.getMinimalTextLength()) {
			searchThread.cancle();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if(autoCompleter.isPopupVisible()) {
						autoCompleter.hidePopupList();
					}
				}
			});
			return;
		}
		
		synchronized (searchMarker) {
			// Cancelling first closes the thread's DAO manager and makes it drop results still
			// being built for the older text.
			searchThread.cancle();
			
			searchThread.search(text, autoCompleter, strategy);
		}
	}

	

	public DaoManagerFactory getDaoManagerFactory() {
		return daoManagerFactory;
	}

	public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
		this.daoManagerFactory = daoManagerFactory;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	@Override
	public void afterPropertiesSet() {
		searchThread = new AutoCompleteSearchThread(
				getDaoManagerFactory(), 
				getStyle(),
				searchItemFactory.getBean());
		searchThread.start();
	}
}
