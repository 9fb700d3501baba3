/*
 * Connects the desktop search screens to their search managers: a standard search panel with its
 * result panel, an estate search panel with its result panel, and a mini search plugin. Spring
 * injects the collaborators through the setters and then calls afterPropertiesSet, which runs
 * initialize. User events from every panel reach one SearchListener, which builds a
 * SearchStrategy, passes it to a manager and usually records it in a lazily built history manager.
 * The owner window and the mini plugin take turns being visible, and the current query text is
 * copied between them on each swap. Card sorting, filtering and printing are routed by a
 * card-control code, where 0 means organization cards.
 */
package ru.cyneza.geo.gui.components.search;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.geo.container.search.AutoCompleteListCreator;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.AutoCompleterItem;
import ru.cyneza.geo.gui.JAutoCompleter;
import ru.cyneza.geo.gui.carcase.map.MapToolBarComponent;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.carcase.print.EstateFavoritesPrinter;
import ru.cyneza.geo.gui.carcase.print.OrganizationFavoritesPrinter;
import ru.cyneza.geo.gui.components.event.card.CardAdapter;
import ru.cyneza.geo.gui.components.favorites.FavoriteType;
import ru.cyneza.geo.gui.components.search.events.SearchComponentAdapter;
import ru.cyneza.geo.gui.components.search.items.SearchInvoker;
import ru.cyneza.geo.gui.components.search.items.SearchItem;
import ru.cyneza.geo.gui.components.search.manager.SearchManager;
import ru.cyneza.geo.gui.components.searchresult.JOrganizationCard;
import ru.cyneza.geo.gui.components.searchresult.JResultCard;
import ru.cyneza.geo.gui.components.searchresult.cards.filter.Filter;
import ru.cyneza.geo.gui.components.searchresult.sorter.Sorter;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.lazy.LazyBean;
import ru.cyneza.geo.lazy.LazyBeanBuilder;
import ru.cyneza.geo.managers.EstateSearchManager;
import ru.cyneza.geo.managers.SearchHistoryManager;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.search.SearchHistoryCommand;
import ru.cyneza.geo.search.DesktopAutoCompleteListFillStandard;
import ru.cyneza.geo.search.autocomplete.AutoCompleteListFillOrganizations;
import ru.cyneza.geo.search.autocomplete.AutoCompleteListFillStreets;
import ru.cyneza.geo.search.strategy.SearchStrategy;

public class SearchComponent implements InitializingBean {
	/**
	 * Fallback list that getRandomExample uses only when examples is empty.
	 */
	private final String defaultSearchExamples[] = new String[]{"Аптеки", "Сейфы", "Краны"};

	private JSearchPanel           search;
	private JEstateSearchPanel     estateSearch;
	private JResultPanel           result;
	private JEstateResultPanel     estateResult;
	
	/**
	 * Card-control codes; the handlers below compare against the literal 0 rather than reading
	 * these fields.
	 */
	public static int standartCard = 0;
	public static int plashCard = 1;
	
	private AutoCompleteListCreator autoCompleteListCreator;
    private SearchManager           searchWorker;
    private EstateSearchManager     estateSearchWorker;
    private JSearchMiniPlugin       searchMiniPlugin;
    /**
     * Built in initialize with the DAO factory as its parameter, and resolved on each
     * getHistoryManager call.
     */
    private LazyBean< SearchHistoryManager > historyManager;
	
	private JFrame                  owner;
	private CardAction              cardActions;
	private SettingsManager         settingsManager;
	private DaoManagerFactory       daoManagerFactory;
	private Style                   style;

	/**
	 * Handed to SearchItem and SearchHistoryCommand objects so they can start a search on the main
	 * panel with both field update and history recording turned on.
	 */
	private class SearchInvokerImpl implements SearchInvoker {
		@Override
		public void newSearch( String name, SearchStrategy strategy ) {
			SearchComponent.this.newSearch( SearchComponent.this.search, name, strategy, true, true );
		}
	}

	/**
	 * Single event sink registered on the main search panel, the estate search panel and the mini
	 * plugin's panel.
	 */
	private class SearchListener extends SearchComponentAdapter {
		private static final String PRINTING_WAIT = "Подождите пожалуйста, формирование данных...";

