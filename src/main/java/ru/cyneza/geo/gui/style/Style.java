package ru.cyneza.geo.gui.style;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ru.cyneza.geo.app.LazyInitializationBean;
import ru.cyneza.geo.render.ImageProvider;
import ru.cyneza.geo.search.SearchType;

/**
 * Central source of the application's colours, fonts, icons, images and cursors; it extends
 * LazyInitializationBean, so its resources can be prepared on first use.
 */
public interface Style extends LazyInitializationBean {
    public Color getResultPanelColor();

    public int getPlashWidth();

    public int getResultPanelWidth();

    public BufferedImage getPlashGlowImage();

    public int getPlashShadowWeight();

    public int getPlashShadowHeight();

    public int getResultPanelOrient();

    public Font getCommentCardFont();

    public Color getCommentCardFontColor();

    public Font getTitleCardFont();

    public Font getTitleCardBoldFont();

    public Font getRubricCardFont();

    public Color getRubricCardFontHoverColor();

    public Color getRubricCardFontLinkColor();

    public String getRubricDivider();

    public int getCardContentMarginLeft();

    public int getCardContentMarginRight();

    public int getCardContentMarginBottom();

    public int getCardContentMarginTop();

    public Font getCardEmailFont();

    public Font getCardLinkFont();

    public Font getCardAddressFont();

    public Font getInfoFont();

    public Font getCardPhoneFont();

    public Color getCardPhoneColor();

    public int getResultPanelShadow();

    public ImageIcon getIconStreet();

    public ImageIcon getIconPhone();

    public ImageIcon getIconFax();

    public ImageIcon getIconWeb20();

    public ImageIcon getIconArticle();

    public ImageIcon getIconChat();

    public ImageIcon getIconWeb();

    public ImageIcon getIcon4geoLogo();

    public ImageIcon getIconEmail();

    public int getAlphaBorder();

    public ImageIcon getIconOrganization();

    public ImageIcon getCloseButton();

    public ImageIcon getNophotoButton();

    public ImageIcon getLoadingProgress();

    public ImageIcon getIconAuthor();

    public ImageIcon getIconZoom();

    public ImageIcon getIconRadar();

    public ImageIcon getIconEstate();

    public ImageIcon getIconCurrency();

    public ImageIcon getIconPrinter();

    public ImageIcon getIconRule();

    public ImageIcon getIconAllMap();

    public ImageIcon getIconDivider();

    public ImageIcon getIconOptions();

    public ImageIcon getOptionsButton();

    public ImageIcon getIconPluginNoThumb();

    public ImageIcon getIconDropDown();

    public ImageIcon getIconDownloadPlugins();

    public ImageIcon getIconWeather();

    public ImageIcon getIconPlaybill();

    /**
     * Looks up an icon by the given image name.
     */
    public ImageIcon getImage(String image);

    public ImageIcon getIconSearchHistory();

    public ImageIcon getIconSmallStreet();

    /**
     * The autocompleter's icon, font and colours depend on the search type; colours also depend on
     * whether the field has focus.
     */
    public ImageIcon getAutoCompleterImageIcon(SearchType type);

    public BufferedImage getMapMarkger();

    public Font getAutoCompleterFont(SearchType type);

    public Color getAutoCompleterColor(SearchType type, boolean focus);

    public Color getAutoCompleterBGColor(SearchType type, boolean focus);


    /**
     * Parts of the organization card whose icon and colour can be asked for separately.
     */
    public enum OrganizationCardElement {
        SEARCH_PROCESS,
        TITLE_OPEN,
        TITLE_CLOSE,
        SEARCH_PROCESS_MINI;
    }

    public ImageIcon getOrganizationCardImageIcon(OrganizationCardElement element);

    public Color getOrganizationColor(OrganizationCardElement element);

    int getSearchMiniWidth();

    public ImageIcon getIconWorkTime();

    /**
     * Returns a double rate rather than a pixel size.
     */
    double getSearchBuildingEnvelopeRate();

    public Font getWorkTimeTitleFont();

    public ImageIcon getSearchRestoreFromMiniImageIcon();

    public ImageIcon getIconSettingsPerformance();

    public ImageIcon getIconSettingsPersonal();

    public ImageIcon getIconSettingsSound();

    public ImageIcon getIconSettingsUpdate();

    public ImageIcon getIconInfo();

    public ImageIcon getIconSettingsNetwork();

    public Icon getIconSearchHistoryBackward();

    public Icon getIconSearchHistoryForward();

