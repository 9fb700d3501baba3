/*
 * Supplies the desktop GUI's look through the Style interface: fixed colours, sizes and margins,
 * bundled TrueType fonts, cursors, and images read from the classpath. Loading happens in two
 * phases. Field initializers and the constructor load the fonts, standard cursors, a first batch
 * of images and the image provider. initialize() loads the rest, builds the payment-card icon map
 * and the info-card style, and only then sets the flag that isInitialized reports. Nearly every
 * getter just returns a field, so anything initialize loads reads as null before that call, and
 * any image whose read failed stays null.
 */
package ru.cyneza.geo.gui.style.general;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import ru.cyneza.geo.gui.JDecoration;
import ru.cyneza.geo.gui.carcase.tabbedpane.JClosableTab;
import ru.cyneza.geo.gui.style.InfoCardStyle;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.ConfigurationManager;
import ru.cyneza.geo.render.DesktopImageProvider;
import ru.cyneza.geo.render.ImageProvider;
import ru.cyneza.geo.search.SearchType;

//FIXME: Выделить стиль автодополнятеля в отдельный класс.
//FIXME: Настройки шрифтов свести к минимуму.
public class GeneralStyle implements Style {

	/**
	 * Font paths go through getClass().getResource, so they resolve relative to the runtime
	 * class's package. The constructor reads them in the order plain, bold, italic.
	 */
	private static final String FONT_ITALIC = "fonts/LiberationSansItalic.ttf";

	private static final String FONT_BOLD = "fonts/LiberationSansBold.ttf";

	private static final String FONT_PLAIN = "fonts/LiberationSansRegular.ttf";

	/**
	 * getMapBorderColors returns this static array itself, so a write through that reference is
	 * seen by every instance and every later caller. Its first entry is built from the same int as
	 * RENDERING_BACKGROUND.
	 */
	private static final Color[] MAP_BORDER_COLORS = {new Color(15198183), new Color(5271694), new Color(6128550), new Color(6853304), new Color(7314628)};

	/**
	 * Static, like MAP_BACKGROUND below, so one Color object is shared by all instances and
	 * returned directly by its getter.
	 */
	private static final Color RENDERING_BACKGROUND = new Color(15198183);

	private static final Color MAP_BACKGROUND = new Color(7512266);

	// цвет всплывающей подсказки
	private Color[] AC_PROGRESS = new Color[] {new Color(0x777777), Color.white};
	/**
	 * Each AC_ pair is indexed by selection state. Element 0 serves an unselected autocompleter
	 * row and element 1 a selected one, as picked in getAutoCompleterColor.
	 */
	private Color[] AC_ORGANIZATION = new Color[] {Color.black, Color.white};
	private Color[] AC_STREET = new Color[] {new Color(0x00BB00), Color.white};
	private Color[] AC_TAG = new Color[] {new Color(0x777777), Color.white};
	private Color[] AC_DEFAUL = new Color[] {Color.black, Color.white};
	// цвет фона всплывающей подсказки
	private Color[] AC_PROGRESS_BG = new Color[] {Color.white, new Color(0x2B59B5)};
	/**
	 * These initializers read AC_PROGRESS_BG[1] while the instance is being built. Java runs field
	 * initializers in textual order, so AC_PROGRESS_BG must stay declared above them; otherwise it
	 * would still be null here and the read would throw. As a result, every selected background is
	 * the same Color object.
	 */
	private Color[] AC_ORGANIZATION_BG = new Color[] {Color.white, AC_PROGRESS_BG[1]};
	private Color[] AC_STREET_BG = new Color[] {Color.white, AC_PROGRESS_BG[1]};
	private Color[] AC_TAG_BG = new Color[] {Color.white, AC_PROGRESS_BG[1]};
	private Color[] AC_DEFAUL_BG = new Color[] {Color.white, AC_PROGRESS_BG[1]};

	/**
	 * Shared log4j logger. Caught image and cursor load failures are logged through it with their
	 * stack traces, and getFont logs unknown styles as warnings; font loading failures in the
	 * constructor are not logged.
	 */
	private final static Logger logger = Logger.getLogger(GeneralStyle.class);

	/**
	 * Ширина плашки.
	 */
	private int resultPanelWidth;
	/**
	 * Цвет плашки.
	 */
	private Color resultPanelColor;
	/**
	 * Иконка истории поиска.
	 */
	private ImageIcon iconSearchHistory;
	/**
	 * Иконка с зеленой стрелкой в direct.
	 */
	private ImageIcon iconSearchHistoryForward;
	/**
	 * Иконка с зеленой стрелкой в back.
	 */
	private ImageIcon iconSearchHistoryBackward;

	/**
	 * Ширина плашки. Старое.
	 */
	private int plashWidth;

	/**
	 * Смещение тени плашки по оси X.
	 */
	private int plashShadowWidth;

	/**
	 * Смещение тени плашки по оси Y.
	 */
	private int plashShadowHeight;

	/**
	 * Ширина рамки вокруг плашки.
	 */
	private int alphaBorder;
	/**
	 * Радиус тени вокруг плашки.
	 */
	private int resultPanelShadow;

	/**
	 * Расположение плашки.
	 * @see JDecoration#LEFT_ORIENT
	 */
	private int resultPanelOrient;
	/**
	 * The card colours, rubric divider and margins from here down are set once in the constructor
	 * and have getters but no setters.
	 */
	private Color commentCardFontColor;

	private Color rubricCardFontLinkColor;

	private Color rubricCardFontHoverColor;

	private String rubricDivider;

	private Color cardPhoneColor;

	private int cardContentMarginLeft;

	private int cardContentMarginRight;

	private int cardContentMarginTop;

	private int cardContentMarginBottom;

	private BufferedImage plashGlowImage;

	/**
	 * Loaded in initialize, so this and the contact icons through iconWorkTime are null until that
	 * call. The exception is iconWeb, which the constructor loads.
	 */
	private ImageIcon iconOrg;

	private ImageIcon iconStreet;

	private ImageIcon iconPhone;
	private ImageIcon iconFax;
	private ImageIcon iconWeb20;
	private ImageIcon iconArticle;
	private ImageIcon iconChat;
	/**
	 * Loaded in the constructor, so getIconWeb and getIcon4geoLogo, which both return it, work
	 * before initialize.
	 */
	private ImageIcon iconWeb;
	private ImageIcon iconEmail;
	private ImageIcon iconWorkTime;

	/**
	 * optionsButton comes from initialize, while closeButton on the next line is loaded by the
	 * constructor and is available earlier.
	 */
	private ImageIcon optionsButton;
	private ImageIcon closeButton;

	private ImageIcon nophotoButton;

	/**
	 * Built from the resource URL, not through ImageIO, so a GIF keeps its animation. This is a
	 * separate ImageIcon from organizationCardSearchProcess even though both read loading.gif.
	 */
	private ImageIcon loadingProgress;

	private ImageIcon iconAuthor;

	private ImageIcon iconZoom;

	/**
	 * Иконка для добавления чего-либо.
	 */
	private ImageIcon iconAdd;

	/**
	 * Иконка для добавления фотографии.
	 */
	private ImageIcon iconAddPhoto;

	/**
	 * Иконка для добавления организации.
	 */
	private ImageIcon iconAddOrganizaion;

	/**
	 * iconRadar, iconPrinter, iconRule, iconAllMap, iconDivider, iconDropDown, iconWeather,
	 * iconPlaybill, iconEstate and iconCurrency are all loaded by the constructor, so their
	 * getters return them before initialize runs.
	 */
	private ImageIcon iconRadar;
	private ImageIcon iconPrinter;
	private ImageIcon iconRule;
	private ImageIcon iconAllMap;
	private ImageIcon iconDivider;
	private ImageIcon iconOptions;
	private ImageIcon iconDropDown;
	private ImageIcon iconWeather;
	private ImageIcon iconPlaybill;
	private ImageIcon iconEstate;
	private ImageIcon iconCurrency;
	private ImageIcon iconPluginNoThumb;
	private ImageIcon iconDownloadPlugins;

	private ImageIcon iconSmallStreet;

	/**
	 * Read in the same constructor try block as mapPinImage. If the marker read throws, the pin
	 * read is skipped and both stay null.
	 */
	private BufferedImage imageMapMarker;