		/**
		 * The text is put into the field here first, because standartSearchActivate calls
		 * newSearch with updateField set to false.
		 */
		public void forExampleSearch( String text ) {
			SearchComponent.this.search.getSearchField().setTextInField( text );
			standartSearchActivate( SearchComponent.this.search, text );
		}

		/**
		 * Autocomplete entries must be SearchItem instances, or the cast throws
		 * ClassCastException; the item then runs its own search through the invoker.
		 */
		public void standartSearchActivate( JSearchPanel src, AutoCompleterItem item ) {
			final SearchItem searchItem = (SearchItem) item;

			searchItem.execute( new SearchInvokerImpl() );
		}

		/**
		 * updateField is false because the typed text is already in the source field; the search
		 * is still added to history.
		 */
		public void standartSearchActivate( JSearchPanel src, String text ) {
			final SearchStrategy strategy = SearchStrategyFactoryDesktop.createStandartSearchStrategy( text );

			SearchComponent.this.newSearch( src, text, strategy, false, true );
		}

		/**
		 * Goes straight to the search manager instead of through newSearch, so the example link,
		 * popup and widget state stay as they are; history stores the four separate fields.
		 */
		public void advancedSearch( String organization, String street, String house, String phone ) {
			SearchComponent.this.restoreFromMini();

			final SearchStrategy strategy = SearchStrategyFactoryDesktop.createAdvancedSearchStrategy( organization, street, house, phone );

			SearchComponent.this.searchWorker.newSearch( strategy );
			SearchComponent.this.getHistoryManager().toHistory( SearchComponent.this, organization, street, house, phone );
		}

		/**
		 * Refills the popup using whichever fill strategy initialize or setSearchMiniPlugin
		 * registered for this field.
		 */
		public void fieldChange( JAutoCompleter field ) {
			SearchComponent.this.autoCompleteListCreator.fillList( field, field.getText() );
		}

		public void showHistory( JSearchPanel src ) {
			JAutoCompleter ac = src.getSearchField();

			// A new marker is set on the field and passed with every added element, tying these
			// history entries to this particular fill.
			final Object marker = new Object();

			ac.setMarker( marker );

			ac.clearElements();

			final List< SearchHistoryCommand > list = SearchComponent.this.getHistoryManager().getListItems();

			for (SearchHistoryCommand c: list)
				ac.addElement( marker, c );

			ac.showPopupList();
		}

		public void historyBackward() {
			final SearchHistoryCommand command = SearchComponent.this.getHistoryManager().historyBackward();

			// The history manager returns null when there is no earlier entry, and in that case
			// nothing happens.
			if (command == null) return;

			command.execute( new SearchInvokerImpl() );
		}

		public void historyForward() {
			final SearchHistoryCommand command = SearchComponent.this.getHistoryManager().historyForward();

			// Null means there is no later entry to move to.
			if (command == null) return;

			command.execute( new SearchInvokerImpl() );
		}

		public void closeSearchWidget() {
			SearchComponent.this.restoreFromMini();
		}

		/**
		 * Organization favorites are loaded as an ordinary search using the favorites strategy;
		 * estate favorites switch the mode first and then load. Any other type is ignored.
		 */
		public void openFavorites( FavoriteType type ) {
			if (type == FavoriteType.ORGANIZATION) {
				SearchComponent.this.searchWorker.newSearch(SearchStrategyFactoryDesktop.getFavoritesSearchStrategy());
				SearchComponent.this.result.setFavoriteMode(true);
			} else if (type == FavoriteType.ESTATE) {
				SearchComponent.this.estateResult.setFavoriteMode(true);
				SearchComponent.this.estateSearchWorker.openFavorites();
			}
		}

		/**
		 * Only clears the mode flag and leaves the displayed cards in place.
		 */
		public void closeFavorites( FavoriteType type ) {
			if (type == FavoriteType.ORGANIZATION) {
				SearchComponent.this.result.setFavoriteMode(false);
			} else if (type == FavoriteType.ESTATE) {
				SearchComponent.this.estateResult.setFavoriteMode(false);
			}
		}

