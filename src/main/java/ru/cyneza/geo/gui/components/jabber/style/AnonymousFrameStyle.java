/*
 * Defines the integer keys that callers pass as the type argument to the getters and setters
 * inherited from JabberFrameStyle, for the anonymous chat window. The keys fall into numeric
 * blocks: images in the 100s, fonts in the 200s, colours in the 300s, window components in the
 * 400s and smiley images in the 500s. A subclass switches on these keys to pick an icon, font,
 * colour, position, size, text or border. Values must stay distinct across the image and smiley
 * blocks, because a subclass handles both in one switch.
 */
package ru.cyneza.geo.gui.components.jabber.style;

/**
 * Стиль для окна анонимного чата
 */
public abstract class AnonymousFrameStyle extends JabberFrameStyle {
	/**
	 * Image keys for getImage: the logo, the toolbar buttons, the message author icons and the
	 * online and offline status icons.
	 */
	public static final int IMAGE_LOGO = 100;
	public static final int IMAGE_ENTER_SWITCH = 101;
	public static final int IMAGE_CONNECTION = 102;
	public static final int IMAGE_REGISTRATION = 103;
	public static final int IMAGE_LOGIN = 104;
	public static final int IMAGE_OPTIONS = 105;
	public static final int IMAGE_SELF_ICON_MESSAGE = 106;
	public static final int IMAGE_OTHER_ICON_MESSAGE = 107;
	public static final int IMAGE_SMILES = 108;
	public static final int IMAGE_ME_ON_MAP = 109;
	public static final int IMAGE_STATUS_ONLINE = 110;
	public static final int IMAGE_STATUS_OFFLINE = 111;

	/**
	 * Font key for getFont.
	 */
	public static final int FONT_PRIMARY = 200;

	/**
	 * Colour key for getColor.
	 */
	public static final int COLOR_BACKGROUND = 300;

	/**
	 * Component keys passed with a JComponent to the setComponent methods, so that one style can
	 * place, size, label and frame each part of the window.
	 */
	public static final int COMPONENT_ORGANIZATION_NAME = 400;
	public static final int COMPONENT_ORGANIZATION_WEB_PAGE = 401;
	public static final int COMPONENT_PRINT = 402;
	public static final int COMPONENT_DO_SEND = 403;
	public static final int COMPONENT_MESSAGE_AREA = 404;
	public static final int COMPONENT_INPUT_AREA = 405;
	public static final int COMPONENT_MIDDLE_PANEL = 406;
	public static final int COMPONENT_SMILES = 407;
	public static final int COMPONENT_CONNECTION_STATUS = 408;
	public static final int COMPONENT_BOTTOM_PANEL = 409;
	public static final int COMPONENT_LOGO_LABEL = 410;
	public static final int COMPONENT_ENTER_SWITCH = 411;
	public static final int COMPONENT_REGISTRATION = 412;
	public static final int COMPONENT_OPTIONS = 413;
	public static final int COMPONENT_ME_ON_MAP = 414;
	public static final int COMPONENT_TOP_PANEL = 415;
	public static final int COMPONENT_DIALOG_PANEL = 416;
	public static final int COMPONENT_STATUS = 417;

	/**
	 * Smiley keys, also read through getImage; they are kept in their own block so they cannot
	 * collide with the window image keys above.
	 */
	public static final int IMAGE_SMILE_SMILE = 500;
	public static final int IMAGE_SMILE_SMILE_BIG = 501;
	public static final int IMAGE_SMILE_SAD = 502;
	public static final int IMAGE_SMILE_WINK = 503;
	public static final int IMAGE_SMILE_TONGUE = 504;
	public static final int IMAGE_SMILE_SHOCK = 505;
	public static final int IMAGE_SMILE_KISS = 506;
	public static final int IMAGE_SMILE_GLASSES_COOL = 507;
	public static final int IMAGE_SMILE_EMBARRASSED = 508;
	public static final int IMAGE_SMILE_CRYING = 509;
	public static final int IMAGE_SMILE_THINKING = 510;
	public static final int IMAGE_SMILE_ANGEL = 511;
	public static final int IMAGE_SMILE_SHUT_MOUTH = 512;
	public static final int IMAGE_SMILE_MONEY_MOUTH = 513;
	public static final int IMAGE_SMILE_FOOT_IN_MOUTH = 514;
	public static final int IMAGE_SMILE_SHOUT = 515;
}
