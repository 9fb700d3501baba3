/*
 * Gives the anonymous chat window a concrete look by switching on the keys from
 * AnonymousFrameStyle. Images are loaded from classpath resources: window images relative to this
 * class's package and smileys relative to the package of SmileImage. Fonts are built from a
 * bundled tahoma.ttf file on each call, while font sizes come from the application-wide Style
 * bean. Any key a method does not handle gives null or black from the getters and leaves the
 * component unchanged in the setters.
 */
package ru.cyneza.geo.gui.components.jabber.style.general;

import java.awt.Color;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.components.jabber.style.AnonymousFrameStyle;
import ru.cyneza.geo.gui.components.jabber.style.general.emotions.SmileImage;
import ru.cyneza.geo.gui.style.Style;

/**
 * Общий стиль для гостевого чата типа Jabber
 */
public class GeneralAnonymousFrameStyle extends AnonymousFrameStyle {

	@Override
	public ImageIcon getImage(int type) {
		// Each call builds a new ImageIcon, and every file name is resolved relative to this
		// class's package.
		switch (type) {
			case IMAGE_LOGO:
				return new ImageIcon(getClass().getResource("logo.png"));
			case IMAGE_ENTER_SWITCH:
				return new ImageIcon(getClass().getResource("enterswitch.png"));
			case IMAGE_CONNECTION:
				return new ImageIcon(getClass().getResource("connection.gif"));
			case IMAGE_REGISTRATION:
				return new ImageIcon(getClass().getResource("registration.png"));
			case IMAGE_OPTIONS:
				return new ImageIcon(getClass().getResource("options.png"));
			case IMAGE_SELF_ICON_MESSAGE:
				return new ImageIcon(getClass().getResource("blue_icon.png"));
			case IMAGE_OTHER_ICON_MESSAGE:
				return new ImageIcon(getClass().getResource("red_icon.png"));
			case IMAGE_SMILES:
				return new ImageIcon(getClass().getResource("smiles.png"));
			case IMAGE_ME_ON_MAP:
				return new ImageIcon(getClass().getResource("me_on_map.png"));
			case IMAGE_STATUS_ONLINE:
				return new ImageIcon(getClass().getResource("org_online.png"));
			case IMAGE_STATUS_OFFLINE:
				return new ImageIcon(getClass().getResource("org_offline.png"));
			// Smiley files are resolved against the package of SmileImage, which holds those
			// resources.
			case IMAGE_SMILE_SMILE:
				return new ImageIcon(SmileImage.class.getResource("smile.png"));
			case IMAGE_SMILE_SMILE_BIG:
				return new ImageIcon(SmileImage.class.getResource("smile-big.png"));
			case IMAGE_SMILE_SAD:
				return new ImageIcon(SmileImage.class.getResource("sad.png"));
			case IMAGE_SMILE_WINK:
				return new ImageIcon(SmileImage.class.getResource("wink.png"));
			case IMAGE_SMILE_TONGUE:
				return new ImageIcon(SmileImage.class.getResource("tongue.png"));
			case IMAGE_SMILE_SHOCK:
				return new ImageIcon(SmileImage.class.getResource("shock.png"));
			case IMAGE_SMILE_KISS:
				return new ImageIcon(SmileImage.class.getResource("kiss.png"));
			case IMAGE_SMILE_GLASSES_COOL:
				return new ImageIcon(SmileImage.class.getResource("glasses-cool.png"));
			case IMAGE_SMILE_EMBARRASSED:
				return new ImageIcon(SmileImage.class.getResource("embarrassed.png"));
			case IMAGE_SMILE_CRYING:
				return new ImageIcon(SmileImage.class.getResource("crying.png"));
			case IMAGE_SMILE_THINKING:
				return new ImageIcon(SmileImage.class.getResource("thinking.png"));
			case IMAGE_SMILE_ANGEL:
				return new ImageIcon(SmileImage.class.getResource("angel.png"));
			case IMAGE_SMILE_SHUT_MOUTH:
				return new ImageIcon(SmileImage.class.getResource("shut-mouth.png"));
			case IMAGE_SMILE_MONEY_MOUTH:
				return new ImageIcon(SmileImage.class.getResource("moneymouth.png"));
			case IMAGE_SMILE_FOOT_IN_MOUTH:
				return new ImageIcon(SmileImage.class.getResource("foot-in-mouth.png"));
			case IMAGE_SMILE_SHOUT:
				return new ImageIcon(SmileImage.class.getResource("shout.png"));

		}

		// Keys with no case, such as any COMPONENT_ or FONT_ key, return null.
		return null;
	}