		/**
		 * After clearing, the favorites count badge on the matching search panel is refreshed.
		 */
		public void clearFavorites( FavoriteType type ) {
			if (type == FavoriteType.ORGANIZATION) {
				SearchComponent.this.searchWorker.clearFavorites();
				updateOrganizationFavorites();
			} else if (type == FavoriteType.ESTATE) {
				SearchComponent.this.estateSearchWorker.clearFavorites();
				updateEstateFavorites();
			}
		}

		/**
		 * Only control 0 is handled and any other value does nothing. The cast is unchecked, so a
		 * sorter for another card type passes here and fails only later when it is applied;
		 * validate lays out the panel again with the new order.
		 */
		@SuppressWarnings( "unchecked" )
		public void setCardSorter( int cardControl, Sorter<?> sorter ) {
			switch (cardControl) {
				case 0:
					SearchComponent.this.getResult().getContent().getCardList().setSorter((Sorter<JOrganizationCard>) sorter);
					SearchComponent.this.getResult().validate();
					break;
				default:
					break;
			}
		}

		/**
		 * Same routing as setCardSorter: control 0 adds the filter to the organization card list,
		 * and any other value does nothing.
		 */
		@SuppressWarnings( "unchecked" )
		public void addCardFilter( int cardControl, Filter<?> filter ) {

			switch (cardControl) {
				case 0:
					SearchComponent.this.getResult().getContent().getCardList().addFilter((Filter<JOrganizationCard>) filter);
					SearchComponent.this.getResult().validate();
					break;
				default:
					break;
			}
		}

		@SuppressWarnings( "unchecked" )
		public void removeCardFilter( int cardControl, Filter<?> filter ) {
			switch (cardControl) {
				case 0:
					SearchComponent.this.getResult().getContent().getCardList().removeFilter((Filter<JOrganizationCard>) filter);
					SearchComponent.this.getResult().validate();
					break;
				default:
					break;
			}
		}

		/**
		 * Drops every filter from the organization card list for control 0.
		 */
		public void removeAllCardFilters( int cardControl ) {
			switch (cardControl) {
				case 0:
					SearchComponent.this.getResult().getContent().getCardList().removeAllFilters();
					SearchComponent.this.getResult().validate();
					break;
				default:
					break;
			}
		}

		/**
		 * 0 prints organization cards, and every other value prints estate cards.
		 */
		public void print( int cardControl, int printType ) {
			if (cardControl == 0) {
				printOrganization( printType );
			} else
				prinEstates( printType );
		}

		/**
		 * A printType outside 0 to 3 leaves the list empty. For example, printType 2 with three
		 * cards, one of them expanded, prints only that one card.
		 */
		private void prinEstates( int printType ) {
			final List< JResultCard > cards = new ArrayList< JResultCard >();

			// 0 and 1: all cards, 2: expanded cards, 3: collapsed cards
			if (printType == 0 || printType == 1) {
				cards.addAll( SearchComponent.this.estateResult.getCards() );

			} else if (printType == 2) {
				for (JResultCard c: SearchComponent.this.estateResult.getCards())
					if (c.isOpen())
						cards.add( c );

			} else if (printType == 3) {
				for (JResultCard c: SearchComponent.this.estateResult.getCards())
					if (!c.isOpen())
						cards.add( c );
			}

			// With no cards selected, the method returns before any message or background work
			// starts.
			if (cards.size() == 0) return;

			// The printer does its work in its constructor on the worker thread. The wait message
			// is hidden only if that constructor returns normally.
			new SwingWorker< Object, Object >() {

				protected Object doInBackground() throws Exception {
					final long uid = DesktopMessageFactory.getInstance().showTemporalInfoMessage( PRINTING_WAIT );

					@SuppressWarnings( "unused" )
					final EstateFavoritesPrinter printer = new EstateFavoritesPrinter( cards );

					DesktopMessageFactory.getInstance().hideMessage( uid );

					return null;
				}
			}.execute();
		}