	private ImageIcon iconSettingsPerformance;
	private ImageIcon iconSettingsPersonal;
	private ImageIcon iconSettingsSound;
	private ImageIcon iconSettingsUpdate;
	private ImageIcon iconInfo;
	private ImageIcon iconSettingsNetwork;

	/**
	 * The browser icons are assigned in initialize, some through the public setters below. A
	 * setter call after initialize replaces what the matching getter returns.
	 */
	private ImageIcon backBrowserIcon;
	private ImageIcon forwardBrowserIcon;
	private ImageIcon refreshBrowserIcon;
	private ImageIcon goBrowserIcon;
	private ImageIcon stopBrowserIcon;
	private ImageIcon optionsBrowserIcon;
	private ImageIcon topBrowserBackground;
	private ImageIcon bottomBrowserBackground;
	private ImageIcon browserLoading;
	/**
	 * Read by the constructor relative to JClosableTab's package rather than this class's package.
	 */
	private BufferedImage browserNoIcon;
	private ImageIcon browser4geoIcon;
	private ImageIcon widgetSwitchIcon;
	private ImageIcon widgetSwitchBackIcon;
	private ImageIcon estateSearchIcon;
	private ImageIcon printDialogPrinterIcon;
	/**
	 * geoPrintLogo and formulaMapLogo are read as BufferedImages in initialize, not wrapped in
	 * icons.
	 */
	private BufferedImage geoPrintLogo;
	//логотип для распределенного расчета
	private BufferedImage formulaMapLogo;
	/**
	 * Field initializers like this one run before the constructor body on every construction. Both
	 * search-process GIFs use the URL constructor, which keeps animation, and are handed out by
	 * getOrganizationCardImageIcon.
	 */
	private ImageIcon organizationCardSearchProcess = new ImageIcon(getClass().getResource("loading.gif"));
	private ImageIcon organizationCardSearchProcessMini = new ImageIcon(getClass().getResource("search_loading.gif"));

	private BufferedImage estateHeadImage;

	private ImageIcon printIcon;

	/**
	 * Stays false from construction until the very last statement of initialize. An exception that
	 * escapes initialize leaves it false.
	 */
	private boolean initialized;

	private Icon personalIcon;

	/**
	 * These stay null when a bundled TrueType file cannot be read. The get*Font methods check each
	 * one and fall back to a logical SansSerif font of the same style.
	 */
	private Font font;
	private Font fontBold;
	private Font fontItalic;

	/**
	 * getSmallLoadingIcon returns this same instance, so it is shared with the autocompleter's
	 * PROGRESS row.
	 */
	private ImageIcon autoCompleterImageIconProgress = new ImageIcon(getClass().getResource("loading_small.gif"));

	private ImageIcon autoCompleterImageIconOrganization = new ImageIcon(getClass().getResource("org.png"));

	private ImageIcon autoCompleterImageIconStreet = new ImageIcon(getClass().getResource("icon-smallstreet.png"));

	/**
	 * Left null, so getAutoCompleterImageIcon returns null for TAG. The default icon below is also
	 * null, covering HISTORY and any unmatched type.
	 */
	private ImageIcon autoCompleterImageIconTag = null;

	private ImageIcon autoCompleterImageIconDefault = null;

	private ImageIcon autoCompleterImageIconStationPlace = new ImageIcon(getClass().getResource("route_station.png"));

	private ImageIcon darkWidgetSwitchBackIcon;

	private ImageIcon darkWidgetSwitchIcon;

	/**
	 * Standard cursors are created once in the constructor; every getter call returns the same
	 * instance.
	 */
	private Cursor defaultCursor;

	private Cursor handCursor;

	private Icon ratingDownIcon;

	private Icon ratingLoadingIcon;

	private Icon ratingUpIcon;

	private Icon ratingCommentIcon;

	private Icon dropDownIcon;

	private Icon niceIconChat;

	private Icon niceIconEmail;

	private Icon niceIconFax;

	private Icon niceIconPhone;

	private Icon niceIconWeb;

	private Icon niceIconIcq;

	private Icon niceIconJabber;

	private Icon niceIconMobilePhone;

	private Icon niceIconSkype;

	/**
	 * Read with ImageIO in the constructor. On an IOException the error is logged and the field
	 * stays null, while the zoom button icons below still load.
	 */
	private Image zoomerBackground;

	private ImageIcon zoomerZoomIn;

	private ImageIcon zoomerZoomOut;

	private ImageIcon zoomerZoomSlider;

	/**
	 * The four favourites backgrounds are read in one constructor try block, in order. The first
	 * failing read leaves it and every later one null.
	 */
	private Image favoritesControlBG;

	private BufferedImage favoriteTabBG;

	private BufferedImage favoriteTabLeftBG;

	private BufferedImage favoriteTabRightBG;

	private Icon favoriteIcon;

	private Icon favoriteIconDelete;

	private Icon favoriteIconAdd;

	private Icon favoriteClear;

	private Icon favoriteCopy;

	private Icon favoritePrint;

	private Icon niceAjaxLoaderIcon;

	private Icon niceRollBackIcon;

	private Icon niceRollForwardIcon;

	private Icon niceWebInfoIcon;

	private BufferedImage percentImage;

	private Icon questionIcon;

	private Icon eyeIcon;

	private Icon layerManagerDownIcon;

	private Icon layerManagerUpIcon;

	private Icon layerManagerToolIcon;

	private Image notesLogo;

	/**
	 * Both CAD cursors are built in initialize and are null before it. If anything in that step
	 * fails, both fall back to standard cursors.
	 */
	private Cursor cadEditCursor;

	private Cursor cadMoveCursor;

	/**
	 * Иконка перехода в режим 3d.
	 */
	private Icon pseudo3DToolIcon;

	private Color layerManagerSelectionColor;

	private Icon noteButtonIcon;

	private Icon polylineButtonIcon;

	private Icon polygonButtonIcon;

	private Icon rectangleButtonIcon;

	private Icon selectButtonIcon;

	private Icon lmFolderIcon;

	private Icon lmShapeIcon;

	private Icon lmLockIcon;

	private Icon lmUpdateIcon;

	private Icon lmUpdateListIcon;

	private Icon lmUpdateRights;

	private Icon lmDeleteIcon;

	/**
	 * Read in the constructor under a catch for any Exception, so it is either the image or null.
	 */
	private BufferedImage notFoundIconImage;

	/**
	 * Created in the constructor, so it is available before initialize.
	 */
	private ImageProvider imageProvider;

	private Icon lmIconToolIcon;

	private Icon lmTitleImage;

	private Icon  sortIcon;

	private Icon  filterIcon;

	private Icon  bPrintIcon;

	private Icon lmTitleIcon;

	private Icon  bugIcon;

	private Icon lmArrowLineIcon;

	private Icon how2GoIcon;

	/**
	 * initialize creates this as a GeneralInfoCardStyle over this style. setConfigurationManager
	 * casts it back to that class.
	 */
	private InfoCardStyle infoCardStyle;

	private Icon unknowIcon;

	/**
	 * Keys are lower-case, trimmed card names that match the normalisation in getCardIcon. The map
	 * is null until initialize builds it.
	 */
	private Map<String, ImageIcon> cardIcons;

	private ImageIcon singlePhotoBorder;

	private ImageIcon multiPhotoBorder;

	private ImageIcon photoCloseIcon;

	private ImageIcon photoBackIcon;

	private ImageIcon photoForwardIcon;

	/**
	 * Картинка баннера, отображаемая на панели недвижимости.
	 */
	private ImageIcon estateStartBanner;

	/**
	 * Иконка для загрузки плагинов.
	 */
	private ImageIcon iconPlugins;

	/**
	 * Иконка "Обновить карточку".
	 */
	private ImageIcon updateCardIcon;

	/**
	 * Картинка пина.
	 */
	private BufferedImage mapPinImage;