    /**
     * Getting the back button icon
     *
     * @return The icon for the back button
     */
    public ImageIcon getBackBrowserIcon();

    /**
     * Getting the forward button icon
     *
     * @return The icon for the forward button
     */
    public ImageIcon getForwardBrowserIcon();

    /**
     * Getting the refresh button icon
     *
     * @return The icon for the refresh button
     */
    public ImageIcon getRefreshBrowserIcon();

    /**
     * Getting the go button icon
     *
     * @return The icon for the go button
     */
    public ImageIcon getGoBrowserIcon();

    /**
     * Getting the stop button icon
     *
     * @return The icon for the stop button
     */
    public ImageIcon getStopBrowserIcon();

    /**
     * Getting the options button icon
     *
     * @return The icon for the options button
     */
    public ImageIcon getOptionsBrowserIcon();

    /**
     * Getting the top background image
     *
     * @return The top background image
     */
    public ImageIcon getTopBrowserBackground();

    /**
     * Getting the bottom background image
     *
     * @return The bottom background image
     */
    public ImageIcon getBottomBrowserBackground();


    /**
     * Getting a small loading icon
     *
     * @return A small loading icon
     */
    public ImageIcon getSmallLoadingIcon();

    /**
     * Getting a browser loading icon
     *
     * @return A browser loading icon
     */
    public ImageIcon getBrowserLoadingIcon();

    /**
     * Returned as a BufferedImage, unlike the other browser resources, which are icons.
     */
    public BufferedImage getBrowserNoIcon();

    /**
     * Getting the 4Geo logo icon
     *
     * @return The 4Geo logo icon
     */
    public ImageIcon get4geoBrowserIcon();

    /**
     * Getting the widget switch icon
     *
     * @return The icon for switching to the widget panel
     */
    public ImageIcon getWidgetSwitchIcon();

    /**
     * Getting the widget switch back icon
     *
     * @return The icon for switching back from the widget panel
     */
    public ImageIcon getWidgetSwitchBackIcon();

    /**
     * Getting the widget switch icon
     *
     * @return The icon for switching to the widget panel
     */
    public ImageIcon getDarkWidgetSwitchIcon();

    /**
     * Getting the widget switch back icon
     *
     * @return The icon for switching back from the widget panel
     */
    public ImageIcon getDarkWidgetSwitchBackIcon();

    public BufferedImage getEstateHeadImage();

    public ImageIcon getEstateSearchIcon();

    /**
     * Getting the print dialog printer icon
     *
     * @return The print dialog printer icon
     */
    public ImageIcon getPrintDialogPrinterIcon();

    public BufferedImage get4geoPrintLogo();


    public BufferedImage getFormulaMapLogo();

    /**
     * Getting a print tool icon
     *
     * @return A print tool icon
     */
    public ImageIcon getPrintIcon();

    /**
     * Getting the standard font name
     *
     * @return The standard font name
     */
    @Deprecated
    public String getStandardFontName();

    /**
     * Font size is given in points as a float. The style argument of getFont is an int, while the
     * three methods before it fix the style themselves.
     */
    public Font getPlainFont(float fontSize);

    public Font getBoldFont(float boldSize);

    public Font getItalicFont(float italicSize);

    /**
     * Takes both the style and the size, which the three methods above fix or pass in part.
     */
    public Font getFont(int style, float size);

    /**
     * Getting a pointer hand cursor
     *
     * @return A pointer hand cursor
     */
    public Cursor getHandCursor();

    public Cursor getDefaultCursor();

    public Icon getRatingUpIcon();

    public Icon getRatingDownIcon();

    public Icon getRatingLoadingIcon();

    public Icon getRatingCommentIcon();

    public Icon getDropDownIcon();

    public Icon getNiceIconFax();

    public Icon getNiceIconPhone();

    public Icon getNiceIconWeb();

    public Icon getNiceIconEmail();

    public Icon getNiceIconChat();

    public Icon getNiceIconIcq();

    public Icon getNiceIconMobilePhone();

    public Icon getNiceIconSkype();

    public Icon getNiceIconJabber();

    public ImageIcon getZoomerIconZoomIn();

    public ImageIcon getZoomerIconZoomOut();

    public ImageIcon getZoomerIconZoomSlider();

    public Image getZoomerBackground();

    public Image getFavoritesControlBG();

    public BufferedImage getFavoriteTabBG();

    public BufferedImage getFavoriteTabLeftBG();

    public BufferedImage getFavoriteTabRightBG();

    public Icon getFavoriteIcon();

