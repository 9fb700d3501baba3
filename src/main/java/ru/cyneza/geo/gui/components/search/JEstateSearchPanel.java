/*
 * Builds an estate search widget as a lazily initialised Swing panel with three stacked parts: a
 * standard form (deal type, object type, district, price range, rooms), an advanced panel, and a
 * bottom strip holding favourites, a print menu and a search spinner. The constructor only stores
 * collaborators; initialize() must run once before any component exists, and it builds the three
 * parts in order, then applies the widget state. The search button clears the shared result list,
 * shows the spinner and runs standardSearchAction through a SwingWorker; that method parses the
 * prices, saves them to application settings and passes the combo selections to the search worker
 * of the SearchComponent. Favourite and print actions are forwarded to the registered
 * SearchComponentListener instances, and the painted background is rebuilt on each resize from the
 * summed preferred heights of the visible parts.
 */
package ru.cyneza.geo.gui.components.search;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.app.LazyInitializationBean;
import ru.cyneza.geo.app.command.SetStandardSearch;
import ru.cyneza.geo.app.threadsupport.SwingWorkerProcessBuilder;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JDecoration;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.components.favorites.FavoriteType;
import ru.cyneza.geo.gui.components.favorites.JFavoritesControlPanel;
import ru.cyneza.geo.gui.components.search.events.SearchComponentListener;
import ru.cyneza.geo.gui.components.search.events.SearchComponentListenerList;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.ConfigurationManager;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.settings.ApplicationSettings;
import ru.cyneza.plugin.estate.EstateCurrency;
import ru.cyneza.plugin.estate.EstateOrderType;
import ru.cyneza.plugin.estate.EstateRoomType;
import ru.cyneza.plugin.estate.EstateType;

/**
 * Виджет поиска недвижимости
 * 
 */