	/**
	 * Sets the fixed sizes, colours and margins, then loads fonts, standard cursors and the first
	 * batch of images, and creates the image provider. Everything else waits for initialize.
	 * Failures are handled block by block, so one unreadable resource leaves only its own block's
	 * later fields null.
	 */
	public GeneralStyle() {
		this.initialized = false;

		this.defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		this.handCursor = new Cursor(Cursor.HAND_CURSOR);
		this.resultPanelColor = new Color(0xE6E6E6);
		this.plashWidth = 16;
		this.resultPanelWidth = 290;
		// Shadow offsets: 7 along X and 2 along Y. getPlashShadowWeight returns the X value.
		this.plashShadowWidth = 7;
		this.plashShadowHeight = 2;
		this.resultPanelShadow = 9;
		this.alphaBorder = 2;
		// getResultPanelOrient returns JDecoration.LEFT_ORIENT, the orientation constant defined
		// there.
		this.resultPanelOrient = JDecoration.LEFT_ORIENT;

		this.commentCardFontColor = new Color(0x939393);

		this.rubricCardFontLinkColor = new Color(0x0055CC);
		this.rubricCardFontHoverColor = new Color(0xCC0000);

		this.cardPhoneColor = new Color(0x000000);

		this.rubricDivider = " / ";

		this.cardContentMarginLeft = 7;
		this.cardContentMarginRight = 5;
		this.cardContentMarginTop = 8;
		this.cardContentMarginBottom = 8;

		// FIXME: Надо бы это загружать через исключение.
		this.iconWeb = new ImageIcon(getClass().getResource("web.png"));

		this.browser4geoIcon = new ImageIcon(getClass().getResource("4geo-browser-logo.png"));

		// Пробуем создать шрифт
		try {
			// Any failure jumps to the empty catch, which also skips the faces after it. For
			// example, an unreadable plain file leaves all three faces null, and every font getter
			// then falls back to SansSerif.
			InputStream stream = getClass().getResource(FONT_PLAIN).openStream();
			// Font.createFont returns a face at size 1. The getters call deriveFont to give it the
			// requested size on each call.
			font = Font.createFont(Font.TRUETYPE_FONT, stream);
			stream.close();
			stream = getClass().getResource(FONT_BOLD).openStream();
			fontBold = Font.createFont(Font.TRUETYPE_FONT, stream);
			stream.close();

			stream = getClass().getResource(FONT_ITALIC).openStream();
			fontItalic = Font.createFont(Font.TRUETYPE_FONT, stream);
			stream.close();
		}
		catch (Exception e) {
		}
		try {
			// Resolved against JClosableTab's package rather than this class's. A read failure is
			// logged and leaves the field null.
			this.browserNoIcon = ImageIO.read(JClosableTab.class.getResource("browser-non-icon.png"));
		}
		catch (IOException e) {
			logger.error(e.getMessage(), e);
		}

		this.iconSearchHistory = new ImageIcon(getClass().getResource("icon-searchhistory.png"));
		this.iconSearchHistoryForward = new ImageIcon(getClass().getResource("icon-searchhistory-forward.png"));
		this.iconSearchHistoryBackward = new ImageIcon(getClass().getResource("icon-searchhistory-backward.png"));
		this.iconRadar = new ImageIcon(getClass().getResource("icon-radar.png"));
		this.iconPrinter = new ImageIcon(getClass().getResource("icon-printer.png"));
		this.iconRule = new ImageIcon(getClass().getResource("icon-rule.png"));
		// Goes through the public setter, which simply assigns iconEstate.
		this.setIconEstate(new ImageIcon(getClass().getResource("icon-estate.png")));
		this.iconAllMap = new ImageIcon(getClass().getResource("icon-allmap.png"));
		this.iconDivider = new ImageIcon(getClass().getResource("icon-divider.png"));
		this.iconDropDown = new ImageIcon(getClass().getResource("icon-dropdown.png"));
		this.iconPlugins = new ImageIcon(getClass().getResource("plugins.png"));
		this.iconCurrency = new ImageIcon(getClass().getResource("icon-currency.png"));
		this.iconWeather = new ImageIcon(getClass().getResource("icon-weather.png"));
		this.iconPlaybill = new ImageIcon(getClass().getResource("icon-afisha.png"));
		this.layerManagerToolIcon = new ImageIcon(getClass().getResource("layermanager/tools-layer-icon.png"));
		// The 3D tool icon and the layer-manager tool icon are loaded here, so they exist before
		// initialize, unlike the other layer-manager icons.
		this.pseudo3DToolIcon = new ImageIcon(getClass().getResource("tools-pseudo3d-icon.png"));

		// Only the zoomer background can fail softly here; the three zoomer icons after it are
		// loaded outside any try block.
		try {
			this.zoomerBackground = ImageIO.read(getClass().getResource("zoomer/panel.png"));
		}
		catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		this.zoomerZoomIn = new ImageIcon(getClass().getResource("zoomer/zoom_in.png"));
		this.zoomerZoomOut = new ImageIcon(getClass().getResource("zoomer/zoom_out.png"));
		this.zoomerZoomSlider = new ImageIcon(getClass().getResource("zoomer/slider.png"));
		// The marker is read before the pin, so a failure on the marker also skips the pin.
		try {
			this.imageMapMarker = ImageIO.read(getClass().getResource("map-marker.png"));
			this.mapPinImage = ImageIO.read(getClass().getResource("mapPin.png"));
		}
		catch (IOException e) {
			logger.error(e.getMessage(), e);
		}

		this.closeButton = new ImageIcon(getClass().getResource("closebutton.png"));

		// Backgrounds are read in the order content, tab, left, right. A failure stops the reads
		// that follow it.
		try {
			this.favoritesControlBG = ImageIO.read(getClass().getResource("favorites/f_tab_bg_content.png"));
			this.favoriteTabBG = ImageIO.read(getClass().getResource("favorites/f_bg_tab.png"));
			this.favoriteTabLeftBG = ImageIO.read(getClass().getResource("favorites/f_left_tab.png"));
			this.favoriteTabRightBG = ImageIO.read(getClass().getResource("favorites/f_right_tab.png"));
		}
		catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		// The favourites menu icons and the heart icon come from the URL constructor with no try
		// block around them.
		this.favoriteClear = new ImageIcon(getClass().getResource("favorites/menu-erase.png"));
		this.favoriteCopy = new ImageIcon(getClass().getResource("favorites/menu-copy.png"));
		this.favoritePrint = new ImageIcon(getClass().getResource("favorites/menu-print.png"));
		this.favoriteIcon = new ImageIcon(getClass().getResource("favorites/heart.png"));

		// Catches any Exception, not only IOException. So an IllegalArgumentException from
		// ImageIO.read, which it throws when getResource yields null, is logged here as well.
		try {
			this.notFoundIconImage = ImageIO.read(getClass().getResource("not-found-icon.png"));
		}
		catch (Exception e) {
			GeneralStyle.logger.error(e.getMessage(), e);
		}

		// The provider receives this while the constructor is still running. The fields assigned
		// after this line, and everything initialize loads, are still unset at that moment.
		this.imageProvider = new DesktopImageProvider("var/images", this);

		this.sortIcon = new ImageIcon(getClass().getResource("sort.png"));
		this.filterIcon = new ImageIcon(getClass().getResource("filter.png"));
		this.bPrintIcon = new ImageIcon(getClass().getResource("bprinter.png"));
		this.bugIcon = new ImageIcon(getClass().getResource("bug.png"));

		// The GIF is loaded through the URL constructor, so any animation it has is kept.
		this.updateCardIcon = new ImageIcon(getClass().getResource("update_card_icon.gif"));
	}

