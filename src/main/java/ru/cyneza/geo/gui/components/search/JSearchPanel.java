/*
 * Builds a Swing search widget that stacks up to three absolutely laid-out panels in a vertical
 * BoxLayout: a single-field search row, a four-field advanced form, and a bottom toolbar with a
 * mode switch and favorites, print and filter controls. The state passed to the constructor
 * decides which panels exist. MINI builds only the search row with a restore button, while any
 * other state builds all three panels and then switches between the standard and advanced views by
 * toggling visibility. User actions are not handled here; they become events on one listener list
 * that callers join through addActionListener, and every search action closes the favorites strip
 * first. A background image is rebuilt on each resize from the preferred heights of the panels for
 * the current state and painted beneath the child components.
 */
package ru.cyneza.geo.gui.components.search;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.gui.AutoCompleterItem;
import ru.cyneza.geo.gui.JAutoCompleter;
import ru.cyneza.geo.gui.JDecoration;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.components.event.list.ListAdapter;
import ru.cyneza.geo.gui.components.favorites.FavoriteType;
import ru.cyneza.geo.gui.components.favorites.JFavoritesControlPanel;
import ru.cyneza.geo.gui.components.search.events.SearchComponentListener;
import ru.cyneza.geo.gui.components.search.events.SearchComponentListenerList;
import ru.cyneza.geo.gui.components.searchresult.JOrganizationCard;
import ru.cyneza.geo.gui.components.searchresult.cards.filter.ArticleFilter;
import ru.cyneza.geo.gui.components.searchresult.cards.filter.EmailFilter;
import ru.cyneza.geo.gui.components.searchresult.cards.filter.Filter;
import ru.cyneza.geo.gui.components.searchresult.cards.filter.SiteFilter;
import ru.cyneza.geo.gui.style.Style;

/**
 * <p>
 * Есть всего два вида поиска: обычный и расширенное. Между ними можно
 * свободно переключаться.
 * </p>
 * <p>
 * Панель может находится в двух состояниях. Минимальном и стандартном. В
 * минимальном состоянии отображается только обычный поиск и кнопка
 * закрытия, когда в стандартном все возможные виды поиска.
 * </p>
 */

public class JSearchPanel extends JPanel {
	/**
	 * MINI only matters at construction, where it skips building the advanced and bottom panels;
	 * afterwards setWidgetState changes only which existing panels are visible.
	 */
	public static enum WidgetState {
		MINI, STANDART, ADVANCED;
	}

	/**
	 * Read by the layout helpers while panels are built, so the constructor's state fixes sizes
	 * and offsets; later changes affect only visibility, the switch link text and the background.
	 */
	private WidgetState currentState;

	/**
	 * Shown in every state and returned by both getSearchField and getStandartSearchField.
	 */
	private JAutoCompleter searchField;

	/**
	 * Each panel is created hidden and made visible by setWidgetState; advancedPanel and allPanel
	 * stay null in MINI, which is why later code null-checks them.
	 */
	private JPanel standartPanel;
	private JPanel advancedPanel;
	private JPanel allPanel;

	/**
	 * Exist only outside MINI; an Enter in any of these four fires one advanced search carrying
	 * all four texts.
	 */
	private JAutoCompleter organizationFieldEx;
	private JAutoCompleter streetFieldEx;
	private JAutoCompleter houseFieldEx;
	private JAutoCompleter phoneFieldEx;

	/**
	 * Busy indicator toggled by beginSearch and endSearch; it stays hidden otherwise.
	 */
	private JLabel searchProcess;
	private JLink whatExLink;

	/**
	 * Rebuilt only in createBackground on resize and drawn at the origin by paintComponent.
	 */
	private Image backgroundImage;

	private JImageButton searchHistoryButton;
	private JImageButton historyBackward;
	private JImageButton historyForward;
	private JImageButton favoriteLink;
	private JFavoritesControlPanel favoritePanel;
	private JLink switchState;

	/**
	 * Every user action in the widget is forwarded through this single list; nothing is acted on
	 * locally except visibility of the favorites strip and the current mode.
	 */
	private SearchComponentListenerList listener;
	private Style style;

	/**
	 * The style must be set before initializeComponents, because every panel builder reads sizes,
	 * fonts and icons from it.
	 */
	public JSearchPanel(WidgetState state, Style style) {
		currentState = state;
		setStyle(style);
		initializeComponents();
	}