public class JEstateSearchPanel extends JPanel implements
		LazyInitializationBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Размер шрифта основных элементов
	 */
	private static final int searchFieldFontSize = 12;

	/**
	 * Заголовочное изображение виджета
	 */
	private JLabel estateHeadImage;

	/**
	 * Фон панели поиска
	 */
	private Image backgroundImage;

	/**
	 * Текущий режим отображения
	 */
	private WidgetState currentState;

	/**
	 * Индикатор процесса поиска
	 */
	private JLabel searchProcess;

	/**
	 * Тип сделки
	 */
	private JComboBox searchType;

	/**
	 * Тип объекта
	 */
	private JComboBox estateType;

	/**
	 * Район
	 */
	private JComboBox districtCombo;

	/**
	 * Caption placed before the lower price field in the price row.
	 */
	private JLabel price;

	private JLabel priceToLabel;

	/**
	 * Lower price bound as typed; standardSearchAction parses it as a Long and treats empty text
	 * as 0.
	 */
	private JTextField priceFrom;

	/**
	 * Upper price bound as typed; empty text is treated as Long.MAX_VALUE, so the range has no
	 * upper limit.
	 */
	private JTextField priceTo;

	/**
	 * Количество комнат
	 */
	private JComboBox roomsTypes;

	/**
	 * Кнопка перехода к стандартному поиску
	 */
	private JLink standardSearch;

	/**
	 * Панель стандартного поиска
	 */
	private JPanel standartPanel;

	/**
	 * Панель расширенного поиска
	 */
	private JPanel advancedPanel;

	/**
	 * Нижняя панель
	 */
	private JPanel allPanel;

	/**
	 * Favourites control strip under the favourite button; whether it is visible decides the
	 * preferred height of allPanel.
	 */
	private JFavoritesControlPanel favoritePanel;

	/**
	 * Fan-out list that receives favourite open, close and clear events and print requests from
	 * this widget.
	 */
	private SearchComponentListenerList listener;

	/**
	 * Image button whose mouse release starts doStandardSearch.
	 */
	private JImageButton find;

	/**
	 * Идентификатор страны
	 */
	private Long countryId;

	/**
	 * Shared search component that supplies both the result view that is cleared and repainted and
	 * the worker that runs the estate query.
	 */
	private SearchComponent searchComponent;

	private DaoManagerFactory daoManagerFactory;

	private Style style;

	/**
	 * Set only after initialize has built the components, and used to reject a second initialize
	 * call.
	 */
	private boolean initialized;

	/**
	 * Check-mode button that toggles the favourites strip; its tooltip also shows the favourites
	 * count.
	 */
	private JImageButton favoriteLink;

	/**
	 * Source of both the town manager, for district loading, and the settings manager, for stored
	 * prices and the town id.
	 */
	private ConfigurationManager configurationManager;

	/**
	 * STANDART shows the standard form and bottom strip; ADVANCED also shows the advanced panel
	 * and adds its height to the background.
	 */
	public enum WidgetState {
		STANDART, ADVANCED
	}

	/**
	 * Stores collaborators and the starting state only; no Swing components exist until
	 * initialize() runs, so fields such as searchProcess and favoriteLink are null until then.
	 */
	public JEstateSearchPanel(WidgetState widgetState, SearchComponent searchComponent, ConfigurationManager configurationManager,
			DaoManagerFactory daoManagerFactory, Style style) {
		this.searchComponent = searchComponent;
		this.configurationManager = configurationManager;
		setStyle(style);
		setDaoManagerFactory(daoManagerFactory);

		currentState = widgetState;
		listener = new SearchComponentListenerList();
		initialized = false;
	}

	/**
	 * Reloads the district list for the current assembly town.
	 */
	private void townChanged(Object townDescriptor) {
		createDistrictModel();
	}

	/**
	 * Stacks the standard, advanced and bottom panels vertically in creation order, shifted right
	 * by the plash width through the left border.
	 */
	private void initializeComponents() {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new EmptyBorder(0, getStyle().getPlashWidth(),0,0));

		initStandartPanel();
		initAdvansedPanel();
		initAllPanel();

		// The background image is sized from the current width, so it has to be regenerated and
		// repainted whenever the panel is resized.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				createBackground();
				repaint();
			}
		});

		// All three sub-panels are created hidden; applying the state is what makes them visible.
		setWidgetState(currentState);
	}

	/**
	 * Takes the header image's preferred width as the base width for the form: deal type gets 40%,
	 * object type 50%, with a 10% gap between them, and the district gets the full width, so with
	 * a width of 300 the row is 120 + 30 + 150 = 300.
	 */
	private void initStandartPanel() {
		Style style = getStyle();
		standartPanel = new JPanel();
		add(standartPanel);
		standartPanel.setOpaque(false);
		standartPanel.setDoubleBuffered(false);

		GroupLayout layout = new GroupLayout(standartPanel);
		standartPanel.setLayout(layout);

		// Stays hidden until setWidgetState shows it.
		standartPanel.setVisible(false);

		estateHeadImage = new JLabel(new ImageIcon(style.getEstateHeadImage()));
		estateHeadImage.setSize(estateHeadImage.getPreferredSize());
		standartPanel.add(estateHeadImage);

		int width = estateHeadImage.getPreferredSize().width;

		// Order matters here: the district combo copies its height from estateType, so estateType
		// must be created first.
		createSearchTypeCombo(width);
		createEstateTypeCombo(width);
		createDistirictCombo(width);

		price = new JLabel("\u0426\u0435\u043d\u0430 \u043e\u0442:");
		price.setFont(getStyle().getPlainFont(searchFieldFontSize));

		priceToLabel = new JLabel("\u0434\u043e");
		priceToLabel.setFont(getStyle().getPlainFont(searchFieldFontSize));

		priceFrom = new JTextField(7);
		priceFrom.setFont(getStyle().getPlainFont(searchFieldFontSize));

		priceTo = new JTextField(7);
		priceTo.setFont(getStyle().getPlainFont(searchFieldFontSize));

		// Runs after both price fields exist, because it writes into them.
		setLastPrices();

		createRoomsTypeCombo();

		find = new JImageButton(style.getEstateSearchIcon(), getStyle());
		find.addMouseListener(new MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent e) {
				doStandardSearch();
			}
		});

		// The rooms combo is narrowed by the button width plus the 30 px gap used in the
		// horizontal layout so the row matches the base width; with a width of 300 and a 40 px
		// button it is 230 wide.
		roomsTypes.setFont(getStyle().getPlainFont(searchFieldFontSize));
		roomsTypes.setPreferredSize(new Dimension(width
				- find.getPreferredSize().width - 30, roomsTypes
				.getPreferredSize().height));

		// createParallelGroup() without arguments aligns its children to the leading edge, so the
		// price and rooms rows are left-aligned, while header, type row and district sit in a
		// centred sub-group.
		layout.setHorizontalGroup(layout
				.createParallelGroup()
				.addGroup(
						layout.createParallelGroup(GroupLayout.Alignment.CENTER)
								.addComponent(estateHeadImage, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGroup(
										layout.createSequentialGroup()
												.addComponent(
														searchType,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addGap((int) (width * 0.1))
												.addComponent(
														estateType,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addComponent(districtCombo, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGroup(
						layout.createSequentialGroup()
								.addComponent(price,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addGap(10)
								.addComponent(priceFrom,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addGap(10)
								.addComponent(priceToLabel,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addGap(10)
								.addComponent(priceTo,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
				.addGroup(
						layout.createSequentialGroup()
								.addComponent(roomsTypes,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addGap(30)
								.addComponent(find, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)));

		// Vertical order is a 25 px top gap, header, then the type, district, price and rooms rows
		// with 10 px between them; the price row aligns its labels and fields on the text
		// baseline.
		layout.setVerticalGroup(layout
				.createSequentialGroup()
				.addGap(25)
				.addGroup(
						layout.createParallelGroup(GroupLayout.Alignment.CENTER)
								.addComponent(estateHeadImage, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))

				.addGap(10)
				.addGroup(
						layout
								.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
								.addComponent(searchType,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(estateType,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
				.addGap(10)
				.addComponent(districtCombo, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(10)
				.addGroup(
						layout
								.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
								.addComponent(price,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(priceFrom,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(priceToLabel,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(priceTo,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
				.addGap(10)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(roomsTypes, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(find, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)));
	}

	/**
	 * Restores the last searched prices; a null setting leaves its field empty, and an upper bound
	 * saved as Long.MAX_VALUE from an empty field comes back as that number.
	 */
	private void setLastPrices() {
		ApplicationSettings settings = getSettingsManager()
				.getApplicationSettings();
		if (settings.getLastEstatePriceFrom() != null) {
			priceFrom.setText("" + settings.getLastEstatePriceFrom());
		}

		if (settings.getLastEstatePriceTo() != null) {
			priceTo.setText("" + settings.getLastEstatePriceTo());
		}
	}

	/**
	 * Sizes the district combo to the full base width and the height of estateType, then fills it.
	 */
	private void createDistirictCombo(int width) {

		districtCombo = new JComboBox();
		districtCombo.setFont(getStyle().getPlainFont(searchFieldFontSize));
		districtCombo.setPreferredSize(new Dimension(width, estateType
				.getPreferredSize().height));

		createDistrictModel();
	}

	/**
	 * With no assembly town the method returns early and the combo keeps its empty default model;
	 * otherwise it reads all districts of the town through a fresh DAO manager, closes the
	 * manager, and hands the list to the UI.
	 */
	private void createDistrictModel() {
		Long townId = configurationManager.getTownManager().getAssemblyTownId();
		if (townId == null) {
			return;
		}

		DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
		final List<District> district = dm.getDistrictDao().getAllInTown(townId);
		dm.close();

		// The model swap is posted to the event dispatch thread, and the null check keeps it from
		// running against a combo that was never created.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (districtCombo != null) {
					districtCombo.setModel(new DefaultComboBoxModel(district
							.toArray()));
					repaint();
				}
			}

		});

	}

	/**
	 * Fills the deal-type combo with order types built from codes 0, 1 and 2, and sets its width
	 * to 40% of the base width.
	 */
	private void createSearchTypeCombo(int width) {
		searchType = new JComboBox();
		DefaultComboBoxModel model = (DefaultComboBoxModel) searchType
				.getModel();
		for (int i = 0; i < 3; i++) {
			model.addElement(new EstateOrderType(i));
		}

		searchType.setFont(getStyle().getPlainFont(searchFieldFontSize));
		searchType.setPreferredSize(new Dimension((int) (width * 0.4),
				searchType.getPreferredSize().height));
	}

	/**
	 * Fills the object-type combo with types built from codes 0 and 1, and sets its width to 50%
	 * of the base width.
	 */
	private void createEstateTypeCombo(int width) {
		estateType = new JComboBox();

		DefaultComboBoxModel model = (DefaultComboBoxModel) estateType
				.getModel();
		for (int i = 0; i < 2; i++) {
			model.addElement(new EstateType(i));
		}

		estateType.setFont(getStyle().getPlainFont(searchFieldFontSize));
		estateType.setPreferredSize(new Dimension((int) (width * 0.5),
				estateType.getPreferredSize().height));
		// Attached after the model is filled, because roomsTypes does not exist yet at this point.
		// Type 1 disables the rooms combo and type 0 enables it again.
		estateType.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (((EstateType) estateType.getSelectedItem()).getType() == 1) {
					roomsTypes.setEnabled(false);
				}

				if (((EstateType) estateType.getSelectedItem()).getType() == 0) {
					roomsTypes.setEnabled(true);
				}

			}
		});
	}

	/**
	 * The room type with code 8 is added first, so it becomes the initial selection, followed by
	 * codes 0 through 7.
	 */
	private void createRoomsTypeCombo() {
		roomsTypes = new JComboBox();
		DefaultComboBoxModel model = (DefaultComboBoxModel) roomsTypes
				.getModel();
		model.addElement(new EstateRoomType(8));
		for (int i = 0; i < 8; i++) {
			model.addElement(new EstateRoomType(i));
		}
	}

	/**
	 * Выполнить стандартный поиск
	 */
	protected void doStandardSearch() {
		// Collapses the favourites strip and unchecks its toggle before the result list is
		// replaced.
		disableFavoritePanel();
		searchProcess.setVisible(true);
		// The old cards are cleared on the calling thread before the background search starts.
		clearCardList();
		// Both the success and the termination callbacks hide the spinner and repaint the results,
		// so the indicator is cleared whichever way the worker ends.
		new SwingWorkerProcessBuilder(new SwingWorker<Object, Object>() {

			@Override
			protected Object doInBackground() throws Exception {
				standardSearchAction();
				return null;
			}
		}).setTimeOutInMinutes(2).setActionOnSuccess(new Runnable() {

			@Override
			public void run() {
				searchProcess.setVisible(false);
				searchComponent.getEstateResult().repaint();
			}

		}).setActionOnTermination(new Runnable() {

			@Override
			public void run() {
				searchProcess.setVisible(false);
				searchComponent.getEstateResult().repaint();
			}
		}).start();
	}

	/**
	 * Empties the card list, recomputes the viewport for the now-empty list, then repaints it.
	 */
	private void clearCardList() {
		searchComponent.getEstateResult().clearCardsList();
		searchComponent.getEstateResult().updateViewport();
		searchComponent.getEstateResult().repaint();
	}

	/**
	 * Поиск недвижимости по заданным параметрам
	 */
	protected void standardSearchAction() {
		// запоминаем цену с и по
		Long priceStart;
		// Empty text becomes 0; text that is not a number, such as "abc", ends the search without
		// a query.
		if (priceFrom.getText().length() == 0) {
			priceStart = new Long(0);
		} else {
			try {
				priceStart = new Long(priceFrom.getText());
			} catch (Exception e) {
				return;
			}
		}

		Long priceEnd;
		// Empty text becomes Long.MAX_VALUE, so "500000" and "" search everything from 500000
		// upward.
		if (priceTo.getText().length() == 0) {
			priceEnd = Long.MAX_VALUE;
		} else {
			try {
				priceEnd = new Long(priceTo.getText());
			} catch (Exception e) {
				return;
			}
		}

		// An inverted range such as 500 to 100 ends the search without a query; the worker still
		// finishes and the spinner is hidden.
		if (priceStart > priceEnd) {
			return;
		}

		// Only a valid range is stored, and setLastPrices restores it the next time the form is
		// built.
		ApplicationSettings settings = getSettingsManager()
				.getApplicationSettings();
		settings.setLastEstatePriceFrom(priceStart);
		settings.setLastEstatePriceTo(priceEnd);

		// Combo boxes are read from the background thread here. A town without districts leaves
		// the district combo empty, and the search then takes every district.
		District district = (District) districtCombo.getSelectedItem();
		// Currency is always code 0, the town id comes from the settings manager, and a missing
		// district selection is passed as a null id.
		searchComponent.getEstateSearchWorker()
				.findEstate((EstateOrderType) searchType.getSelectedItem(),
						(EstateType) estateType.getSelectedItem(),
						priceStart, priceEnd,
						new EstateCurrency(0),
						(EstateRoomType) roomsTypes.getSelectedItem(),
						countryId, getSettingsManager().getAssemblyTownID(),
						district == null ? null : district.getId());
	}

	/**
	 * Инициализация панели расширенного поиска
	 */
	private void initAdvansedPanel() {
		// Gets no child components in this class; its visibility follows the ADVANCED state.
		advancedPanel = new JPanel();
		add(advancedPanel);
		advancedPanel.setOpaque(false);
		advancedPanel.setVisible(false);
	}

	/**
	 * Инициализация всех сопутствующих
	 */
	private void initAllPanel() {

		Style style = getStyle();

		allPanel = new JPanel();
		add(allPanel);
		// Preferred size is the style's result panel width by 40 px.
		allPanel.setPreferredSize(getPreferedDimension(40));
		setPanelBounds(allPanel);
		allPanel.setOpaque(false);

		// Absolute positioning: every child below gets an explicit location and size, or it would
		// not show.
		allPanel.setLayout(null);

		allPanel.setVisible(false);

		standardSearch = new JLink();
		standardSearch.setLocation(165, 10);
		standardSearch.setFont(getStyle().getPlainFont(
				searchFieldFontSize-1));
		standardSearch.setLinkColor(new Color(100, 100, 100));
		standardSearch.setHoverColor(new Color(0, 0, 255));
		standardSearch.setForeground(new Color(100, 100, 100));
		standardSearch.setDecoration(JLink.UNDERLINE_DASHED);
		standardSearch.setText("\u043f\u043e\u0438\u0441\u043a \u043f\u043e \u043e\u0440\u0433\u0430\u043d\u0438\u0437\u0430\u0446\u0438\u044f\u043c");
		allPanel.add(standardSearch);

		standardSearch.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				// Switches to organisation search by running the SetStandardSearch command with a
				// null argument.
				new SetStandardSearch().execute(null);
			}
		});

		favoriteLink = new JImageButton(getStyle().getFavoriteIcon(), style);
		favoriteLink
				.setToolTipText("\u0418\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u0435");
		favoriteLink.setCheckMode(true);
		favoriteLink.setIcon(getStyle().getFavoriteIcon());
		// The handler reads isCheck to choose between opening and closing the strip, so the button
		// state and the strip stay paired.
		favoriteLink.addMouseListener(new MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent e) {
				if (favoriteLink.isCheck()) {
					enableFavoritePanel();
				} else {
					disableFavoritePanel();
				}
			}
		});
		favoriteLink.setSize(favoriteLink.getPreferredSize());
		favoriteLink.setLocation(20, 6);

		favoritePanel = new JFavoritesControlPanel(getStyle());
		favoritePanel.setBorder(new EmptyBorder(2,0,0,0));
		favoritePanel.setSize(282, 26);
		// Places the strip just under the favourite button, overlapping it by 3 px: y = button
		// height + 6 - 3.
		favoritePanel.setLocation(9, favoriteLink.getHeight()
				+ favoriteLink.getY() - 3);
		favoritePanel.addActionListener(new JFavoritesControlPanel.ActionListener() {
			@Override
			public void clear(JFavoritesControlPanel sender) {
				disableFavoritePanel();
				// Collapses the strip before telling listeners to clear the estate favourites.
				JEstateSearchPanel.this.listener.clearFavorites(FavoriteType.ESTATE);

			}

			@Override
			public void print(JFavoritesControlPanel sender) {
				JEstateSearchPanel.this.listener.print(1, 1);
			}

			@Override
			public void copy(JFavoritesControlPanel sender) {
			}
		});
		favoritePanel.setVisible(false);

		allPanel.add(favoriteLink);
		allPanel.add(favoritePanel);

		searchProcess = new JLabel();
		// Sized to its icon because the null layout gives labels no size of their own.
		searchProcess.setLocation(20, 0);

		searchProcess
				.setIcon(style
						.getOrganizationCardImageIcon(Style.OrganizationCardElement.SEARCH_PROCESS));
		searchProcess
				.setSize(style
						.getOrganizationCardImageIcon(Style.OrganizationCardElement.SEARCH_PROCESS)
						.getIconWidth(),
						style.getOrganizationCardImageIcon(
								Style.OrganizationCardElement.SEARCH_PROCESS)
								.getIconHeight());

		searchProcess.setVisible(false);
		allPanel.add(searchProcess);

		// Each of the three print entries forwards listener.print with 1 as the first argument and
		// a different second argument.
		JPrintMenu printMenu = new JPrintMenu();

		printMenu.setPrintAllAction(new Runnable() {

			@Override
			public void run() {
				listener.print(1, 0);
			}
		});

		printMenu.setPrintOpenAction(new Runnable() {

			@Override
			public void run() {
				listener.print(1, 2);
			}
		});

		printMenu.setPrintCloseAction(new Runnable() {

			@Override
			public void run() {
				listener.print(1, 3);
			}
		});

		JImageButton print = new JImageButton(style.getBPrintIcon(), style);
		print.setToolTipText("\u041f\u0435\u0447\u0430\u0442\u044c");
		print.setLocation(42, 6);
		// Clicking the print button opens the menu through the menu's own mouse listener.
		print.addMouseListener(printMenu.getMouseListener());
		allPanel.add(print);
	}

	/**
	 * Adds the count to the tooltip text; before initialize favoriteLink is null and the call does
	 * nothing.
	 */
	public void setFavoritesCount(int count) {
		if (favoriteLink != null) {

			favoriteLink.setToolTipText("\u0418\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u0435"
					+ " (" + count + ")");
		}
	}

	/**
	 * Развернуть панель избранных
	 */
	private void enableFavoritePanel() {
		// Listeners are notified before the strip is shown and allPanel is resized.
		listener.fireOpenFavorites(FavoriteType.ESTATE);
		changeFavoritePanelVisible(true);
	}

	/**
	 * Свернуть панель избранных
	 */
	private void disableFavoritePanel() {
		// Unchecking the button keeps the toggle consistent when the strip is closed by a search
		// or a clear rather than by the button itself.
		listener.fireCloseFavorites(FavoriteType.ESTATE);
		changeFavoritePanelVisible(false);
		favoriteLink.setCheck(false);
	}

	private void changeFavoritePanelVisible(boolean visible) {
		favoritePanel.setVisible(visible);
		updateAllPanelSize();
	}

	/**
	 * Sets the preferred height to the bottom edge of the favourites strip when it is shown,
	 * otherwise to the bottom of the link plus 5 px; the width stays the same.
	 */
	private void updateAllPanelSize() {
		if (favoritePanel.isVisible()) {
			allPanel.setPreferredSize(new Dimension(allPanel
					.getPreferredSize().width, favoritePanel.getY()
					+ favoritePanel.getHeight()));
		} else {
			allPanel.setPreferredSize(new Dimension(allPanel
					.getPreferredSize().width, standardSearch.getY()
					+ standardSearch.getHeight() + 5));
		}

	}

	/**
	 * Получит предпочтительные размеры для нижней панели
	 * 
	 * @param height
	 *            высота
	 * @return Предпочтительные размеры
	 */
	private Dimension getPreferedDimension(int height) {
		Style style = getStyle();
		// The width comes from the style's result panel width and the height is the caller's.
		return new Dimension(style.getResultPanelWidth(), height);
	}

	/**
	 * Установка границ для некоторых панелей
	 * 
	 * @param panel
	 *            панель для которой устанавливаем границы
	 */
	private void setPanelBounds(JPanel panel) {
		Style style = getStyle();
		// x = plash width + plash shadow - result panel shadow, the same shift createBackground
		// uses, with y at 0 and the panel's preferred size.
		panel.setBounds(style.getPlashWidth()
						+ style.getPlashShadowWeight()
						- style.getResultPanelShadow(),
				0, panel.getPreferredSize().width,
				panel.getPreferredSize().height);
	}

	/**
	 * Смена режима состояния виджета
	 * 
	 * @param newState
	 *            новый режим
	 */
	public void setWidgetState(WidgetState newState) {

		// The standard panel and the bottom strip are always shown; only the advanced panel
		// depends on the state.
		currentState = newState;

		// Requires initialize to have run, because standartPanel is used here without a null
		// check.
		standartPanel.setVisible(true);
		if (advancedPanel != null)
			advancedPanel.setVisible(currentState == WidgetState.ADVANCED);

		if (allPanel != null) {
			allPanel.setVisible(true);
			standardSearch.pack();
		}
	}

	/**
	 * Показать индикатор процесса поиска
	 */
	public void beginSearch() {
		// Shows the same spinner label that doStandardSearch shows and hides.
		searchProcess.setVisible(true);
	}

	/**
	 * Скрыть индикатор процесса поиска
	 */
	public void endSearch() {
		searchProcess.setVisible(false);
	}

	/**
	 * Формирование фона компонента
	 */
	private void createBackground() {
		// Skips work before the panel has a width, such as before the first layout.
		if (getWidth() <= 0) {
			return;
		}
		int width = getWidth();
		Style style = getStyle();
		// Same horizontal shift as setPanelBounds, so the drawn plate lines up with the bottom
		// strip.
		int shiftX = style.getPlashWidth() + style.getPlashShadowWeight()
				- style.getResultPanelShadow();
		// The image is drawn 25 px taller than the summed widget height; for example 200 + 40 =
		// 240 gives 265.
		backgroundImage = JDecoration.getStandartBackground(width,
				getWidgetHeight() + 25, width - shiftX, getWidgetHeight() + 25,
				24, 19, 2, 9, 10, new Color(16777215), new Color(14540253),
				shiftX, 0);
	}

	/**
	 * Получить высоту виджета
	 * 
	 * @return Высота виджета
	 */
	private int getWidgetHeight() {
		// Adds the preferred heights of the parts that the state shows; the final return applies
		// only when no case matches.
		switch (currentState) {
		case STANDART:
			return standartPanel.getPreferredSize().height
					+ allPanel.getPreferredSize().height;
		case ADVANCED:
			return standartPanel.getPreferredSize().height
					+ advancedPanel.getPreferredSize().height
					+ allPanel.getPreferredSize().height;
		}
		return getHeight();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Draws the cached background at the origin after the default painting of this non-opaque
		// panel.
		g.drawImage(backgroundImage, 0, 0, this);
	}

	/**
	 * Registers a listener for favourite and print events.
	 */
	public void addActionListener(SearchComponentListener l) {
		listener.addListener(l);
	}

	/**
	 * Returns null before initialize has run.
	 */
	public JLabel getSearchProcess() {
		return searchProcess;
	}

	/**
	 * Fetched from the configuration manager on each call rather than cached.
	 */
	public SettingsManager getSettingsManager() {
		return configurationManager.getSettingsManager();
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
	public void initialize() {
		// Only one call is allowed; a second one throws IllegalStateException.
		if (initialized) {
			throw new IllegalStateException("Bean alredy initialized");
		}

		initializeComponents();

		// The flag is set only after the components are built, so if building throws, the widget
		// still reports itself as not initialized.
		initialized = true;

	}

	@Override
	public boolean isInitialized() {

		return initialized;
	}
}