	/**
	 * Loads the second batch of resources. It must run before the getters for them return
	 * non-null. The large try block catches only IOException: the first failed read stops all
	 * later reads in that block and leaves those fields null, but the cursor block, card icons,
	 * info-card style and banner still run. Calling it again reloads everything and replaces the
	 * card map and info-card style.
	 */
	@Override
	public void initialize() {
		// Assigned outside the try so the selection colour is set even when an image read fails.
		this.layerManagerSelectionColor = new Color(0xAAAAFF);

		try {

			// Each icon wraps the BufferedImage from ImageIO.read. Those are fully decoded when
			// read, but a GIF yields only its first frame.
			this.iconOrg = new ImageIcon(ImageIO.read(getClass().getResource("org.png")));
			this.iconStreet = new ImageIcon(ImageIO.read(getClass().getResource("street.png")));
			this.iconPhone = new ImageIcon(ImageIO.read(getClass().getResource("phone.png")));
			this.iconFax = new ImageIcon(ImageIO.read(getClass().getResource("fax.png")));
			this.iconWeb20 = new ImageIcon(ImageIO.read(getClass().getResource("web20.png")));
			this.iconArticle = new ImageIcon(ImageIO.read(getClass().getResource("text.png")));
			this.iconChat = new ImageIcon(ImageIO.read(getClass().getResource("jabber-icon.png")));
			this.iconEmail = new ImageIcon(ImageIO.read(getClass().getResource("mail.png")));
			this.iconWorkTime = new ImageIcon(ImageIO.read(getClass().getResource("icon-work-time.gif")));
			this.iconSmallStreet = new ImageIcon(ImageIO.read(getClass().getResource("icon-smallstreet.png")));

			this.iconSettingsPerformance = new ImageIcon(ImageIO.read(getClass().getResource("icon-settings-performance.png")));
			this.iconSettingsPersonal = new ImageIcon(ImageIO.read(getClass().getResource("icon-settings-personal.png")));
			this.iconSettingsSound = new ImageIcon(ImageIO.read(getClass().getResource("icon-settings-sound.png")));
			this.iconSettingsUpdate = new ImageIcon(ImageIO.read(getClass().getResource("icon-settings-update.png")));
			this.iconSettingsNetwork = new ImageIcon(ImageIO.read(getClass().getResource("icon-settings-network.png")));
			this.iconInfo = new ImageIcon(ImageIO.read(getClass().getResource("icon-info.png")));
			// Uses the URL constructor relative to JClosableTab's package, so the GIF animates. It
			// is a separate object from the constructor's loading icons.
			this.browserLoading = new ImageIcon(JClosableTab.class.getResource("loading.gif"));

			// GeneralStyle.class always resolves in this package, whereas getClass() in the other
			// loads would use a subclass's package if the class were extended.
			this.estateHeadImage = ImageIO.read(GeneralStyle.class.getResource("estate.png"));

			this.geoPrintLogo = ImageIO.read(GeneralStyle.class.getResource("4geo-print-logo.png"));

			this.formulaMapLogo = ImageIO.read(GeneralStyle.class.getResource("formula.png"));

			// The setters used here only assign fields, so they behave like the direct assignments
			// around them.
			this.setBackBrowserIcon(new ImageIcon(ImageIO.read(getClass().getResource("back-browser-icon.png"))));
			this.setForwardBrowserIcon(new ImageIcon(ImageIO.read(getClass().getResource("forward-browser-icon.png"))));
			this.setRefreshBrowserIcon(new ImageIcon(ImageIO.read(getClass().getResource("refresh-browser-icon.png"))));
			this.setGoBrowserIcon(new ImageIcon(ImageIO.read(getClass().getResource("go-browser-icon.png"))));
			this.setOptionsBrowserIcon(new ImageIcon(ImageIO.read(getClass().getResource("options-browser-icon.png"))));
			this.setTopBrowserBackground(new ImageIcon(ImageIO.read(getClass().getResource("top-browser-background.png"))));
			this.bottomBrowserBackground = new ImageIcon(ImageIO.read(getClass().getResource("bottom-browser-background.png")));
			this.stopBrowserIcon = new ImageIcon(ImageIO.read(getClass().getResource("stop-browser-icon.png")));

			this.estateSearchIcon = new ImageIcon(ImageIO.read(getClass().getResource("estate-search-icon.png")));

			this.setPrintDialogPrinterIcon(new ImageIcon(ImageIO.read(getClass().getResource("printdialog-printer-icon.png"))));

			this.printIcon = new ImageIcon(ImageIO.read(getClass().getResource("printer-small-icon.png")));

			this.ratingDownIcon = new ImageIcon(ImageIO.read(getClass().getResource("rating_down.png")));
			// Loaded from the URL rather than through ImageIO so the GIF's animation survives.
			// ImageIO.read would return a single still frame.
			this.ratingLoadingIcon = new ImageIcon(getClass().getResource("rating_updater.gif"));
			this.ratingUpIcon = new ImageIcon(ImageIO.read(getClass().getResource("rating_up.png")));
			this.ratingCommentIcon = new ImageIcon(ImageIO.read(getClass().getResource("comment.png")));
			// moreinfo-dropdown.gif and how2go.gif go through ImageIO.read, so only their first
			// frame is shown.
			this.dropDownIcon = new ImageIcon(ImageIO.read(getClass().getResource("moreinfo-dropdown.gif")));
			this.how2GoIcon = new ImageIcon(ImageIO.read(getClass().getResource("how2go.gif")));

			// Returns the same ImageIcon object as iconChat rather than a new image.
			this.niceIconChat = this.getIconChat();
			this.niceIconEmail = new ImageIcon(ImageIO.read(getClass().getResource("nice_icons/mail.png")));
			this.niceIconFax = new ImageIcon(ImageIO.read(getClass().getResource("nice_icons/fax.png")));
			this.niceIconPhone = new ImageIcon(ImageIO.read(getClass().getResource("nice_icons/telephone.png")));
			this.niceIconWeb = new ImageIcon(ImageIO.read(getClass().getResource("nice_icons/site.png")));
			this.niceIconIcq = new ImageIcon(ImageIO.read(getClass().getResource("nice_icons/icq.png")));
			this.niceIconJabber = new ImageIcon(ImageIO.read(getClass().getResource("nice_icons/jabber.png")));
			this.niceIconMobilePhone = new ImageIcon(ImageIO.read(getClass().getResource("nice_icons/phone.png")));
			this.niceIconSkype = new ImageIcon(ImageIO.read(getClass().getResource("nice_icons/skype.png")));

			this.favoriteIconDelete = new ImageIcon(ImageIO.read(getClass().getResource("favorites/heart_delete.png")));
			this.favoriteIconAdd = new ImageIcon(ImageIO.read(getClass().getResource("favorites/heart_add.png")));

			// The loader GIF uses the URL constructor to keep its animation, while the
			// neighbouring PNGs go through ImageIO.
			this.niceAjaxLoaderIcon = new ImageIcon(getClass().getResource("nice_icons/ajax-loader.gif"));
			this.niceRollBackIcon = new ImageIcon(ImageIO.read(getClass().getResource("nice_icons/roll_back.png")));
			this.niceRollForwardIcon = new ImageIcon(ImageIO.read(getClass().getResource("nice_icons/roll_forward.png")));
			this.niceWebInfoIcon = new ImageIcon(ImageIO.read(getClass().getResource("nice_icons/webinfo.png")));

			this.personalIcon = new ImageIcon(ImageIO.read(getClass().getResource("personal.png")));

			this.percentImage = ImageIO.read(getClass().getResource("percent.png"));

			this.questionIcon = new ImageIcon(ImageIO.read(getClass().getResource("question.png")));

			this.notesLogo = ImageIO.read(getClass().getResource("notes.png"));

			this.eyeIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/eye.png")));

			this.layerManagerDownIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/down.png")));
			this.layerManagerUpIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/up.png")));

			this.noteButtonIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/note.png")));
			this.polylineButtonIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/polyline.png")));
			this.lmArrowLineIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/arrowline.png")));
			this.polygonButtonIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/polygon.png")));
			this.rectangleButtonIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/rectangle.png")));
			this.selectButtonIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/select.png")));

			this.lmFolderIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/folder.png")));
			this.lmShapeIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/shape_handles.png")));
			this.lmLockIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/lock.png")));
			this.lmUpdateIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/download.png")));
			this.lmUpdateListIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/arrow_refresh.png")));
			this.lmUpdateRights = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/group_edit.png")));
			this.lmDeleteIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/delete.png")));
			this.lmIconToolIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/icon-tool-icon.png")));
			this.lmTitleImage = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/title.jpg")));
			this.lmTitleIcon = new ImageIcon(ImageIO.read(getClass().getResource("layermanager/layerManager_title.png")));

			this.optionsButton = new ImageIcon(ImageIO.read(getClass().getResource("optionsbutton.png")));

			this.nophotoButton = new ImageIcon(ImageIO.read(getClass().getResource("nophoto.png")));

			// Reads the same loading.gif as organizationCardSearchProcess but creates a separate
			// ImageIcon.
			this.loadingProgress = new ImageIcon(getClass().getResource("loading.gif"));

			this.iconAuthor = new ImageIcon(ImageIO.read(getClass().getResource("human.png")));

			this.iconZoom = new ImageIcon(ImageIO.read(getClass().getResource("zoom.png")));

			this.iconAdd = new ImageIcon(ImageIO.read(getClass().getResource("add.png")));

			this.iconAddPhoto = new ImageIcon(ImageIO.read(getClass().getResource("add_photo.png")));

			this.iconAddOrganizaion = new ImageIcon(ImageIO.read(getClass().getResource("add_organization.png")));

			this.singlePhotoBorder = new ImageIcon(ImageIO.read(getClass().getResource("single_photo.png")));

			this.multiPhotoBorder = new ImageIcon(ImageIO.read(getClass().getResource("multi_photo.png")));

			this.photoCloseIcon = new ImageIcon(ImageIO.read(getClass().getResource("photo_close.png")));

			this.photoBackIcon = new ImageIcon(ImageIO.read(getClass().getResource("photo_back.png")));

			this.photoForwardIcon = new ImageIcon(ImageIO.read(getClass().getResource("photo_forward.png")));

			this.widgetSwitchIcon = new ImageIcon(ImageIO.read(getClass().getResource("widget-switch-icon.png")));

			// Sets widgetSwitchBackIcon through its setter; the dark variants below are assigned
			// directly.
			this.setWidgetSwitchBackIcon(new ImageIcon(ImageIO.read(getClass().getResource("widget-switchback-icon.png"))));

			this.darkWidgetSwitchIcon = new ImageIcon(ImageIO.read(getClass().getResource("widget-switch-icon-dark.png")));

			this.darkWidgetSwitchBackIcon = new ImageIcon(ImageIO.read(getClass().getResource("widget-switchback-icon-dark.png")));

		}
		catch (IOException e) {
			// Logs the failure and continues. Fields after the failed read stay null, and
			// initialized still becomes true at the end.
			logger.error(e.getMessage(), e);
		}
		// FIXME: Стоит задать иконки при создании.
		try {
			// Точки привязки лучше поставить в центр
			BufferedImage cadMoveImage = ImageIO.read(getClass().getResource("cadMoveCursor.png"));
			// Both images are read before either cursor is created. Point(0, 0) puts the hotspot
			// at the top-left pixel of each image.
			BufferedImage cadEditorImage = ImageIO.read(getClass().getResource("cadEditorCursor.png"));
			this.cadEditCursor = Toolkit.getDefaultToolkit().createCustomCursor(cadEditorImage, new Point(0, 0), "cadEditCursor");
			this.cadMoveCursor = Toolkit.getDefaultToolkit().createCustomCursor(cadMoveImage, new Point(0, 0), "cadMoveCursor");
		}
		catch (Exception e) {
			GeneralStyle.logger.error(e.getMessage(), e);
			// Any exception in this block replaces both cursors, even one already built. For
			// example, if the move cursor fails after the edit cursor was created, the edit cursor
			// still becomes the crosshair.
			this.cadEditCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
			this.cadMoveCursor = new Cursor(Cursor.MOVE_CURSOR);
		}

		// Returned by getCardIcon for any name with no entry in the map.
		this.unknowIcon = new ImageIcon(getClass().getResource("cards/unknown.png"));
		// A new map on each initialize call. Keys are written lower-case, matching the
		// toLowerCase().trim() lookup in getCardIcon.
		this.cardIcons = new HashMap<String, ImageIcon>();
		this.cardIcons.put("visa", new ImageIcon(getClass().getResource("cards/visa.png")));
		this.cardIcons.put("mastercard", new ImageIcon(getClass().getResource("cards/mastercard.png")));
		this.cardIcons.put("visa electron", new ImageIcon(getClass().getResource("cards/visaelectron.png")));
		this.cardIcons.put("золотая середина", new ImageIcon(getClass().getResource("cards/goldmiddle.png")));
		this.cardIcons.put("сберкарт", new ImageIcon(getClass().getResource("cards/sberkard.png")));

		// Built after every icon above and before the flag is set. setConfigurationManager depends
		// on this field being assigned.
		this.infoCardStyle = new GeneralInfoCardStyle(this);

		this.estateStartBanner = new ImageIcon(getClass().getResource("estate_banner.jpg"));

		// Reached only when no exception escaped the handlers above; only then does isInitialized
		// report true.
		this.initialized = true;
	}