	// Создание компонентов панели
	private void initializeComponents() {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Outside MINI, the left inset of plash width keeps the children clear of the decorative
		// strip that createBackground draws on that side.
		setBorder(new EmptyBorder(0, currentState == WidgetState.MINI ? 0 : getStyle().getPlashWidth(), 0, 0));

		// Created before any panel, because the final setWidgetState call and the field listeners
		// fire through it; listeners added later with addActionListener miss that first switch
		// event.
		listener = new SearchComponentListenerList();

		initStandartPanel();

		// In MINI these panels are never created, so switching such a widget to STANDART or
		// ADVANCED has no panels to show.
		if (currentState != WidgetState.MINI) {
			initAdvansedPanel();
			initAllPanel();
		}

		// Перерисовка фона при каждом изменении размеров
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The background depends on getWidth and the panel heights, so it cannot be built
				// until Swing reports a real size.
				createBackground();
				repaint();
			}
		});

		// Applies the initial visibility; all panels were created hidden, and this also fires the
		// first switch event.
		setWidgetState(currentState);
	}

	// Стандартная панель
	private void initStandartPanel() {
		Style style = getStyle();

		standartPanel = new JPanel();
		add(standartPanel);

		// Верстка
		standartPanel.setPreferredSize(getPreferedDimension(currentState
				== WidgetState.MINI ? 38 : 88));
		// Outside MINI the panel is shifted right by plash width plus shadow weight minus
		// result-panel shadow; the parent's BoxLayout may replace these bounds when it lays out.
		setPanelBounds(standartPanel);

		standartPanel.setOpaque(false);
		standartPanel.setDoubleBuffered(false);
		// With no layout manager, every child below keeps the absolute coordinates it is given, so
		// changing one control's size means moving its neighbours by hand.
		standartPanel.setLayout(null);
		standartPanel.setVisible(false);

		// Пример запроса
		if (currentState != WidgetState.MINI) {
			// Example prompt and clickable sample query exist only in the larger states; the
			// sample text is set later through setExampleLink.
			JLabel exampleText = new JLabel("Например,");
			exampleText.setBounds(25, 22, 100, 15);
			exampleText.setFont(getStyle().getPlainFont(11));

			whatExLink = new JLink();
			whatExLink.setFont(getStyle().getPlainFont(11));
			whatExLink.setDecoration(JLink.UNDERLINE_DASHED);
			whatExLink.setLinkColor(new Color(140, 140, 140));
			whatExLink.setHoverColor(new Color(0, 0, 255));
			whatExLink.setForeground(new Color(140, 140, 140));
			whatExLink.setLocation(89, 21);
			whatExLink.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					disableFavoritePanel();
					// The link's own text is sent as the query, so the example search always
					// matches what the user sees.
					listener.fireForExampleSearch(whatExLink.getText());
				}
			});

			standartPanel.add(whatExLink);
			standartPanel.add(exampleText);
		}
		// Восстановить виджет в случае, если изначальное состояние
		// минимальное
		else {
			JImageButton restore = new JImageButton(getStyle()
					.getSearchRestoreFromMiniImageIcon(), getStyle());
			restore.setLocation(250, 12);
			restore.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// In MINI this button is the only control besides the field and history
					// button, and clicking it just raises the close event for a listener to act
					// on.
					listener.fireCloseSearchWidget();
				}
			});
			standartPanel.add(restore);
		}

		// Each pair selects compact MINI geometry or standard geometry; for example the field
		// lands at (deltaX + 10, deltaY + 4), which is (13, 9) in MINI and (25, 44) otherwise.
		int deltaY = currentState == WidgetState.MINI ? 5 : 40;
		int deltaX = currentState == WidgetState.MINI ? 3 : 15;
		int searchHistoryY = currentState == WidgetState.MINI ? 13 : 50;
		int searchHistoryX = currentState == WidgetState.MINI ? 18 : 29;
		int searchFieldWidth = currentState == WidgetState.MINI ? 230 : 259;
		int searchFieldHeight = currentState == WidgetState.MINI ? 20 : 25;
		int searchFieldFontSize = currentState == WidgetState.MINI ? 11 : 12;

		searchHistoryButton = new JImageButton(style.getIconSearchHistory(),
				getStyle());
		searchHistoryButton.setLocation(searchHistoryX, searchHistoryY);
		standartPanel.add(searchHistoryButton);

		// Лейбл с процессом поиска
		searchProcess = new JLabel();
		searchProcess.setLocation(263, 49);
		searchProcess.setIcon(style
				.getOrganizationCardImageIcon(Style.OrganizationCardElement.SEARCH_PROCESS_MINI));
		searchProcess.setSize(style.getOrganizationCardImageIcon(
				Style.OrganizationCardElement.SEARCH_PROCESS_MINI)
				.getIconWidth(), style.getOrganizationCardImageIcon(
				Style.OrganizationCardElement.SEARCH_PROCESS_MINI)
				.getIconHeight());
		searchProcess.setVisible(false);
		standartPanel.add(searchProcess);

		// Обычный поиск
		searchField = new JAutoCompleter(30, 10);
		searchField.setDefaultPopupAction(JAutoCompleter.PopupAction.FIELD_ACTION);
		searchField.setBounds(deltaX + 10, deltaY + 4, searchFieldWidth,
				searchFieldHeight);
		searchField.setFont(getStyle().getPlainFont(searchFieldFontSize));
		standartPanel.add(searchField);

		if (currentState != WidgetState.MINI) {
			historyBackward = new JImageButton(style
					.getIconSearchHistoryBackward(), getStyle());
			// Right-aligns two buttons 20 px inside the field's right edge: with the field at x 25
			// and width 259, the backward button sits at 264 minus twice its width. getWidth is
			// read right after construction, so the result is only correct if the button is
			// already sized then.
			int historyControlX = searchField.getX() + searchFieldWidth
					- historyBackward.getWidth() * 2 - 20;
			historyBackward.setLocation(historyControlX, searchHistoryY
					+ searchFieldHeight);
			standartPanel.add(historyBackward);

			// Forward sits one button width plus a 10 px gap to the right, and both buttons sit at
			// searchHistoryY plus the field height, just below the field.
			historyControlX += historyBackward.getWidth() + 10;
			historyForward = new JImageButton(style
					.getIconSearchHistoryForward(), getStyle());
			historyForward.setLocation(historyControlX, searchHistoryY
					+ searchFieldHeight);
			standartPanel.add(historyForward);

			historyForward.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					disableFavoritePanel();
					listener.fireHistoryForward();
				}
			});

			historyBackward.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					disableFavoritePanel();
					listener.fireHistoryBackward();
				}
			});
		}

		searchHistoryButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Acts as a toggle: with the popup closed it asks listeners to show history and
				// passes this panel, and with the popup open it just hides it.
				if (!searchField.isPopupVisible())
					listener.fireShowHistory(JSearchPanel.this);
				else
					searchField.hidePopupList();
			}
		});

		// Слушаем команду входа
		searchField.addListener(new ListAdapter() {
			@Override
			public void actionEnter(JAutoCompleter src, AutoCompleterItem item) {
				disableFavoritePanel();
				// Both Enter variants close favorites first; one passes the chosen suggestion
				// object and the other passes raw typed text, so listeners get whichever the field
				// produced.
				listener.fireStandartSearchActivate(JSearchPanel.this, item);
			}

			@Override
			public void actionEnter(JAutoCompleter src, String text) {
				disableFavoritePanel();
				listener.fireStandartSearchActivate(JSearchPanel.this, text);
			}

			@Override
			public void textChange(JAutoCompleter src, String text) {
				// Every keystroke change is forwarded with the source field, presumably so a
				// listener can refill its suggestions.
				listener.fireFieldChange(src);
			}
		});
	}

	// Расширенная форма
	private void initAdvansedPanel() {
		advancedPanel = new JPanel();
		add(advancedPanel);

		// Верстка
		advancedPanel.setPreferredSize(getPreferedDimension(130));
		setPanelBounds(advancedPanel);

		advancedPanel.setOpaque(false);
		advancedPanel.setLayout(null);
		advancedPanel.setVisible(false);

		// Надпись для улицы
		JLabel streetTextEx = new JLabel("Улица");
		streetTextEx.setBounds(25, 30, 58, 15);
		streetTextEx.setFont(getStyle().getPlainFont(11));
		advancedPanel.add(streetTextEx);
		// Надпись для дома
		JLabel houseTextEx = new JLabel("Дом");
		houseTextEx.setBounds(202, 30, 58, 15);
		houseTextEx.setFont(getStyle().getPlainFont(11));
		advancedPanel.add(houseTextEx);
		// Надпись для организации
		JLabel organizationTextEx = new JLabel("Название организации");
		organizationTextEx.setBounds(25, 85, 140, 15);
		organizationTextEx.setFont(getStyle().getPlainFont(11));
		advancedPanel.add(organizationTextEx);
		// Надпись для телефона
		JLabel phoneTextEx = new JLabel("Телефон");
		phoneTextEx.setBounds(202, 85, 58, 15);
		phoneTextEx.setFont(getStyle().getPlainFont(11));
		advancedPanel.add(phoneTextEx);
		// Поле для названия улицы
		List<JAutoCompleter> forAction = new ArrayList<>();

		// All four fields go into forAction so the loop below can attach the same handler logic to
		// each of them.
		streetFieldEx = new JAutoCompleter(10, 10);
		streetFieldEx.setBounds(20, 50, 163, 25);
		streetFieldEx.setFont(getStyle().getPlainFont(12));
		advancedPanel.add(streetFieldEx);
		forAction.add(streetFieldEx);
		// Поле для номера дома
		houseFieldEx = new JAutoCompleter(10, 10);
		houseFieldEx.setBounds(195, 50, 85, 25);
		houseFieldEx.setFont(getStyle().getPlainFont(12));
		advancedPanel.add(houseFieldEx);
		forAction.add(houseFieldEx);
		// Поле для названия организации
		organizationFieldEx = new JAutoCompleter(10, 10);
		organizationFieldEx.setBounds(20, 105, 163, 25);
		organizationFieldEx.setFont(getStyle().getPlainFont(12));
		advancedPanel.add(organizationFieldEx);
		forAction.add(organizationFieldEx);
		// Поле для телефона
		phoneFieldEx = new JAutoCompleter(10, 10);
		phoneFieldEx.setBounds(195, 105, 85, 25);
		phoneFieldEx.setFont(getStyle().getPlainFont(12));
		advancedPanel.add(phoneFieldEx);
		forAction.add(phoneFieldEx);

		// Слушаем команду расширенного поиска
		for (JAutoCompleter autoCompleterEx : forAction)
			autoCompleterEx.getListeners().add(new ListAdapter() {
				@Override
				public void actionEnter(JAutoCompleter src, AutoCompleterItem item) {
					disableFavoritePanel();
					// The argument order is organization, street, house, phone, which is not the
					// on-screen order of street, house, organization, phone; keep it in sync with
					// fireAdvancedSearch.
					listener.fireAdvancedSearch(organizationFieldEx.getText(),
							streetFieldEx.getText(), houseFieldEx.getText(),
							phoneFieldEx.getText());
				}

				@Override
				public void actionEnter(JAutoCompleter src, String text) {
					disableFavoritePanel();
					listener.fireAdvancedSearch(organizationFieldEx.getText(),
							streetFieldEx.getText(), houseFieldEx.getText(),
							phoneFieldEx.getText());
				}

				@Override
				public void textChange(JAutoCompleter src, String text) {
					// House changes are forwarded only while the street field is non-empty; an
					// empty street leaves the house field without change events, while the other
					// three fields always forward.
					if (src == houseFieldEx){
						if(streetFieldEx.getText().length()>0)
							listener.fireFieldChange(src);
					}else
					listener.fireFieldChange(src);
				}
			});
	}

	// Вся панель (необходима для отображения группы элементов внизу
	// расширенной и стандартной панели)
	private void initAllPanel() {
		allPanel = new JPanel();
		add(allPanel);
		// Верстка
		allPanel.setPreferredSize(getPreferedDimension(40));
		setPanelBounds(allPanel);

		allPanel.setOpaque(false);
		allPanel.setLayout(null);
		allPanel.setVisible(false);

		switchState = new JLink();
		// The link's text and width are set in setWidgetState, which calls pack after each text
		// change.
		switchState.setLocation(180, 10);
		switchState.setFont(getStyle().getPlainFont(11));
		switchState.setLinkColor(new Color(100, 100, 100));
		switchState.setHoverColor(new Color(0, 0, 255));
		switchState.setForeground(new Color(100, 100, 100));
		switchState.setDecoration(JLink.UNDERLINE_DASHED);
		allPanel.add(switchState);
		switchState.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Flips between STANDART and ADVANCED only; any other current value, including
				// MINI, goes to STANDART.
				setWidgetState(currentState == WidgetState.STANDART ? WidgetState.ADVANCED : WidgetState.STANDART);
			}
		});

		favoriteLink = new JImageButton(getStyle().getFavoriteIcon(), style);
		favoriteLink.setToolTipText("Избранное");
		favoriteLink.setCheckMode(true);
		favoriteLink.addMouseListener(new MouseAdapter(){
            @Override
			public void mouseReleased(MouseEvent e) {
                // The button is in check mode, so its checked state after release decides whether
                // the favorites strip opens or closes.
                if (favoriteLink.isCheck())
                    enableFavoritePanel();
                else
                    disableFavoritePanel();
			}
		});

		favoriteLink.setSize(favoriteLink.getPreferredSize());
		favoriteLink.setLocation(64, 6);
		
		favoritePanel = new JFavoritesControlPanel(getStyle());
		favoritePanel.setBorder(new EmptyBorder(2, 0, 0, 0));
		favoritePanel.addActionListener(new JFavoritesControlPanel.ActionListener() {
			@Override
			public void copy(JFavoritesControlPanel sender) {}
			
			@Override
			public void clear(JFavoritesControlPanel sender) {
				disableFavoritePanel();
				listener.clearFavorites(FavoriteType.ORGANIZATION);
			}

			@Override
			public void print(JFavoritesControlPanel sender) {
				// Print events carry two integer codes; this favorites strip sends (0, 1), while
				// the print menu below sends (0, 0), (0, 2) and (0, 3).
				listener.print(0, 1);
			}
		});
		favoritePanel.setSize(282, 26);
		// Places the strip 3 px above the bottom edge of the favorite button; with the button at y
		// 6 and height h, the strip starts at y h + 3.
		favoritePanel.setLocation(9, favoriteLink.getHeight() + favoriteLink.getY() - 3);
		favoritePanel.setVisible(false);
		
		allPanel.add(favoriteLink);
		allPanel.add(favoritePanel);
		
		//Меню печати
		JPrintMenu printMenu = new JPrintMenu();
		printMenu.setPrintAllAction(new Runnable() {
			@Override
			public void run() {
				// Each print menu entry maps to its own second code, and the codes must match what
				// listeners expect.
				listener.print(0, 0);
			}
		});
		printMenu.setPrintOpenAction(new Runnable() {
			@Override
			public void run() {
				listener.print(0, 2);
			}
		});
		printMenu.setPrintCloseAction(new Runnable() {
			@Override
			public void run() {
				listener.print(0, 3);
			}
		});
		
		JImageButton print = new JImageButton(style.getBPrintIcon(), style);
		print.setToolTipText("Печать");
		print.setLocation(42, 6);
		print.addMouseListener(printMenu.getMouseListener());
		allPanel.add(print);
		
		//Фильтрация 
		JFilterMenu filterMenu = new JFilterMenu();
		// Declared final because the anonymous tasks capture it; inside the email, site and
		// article tasks a field also named filter shadows it, which is why they write this.filter.
		final JImageButton filter = new JImageButton(style.getFilterIcon(), style);
		filterMenu.setAllFilterTask(new TaskRunnable() {			
			@Override
			public void start() {
				// Clearing every filter unchecks the button before the removal event, and end
				// checks it again, so the button's mark is driven here rather than by clicks.
				filter.setCheck(false);
				listener.fireRemoveAllCardFilters(0);
			}
			
			@Override
			public void end() {	
				filter.setCheck(true);
			}
		});
		filterMenu.setEmailFilterTask(new TaskRunnable() {
			// Each task keeps one filter instance, so end removes the same object that start
			// added.
			private Filter<JOrganizationCard> filter = new EmailFilter();

			@Override
			public void start() {
				listener.fireAddCardFilter(0, this.filter);
			}

			@Override
			public void end() {
				listener.fireRemoveCardFilter(0, this.filter);
			}
		});
		filterMenu.setSiteFilterTask(new TaskRunnable() {
			private Filter<JOrganizationCard> filter = new SiteFilter();

			@Override
			public void start() {
				listener.fireAddCardFilter(0, this.filter);
			}

			@Override
			public void end() {
				listener.fireRemoveCardFilter(0, this.filter);
			}
		});
		filterMenu.setArticleTask(new TaskRunnable() {
			private Filter<JOrganizationCard> filter = new ArticleFilter();

			@Override
			public void start() {
				listener.fireAddCardFilter(0, this.filter);
			}

			@Override
			public void end() {
				listener.fireRemoveCardFilter(0, this.filter);
			}
		});
		
		filter.setToolTipText("Фильтрация");
		// With auto-check off and check mode on, the button's mark comes from the all-filter task
		// rather than from clicking the button.
		filter.setAutoCheck(false);
		filter.setCheckMode(true);
		filter.setLocation(20, 6);
		filter.addMouseListener(filterMenu.getMouseListener());
		allPanel.add(filter);
	}
	
	/**
	 * Установка числа избранного
	 * @param count число избранного
	 */
	public void setFavoritesCount(int count) {
		// Only the tooltip shows the count; for example, 3 gives "Избранное (3)".
		favoriteLink.setToolTipText("Избранное (" + count + ")");
	}
	
	private void enableFavoritePanel() {
		// Listeners are told before the strip appears and the bottom panel's preferred height
		// grows.
		listener.fireOpenFavorites(FavoriteType.ORGANIZATION);
		changeFavoritePanelVisible(true);
	}
	
	/**
	 * Отключение(закрытие) панели
	 */
	public void disableFavoritePanel() {
		// Acts only when the strip is visible, so repeated calls from every search action fire the
		// close event at most once per opening; it is a no-op in MINI, where no strip exists.
		if(favoritePanel != null && favoritePanel.isVisible()) {
			listener.fireCloseFavorites(FavoriteType.ORGANIZATION);
			changeFavoritePanelVisible(false);
			
			// Closing can start from a search or from the clear action rather than the button, so
			// the button is unchecked here to keep it in step.
			if(favoriteLink != null)
				favoriteLink.setCheck(false);
		}
	}
	
	private void changeFavoritePanelVisible(boolean visible) {
		if(favoritePanel == null) return;
		favoritePanel.setVisible(visible);
		updateAllPanelSize();
	}
    
	private void updateAllPanelSize() {
		// Open: the height reaches the strip's bottom, which is the favorite button height plus 29
		// with the strip height of 26 and its y of h + 3. Closed: it is the switch link's bottom
		// plus 5. Either value replaces the initial 40.
		if(favoritePanel.isVisible()) {
			allPanel.setPreferredSize(new Dimension(allPanel.getPreferredSize().width, favoritePanel.getY() + favoritePanel.getHeight()));
		}
		else {
			allPanel.setPreferredSize(new Dimension(allPanel.getPreferredSize().width, switchState.getY() + switchState.getHeight() + 5));
		}
	}
	
	// Расчитывает размер элементов в зависимости от состояния
	private Dimension getPreferedDimension(int height) {
		Style style = getStyle();

		// Width comes from the style per state: the mini width in MINI and the result-panel width
		// otherwise; the height is the caller's.
		if (currentState == WidgetState.MINI) {
			return new Dimension(style.getSearchMiniWidth(), height);
		}
		return new Dimension(style.getResultPanelWidth(), height);
	}

	// Расчитывает границы в зависимости от состояния
	private void setPanelBounds(JPanel panel) {
		Style style = getStyle();

		// MINI panels sit at the origin; otherwise the same plash offset as the background's
		// shiftX is applied so the content lines up with the drawn plate.
		if (currentState == WidgetState.MINI)
			panel.setBounds(0, 0, panel.getPreferredSize().width, panel
					.getPreferredSize().height);
		else
			panel.setBounds(style.getPlashWidth()
					+ style.getPlashShadowWeight()
					- style.getResultPanelShadow(), 0, panel
					.getPreferredSize().width, panel.getPreferredSize().height);
	}

	/**
	 * Установка нового состояния виджета
	 *
	 * @param newState новое состояние
	 */
	public void setWidgetState(WidgetState newState) {
		currentState = newState;
		// The standard row is visible in MINI and STANDART; the advanced form only in ADVANCED;
		// the bottom panel, when it exists, in every state.
		standartPanel.setVisible(currentState != WidgetState.ADVANCED);
		if (advancedPanel != null) {
			advancedPanel.setVisible(currentState == WidgetState.ADVANCED);
		}
		if (allPanel != null) {
			allPanel.setVisible(true);
			switchState
					.setText(currentState == WidgetState.STANDART ? "расширенный поиск"
							: "стандартный поиск");
			// Shrinks the link to its new text so it keeps its left position at x 180.
			switchState.pack();
		}
		// Fires even when the state does not change, and the constructor's own call fires before
		// any outside listener can be added.
		listener.fireSwitchSearchWidget(newState);
	}

	/**
	 * Получить поле для стандартного поиска
	 * @return текстовое поле
	 */
	public JAutoCompleter getSearchField() {
		return searchField;
	}

	/**
	 * Установка текста ссылки с примером запроса
	 *
	 * @param text текст
	 */
	public void setExampleLink(String text) {
		// Null in MINI, where no example link is built, so the call is silently ignored.
		if (whatExLink != null) {
			whatExLink.setText(text);
			whatExLink.pack();
		}
	}

	/**
	 * Начало процесса поиска
	 */
	public void beginSearch() {
		// The label is only shown or hidden; these two calls are not counted, so one endSearch
		// hides it however many beginSearch calls came before.
		searchProcess.setVisible(true);
	}

	/**
	 * Конец процесса поиска
	 */
	public void endSearch() {
		searchProcess.setVisible(false);
	}

	/**
	 * Рисуется фон в зависимости от состояния
	 */
	private void createBackground() {
		// MINI uses the standard panel's preferred width and height, with no horizontal offset,
		// regardless of the component's actual width.
		if (currentState == WidgetState.MINI) {
			backgroundImage = JDecoration.getStandartBackground(
					standartPanel.getPreferredSize().width,
					getWidgetHeight(), standartPanel.getPreferredSize().width,
					getWidgetHeight(), 15, 11, 2, 6, 10, new Color(15658734),
					new Color(14540253), 0, 0);
		} else if (getWidth() > 0) {
			// A zero width means the panel is not laid out yet; the previous image, or none, is
			// kept until a later resize.
			int width = getWidth();
			// Фон
			Style style = getStyle();
			int shiftX = style.getPlashWidth()
					+ style.getPlashShadowWeight()
					- style.getResultPanelShadow();
			// The image spans the full width while the plate starts at shiftX, with its height
			// being the widget height plus 25; for example STANDART gives 88 + 40 + 25 = 153 and
			// ADVANCED gives 130 + 40 + 25 = 195.
			backgroundImage = JDecoration.getStandartBackground(width,
					getWidgetHeight() + 25, width - shiftX, getWidgetHeight()
							+ 25, 24, 19, 2, 9, 10, new Color(0xffffff),
					new Color(14540253), shiftX, 0);
		}

	}

	private int getWidgetHeight() {
		// Sums the preferred heights of the panels visible in each state, so the background
		// follows favorites-strip resizes on the next rebuild.
		switch (currentState) {
			case MINI:
				return standartPanel.getPreferredSize().height;
			case STANDART:
				return standartPanel.getPreferredSize().height
						+ allPanel.getPreferredSize().height;
			case ADVANCED:
				return advancedPanel.getPreferredSize().height
						+ allPanel.getPreferredSize().height;
			default:
				return getHeight();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// paintChildren runs after this method, so the fields and buttons are drawn on top of the
		// background.
		g.drawImage(backgroundImage, 0, 0, this);
	}

	/**
	 * Получить поле для стандартного поиска
	 * @return компонент стандартной поисковой строки
	 */
	public JAutoCompleter getStandartSearchField() {
		// Returns the same component as getSearchField.
		return searchField;
	}

	/**
	 * Получить поле для названия улицы
	 * @return поле названия улицы
	 */
	public JAutoCompleter getStreetFieldEx() {
		return streetFieldEx;
	}

	/**
	 * Получить поле по номеру дома
	 * @return поле номера дома
	 */
	public JAutoCompleter getHouseFieldEx() {
		return houseFieldEx;
	}

	/**
	 * Получить поле для имени организации
	 * @return поле имени организации
	 */
	public JAutoCompleter getOrganizationFieldEx() {
		return organizationFieldEx;
	}

	/**
	 * Получить поле телефона в расширенном виджете
	 * @return компонент телефона
	 */
	public JAutoCompleter getPhoneFieldEx() {
		return phoneFieldEx;
	}

	/**
	 * Добавить обработчик действий для поисковой панели
	 *
	 * @param l обработчик
	 */
	public void addActionListener(SearchComponentListener l) {
		// Listeners are stored in the shared list used by every event in the widget, including the
		// favorites, print and filter events.
		listener.addListener(l);
	}

	/**
	 * Получить стиль панели
	 * @return стиль панели
	 */
	public Style getStyle() {
		return style;
	}

	/**
	 * Existing components keep the style they were built with; a new style affects only later
	 * reads, such as the background offsets on the next resize.
	 */
	public void setStyle(Style style) {
		this.style = style;
	}
}
