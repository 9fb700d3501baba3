/*
 * Supplies the fixed look of an info card: corner radius, background, border and title gradient
 * pairs, title and content padding, fonts and icons. Colors and gaps are constants. Fonts and the
 * close button come from the shared Style given to the constructor, and the other icons are loaded
 * once from images found next to that style's class. The bottom banner is the only value that
 * depends on state set later: it stays null until setConfigurationManager is called.
 */
package ru.cyneza.geo.gui.style.general;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ru.cyneza.geo.gui.style.InfoCardStyle;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.ConfigurationManager;

public class GeneralInfoCardStyle implements InfoCardStyle {
    
    private final static int SMALL_FONT_SIZE = 11;
    private final static int STANDARD_FONT_SIZE = 12;
    private final static int SHAPE_ROUND = 15;
    /**
     * Each gradient is a start and end pair, and every call returns the same shared instance;
     * Color objects cannot be changed, so callers cannot alter them.
     */
    private final static Color BG_GRADIENT_START = new Color(0xFEFDE8);
    private final static Color BG_GRADIENT_END = new Color(0xFDFBB0);
    private final static Color BORDER_GRADIENT_START = new Color(0xB7B7B7);
    private final static Color BORDER_GRADIENT_END = new Color(0x333333);
    private final static Color TITLE_GRADIENT_START = new Color(0xFDFEEC);
    private final static Color TITLE_GRADIENT_END = new Color(0xFDEDB2);
    
    /**
     * Title padding in pixels is 5 on the sides and 3 above and below. The content area uses 5 on
     * the sides and 7 above and below.
     */
    private final static int TITLE_LEFT_GAP = 5;
    private final static int TITLE_RIGHT_GAP = 5;
    private final static int TITLE_TOP_GAP = 3;
    private final static int TITLE_BOTTOM_GAP = 3;
    private final static int TITLE_FONT_SIZE = 12;

    private final static int CONTENT_LEFT_GAP = 5;
    private final static int CONTENT_RIGHT_GAP = 5;
    private final static int CONTENT_TOP_GAP = 7;
    private final static int CONTENT_BOTTOM_GAP = 7;
    
    private final Style globalStyle;
    private ImageIcon needleButton, needleButtonPressed;
    private Icon minimizeButton;
    private Icon streetIcon, addIcon;
    private Icon derprecatedBanner;
    private ConfigurationManager configurationManager;
    
    public GeneralInfoCardStyle(Style globalStyle) {
        this.globalStyle = globalStyle;
        // Class.getResource resolves these relative names against the package of globalStyle's
        // runtime class, not this one, so the info_card folder must sit beside that class. A
        // missing image gives a null URL, and the constructor then fails.
        needleButton = new ImageIcon(globalStyle.getClass().getResource("info_card/needlebutton.png"));
        needleButtonPressed = new ImageIcon(globalStyle.getClass().getResource("info_card/needlebuttonpressed.png"));
        minimizeButton = new ImageIcon(globalStyle.getClass().getResource("info_card/min-infocard.png"));
        streetIcon = new ImageIcon(globalStyle.getClass().getResource("info_card/street.png"));
        addIcon = new ImageIcon(globalStyle.getClass().getResource("info_card/add.png"));       
        derprecatedBanner = new ImageIcon(globalStyle.getClass().getResource("info_card/deprecated-banner.png"));
    }
    
    @Override
    public int getShapeRound() {
        return SHAPE_ROUND;
    }

    @Override
    public Color getBgGradinetStart() {
        return BG_GRADIENT_START;
    }

    @Override
    public Color getBgGradinetEnd() {
        return BG_GRADIENT_END;
    }

    @Override
    public Color getBorderGradientStart() {
        return BORDER_GRADIENT_START;
    }

    @Override
    public Color getBorderGradientEnd() {
        return BORDER_GRADIENT_END;
    }

    @Override
    public Color getTitleGradientStart() {
        return TITLE_GRADIENT_START;
    }

    @Override
    public Color getTitleGradientEnd() {
        return TITLE_GRADIENT_END;
    }

    @Override
    public int getTitleBottomGap() {
        return TITLE_BOTTOM_GAP;
    }

    @Override
    public int getTitleLeftGap() {
        return TITLE_LEFT_GAP;
    }

    @Override
    public int getTitleRightGap() {
        return TITLE_RIGHT_GAP;
    }

    @Override
    public int getTitleTopGap() {
        return TITLE_TOP_GAP;
    }
    
    @Override
    public Font getTitleFont() {
        // Each call asks the global style for a font. The title and standard fonts are size 12,
        // and the small font is size 11.
        return globalStyle.getPlainFont(TITLE_FONT_SIZE);
    }

    @Override
    public Icon getCloseButton() {
        // This icon is not loaded here but taken from the global style, so it matches other
        // components that share that style.
        return globalStyle.getCloseButton();
    }

    @Override
    public ImageIcon getNeedleButton() {
        return needleButton;
    }

    @Override
    public ImageIcon getNeedleButtonPressed() {
        return needleButtonPressed;
    }

    @Override
    public Icon getMinimizeButton() {
        return minimizeButton;
    }

    @Override
    public int getContentBottomGap() {
        return CONTENT_BOTTOM_GAP;
    }

    @Override
    public int getContentLeftGap() {
        return CONTENT_LEFT_GAP;
    }

    @Override
    public int getContentRightGap() {
        return CONTENT_RIGHT_GAP;
    }

    @Override
    public int getContentTopGap() {
        return CONTENT_TOP_GAP;
    }

    @Override
    public Font getStandardFont() {
        return globalStyle.getPlainFont(STANDARD_FONT_SIZE);
    }

    @Override
    public Font getSmallFont() {
        return globalStyle.getPlainFont(SMALL_FONT_SIZE);
    }

    @Override
    public Icon getStreetIcon() {
        return streetIcon;
    }

    @Override
    public Icon getAddIcon() {
        return addIcon;
    }
    
    /**
     * Деприкейт-баннер под нижней границей инфокарты.
     * <p>
     * Возвращается только для сборки города с идентификатором 3.
     */
    @Override
    public Icon getBottomBanner() {
        // Without a configuration manager there is no town to check, so no banner is shown.
        if (configurationManager == null) return null;
        // Long.equals compares values, so the banner appears only when the assembly town id is a
        // Long equal to 3. A null id makes equals return false, and the method returns null.
        if (new Long(3L).equals(configurationManager.getTownManager().getAssemblyTownId()))
            return derprecatedBanner;
        else return null;
    }
    
    /**
     * getBottomBanner reads this on every call, so setting it later takes effect without
     * rebuilding the style.
     */
    public void setConfigurationManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }
    
}