	@Override
	public Color getResultPanelColor() {
		return resultPanelColor;
	}

	@Override
	public int getPlashWidth() {
		return plashWidth;
	}

	@Override
	public int getResultPanelWidth() {
		return resultPanelWidth;
	}

	@Override
	public BufferedImage getPlashGlowImage() {
		return plashGlowImage;
	}

	/**
	 * Returns plashShadowWidth, the X offset of the shadow, which the constructor sets to 7.
	 */
	@Override
	public int getPlashShadowWeight() {
		return plashShadowWidth;
	}

	@Override
	public int getPlashShadowHeight() {
		return plashShadowHeight;
	}

	@Override
	public int getResultPanelOrient() {
		return resultPanelOrient;
	}

	// ======== FONTS ======================
	@Override
	public Font getCommentCardFont() {
		// Each call derives a fresh Font at size 11 through getPlainFont. The comment, rubric and
		// phone fonts share this size but are distinct objects.
		return getPlainFont(11);
	}

	@Override
	public Font getTitleCardFont() {
		return getPlainFont(13);
	}

	@Override
	public Font getTitleCardBoldFont() {
		// Bold at 14, one point above the plain title font at 13.
		return getBoldFont(14);
	}

	@Override
	public Font getRubricCardFont() {
		return getPlainFont(11);
	}

	@Override
	public Color getRubricCardFontHoverColor() {
		return rubricCardFontHoverColor;
	}

	@Override
	public Color getRubricCardFontLinkColor() {
		return rubricCardFontLinkColor;
	}

	@Override
	public String getRubricDivider() {
		return rubricDivider;
	}

	@Override
	public int getCardContentMarginLeft() {
		return cardContentMarginLeft;
	}

	@Override
	public int getCardContentMarginRight() {
		return cardContentMarginRight;
	}

	@Override
	public int getCardContentMarginBottom() {
		return cardContentMarginBottom;
	}

	@Override
	public int getCardContentMarginTop() {
		return cardContentMarginTop;
	}

	@Override
	public Font getCardEmailFont() {
		return getPlainFont(12);
	}

	@Override
	public Font getCardLinkFont() {
		return getPlainFont(12);
	}

	@Override
	public Font getCardAddressFont() {
		// The address is the only card field here in bold; e-mail and link use plain at the same
		// size of 12.
		return getBoldFont(12);
	}

	@Override
	public Font getCardPhoneFont() {
		return getPlainFont(11);
	}

	@Override
	public Color getCardPhoneColor() {
		return cardPhoneColor;
	}

	@Override
	public int getResultPanelShadow() {
		return resultPanelShadow;
	}

	@Override
	public ImageIcon getIconStreet() {
		return iconStreet;
	}

	@Override
	public ImageIcon getIconPhone() {
		return iconPhone;
	}

	@Override
	public ImageIcon getIconFax() {
		return iconFax;
	}

	@Override
	public ImageIcon getIconWeb20() {
		return iconWeb20;
	}

	@Override
	public ImageIcon getIconArticle() {
		return iconArticle;
	}

	@Override
	public ImageIcon getIconChat() {
		return iconChat;
	}

	@Override
	public ImageIcon getIconWeb() {
		return iconWeb;
	}

	@Override
	public ImageIcon getIconEmail() {
		return iconEmail;
	}

	@Override
	public int getAlphaBorder() {
		return alphaBorder;
	}

	@Override
	public ImageIcon getIconOrganization() {
		return iconOrg;
	}

	@Override
	public ImageIcon getCloseButton() {
		return closeButton;
	}

	@Override
	public ImageIcon getNophotoButton() {
		return nophotoButton;
	}

	@Override
	public ImageIcon getLoadingProgress() {
		return loadingProgress;
	}

	@Override
	public ImageIcon getIconAuthor() {
		return iconAuthor;
	}

	@Override
	public ImageIcon getIconZoom() {
		return iconZoom;
	}

	@Override
	public ImageIcon getIconRadar() {
		return iconRadar;
	}

	@Override
	public ImageIcon getIconPrinter() {
		return iconPrinter;
	}

	@Override
	public ImageIcon getIconRule() {
		return iconRule;
	}

	@Override
	public ImageIcon getIconAllMap() {
		return iconAllMap;
	}

	@Override
	public ImageIcon getIconDivider() {
		return iconDivider;
	}