	@Override
	public Font getFont(int type) {
		// A failure to read or parse the font file is caught and turned into a null return.
		try {
			Font font;

			switch (type) {
				case FONT_PRIMARY:
				// FONT_PRIMARY and default share one branch, so every type returns the same font.
				// Font.createFont gives a plain font of size 1, so callers must derive a usable
				// size from it.
				default:
					font = Font.createFont(Font.TRUETYPE_FONT, getClass().getResourceAsStream("tahoma.ttf"));
			}

			return font;
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public Color getColor(int type) {
		// Only the background key is defined; it gives light grey 0xf0f0f0, and every other key
		// falls through to black.
		switch (type) {
			case COLOR_BACKGROUND:
				return new Color(0xf0f0f0);
		}

		return Color.BLACK;
	}

	@Override
	public void setComponentLocation(JComponent component, int type) {
		// Coordinates are in the parent container's space. For example, the organisation name sits
		// at x=100, y=0 and its web page at x=100, y=10, just below it.
		switch (type) {
			case COMPONENT_ORGANIZATION_NAME:
				component.setLocation(100, 0);
				break;
			case COMPONENT_ORGANIZATION_WEB_PAGE:
				component.setLocation(100, 10);
				break;
			case COMPONENT_SMILES:
				component.setLocation(0, 0);
				break;
            case COMPONENT_TOP_PANEL:
                component.setLocation(0, 0);
                break;
			case COMPONENT_STATUS:
				component.setLocation(10, 5);
				break;

        }
	}

	@Override
	public void setComponentSize(JComponent component, int type) {
		// Only the connection status component gets a fixed 19 by 18 pixel size; all others keep
		// their current size.
		switch (type) {
			case COMPONENT_CONNECTION_STATUS:
				component.setSize(19, 18);
				break;
		}
	}

	@Override
	public void setComponentFont(JComponent component, int type) {
		// The three branches load the same size-1 font. Any exception is swallowed, so the
		// component keeps its previous font.
		try {
			switch (type) {
				case COMPONENT_ORGANIZATION_NAME:
					component.setFont(Font.createFont(Font.TRUETYPE_FONT, getClass().getResourceAsStream("tahoma.ttf")));
					break;
				case COMPONENT_ORGANIZATION_WEB_PAGE:
					component.setFont(Font.createFont(Font.TRUETYPE_FONT, getClass().getResourceAsStream("tahoma.ttf")));
					break;
				case COMPONENT_PRINT:
					component.setFont(Font.createFont(Font.TRUETYPE_FONT, getClass().getResourceAsStream("tahoma.ttf")));
					break;
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void setComponentFontSize(JComponent component, int type) {
		// This replaces the whole font with one from the Style bean. Calling it after
		// setComponentFont therefore discards the font set there, so the two calls must be made in
		// the order the caller wants to keep.
		switch (type) {
			case COMPONENT_ORGANIZATION_NAME:
				component.setFont(getStyle().getPlainFont(12.0F));
				break;
			case COMPONENT_ORGANIZATION_WEB_PAGE:
				component.setFont(getStyle().getPlainFont(11.0F));
				break;
			case COMPONENT_PRINT:
				component.setFont(getStyle().getPlainFont(11.0F));
				break;
		}
	}

	@Override
	public void setComponentFontColor(JComponent component, int type) {
		// The web page text is drawn in blue 0x0072ff and the print component in green 0x2dbd00.
		// Other keys keep their current foreground.
		switch (type) {
			case COMPONENT_ORGANIZATION_WEB_PAGE:
				component.setForeground(new Color(0x0072ff));
				break;
			case COMPONENT_PRINT:
				component.setForeground(new Color(0x2dbd00));
				break;
		}
	}

	@Override
	public void setComponentText(JComponent component, int type) {
		// The casts require an AbstractButton for COMPONENT_DO_SEND and a JLabel for
		// COMPONENT_CONNECTION_STATUS. Passing another component type with these keys throws
		// ClassCastException.
		switch (type) {
			case COMPONENT_DO_SEND:
				((AbstractButton) component).setText("Отправить");
				break;
			case COMPONENT_CONNECTION_STATUS:
				((JLabel) component).setText("подключение");
				break;

		}
	}

	/**
	 * No component gets a tooltip in this style.
	 */
	@Override
	public void setComponentToolTips(JComponent component, int type) {
	}

	@Override
	public void setComponentBorder(JComponent component, int type) {
		// EmptyBorder arguments are insets in the order top, left, bottom, right. For example,
		// (10, 0, 0, 0) adds 10 pixels of space above each toolbar button.
		switch (type) {
			case COMPONENT_ORGANIZATION_NAME:
				component.setBorder(new EmptyBorder(5, 0, 5, 4));
				break;
			case COMPONENT_ORGANIZATION_WEB_PAGE:
				component.setBorder(new EmptyBorder(0, 0, 0, 4));
				break;
			case COMPONENT_PRINT:
				component.setBorder(new EmptyBorder(10, 0, 0, 10));
				break;
			case COMPONENT_DO_SEND:
				component.setBorder(new EmptyBorder(0, 0, 0, 0));
				break;
			case COMPONENT_ENTER_SWITCH:
				component.setBorder(new EmptyBorder(10, 0, 0, 0));
				break;
			case COMPONENT_REGISTRATION:
				component.setBorder(new EmptyBorder(10, 0, 0, 0));
				break;
			case COMPONENT_OPTIONS:
				component.setBorder(new EmptyBorder(10, 0, 0, 0));
				break;
			case COMPONENT_ME_ON_MAP:
				component.setBorder(new EmptyBorder(10, 0, 0, 0));
				break;
			case COMPONENT_STATUS:
				component.setBorder(new EmptyBorder(10, 10, 10, 10));
				break;
		}
	}

	/**
	 * The Style bean is fetched from Application by the name "style" on each call. The cast fails
	 * if that name is bound to another type.
	 */
	private Style getStyle() {
		return (Style) Application.getBean("style");
	}
}