		/**
		 * Uses the same printType selection as prinEstates; the organization printer also receives
		 * the DAO factory.
		 */
		private void printOrganization( int printType ) {
			final List< JOrganizationCard > cards = new ArrayList< JOrganizationCard >();

			// 0 and 1: all cards, 2: expanded cards, 3: collapsed cards
			if (printType == 0 || printType == 1) {
				cards.addAll( SearchComponent.this.result.getCards() );

			} else if (printType == 2) {
				for (JOrganizationCard c: SearchComponent.this.result.getCards())
					if (c.isOpen())
						cards.add( c );

			} else if (printType == 3) {
				for (JOrganizationCard c: SearchComponent.this.result.getCards())
					if (!c.isOpen())
						cards.add( c );
			}

			if (cards.size() == 0) return;

			new SwingWorker< Object, Object >() {

				protected Object doInBackground() throws Exception {
					final long uid = DesktopMessageFactory.getInstance().showTemporalInfoMessage( PRINTING_WAIT );

					@SuppressWarnings( "unused" )
					final OrganizationFavoritesPrinter printer = new OrganizationFavoritesPrinter( cards,
							SearchComponent.this.getDaoManagerFactory() );

					DesktopMessageFactory.getInstance().hideMessage( uid );

					return null;
				}
			}.execute();
		}
	}

	/**
	 * Source list for the example link that newSearch refreshes on every search.
	 */
	private String examples[] = new String[]{"4geo", "Компьютеры", "Сейфы", "Аптека на кирова", "садовая 10",
			"офисная мебель", "12-34-56", "Ленина"};

	/**
	 * Requires autoCompleteListCreator, searchWorker, result, daoManagerFactory and style to be
	 * injected already. The search panel is created first because the autocomplete registrations
	 * and the search manager need its fields.
	 */
	private void initialize() {
		search = new JSearchPanel( JSearchPanel.WidgetState.STANDART, getStyle() );

		autoCompleteListCreator.registerCompleterStrategy( search.getSearchField(), new DesktopAutoCompleteListFillStandard() );
		autoCompleteListCreator.registerCompleterStrategy( search.getOrganizationFieldEx(),
				new AutoCompleteListFillOrganizations() );
		autoCompleteListCreator.registerCompleterStrategy( search.getStreetFieldEx(), new AutoCompleteListFillStreets() );

		historyManager = new LazyBeanBuilder().addParameter( DaoManagerFactory.class, getDaoManagerFactory() ).getLazyBean(
				SearchHistoryManager.class );

		getSearchWorker().setSearchPanel( search );
		getSearchWorker().setResultPanel( result );
		getSearchWorker().setDaoManagerFactory( getDaoManagerFactory() );

		// The listener is created here, so panels registered later through setters receive this
		// instance.
		searchListener = new SearchListener();

		search.addActionListener( searchListener );
		// Tag searches go straight to the manager: they write no history entry and leave the
		// example link unchanged.
		result.addCardActionListener( new CardAdapter() {
			public void toTag( Tag tag ) {
				SearchComponent.this.search.getSearchField().setTextInField( tag.getName() );

				final SearchStrategy strategy = SearchStrategyFactoryDesktop.createTagSearchStrategy( tag.getId() );

				SearchComponent.this.searchWorker.newSearch( strategy );
			}

			// Cards that are not organization cards are ignored.
			public void cardAction( JResultCard card ) {
				if (card instanceof JOrganizationCard)
					searchByOrganization( ((JOrganizationCard) card).getOrganization() );
			}
		} );

		// Added after the inline adapter, so the injected card actions are registered second.
		result.addCardActionListener( cardActions );
	}

	public void updateSearchExmaples() {
	}

	/**
	 * Called after estate favorites are cleared and when the estate panel is first initialized.
	 */
	public void updateEstateFavorites() {
		this.estateSearch.setFavoritesCount(this.estateSearchWorker.getFavoritesCount());
	}

	public void updateOrganizationFavorites() {
		this.search.setFavoritesCount(this.searchWorker.getFavoritesCount());
	}


	/**
	 * Shared by all instances and seeded from the clock when the class loads.
	 */
	private static final Random rand = new Random( System.currentTimeMillis() );
	private SearchListener      searchListener;