	@Override
	public ImageIcon getIconOptions() {
		return iconOptions;
	}

	@Override
	public ImageIcon getOptionsButton() {
		return optionsButton;
	}

	@Override
	public ImageIcon getIconPluginNoThumb() {
		return iconPluginNoThumb;
	}

	@Override
	public ImageIcon getIconDropDown() {
		return iconDropDown;
	}

	@Override
	public ImageIcon getIconDownloadPlugins() {
		return iconDownloadPlugins;
	}

	/**
	 * Creates a new ImageIcon on every call, resolving filename relative to the runtime class's
	 * package; nothing is cached.
	 */
	@Override
	public ImageIcon getImage(String filename) {
		return new ImageIcon(getClass().getResource(filename));
	}

	@Override
	public ImageIcon getIconSearchHistory() {
		return iconSearchHistory;
	}

	@Override
	public ImageIcon getIconSmallStreet() {
		return iconSmallStreet;
	}

	@Override
	public BufferedImage getMapMarkger() {
		return imageMapMarker;
	}

	/**
	 * selected picks index 1 and unselected index 0. For example, STREET unselected returns
	 * AC_STREET[0] and selected returns Color.white. HISTORY and types without their own case,
	 * such as STATIONPLACE, use AC_DEFAUL. A null element throws NullPointerException in the enum
	 * switch.
	 */
	@Override
	public Color getAutoCompleterColor(SearchType element, boolean selected) {
		int i;
		if (selected) {
			i = 1;
		}
		else {
			i = 0;
		}
		switch (element) {
			case PROGRESS:
				return AC_PROGRESS[i];
			case ORGANIZATION:
				return AC_ORGANIZATION[i];
			case STREET:
				return AC_STREET[i];
			case TAG:
				return AC_TAG[i];
			case HISTORY:
			default:
				return AC_DEFAUL[i];
		}
	}

	/**
	 * Same index rule as getAutoCompleterColor. Every unselected background is Color.white, and
	 * every selected one is the shared AC_PROGRESS_BG[1] object, whatever the type.
	 */
	@Override
	public Color getAutoCompleterBGColor(SearchType element, boolean selected) {
		int i;
		if (selected) {
			i = 1;
		}
		else {
			i = 0;
		}
		switch (element) {
			case PROGRESS:
				return AC_PROGRESS_BG[i];
			case ORGANIZATION:
				return AC_ORGANIZATION_BG[i];
			case STREET:
				return AC_STREET_BG[i];
			case TAG:
				return AC_TAG_BG[i];
			case HISTORY:
			default:
				return AC_DEFAUL_BG[i];
		}
	}

	/**
	 * Every branch, including default, returns a new plain font of size 11, so the type only
	 * matters when the element is null, which throws.
	 */
	@Override
	public Font getAutoCompleterFont(SearchType element) {
		switch (element) {
			case PROGRESS:
				return getPlainFont(11);
			case ORGANIZATION:
				return getPlainFont(11);
			case STREET:
				return getPlainFont(11);
			case TAG:
				return getPlainFont(11);
			case HISTORY:
				return getPlainFont(11);
			default:
				return getPlainFont(11);
		}
	}

	/**
	 * STATIONPLACE has its own icon here, though the colour methods send it to the default pair.
	 * TAG, HISTORY and any other type return null, so callers must accept a null icon.
	 */
	@Override
	public ImageIcon getAutoCompleterImageIcon(SearchType element) {
		switch (element) {
			case PROGRESS:
				return autoCompleterImageIconProgress;
			case ORGANIZATION:
				return autoCompleterImageIconOrganization;
			case STREET:
				return autoCompleterImageIconStreet;
			case TAG:
				return autoCompleterImageIconTag;
			case STATIONPLACE:
				return autoCompleterImageIconStationPlace;
			case HISTORY:
			default:
				return autoCompleterImageIconDefault;
		}
	}

	/**
	 * Only the two search-process elements have icons; every other element returns null.
	 */
	@Override
	public ImageIcon getOrganizationCardImageIcon(OrganizationCardElement element) {
		switch (element) {
			case SEARCH_PROCESS:
				return organizationCardSearchProcess;
			case SEARCH_PROCESS_MINI:
				return organizationCardSearchProcessMini;
			default:
				return null;
		}
	}

	/**
	 * The switch has only a default branch, so any non-null element returns null.
	 */
	@Override
	public Color getOrganizationColor(OrganizationCardElement element) {
		switch (element) {
			default:
				return null;
		}
	}

	/**
	 * Ширина свернутого поиска.
	 */
	@Override
	public int getSearchMiniWidth() {
		// Fixed at 280, ten less than the constructor's resultPanelWidth of 290.
		return 280;
	}

	@Override
	public ImageIcon getIconWorkTime() {
		return iconWorkTime;
	}

	@Override
	public double getSearchBuildingEnvelopeRate() {
		// The system property is parsed on every call. It must be set to a decimal string: an
		// absent property gives null, which the Double constructor rejects with an exception, and
		// a malformed one throws NumberFormatException. For example,
		// -D4geo.searchBuildingEnvelopeRate=1.5 returns 1.5.
		double i = new Double(System.getProperty("4geo.searchBuildingEnvelopeRate"));
		return i;
	}

	@Override
	public Color getCommentCardFontColor() {
		return commentCardFontColor;
	}

	@Override
	public Font getWorkTimeTitleFont() {
		return getBoldFont(16);
	}

	@Override
	public ImageIcon getIcon4geoLogo() {
		// Returns iconWeb, the same object getIconWeb returns.
		return getIconWeb();
	}

	@Override
	public ImageIcon getIconPlaybill() {
		return iconPlaybill;
	}

	@Override
	public ImageIcon getIconWeather() {
		return iconWeather;
	}

	/**
	 * Иконка для открытия полноценного режима поиска.
	 */
	@Override
	public ImageIcon getSearchRestoreFromMiniImageIcon() {
		// Builds a new ImageIcon from maximizesearch.png on every call.
		return new ImageIcon(getClass().getResource("maximizesearch.png"));
	}

	/**
	 * Шрифт для информационных панелей с иконой и размытыми надписями.
	 */
	@Override
	public Font getInfoFont() {
		return getPlainFont(12);
	}

	@Override
	public ImageIcon getIconSettingsPerformance() {
		return iconSettingsPerformance;
	}

	@Override
	public ImageIcon getIconSettingsPersonal() {
		return iconSettingsPersonal;
	}

	@Override
	public ImageIcon getIconSettingsSound() {
		return iconSettingsSound;
	}

	@Override
	public ImageIcon getIconSettingsUpdate() {
		return iconSettingsUpdate;
	}

	@Override
	public ImageIcon getIconInfo() {
		return iconInfo;
	}

	@Override
	public ImageIcon getIconSettingsNetwork() {
		return iconSettingsNetwork;
	}

	@Override
	public Icon getIconSearchHistoryBackward() {
		return iconSearchHistoryBackward;
	}

	@Override
	public Icon getIconSearchHistoryForward() {
		return iconSearchHistoryForward;
	}

	/**
	 * initialize calls this, and a later call replaces the icon getBackBrowserIcon returns; the
	 * other browser setters work the same way.
	 */
	public void setBackBrowserIcon(ImageIcon backBrowserIcon) {
		this.backBrowserIcon = backBrowserIcon;
	}

	@Override
	public ImageIcon getBackBrowserIcon() {
		return backBrowserIcon;
	}

	public void setForwardBrowserIcon(ImageIcon forwardBrowserIcon) {
		this.forwardBrowserIcon = forwardBrowserIcon;
	}

	@Override
	public ImageIcon getForwardBrowserIcon() {
		return forwardBrowserIcon;
	}

	public void setRefreshBrowserIcon(ImageIcon refreshBrowserIcon) {
		this.refreshBrowserIcon = refreshBrowserIcon;
	}

	@Override
	public ImageIcon getRefreshBrowserIcon() {
		return refreshBrowserIcon;
	}

	public void setGoBrowserIcon(ImageIcon goBrowserIcon) {
		this.goBrowserIcon = goBrowserIcon;
	}

	@Override
	public ImageIcon getGoBrowserIcon() {
		return goBrowserIcon;
	}

	public void setOptionsBrowserIcon(ImageIcon optionsBrowserIcon) {
		this.optionsBrowserIcon = optionsBrowserIcon;
	}