    public Icon getFavoriteIconAdd();

    public Icon getFavoriteIconDelete();

    public Icon getFavoriteCopy();

    public Icon getFavoritePrint();

    public Icon getFavoriteClear();

    public Icon getNiceAjaxLoaderIcon();

    public Icon getNiceRollBackIcon();

    public Icon getNiceRollForwardIcon();

    public Icon getNiceWebInfoIcon();

    public BufferedImage getPercentImage();

    public Color getRubricCardFontSpecial();

    public Icon getQuestionIcon();

    public Icon getEyeIcon();
    /**
     * Icons for the layer manager's down, up and tool controls.
     */
    public Icon getLayerManagerDownIcon();
    public Icon getLayerManagerUpIcon();
    public Icon getLayerManagerToolIcon();
    public Image getNotesLogo();

    public Cursor getCadEditCursor();

    public Cursor getCadMoveCursor();

    public Icon getPseudo3DToolIcon();

    public Color getMapBackgorund();
    public Color getRenderingBackground();

    /**
     * Returns several colours as an array for drawing the map border.
     */
    public Color[] getMapBorderColors();

    public Color getLayerManagerSelectionColor();

    /**
     * The LM methods below supply the layer manager's button icons, font size, and title image and
     * icon.
     */
    public Icon getLMNoteButtonIcon();

    public Icon getLMPolygonButtonIcon();

    public Icon getLMArrowLine();

    public Icon getLMPolyLineButtonIcon();

    public Icon getLMRectangleButtonIcon();

    public Icon getLMSelectButtonIcon();

    public int getLMFontSize();

    public Icon getLMFolderIcon();
    public Icon getLMShapeIcon();
    public Icon getLMLockIcon();

    public Icon getLMUpdateListIcon();

    public Icon getLMUpdateIcon();

    public Icon getLMUpdateRights();

    public Icon getLMDeleteIcon();
    public Icon getLMIconToolIcon();

    public Icon getLMTitleImage();

    public BufferedImage getNotFoundIconImage();

    /**
     * Gives the image provider from the render package instead of a single image.
     */
    public ImageProvider getImageProvider();

    public Font getDialogDefaultFont();
    public Icon getSortIcon();
    public Icon getFilterIcon();
    public Icon getBPrintIcon();
    public Icon getLMTitleIcon();
    public Icon getBugIcon();

    public Icon getHow2GoIcon();

    /**
     * All info card appearance settings come from this one nested style object.
     */
    public InfoCardStyle getInfoCardStyle();

    public Icon getUnknownCardIcon();

    /**
     * Loads a card icon from the given path.
     */
    public Icon getCardIcon(String path);

    public Icon getPersonalIcon();

    /**
     * Getting a add icon
     *
     * @return A add icon
     */
    public ImageIcon getIconAdd();

    /**
     * Getting a add photo icon
     *
     * @return A add photo icon
     */
    public ImageIcon getIconAddPhoto();

    /**
     * Getting a add organization icon
     *
     * @return A add organization icon
     */
    public ImageIcon getIconAddOrganization();

    /**
     * Getting a single photo border
     *
     * @return A single photo border
     */
    public ImageIcon getSinglePhotoBorder();

    /**
     * Getting a multi photo border
     *
     * @return A multi photo border
     */
    public ImageIcon getMultiPhotoBorder();

    /**
     * Getting a photo close icon
     *
     * @return A photo close icon
     */
    public ImageIcon getPhotoCloseIcon();

    /**
     * Getting a photo back icon
     *
     * @return A photo back icon
     */
    public ImageIcon getPhotoBackIcon();

    /**
     * Getting a photo forward icon
     *
     * @return A photo forward icon
     */
    public ImageIcon getPhotoForwardIcon();

    /**
     * Getting a estate start banner
     *
     * @return A estate start banner
     */
    public ImageIcon getEstateStartBanner();

    /**
     * Getting a minimum opacity value for the tools
     *
     * @return A minimum opacity value for the tools
     */
    public float getToolsOpacityMin();

    /**
     * Getting a maximum opacity value for the tools
     *
     * @return A maximum opacity value for the tools
     */
    public float getToolsOpacityMax();

    /**
     * Getting the opacity difference for a tool button
     *
     * @return The button transparency difference
     */
    public float getToolsButtonOpacityDifference();

    /**
     * Getting a plugins icon
     *
     * @return A plugins icon
     */
    public ImageIcon getIconPlugins();

    public Icon getUpdateCardIcon();

    public BufferedImage getMapPinImage();
}