	/**
	 * Picks a uniform index in the range 0 to length minus 1; with 8 examples, nextInt(8) selects
	 * one of indices 0 to 7.
	 */
	private String getRandomExample() {
		if (this.examples.length > 0)
			return this.examples[rand.nextInt( this.examples.length )];
		else
			return this.defaultSearchExamples[rand.nextInt( this.defaultSearchExamples.length )];
	}

	/**
	 * The two listeners keep the window and the mini plugin mutually visible: hiding the window
	 * copies its query into the plugin and shows the plugin. searchMiniPlugin must be set before
	 * these events fire.
	 */
	public void setOwner( JFrame owner ) {
		this.owner = owner;

		owner.addComponentListener( new ComponentAdapter() {
			@Override
			public void componentShown( ComponentEvent e ) {
				SearchComponent.this.searchMiniPlugin.setVisible( false );
			}

			@Override
			public void componentHidden( ComponentEvent e ) {
				SearchComponent.this.searchMiniPlugin.getSearch().getSearchField().setTextInField(
						SearchComponent.this.search.getStandartSearchField().getText() );
				SearchComponent.this.searchMiniPlugin.setVisible( true );
			}
		} );

		// Stops the advertising block's timer once the window has closed.
		owner.addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosed( WindowEvent e ) {
				SearchComponent.this.result.getAdvertizingBlock().stopTimer();
			}
		} );
	}

	/**
	 * Does nothing unless the plugin exists and is visible. The plugin's text is copied back
	 * before it is hidden; showing the owner also fires componentShown, which hides the plugin
	 * again.
	 */
	public void restoreFromMini() {
		if (SearchComponent.this.searchMiniPlugin != null && SearchComponent.this.searchMiniPlugin.isVisible()) {
			SearchComponent.this.search.getSearchField().setTextInField(
					SearchComponent.this.searchMiniPlugin.getSearch().getStandartSearchField().getText() );

			SearchComponent.this.searchMiniPlugin.setVisible( false );
			SearchComponent.this.owner.setVisible( true );
			SearchComponent.this.owner.toFront();
		}
	}
	
    /**
     * An empty list returns at once and leaves the current message panel in place. Otherwise it
     * builds a vertical panel with a red heading and a clickable list of suggestions.
     */
    public void setPossiblyPanel( List< SearchItem > items ) {
		if (items.size() == 0) return;
			
		// This local panel shadows the result field, which is why the last line uses this.result.
		JPanel result = new JPanel();

		result.setLayout( new BoxLayout( result, BoxLayout.Y_AXIS ) );
		result.setBorder( new EmptyBorder( 0, 15, 5, 15 ) );

		Font font = getStyle().getPlainFont( 11.0F );

		JLabel label = new JLabel( "Возможно вы искали:" );

		label.setAlignmentX( Component.LEFT_ALIGNMENT );
		label.setBorder( new EmptyBorder( 0, 5, 0, 0 ) );
		label.setForeground( new Color( 0xcc0000 ) );
		label.setFont( font );

		result.add( label );

		final JList list = new JList();

		list.setAlignmentX( Component.LEFT_ALIGNMENT );

		final DefaultListModel listModel = new DefaultListModel();

		list.setBackground( new Color( 0xe3e3e3 ) );
		list.setModel( listModel );
		list.setFocusable( false );
		list.setFixedCellHeight( 20 );
		list.setCursor( getStyle().getHandCursor() );
		list.setSelectionBackground( new Color( 0xF9F9F9 ) );

		// SearchItem values supply their own cell component, and any other value uses the default
		// rendering.
		ListCellRenderer render = new DefaultListCellRenderer() {
			public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus ) {
				if (value instanceof SearchItem) {
					final SearchItem item = (SearchItem) value;

					return item.getCellRenderer( list, index, isSelected, cellHasFocus );
				}

				return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
			}
		};

		list.setCellRenderer( render );
		list.addMouseListener( new MouseAdapter() {
			public void mouseClicked( MouseEvent e ) {
				// locationToIndex returns the nearest row, so a click below the last row runs the
				// last suggestion.
				final SearchItem item = (SearchItem) listModel.get( list.locationToIndex( e.getPoint() ) );

				item.execute( new SearchInvokerImpl() );
			}
		} );

		for (SearchItem item: items)
			listModel.addElement( item );

		result.add( list );

		// Uses the search panel's width at the time of the call, which is 0 if the panel has not
		// been laid out yet.
		list.setFixedCellWidth( getSearchPanel().getWidth() );

		this.result.setResultMessagePanel( result );
    }

	/**
	 * Replaces the result message panel with a single gray label, using the same layout and
	 * borders as the suggestion panel.
	 */
	public void setInfoMessage( String message ) {
		JPanel result = new JPanel();

		result.setLayout( new BoxLayout( result, BoxLayout.Y_AXIS ) );
		result.setBorder( new EmptyBorder( 0, 15, 5, 15 ) );

		Font font = getStyle().getPlainFont( 11.0F );

		JLabel label = new JLabel( message );

		label.setAlignmentX( Component.LEFT_ALIGNMENT );
		label.setBorder( new EmptyBorder( 0, 5, 0, 0 ) );
		label.setForeground( new Color( 0x646464 ) );
		label.setFont( font );

		result.add( label );

		this.result.setResultMessagePanel( result );
	}

	/**
	 * A null building is ignored. Map interaction is turned off before the building search starts,
	 * and no history entry is recorded.
	 */
	public void searchByBuilding( Building building ) {
		if (building == null) return;
		
		getSearch().disableFavoritePanel();
		
		search.getSearchField().setTextInField( building.getAddress() );

		searchWorker.getMapInteractor().setEnable( false );

		final SearchStrategy strategy = SearchStrategyFactoryDesktop.createBuildingSearchStrategy( building );

		searchWorker.newSearch( strategy );
	}

	public void searchByOrganization( Organization organization ) {
	}

	/**
	 * Runs the lookup inside its own begin/close pair on a new DAO manager; if the organization is
	 * not found, no search starts.
	 */
	public void searchByOrganizationId( Long organizationId ) {
		final DaoManagerDesktop daoManager = daoManagerFactory.createDaoManager();

		daoManager.begin();

		final Organization organization = daoManager.findById( Organization.class, organizationId );

		daoManager.close();

		if (organization != null)
			searchByOrganization( organization );
	}

	public void expandAllCardsByBuilding( Building building ) {
	}

	/**
	 * Order matters: the popup is hidden on the source field, the main window is restored from the
	 * mini plugin, and then src is redirected to the main panel. As a result, the text update
	 * always lands in the main field, even when the event came from the plugin.
	 */
	public void newSearch( JSearchPanel src, String text, SearchStrategy strategy, boolean updateField, boolean toHistory ) {
		search.setExampleLink( getRandomExample() );

		src.getSearchField().hidePopupList();

		restoreFromMini();

		src = search;
		search.setWidgetState( JSearchPanel.WidgetState.STANDART );

		if (updateField)
			src.getSearchField().setTextInField( text );

		searchWorker.newSearch( strategy );

		if (toHistory)
			getHistoryManager().toHistory( text );
	}

	public SearchManager getWorker() {
		return searchWorker;
	}

	/**
	 * historyManager is assigned in initialize, so calling this before afterPropertiesSet throws
	 * NullPointerException.
	 */
	public SearchHistoryManager getHistoryManager() {
		return historyManager.getBean();
	}

	public JSearchPanel getSearchPanel() {
		return search;
	}

	/**
	 * Initializes the estate result panel on first access.
	 */
	public JEstateResultPanel getEstateResult() {
		if (!estateResult.isInitialized()) {
			estateResult.initialize();
		}
		return estateResult;
	}

	/**
	 * The first access also initializes the panel and then pushes the current favorites count to
	 * it.
	 */
	public JEstateSearchPanel getEstateSearch() {
		if (!estateSearch.isInitialized()) {
			estateSearch.initialize();
			updateEstateFavorites();
		}
		return estateSearch;
	}

	public JSearchPanel getSearch() {
		return search;
	}

	/**
	 * Every access through this getter, including the card handlers above, makes sure the panel
	 * has been initialized.
	 */
	public JResultPanel getResult() {
		if (!result.isInitialized()) {
			result.initialize();
		}
		return result;
	}

	/**
	 * Built once and cached. Its getters return the result and search panels, which triggers their
	 * lazy initialization when the toolbar reads them.
	 */
	public MapToolBarComponent getStandardSearchComonent() {
		if (standardSearchComponent == null) {
			standardSearchComponent = new MapToolBarComponent() {
				@Override
				public JComponent getCenterComponent() {
					return SearchComponent.this.getResult();
				}

				@Override
				public JComponent getNorthComponent() {
					return SearchComponent.this.getSearch();
				}

				@Override
				public boolean hasBackgorund() {
					return true;
				}
			};
		}
		return standardSearchComponent;
	}

	/**
	 * Estate counterpart of the standard toolbar component, also built once and cached.
	 */
	public MapToolBarComponent getEstateSearchComonent() {
		if (estateSearchComponent == null) {
			estateSearchComponent = new MapToolBarComponent() {
				@Override
				public JComponent getCenterComponent() {
					return SearchComponent.this.getEstateResult();
				}

				@Override
				public JComponent getNorthComponent() {
					return SearchComponent.this.getEstateSearch();
				}

				@Override
				public boolean hasBackgorund() {
					return true;
				}
			};
		}
		return estateSearchComponent;
	}

	private MapToolBarComponent standardSearchComponent, estateSearchComponent;


	public SettingsManager getSettingsManager() {
		return settingsManager;
	}

	public void setSettingsManager( SettingsManager settingsManager ) {
		this.settingsManager = settingsManager;
	}

	public DaoManagerFactory getDaoManagerFactory() {
		return daoManagerFactory;
	}

	public void setDaoManagerFactory( DaoManagerFactory daoManagerFactory ) {
		this.daoManagerFactory = daoManagerFactory;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle( Style style ) {
		this.style = style;
	}

	public void setCardActions( CardAction cardActions ) {

		this.cardActions = cardActions;

	}

	public CardAction getCardActions() {
		return cardActions;
	}

	public void setSearchWorker( SearchManager searchWorker ) {
		this.searchWorker = searchWorker;
	}

	public SearchManager getSearchWorker() {
		return searchWorker;
	}

	public void setEstateSearchWorker( EstateSearchManager estateSearchWorker ) {
		this.estateSearchWorker = estateSearchWorker;
	}

	public EstateSearchManager getEstateSearchWorker() {
		return estateSearchWorker;
	}

	public void setResult( JResultPanel result ) {
		this.result = result;
	}

	/**
	 * Spring calls this after all properties have been set, so the whole setup in initialize
	 * depends on the injected collaborators.
	 */
	public void afterPropertiesSet() throws Exception {
		initialize();
	}

	/**
	 * estateSearchWorker must be injected before this setter runs, because the setter links the
	 * panel to it right away.
	 */
	public void setEstateSearch( JEstateSearchPanel estateSearch ) {
		this.estateSearch = estateSearch;
		getEstateSearchWorker().setEstateSearchPanel(estateSearch);
		estateSearch.addActionListener(searchListener);
	}

	/**
	 * Needs estateSearchWorker and cardActions to be set beforehand, because both are used here
	 * immediately.
	 */
	public void setEstateResult( JEstateResultPanel estateResult ) {
		this.estateResult = estateResult;
		getEstateSearchWorker().setEstateResultPanel(estateResult);
		estateResult.addCardActionListener(cardActions);
	}

	public JSearchMiniPlugin getSearchMiniPlugin() {
		return searchMiniPlugin;
	}

	public void setAutoCompleteListCreator( AutoCompleteListCreator autoCompleteListCreator ) {
		this.autoCompleteListCreator = autoCompleteListCreator;
	}

	/**
	 * autoCompleteListCreator must already be set. The plugin's field gets the same standard
	 * autocomplete strategy as the main field, and its panel reports to the shared listener.
	 */
	public void setSearchMiniPlugin( JSearchMiniPlugin searchMiniPlugin ) {
		this.searchMiniPlugin = searchMiniPlugin;

		autoCompleteListCreator.registerCompleterStrategy( searchMiniPlugin.getSearch().getStandartSearchField(), new DesktopAutoCompleteListFillStandard() );
		searchMiniPlugin.getSearch().addActionListener(searchListener);
	}
}