	@Override
	public ImageIcon getOptionsBrowserIcon() {
		return optionsBrowserIcon;
	}

	public void setTopBrowserBackground(ImageIcon topBrowserBackground) {
		this.topBrowserBackground = topBrowserBackground;
	}

	@Override
	public ImageIcon getTopBrowserBackground() {
		return topBrowserBackground;
	}

	@Override
	public ImageIcon getSmallLoadingIcon() {
		// Returns the same object as getAutoCompleterImageIcon(PROGRESS).
		return autoCompleterImageIconProgress;//FIXME: Удалить
	}

	@Override
	public ImageIcon getBrowserLoadingIcon() {
		return browserLoading;
	}

	@Override
	public BufferedImage getBrowserNoIcon() {
		return browserNoIcon;
	}

	@Override
	public ImageIcon get4geoBrowserIcon() {
		return browser4geoIcon;
	}

	@Override
	public ImageIcon getBottomBrowserBackground() {
		return bottomBrowserBackground;
	}

	@Override
	public ImageIcon getStopBrowserIcon() {
		return stopBrowserIcon;
	}

	public void setWidgetSwitchIcon(ImageIcon widgetSwitchIcon) {
		this.widgetSwitchIcon = widgetSwitchIcon;
	}

	@Override
	public ImageIcon getWidgetSwitchIcon() {
		return widgetSwitchIcon;
	}

	public void setWidgetSwitchBackIcon(ImageIcon widgetSwitchBackIcon) {
		this.widgetSwitchBackIcon = widgetSwitchBackIcon;
	}

	@Override
	public ImageIcon getWidgetSwitchBackIcon() {
		return widgetSwitchBackIcon;
	}

	@Override
	public BufferedImage getEstateHeadImage() {
		return estateHeadImage;
	}

	@Override
	public ImageIcon getEstateSearchIcon() {
		return estateSearchIcon;
	}

	public void setPrintDialogPrinterIcon(ImageIcon printDialogPrinterIcon) {
		this.printDialogPrinterIcon = printDialogPrinterIcon;
	}

	@Override
	public ImageIcon getPrintDialogPrinterIcon() {
		return this.printDialogPrinterIcon;
	}

	@Override
	public BufferedImage get4geoPrintLogo() {
		return geoPrintLogo;
	}

	/**
	 * Иконка для вставки в кнопку "Печать".
	 */
	@Override
	public ImageIcon getPrintIcon() {
		return printIcon;
	}

	/**
	 * The constructor calls this, so the estate icon is set before initialize.
	 */
	public void setIconEstate(ImageIcon iconEstate) {
		this.iconEstate = iconEstate;
	}

	/**
	 * Иконка вкладки недвижимости.
	 */
	@Override
	public ImageIcon getIconEstate() {
		return iconEstate;
	}

	public void setIconCurrency(ImageIcon iconCurrency) {
		this.iconCurrency = iconCurrency;
	}

	@Override
	public ImageIcon getIconCurrency() {
		return iconCurrency;
	}

	@Override
	public ImageIcon getDarkWidgetSwitchBackIcon() {
		return darkWidgetSwitchBackIcon;
	}

	@Override
	public ImageIcon getDarkWidgetSwitchIcon() {
		return darkWidgetSwitchIcon;
	}

	/**
	 * Replaces the logo initialize reads; a later initialize call reads formula.png again and
	 * overwrites it.
	 */
	public void setFormulaMapLogo(BufferedImage formulaMapLogo) {
		this.formulaMapLogo = formulaMapLogo;
	}

	@Override
	public BufferedImage getFormulaMapLogo() {
		return formulaMapLogo;
	}

	@Override
	@Deprecated
	public String getStandardFontName() {
		// The logical font name used by all three font fallbacks, which still call it although it
		// is deprecated.
		return "SansSerif";
	}

	@Override
	public Font getBoldFont(float size) {
		// With the bundled face, deriveFont keeps fractional sizes, so 12.5 stays 12.5. The
		// fallback truncates to int, so 12.5 becomes 12 and 0.9 becomes 0.
		if (fontBold == null) {
			return new Font(getStandardFontName(), Font.BOLD, (int) size);
		}
		return fontBold.deriveFont(size);
	}

	@Override
	public Font getItalicFont(float size) {
		if (fontItalic == null) {
			return new Font(getStandardFontName(), Font.ITALIC, (int) size);
		}
		return fontItalic.deriveFont(size);
	}

	@Override
	public Font getPlainFont(float size) {
		if (font == null) {
			return new Font(getStandardFontName(), Font.PLAIN, (int) size);
		}
		return font.deriveFont(size);
	}

	@Override
	public Font getFont(int style, float size) {
		// Compares style for exact equality. A combined style such as Font.BOLD | Font.ITALIC
		// (value 3) matches no branch, is logged as a warning, and gets the plain face.
		if (style == Font.BOLD) {
			return getBoldFont(size);
		}
		if (style == Font.PLAIN) {
			return getPlainFont(size);
		}
		if (style == Font.ITALIC) {
			return getItalicFont(size);
		}
		GeneralStyle.logger.warn("Создание объекта для шрифта с размером " + size + ", неизвестный стиль " + style);
		return getPlainFont(size);
	}

	@Override
	public Cursor getDefaultCursor() {
		// Returns the same instance created in the constructor on every call, as does
		// getHandCursor.
		return defaultCursor;
	}

	@Override
	public Cursor getHandCursor() {
		return handCursor;
	}

	@Override
	public Icon getRatingDownIcon() {
		return ratingDownIcon;
	}

	@Override
	public Icon getRatingLoadingIcon() {
		return ratingLoadingIcon;
	}

	@Override
	public Icon getRatingUpIcon() {
		return ratingUpIcon;
	}

	@Override
	public Icon getRatingCommentIcon() {
		return ratingCommentIcon;
	}

	@Override
	public Icon getDropDownIcon() {
		return dropDownIcon;
	}

	@Override
	public Icon getNiceIconChat() {
		return niceIconChat;
	}

	@Override
	public Icon getNiceIconEmail() {
		return niceIconEmail;
	}

	@Override
	public Icon getNiceIconFax() {
		return niceIconFax;
	}

	@Override
	public Icon getNiceIconPhone() {
		return niceIconPhone;
	}

	@Override
	public Icon getNiceIconWeb() {
		return niceIconWeb;
	}

	@Override
	public Icon getNiceIconIcq() {
		return niceIconIcq;
	}

	@Override
	public Icon getNiceIconJabber() {
		return niceIconJabber;
	}

	@Override
	public Icon getNiceIconMobilePhone() {
		return niceIconMobilePhone;
	}

	@Override
	public Icon getNiceIconSkype() {
		return niceIconSkype;
	}

	@Override
	public Image getZoomerBackground() {
		return zoomerBackground;
	}

	@Override
	public ImageIcon getZoomerIconZoomIn() {
		return zoomerZoomIn;
	}

	@Override
	public ImageIcon getZoomerIconZoomOut() {
		return zoomerZoomOut;
	}

	@Override
	public ImageIcon getZoomerIconZoomSlider() {
		return zoomerZoomSlider;
	}

	@Override
	public Image getFavoritesControlBG() {
		return favoritesControlBG;
	}

	@Override
	public BufferedImage getFavoriteTabBG() {
		return this.favoriteTabBG;
	}

	@Override
	public BufferedImage getFavoriteTabLeftBG() {
		return this.favoriteTabLeftBG;
	}

	@Override
	public BufferedImage getFavoriteTabRightBG() {
		return this.favoriteTabRightBG;
	}

	@Override
	public Icon getFavoriteIcon() {
		return favoriteIcon;
	}

	@Override
	public Icon getFavoriteIconAdd() {
		return favoriteIconAdd;
	}

	@Override
	public Icon getFavoriteIconDelete() {
		return favoriteIconDelete;
	}

	@Override
	public Icon getFavoriteClear() {
		return favoriteClear;
	}

	@Override
	public Icon getFavoriteCopy() {
		return favoriteCopy;
	}

	@Override
	public Icon getFavoritePrint() {
		return favoritePrint;
	}

	@Override
	public Icon getNiceAjaxLoaderIcon() {
		return niceAjaxLoaderIcon;
	}

	@Override
	public Icon getNiceRollBackIcon() {
		return niceRollBackIcon;
	}

	@Override
	public Icon getNiceRollForwardIcon() {
		return niceRollForwardIcon;
	}

	@Override
	public Icon getNiceWebInfoIcon() {
		return niceWebInfoIcon;
	}

	@Override
	public BufferedImage getPercentImage() {
		return this.percentImage;
	}

	@Override
	public Color getRubricCardFontSpecial() {
		// A new Color object on every call, unlike the other colours here, which are stored once.
		return new Color(0xFF5400);
	}

	@Override
	public Icon getQuestionIcon() {
		return questionIcon;
	}

	@Override
	public Icon getEyeIcon() {
		return this.eyeIcon;
	}

	@Override
	public Icon getLayerManagerDownIcon() {
		return this.layerManagerDownIcon;
	}

	@Override
	public Icon getLayerManagerUpIcon() {
		return this.layerManagerUpIcon;
	}

	@Override
	public Icon getLayerManagerToolIcon() {
		return this.layerManagerToolIcon;
	}

	@Override
	public Image getNotesLogo() {
		return this.notesLogo;
	}

	@Override
	public Cursor getCadEditCursor() {
		// Null before initialize. After it, this is either the custom cursor or the crosshair
		// fallback.
		return cadEditCursor;
	}

	@Override
	public Cursor getCadMoveCursor() {
		return cadMoveCursor;
	}

	@Override
	public Icon getPseudo3DToolIcon() {
		return pseudo3DToolIcon;
	}

	@Override
	public Color getMapBackgorund() {
		// Returns the static Color shared by all instances.
		return MAP_BACKGROUND;
	}

	@Override
	public Color getRenderingBackground() {
		return RENDERING_BACKGROUND;
	}

	@Override
	public Color[] getMapBorderColors() {
		// Returns the static array itself, not a copy.
		return MAP_BORDER_COLORS;
	}

	@Override
	public boolean isInitialized() {
		// Becomes true only when initialize reaches its last line.
		return initialized;
	}

	@Override
	public Color getLayerManagerSelectionColor() {
		// Set at the start of initialize, so it is null only before that call.
		return layerManagerSelectionColor;
	}

	@Override
	public Icon getLMNoteButtonIcon() {
		return noteButtonIcon;
	}

	@Override
	public Icon getLMPolyLineButtonIcon() {
		return polylineButtonIcon;
	}

	@Override
	public Icon getLMPolygonButtonIcon() {
		return polygonButtonIcon;
	}

	@Override
	public Icon getLMRectangleButtonIcon() {
		return rectangleButtonIcon;
	}

	@Override
	public Icon getLMSelectButtonIcon() {
		return selectButtonIcon;
	}

	@Override
	public int getLMFontSize() {
		// Fixed at 11, the same size most card and autocompleter fonts use.
		return 11;
	}

	@Override
	public Icon getLMFolderIcon() {
		return lmFolderIcon;
	}

	@Override
	public Icon getLMShapeIcon() {
		return lmShapeIcon;
	}

	@Override
	public Icon getLMLockIcon() {
		return lmLockIcon;
	}

	@Override
	public Icon getLMUpdateIcon() {
		return lmUpdateIcon;
	}

	@Override
	public Icon getLMUpdateListIcon() {
		return this.lmUpdateListIcon;
	}

	@Override
	public Icon getLMUpdateRights() {
		return lmUpdateRights;
	}

	@Override
	public Icon getLMDeleteIcon() {
		return lmDeleteIcon;
	}

	@Override
	public Icon getLMIconToolIcon() {
		return lmIconToolIcon;
	}

	@Override
	public BufferedImage getNotFoundIconImage() {
		return this.notFoundIconImage;
	}

	@Override
	public ImageProvider getImageProvider() {
		// Created in the constructor, so unlike most image getters this one is non-null before
		// initialize.
		return this.imageProvider;
	}

	@Override
	public Icon getLMTitleImage() {
		return this.lmTitleImage;
	}

	@Override
	public Font getDialogDefaultFont() {
		// The smallest font size used here: plain at 10.
		return getPlainFont(10f);
	}

	@Override
	public Icon getSortIcon() {
		return this.sortIcon;
	}

	@Override
	public Icon getFilterIcon() {
		return this.filterIcon;
	}

	@Override
	public Icon getBPrintIcon() {
		return this.bPrintIcon;
	}

	@Override
	public Icon getLMTitleIcon() {
		return this.lmTitleIcon;
	}

	@Override
	public Icon getBugIcon() {
		return this.bugIcon;
	}

	@Override
	public Icon getLMArrowLine() {
		return this.lmArrowLineIcon;
	}

	@Override
	public Icon getHow2GoIcon() {
		return this.how2GoIcon;
	}

	@Override
	public InfoCardStyle getInfoCardStyle() {
		// Null before initialize, which creates a new instance on each call.
		return this.infoCardStyle;
	}

	@Override
	public Icon getUnknownCardIcon() {
		return this.unknowIcon;
	}

	@Override
	public Icon getCardIcon(String name) {
		// Normalises before lookup. For example, " Visa Electron " becomes "visa electron" and
		// finds its icon, while an unlisted name returns the unknown-card icon. A null name, or a
		// call before initialize has built the map, throws NullPointerException.
		ImageIcon icon = this.cardIcons.get(name.toLowerCase().trim());
		if (icon == null) {
			return getUnknownCardIcon();
		}
		return icon;
	}

	@Override
	public Icon getPersonalIcon() {
		return this.personalIcon;
	}

	@Override
	public ImageIcon getIconAdd() {
		return this.iconAdd;
	}

	@Override
	public ImageIcon getIconAddPhoto() {
		return this.iconAddPhoto;
	}

	@Override
	public ImageIcon getIconAddOrganization() {
		return this.iconAddOrganizaion;
	}

	@Override
	public ImageIcon getSinglePhotoBorder() {
		return this.singlePhotoBorder;
	}

	@Override
	public ImageIcon getMultiPhotoBorder() {
		return this.multiPhotoBorder;
	}

	@Override
	public ImageIcon getPhotoCloseIcon() {
		return this.photoCloseIcon;
	}

	@Override
	public ImageIcon getPhotoBackIcon() {
		return this.photoBackIcon;
	}

	@Override
	public ImageIcon getPhotoForwardIcon() {
		return this.photoForwardIcon;
	}

	@Override
	public ImageIcon getEstateStartBanner() {
		return this.estateStartBanner;
	}

	/**
	 * Возвращает разницу прозрачности между кнопками свернутого поиска.
	 * @return разница прозрачности.
	 * @see #getToolsOpacityMin()
	 * @see #getToolsOpacityMax()
	 */
	@Override
	public float getToolsButtonOpacityDifference() {
		// Equals getToolsOpacityMax minus getToolsOpacityMin: 0.7 − 0.4 = 0.3.
		return 0.3f;
	}

	/**
	 * Возвращает максимальную прозрачность свернутого поиска.
	 * @return максимальная прозрачность.
	 * @see #getToolsOpacityMin()
	 * @see #getToolsButtonOpacityDifference()
	 */
	@Override
	public float getToolsOpacityMax() {
		return 0.7f;
	}

	/**
	 * Возвращает минимальную прозрачность свернутого поиска.
	 * @return минимальная прозрачность.
	 * @see #getToolsOpacityMax()
	 * @see #getToolsButtonOpacityDifference()
	 */
	@Override
	public float getToolsOpacityMin() {
		return 0.4f;
	}

	@Override
	public ImageIcon getIconPlugins() {
		return this.iconPlugins;
	}

	/**
	 * Возвращает иконку отметки "Обновить в картотеке".
	 * @return иконка отметки "Обновить в картотеке".
	 */
	@Override
	public Icon getUpdateCardIcon() {
		return this.updateCardIcon;
	}

	/**
	 * Forwards to the info-card style, so initialize must have created infoCardStyle first; before
	 * that, the field is null and this throws NullPointerException. The cast holds because
	 * initialize is the only code here that assigns the field, always to a GeneralInfoCardStyle.
	 */
	public void setConfigurationManager(ConfigurationManager configurationManager) {
		((GeneralInfoCardStyle) this.infoCardStyle).setConfigurationManager(configurationManager);
	}

	@Override
	public BufferedImage getMapPinImage() {
		// Read by the constructor together with the map marker; null if either read failed.
		return mapPinImage;
	}

}
