/*
 * Builds the Swing pieces of an organization's search-result card: caption, wrapped address,
 * phones, contacts, tags, banner, comment, rating text, a "how to get there" link and a branch
 * divider. Nearly every builder reads fonts, colors and icons from the Style set through setStyle.
 * Town checks also need setSettingsManager, and tag and geometry lookups need
 * setDaoManagerFactory, so these must be called before the matching builders. Most clicks are
 * passed to the CardListener given by the caller; the personal page, the offer article and Jabber
 * contacts run their own commands instead. Composite builders such as createBranch and
 * createNiceContacts stack the smaller builders' results in a fixed order.
 */
package ru.cyneza.geo.gui.components.searchresult.toolkit;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.OpenArticleFromContainer;
import ru.cyneza.geo.app.command.OpenPage;
import ru.cyneza.geo.container.resource.ResourceContainer;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.JLinkGroup;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.components.event.card.CardListener;
import ru.cyneza.geo.gui.components.jabber.JabberWidget;
import ru.cyneza.geo.gui.components.searchresult.JFlowWithFixWidthPanel;
import ru.cyneza.geo.gui.components.searchresult.JLabelTextArea;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.SettingsManager;
import ru.cyneza.geo.models.OffersTag;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationBusinessGeometry;
import ru.cyneza.geo.models.SpecialTag;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.contact.EmailContact;
import ru.cyneza.geo.models.contact.FaxContact;
import ru.cyneza.geo.models.contact.ICQContact;
import ru.cyneza.geo.models.contact.IMContact;
import ru.cyneza.geo.models.contact.JabberContact;
import ru.cyneza.geo.models.contact.MobilePhoneContact;
import ru.cyneza.geo.models.contact.PSTNPhoneContact;
import ru.cyneza.geo.models.contact.PhoneContact;
import ru.cyneza.geo.models.contact.SkypeContact;
import ru.cyneza.geo.models.contact.WebPageContact;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.utils.OrganizationToolkit;

/**
 * Класс для создания элементов для карточки организации
 */
public class OrganizationCardToolkit {

	/**
	 * Gray used for the small comment text under a contact or phone in createNiceContact and
	 * createNicePhoneContact.
	 */
	private static final Color COMMENT_COLOR = new Color( 0xA0A0A0 );

	/**
	 * Text of the personal-page link that createPersonalPage builds and createNiceContacts inserts
	 * among the contacts.
	 */
	private static final String PERSONAL_PAGE = "Страница в web каталоге 4geo";

	protected static final Logger logger = LoggerFactory.getLogger( OrganizationCardToolkit.class );

	/**
	 * Sort order for contacts, shared by createContacts and createNiceContacts through
	 * getContactComporator; createNiceContacts' placement of the personal-page link depends on the
	 * order it produces.
	 */
	protected Comparator<Contact> contactComporator = new OrganizationToolkit.ContactComporator();

	/**
	 * Source of every font, color and icon used here; it must be set before any create method
	 * runs, because nearly all of them dereference it.
	 */
	private Style style;

	/**
	 * Supplies the assembly town id that decides whether a town name or a phone code is added to
	 * the card.
	 */
	private SettingsManager settingsManager;

	/**
	 * Opens the DAO managers used for tag types, offer articles and business geometry; each user
	 * closes its manager when done.
	 */
	private DaoManagerFactory daoManagerFactory;
	/**
	 * Looked up from the application bean registry when the toolkit is constructed, and used only
	 * to resolve banner resources to URLs.
	 */
	private ResourceContainer resourceContainer = (ResourceContainer)Application.getBean( "resourceContainer" );


	/**
	 *  Создание ссылки на статью
	 *
	 * @param organization
	 * @param cardListner
	 * @return
	 */
	public JComponent createArticleLink( final Organization organization, final CardListener cardListner ) {
		// Passes no icon, so the underlined text starts at the left edge of the link before the
		// border below is added.
		JComponent link = createStandardLink( "<html><u>Открыть статью</u></html>", null );

		link.setFont( getStyle().getCardAddressFont() );
		// The left inset equals the street icon width plus 2, the same offset at which
		// createAddress places the address text, so this link lines up under the address. For
		// example, a 16 px icon gives an 18 px inset.
		link.setBorder( new EmptyBorder( 0, getStyle().getIconStreet().getIconWidth() + 2, 5, 0 ) );

		link.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseReleased( MouseEvent e ) {
				// Fires on any release over the link, with no check that the pointer is still on
				// it, unlike the personal-page and how-to-go links.
				cardListner.notifyToArticle( organization );
			}
		} );
		return link;
	}

	/**
	 * Создание филиала
	 *
	 * @param organization
	 * @param cardListner
	 * @param panelInContentWidt
	 * @return
	 */
	public JComponent createBranch( final Organization organization, final CardListener cardListner, int panelInContentWidt ) {
		// Stacks the branch address, then its phones, then its other contacts, top to bottom in
		// that order.
		JComponent branchPanel = new JTransparentPanel();
		branchPanel.setLayout( new BoxLayout( branchPanel, BoxLayout.Y_AXIS ) );
		branchPanel.add( createAddress( organization, cardListner, panelInContentWidt ) );

		branchPanel.add( createPhones( organization, panelInContentWidt ) );

		branchPanel.add( createContacts( organization, cardListner ) );

		return branchPanel;
	}

	/**
	 * Создание заголовка карточки
	 *
	 * @param mouseListeners
	 * @return
	 */
	public JComponent createCaption( Organization organization, boolean isBold, MouseListener mouseListeners ) {
		JLabel caption = new JLabel( organization.getAbstractOrganization().getName() );
		Font font = getStyle().getTitleCardFont();
		// The bold variant keeps the size of the title font, so only the weight changes.
		caption.setFont( isBold ? getStyle().getBoldFont( font.getSize() ) : font );
		caption.setBorder( new EmptyBorder( 3, 6, 3, 3 ) );
		// A null listener leaves the caption as plain, inert text.
		if (mouseListeners != null) {
			caption.addMouseListener( mouseListeners );
		}
		return caption;
	}

	/**
	 * Создание списка телефонов
	 *
	 * @param organization организация
	 * @param panelInContentWidth ширина контейнера
	 * @return
	 */
	public JComponent createPhones( Organization organization, int panelInContentWidth ) {
		// Right-aligned flow with 20 px between phones and 3 px between rows, wrapped at the given
		// width.
		JFlowWithFixWidthPanel phones = new JFlowWithFixWidthPanel( new FlowLayout( FlowLayout.RIGHT, 20, 3 ), panelInContentWidth );
		phones.setBorder( new EmptyBorder( 0, 3, 0, 0 ) );
		for (Contact contact : organization.getContacts()) {
			// Only phone contacts are placed here; createContacts draws every other kind, so a
			// branch shows each contact once.
			if (contact instanceof PhoneContact) {
				phones.add( createPhoneContact( (PhoneContact)contact ) );
			}
		}
		// Runs once every phone has been added, so the panel is sized with all of them present.
		phones.pack();
		return phones;
	}

	/**
	 * Создание компоненты телефонного номера со значком
	 * @param contact контакте телефона
	 * @return
	 */
	public JComponent createPhoneContact( PhoneContact contact ) {
		// Shows the formatted number with the icon for its contact class; getContactIcon returns
		// null for classes it does not know, and the label then has no icon.
		JLabel phoneLabel = new JLabel( OrganizationToolkit.formatPhone( contact.getValue() ), getContactIcon( contact.getClass() ), JLabel.LEFT );

		phoneLabel.setFont( getStyle().getCardPhoneFont() );
		phoneLabel.setForeground( getStyle().getCardPhoneColor() );

		return phoneLabel;
	}

	public JComponent createPersonalPage( final Organization organization ) {

		JLink link = new JLink( PERSONAL_PAGE );
		link.setFont( getStyle().getCardPhoneFont() );
		link.setLinkColor( new Color( 0xfb2d3a ) );
		link.setHoverColor( new Color( 0xea1c29 ) );
		link.setAlignmentX( JLink.LEFT_ALIGNMENT );
		link.setAlignmentY( JLink.TOP_ALIGNMENT );
		link.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
		link.setIcon( getStyle().getPersonalIcon() );
		link.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseReleased( MouseEvent e ) {
				// The page opens only when the release passes this check, so a press and drag away
				// does not open it.
				if (JUtils.isMouseReleasedOnObject( e )) {
					// The address is the value of the system property joined directly to the
					// organization id, with no separator added here.
					new OpenPage().execute( new OpenPage.Page( "Персональная страница", System.getProperty( "4geo.catalog.about" ) + organization.getId().toString(), true ) );
				}
			}

		} );

		return link;
	}

	/**
	 * Создание компоненты адреса с иконкой
	 * @param maxWidth максимальная ширина камнопенты
	 * @return
	 */
	public JComponent createAddress( final Organization organization, final CardListener cardListner, int maxWidth ) {
		// Address, office suffix and town suffix are each an empty string when absent, so the
		// length checks below can skip them without null tests.
		String name = getAddress( organization );
		String office = getOfice( organization );
		String town = getTownIfNeeded( organization );

		JTransparentPanel panel = new JTransparentPanel();
		panel.setAlignmentX( JTransparentPanel.LEFT_ALIGNMENT );
		panel.setAlignmentY( JTransparentPanel.TOP_ALIGNMENT );

		GroupLayout layout = new GroupLayout( panel );
		panel.setLayout( layout );
		// One listener instance is shared by the icon and every address chunk, so a click on any
		// of them reports the same organization.
		MouseAdapter addressMouseListner = new MouseAdapter() {
			@Override
			public void mouseReleased( MouseEvent e ) {
				cardListner.notifyToAddress( organization );
			}

		};

		// Subtracts the street icon width and the 2 px gap set in the horizontal group below,
		// giving the width left for text. For example, maxWidth 300 with a 16 px icon leaves 282.
		int realWidth = maxWidth - getStyle().getIconStreet().getIconWidth() - 2;
		JFlowWithFixWidthPanel flowPanel = new JFlowWithFixWidthPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ), realWidth );

		JLinkGroup linkGroup = new JLinkGroup();

		// Cuts the address into successive pieces, each as many characters as the utility says fit
		// in realWidth. For example, if it returns 7 for a 12-character address, the first link
		// shows characters 0 to 6 and the loop continues with the last 5.
		while (name.length() > 0) {
			JLink link = new JLink();

			link.setFont( getStyle().getCardAddressFont() );
			link.setLinkColor( new Color( 0xaa00 ) );
			link.setHoverColor( new Color( 0xcc0000 ) );

			link.setAlignmentX( JLink.LEFT_ALIGNMENT );
			link.setAlignmentY( JLink.TOP_ALIGNMENT );
			link.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
			link.addMouseListener( addressMouseListner );

			int visibleCharCount = JUtils.getVisibleCharCountWithWordWrap( name, link.getFontMetrics( link.getFont() ), realWidth );
			// A zero count would leave name unchanged and loop forever, so the rest of the address
			// is dropped instead.
			if (visibleCharCount == 0)
				break;

			link.setText( name.substring( 0, visibleCharCount ) );
			name = name.substring( visibleCharCount );
			// Every piece joins one link group, so the separate pieces belong to one JLinkGroup
			// and make up a single address link.
			linkGroup.addJLink( link );
			flowPanel.add( link );

		}
		// Office and town labels follow the address pieces in the same flow, in gray, so they wrap
		// with the text rather than below it.
		if (office.length() != 0) {
			JLabel officeLabel = new JLabel( office );
			officeLabel.setForeground( Color.GRAY );

			officeLabel.setFont( getStyle().getPlainFont( 12 ) );
			flowPanel.add( officeLabel );
		}
		if (town.length() != 0) {
			JLabel townLabel = new JLabel( town );
			townLabel.setForeground( Color.GRAY );

			townLabel.setFont( getStyle().getPlainFont( 12 ) );
			flowPanel.add( townLabel );
		}
		flowPanel.pack();

		JLink linkIcon = new JLink( getStyle().getIconStreet() );
		linkIcon.addMouseListener( addressMouseListner );

		// Icon at its preferred size, a 2 px gap, then the flow panel, which may stretch up to
		// Short.MAX_VALUE and has minimum and preferred size 0.
		layout.setHorizontalGroup( layout.createSequentialGroup()
		                                 .addComponent( linkIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ).addGap( 2 )
		                                 .addComponent( flowPanel, 0, 0, Short.MAX_VALUE ) );
		// Both children are aligned to the top, so a multi-line address grows downward beside an
		// icon that stays on the first line.
		layout.setVerticalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
		                               .addComponent( linkIcon, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE )
		                               .addComponent( flowPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE ) );
		panel.doLayout();
		return panel;

	}

	/**
	 * Получить офис организации
	 * @param organization
	 * @return
	 */
	private String getOfice( Organization organization ) {
		// Null and empty office numbers both give an empty string. For example, office "12" gives
		// " — 12", which createAddress appends after the address.
		if (organization.getOfficeNumber() != null && organization.getOfficeNumber().length() != 0) {
			return " — " + organization.getOfficeNumber();
		} else {
			return "";
		}
	}

	/**
	 * Получить название города если город отличный от операционного
	 * @param organization
	 * @return
	 */
	public String getTownIfNeeded( Organization organization ) {
		String town = "";
		//Если здание не пустое и операционный город пуст или если город здания и операционный не равны то пишем
		// иначе не пишем
		if (organization.getBuilding() != null && !isBuildingInTown( organization.getBuilding(), getSettingsManager().getAssemblyTownID() )) {

			town = "(" + getTownName( organization.getBuilding() ) + ")";
		}
		return town;
	}

	/**
	 * Получить адрес
	 * @param organization
	 * @return
	 */
	public String getAddress( Organization organization ) {
		String name = "";
		// No building gives an empty address, and createAddress then adds no address links at all.
		if (organization.getBuilding() != null) {
			name = organization.getBuilding().getAddress();
		}

		return name;
	}

	/**
	 * The building's own town is checked first and the street's town only when the building has
	 * none; a null townId, or no town on either, gives false.
	 */
	public static boolean isBuildingInTown( Building building, Long townId ) {
		if (townId != null) {
			if (building.getTown() != null) {
				return townId.equals( building.getTown().getId() );
			} else if (building.getStreet() != null && building.getStreet().getTown() != null) {
				return townId.equals( building.getStreet().getTown().getId() );
			}
		}
		return false;
	}

	/**
	 * Same lookup order as isBuildingInTown: the building's town, then its street's town, else an
	 * empty string.
	 */
	public static String getTownName( Building building ) {
		if (building.getTown() != null) {
			return building.getTown().getName();
		} else if (building.getStreet() != null && building.getStreet().getTown() != null) {
			return building.getStreet().getTown().getName();
		}
		return "";
	}

	/**
	 * Same lookup as getTownName but returns the Town itself, or null when neither the building
	 * nor its street has one.
	 */
	public static Town getTown( Building building ) {
		if (building.getTown() != null) {
			return building.getTown();
		} else if (building.getStreet() != null && building.getStreet().getTown() != null) {
			return building.getStreet().getTown();
		}
		return null;
	}

	/**
	 * Создание списка контактов
	 *
	 * @param organization
	 * @param cardListner
	 * @return
	 */
	public JComponent createContacts( Organization organization, final CardListener cardListner ) {
		JComponent contacts = new JTransparentPanel();
		contacts.setLayout( new BoxLayout( contacts, BoxLayout.Y_AXIS ) );
		contacts.setBorder( new EmptyBorder( 0, 20, 0, 0 ) );
		List<Contact> otherContacts = new ArrayList<Contact>();
		for (Contact contact : organization.getContacts()) {
			// Phones are left out because createPhones draws them in their own row.
			if (!(contact instanceof PhoneContact)) {
				otherContacts.add( contact );
			}
		}
		// Sorts a copy, so the organization's own contact list keeps its order.
		Collections.sort( otherContacts, getContactComporator() );
		for (final Contact contact : otherContacts) {
			contacts.add( createContact( contact, cardListner ) );
		}
		return contacts;
	}

	/**
	 * Создание неар контакта(не телефона)
	 *
	 * @param contact
	 * @param cardListner
	 * @return
	 */
	public JComponent createContact( final Contact contact, final CardListener cardListner ) {
		// Uses the plain icon set from getContactIcon, not the nice set used by createNiceContact.
		JComponent link = createStandardLink( contact.getValue(), getContactIcon( contact.getClass() ) );
		link.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseReleased( MouseEvent e ) {
				cardListner.notifyToContact( contact );
			}

		} );
		return link;
	}

	/**
	 * Создаие обыкновнной ссылки для контакта или статьи
	 *
	 *
	 * @param text
	 * @param icon
	 * @return
	 */
	public JComponent createStandardLink( String text, Icon icon ) {
		// Blue link with red hover and 2 px padding above and below; callers attach the click
		// handling.
		JLink link = new JLink( text, icon );
		link.setFont( getStyle().getCardLinkFont() );
		link.setLinkColor( new Color( 0x55cc ) );
		link.setHoverColor( new Color( 0xcc0000 ) );
		link.setAlignmentX( JLink.LEFT_ALIGNMENT );
		link.setBorder( new EmptyBorder( 2, 0, 2, 0 ) );
		return link;
	}

	/**
	 * Создание обыкновенного тега
	 *
	 * @param tag
	 * @param cardListner
	 * @return
	 */
	protected JComponent createOrdinaryTag( final Tag tag, final CardListener cardListner ) {
		// Ordinary and special tags share the font and hover color and differ only in the link
		// color.
		Font tagFont = getStyle().getRubricCardFont();
		Color tagLinkColor = getStyle().getRubricCardFontLinkColor();
		Color tagHoverColor = getStyle().getRubricCardFontHoverColor();

		JLink tagLink = new JLink();

		tagLink.setText( tag.getName() );
		tagLink.setFont( tagFont );
		tagLink.setLinkColor( tagLinkColor );
		tagLink.setHoverColor( tagHoverColor );
		tagLink.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseReleased( MouseEvent e ) {
				cardListner.notifyToTag( tag );
			}
		} );
		return tagLink;
	}

	/**
	 * Создание специального тега
	 *
	 * @param tag
	 * @param specialTag
	 * @param cardListner
	 * @return
	 */
	protected JComponent createSpecialTag( final Tag tag, final SpecialTag specialTag, final CardListener cardListner ) {
		JTransparentPanel panel = new JTransparentPanel();
		// A zero-gap flow holds the tag name and, for offer tags, the "?" button right after it.
		panel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );

		Font tagFont = getStyle().getRubricCardFont();
		Color tagLinkColor = getStyle().getRubricCardFontSpecial();
		Color tagHoverColor = getStyle().getRubricCardFontHoverColor();

		JLink tagLink = new JLink();

		tagLink.setText( tag.getName() );
		tagLink.setFont( tagFont );
		tagLink.setLinkColor( tagLinkColor );
		tagLink.setHoverColor( tagHoverColor );
		tagLink.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseReleased( MouseEvent e ) {
				cardListner.notifyToTag( tag );
			}
		} );
		panel.add( tagLink );

		// Only offer tags get the "?" button; other special tag types look like ordinary tags
		// apart from their link color.
		if (specialTag instanceof OffersTag) {
			JImageButton linkToArticle = new JImageButton( getStyle().getQuestionIcon(), getStyle() );
			// A 3 px right inset separates the tag name from the button.
			tagLink.setBorder( new EmptyBorder( 0, 0, 0, 3 ) );

			final String article = ((OffersTag)specialTag).getArticle();
			// Without an article the button is still shown but has no listener, so clicking it
			// does nothing.
			if (article != null) {
				linkToArticle.addMouseListener( new MouseAdapter() {
					@Override
					public void mouseReleased( MouseEvent e ) {
						if (JUtils.isMouseReleasedOnObject( e )) {
							openArticle( article );
						}
					}
				} );
			}
			panel.add( linkToArticle );
		}
		return panel;
	}

	/**
	 * Статья организации: статья первого её тега скидок (OffersTag), null когда такой нет
	 *
	 * @param organization
	 * @return
	 */
	public String getArticle( Organization organization ) {
		// The manager is closed in the finally block, so it is released on an early return, on
		// null and on an exception alike.
		DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
		try {
			// Goes through the tags in list order and returns the first offer article found,
			// skipping offer tags whose article is null.
			for (Tag tag : organization.getTags()) {
				SpecialTag specialTag = dm.getTagDao().getTagType( tag );
				if (specialTag instanceof OffersTag && ((OffersTag)specialTag).getArticle() != null) {
					return ((OffersTag)specialTag).getArticle();
				}
			}
			return null;
		} finally {
			dm.close();
		}
	}

	/**
	 * Открытие статьи организации, как кнопка "?" её тега скидок
	 *
	 * @param article
	 */
	public void openArticle( String article ) {
		// Opens the page "index.html" of the named article under a fixed title.
		new OpenArticleFromContainer().execute(
				new OpenArticleFromContainer.ArticleDescriptor( article, "index.html", "Скидки с 4geo" ) );
	}

	/**
	 * Создание метки для проверки специальный не специальный тег
	 *
	 * @param tag
	 * @param cardListner
	 * @param dm
	 * @return
	 */
	public JComponent createTag( Tag tag, CardListener cardListner, DaoManagerDesktop dm ) {
		// The caller owns dm and closes it, which lets createNiceTags use one manager for all its
		// tags. A null tag type means an ordinary tag.
		SpecialTag specialTag = dm.getTagDao().getTagType( tag );
		if (specialTag != null) {
			return createSpecialTag( tag, specialTag, cardListner );
		} else {
			return createOrdinaryTag( tag, cardListner );
		}
	}

	/**
	 * Создание разделителя тегов
	 * @return
	 */
	public JComponent createTagDivider() {
		Font tagFont = getStyle().getRubricCardFont();
		JLabel divider = new JLabel( " / " );
		divider.setFont( tagFont );
		divider.setForeground( new Color( 0x777777 ) );
		return divider;
	}

	/**
	 * Создание блока тегов
	 *
	 * @param organization
	 * @param cardListner
	 * @param panelInContentWidth
	 * @return
	 */
	public JComponent createNiceTags( Organization organization, final CardListener cardListner, int panelInContentWidth ) {
		// One manager serves every createTag call in the loop and is closed after the panel is
		// packed.
		DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
		JFlowWithFixWidthPanel tagsPanel = new JFlowWithFixWidthPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ), panelInContentWidth );

		tagsPanel.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );

		List<Tag> tags = organization.getTags();
		// A null tag list gives an empty, packed panel.
		if (tags != null) {
			for (int i = 0; i < tags.size(); i++) {
				// A divider goes before every tag except the first, so tags a, b, c read "a / b /
				// c".
				if (i > 0) {
					tagsPanel.add( createTagDivider() );
				}
				tagsPanel.add( createTag( tags.get( i ), cardListner, dm ) );
			}
		}
		tagsPanel.pack();
		dm.close();
		return tagsPanel;
	}

	/**
	 * Создание блока-примечания
	 *
	 * @param commentInCard
	 * @return
	 */
	public JComponent createComment( String commentInCard ) {

		JComponent comment = new JLabelTextArea( commentInCard );
		comment.setFont( getStyle().getCommentCardFont() );
		comment.setForeground( getStyle().getCommentCardFontColor() );
		comment.setAlignmentX( JLabelTextArea.LEFT_ALIGNMENT );
		return comment;
	}

	/**
	 * Создание блока-баннера
	 *
	 * @param bannerInCard
	 * @param mouseListeners
	 * @return
	 */
	public JComponent createBanner( String bannerInCard, MouseListener mouseListeners ) {
		JComponent banner;
		// The resource name is resolved through the container taken from the bean registry.
		final URL url = resourceContainer.getURL( bannerInCard );
		// Any Throwable while building the image label is caught, and a text label with the URL is
		// shown in its place.
		try {
			banner = new JLabel( new ImageIcon( url ), JLabel.LEFT );
			banner.setAlignmentX( JLabel.LEFT_ALIGNMENT );
		} catch (Throwable t) {
			String msg = "Can not load banner from " + url;
			logger.warn( msg );
			banner = new JLabel( msg );
		}

		// Border and listener are applied to whichever label was built, so the fallback text stays
		// clickable.
		banner.setBorder( new EmptyBorder( 3, 2, 5, 0 ) );
		banner.addMouseListener( mouseListeners );
		return banner;
	}

	/**
	 * Получить иконку в зависимости от класса контакта
	 * @param clazz
	 * @return
	 */
	public Icon getContactIcon( final Class<? extends Contact> clazz ) {
		Style style = getStyle();
		// Checks run in order and the first match wins, so a class that passes several tests gets
		// the icon of the earliest one, for example the fax test ahead of the phone test.
		if (FaxContact.class.isAssignableFrom( clazz )) {
			return style.getIconFax();
		} else if (PhoneContact.class.isAssignableFrom( clazz )) {
			return style.getIconPhone();
		} else if (WebPageContact.class.isAssignableFrom( clazz )) {
			return style.getIconWeb();
		} else if (EmailContact.class.isAssignableFrom( clazz )) {
			return style.getIconEmail();
		} else if (JabberContact.class.isAssignableFrom( clazz )) {
			return style.getIconChat();
		} else {
			return null;
		}
	}

	/**
	 * Получить Nice иконку в зависимости от класса контакта
	 * @param clazz
	 * @return
	 */
	public Icon getNiceContactIcon( final Class<? extends Contact> clazz ) {
		Style style = getStyle();
		// As in getContactIcon the order decides: mobile and Skype come before the general phone
		// test, and Jabber comes before the general IM test.
		if (FaxContact.class.isAssignableFrom( clazz )) {
			return style.getNiceIconFax();
		} else if (MobilePhoneContact.class.isAssignableFrom( clazz )) {
			return style.getNiceIconMobilePhone();
		} else if (SkypeContact.class.isAssignableFrom( clazz )) {
			return style.getNiceIconSkype();
		} else if (PhoneContact.class.isAssignableFrom( clazz )) {
			return style.getNiceIconPhone();
		} else if (WebPageContact.class.isAssignableFrom( clazz )) {
			return style.getNiceIconWeb();
		} else if (EmailContact.class.isAssignableFrom( clazz )) {
			return style.getNiceIconEmail();
		} else if (ICQContact.class.isAssignableFrom( clazz )) {
			return style.getNiceIconIcq();
		} else if (JabberContact.class.isAssignableFrom( clazz )) {
			return style.getNiceIconJabber();
		} else if (IMContact.class.isAssignableFrom( clazz )) {
			return style.getNiceIconChat();
		} else {
			return null;
		}
	}

	/**
	 * Получить компаратор контактов
	 * @return
	 */
	public Comparator<? super Contact> getContactComporator() {
		return contactComporator;
	}

	/**
	 * Преобразование рейтинга в String (или —)
	 *
	 * @param rating
	 * @return
	 */
	public String convertRatingValue( Integer rating ) {
		// Null gives a dash; positive values get a plus sign, while zero and negative values are
		// printed as they are. For example, 5 gives "+5", 0 gives "0" and -3 gives "-3".
		if (rating == null) {
			return "—";
		} else {
			if (rating > 0) {
				return "+" + rating;
			} else {
				return rating + "";
			}
		}
	}

	/**
	 * Преобразование рейтинга в String (позитив-негатив)
	 *
	 * @param rating
	 * @return
	 */
	public String convertRatingForGui( Integer rating[] ) {
		//-12 / +7        - / +1   12 / 0    - / 0
		return "<html>"
		       + "<font color='#cc512f'>" + convertRatingValue( rating[1] ) + "</font>" + "<font color='#000000'>&nbsp;/&nbsp;</font>" + convertRatingValue( rating[0] )
		       + "</html>";
	}

	/**
	 * создание блока как к организации лучше пройти
	 *
	 * @param organization
	 * @param cardListner
	 * @param maxWidth
	 * @return
	 */
	public JComponent createHow2Go( final Organization organization, final CardListener cardListner, int maxWidth ) {
		// The manager is closed right after the query, before any component is built.
		DaoManagerDesktop dm = daoManagerFactory.createDaoManager();
		final List<OrganizationBusinessGeometry> allBG = dm.getOrganizationBusinessGeometryDao().findAllBuisnessGeometry( organization, 1 );
		dm.close();
		// Returns null when there is no business geometry, so callers must be ready to get no
		// component.
		if (allBG == null || allBG.isEmpty()) {
			return null;
		} else {
			// The ids are copied now and captured by the listener, so a click needs no further
			// database access.
			final List<Long> geometryIds = new ArrayList<Long>();
			for (OrganizationBusinessGeometry bg : allBG) {
				geometryIds.add( bg.getGeometryId() );
			}

			JLink how2Go = new JLink( "Как пройти?" );
			how2Go.setFont( getStyle().getPlainFont( 12 ) );
			how2Go.setAlignmentX( JLink.LEFT_ALIGNMENT );

			how2Go.setIcon( getStyle().getHow2GoIcon() );
			how2Go.setDecoration( JLink.UNDERLINE_SOLID );
			how2Go.setLinkColor( new Color( 0x636363 ) );
			// Same left inset as the article link: it lines the text up with the address beside
			// the street icon.
			how2Go.setBorder( new EmptyBorder( 0, getStyle().getIconStreet().getIconWidth() + 2, 0, 0 ) );

			how2Go.addMouseListener( new MouseAdapter() {
				@Override
				public void mouseReleased( MouseEvent e ) {
					if (JUtils.isMouseReleasedOnObject( e )) {
						cardListner.notifyShowToGo( organization, geometryIds );
					}
				}
			} );
			return how2Go;
		}
	}

	/**
	 * создание списка контактов
	 *
	 * @param organization
	 * @param cardListner
	 * @param addPersonalPageLink
	 * @return
	 */
	public JComponent createNiceContacts( Organization organization, final CardListener cardListner, boolean addPersonalPageLink ) {
		JTransparentPanel contacts = new JTransparentPanel();
		contacts.setLayout( new BoxLayout( contacts, BoxLayout.Y_AXIS ) );
		// Indents the whole list by the street icon width plus 2, lining it up with the address
		// text.
		contacts.setBorder( new EmptyBorder( 0, getStyle().getIconStreet().getIconWidth() + 2, 0, 0 ) );
		List<Contact> sortedContacts = new ArrayList<Contact>();
		sortedContacts.addAll( organization.getContacts() );

		Collections.sort( sortedContacts, getContactComporator() );
		// добавим персональную страничку между — последним телефоном и первым не телефоном
		int personalPageIndex = 0;

		// Ends as one past the last non-Skype phone in sorted order, or 0 when there is none. For
		// example, sorted phone, phone, web, email gives 2, so the link goes before the web
		// contact.
		for (int i = 0; i < sortedContacts.size(); i++) {
			Contact contact = sortedContacts.get( i );
			if (contact instanceof PhoneContact && !SkypeContact.class.isAssignableFrom( contact.getClass() )) {
				personalPageIndex = i + 1;
			}
		}

		for (int i = 0; i < sortedContacts.size(); i++) {
			// The link is added inside the loop only when some contact sits at that index.
			if (i == personalPageIndex && addPersonalPageLink) {
				contacts.add( createPersonalPage( organization ) ); //добавим строку с ссылкой для персональной странички
			}
			final Contact contact = sortedContacts.get( i );
			contacts.add( createNiceContact( organization, contact, cardListner ) );
		}
		// When the index equals the size, that is when every contact is a phone or the list is
		// empty, the link goes last. For example, two phones give index 2, and an empty list gives
		// 0 equal to size 0.
		if (personalPageIndex == sortedContacts.size() && addPersonalPageLink) {
			contacts.add( createPersonalPage( organization ) ); //добавим строку с ссылкой для персональной странички
		}
		return contacts;
	}

	/**
	 * создание Nice контакта
	 *
	 * @param organization
	 * @param contact
	 * @param cardListner
	 * @return
	 */
	public JComponent createNiceContact( final Organization organization, final Contact contact, final CardListener cardListner ) {
		// Skype contacts are excluded here, so they are drawn as links even when they count as
		// phone contacts.
		if (contact instanceof PhoneContact && !SkypeContact.class.isAssignableFrom( contact.getClass() )) {
			return createNicePhoneContact( organization, (PhoneContact)contact );
		} else {
			// Nice icons are used here; classes not matched in getNiceContactIcon get a null icon.
			Icon icon = getNiceContactIcon( contact.getClass() );
			JComponent link = createStandardLink( contact.getValue(), icon );

			link.addMouseListener( new MouseAdapter() {
				@Override
				public void mouseReleased( MouseEvent e ) {
					// A jabber contact opens the chat with the organization.
					if (contact instanceof JabberContact) {
						JabberWidget.connectAnonymous( organization ).setVisible( true );
					} else {
						cardListner.notifyToContact( contact );
					}
				}
			} );

			// Null and empty comments both return the bare link with no wrapper panel.
			if (contact.getComment() == null || contact.getComment().length() == 0) {
				return link;
			} else {
				JPanel panelContact = new JPanel();
				panelContact.setOpaque( false );

				panelContact.setAlignmentX( JPanel.LEFT_ALIGNMENT );
				panelContact.setAlignmentY( JPanel.TOP_ALIGNMENT );
				GroupLayout layout = new GroupLayout( panelContact );

				panelContact.setLayout( layout );

				Font commentFont = getStyle().getPlainFont( 10 );

				JTextArea comment = new JLabelTextArea( contact.getComment() );
				comment.setFont( commentFont );
				comment.setForeground( COMMENT_COLOR );

				// The left inset is the icon width plus 5, so the comment starts to the right of
				// the icon, under the contact text.
				comment.setBorder( new EmptyBorder( 0, icon.getIconWidth() + 5, 3, 0 ) );

				// Link and comment share one column; the comment may stretch up to Short.MAX_VALUE
				// while the link keeps its preferred size.
				layout.setHorizontalGroup( layout.createParallelGroup().addComponent( link, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
				                                                                      GroupLayout.PREFERRED_SIZE ).addComponent( comment, GroupLayout.DEFAULT_SIZE,
				                                                                                                                 GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );
				// Link on top, comment directly below it.
				layout.setVerticalGroup( layout.createSequentialGroup().addComponent( link ).addComponent( comment ) );

				panelContact.doLayout();

				return panelContact;
			}
		}

	}

	/**
	 * Создание Nice телефона
	 *
	 * @param organization
	 * @param contact
	 * @return
	 */
	public JComponent createNicePhoneContact( Organization organization, PhoneContact contact ) {
		// The shown number may carry the building town's phone code in front; see getPhoneContact.
		String phoneNumber = getPhoneContact( organization, contact );
		Icon icon = getNiceContactIcon( contact.getClass() );

		JLabel phoneLabel = new JLabel( phoneNumber, icon, JLabel.LEFT );
		phoneLabel.setFont( getStyle().getCardPhoneFont() );
		phoneLabel.setForeground( getStyle().getCardPhoneColor() );

		// Without a comment the bare label is returned; otherwise it is wrapped with the comment
		// under it, laid out as in createNiceContact.
		if (contact.getComment() == null || contact.getComment().length() == 0) {
			return phoneLabel;
		} else {
			JComponent phoneContact = new JPanel();
			phoneContact.setOpaque( false );

			phoneContact.setAlignmentX( JPanel.LEFT_ALIGNMENT );
			phoneContact.setAlignmentY( JPanel.TOP_ALIGNMENT );
			GroupLayout layout = new GroupLayout( phoneContact );

			phoneContact.setLayout( layout );

			Font commentFont = getStyle().getPlainFont( 10 );

			JTextArea phoneComment = new JLabelTextArea( contact.getComment() );
			phoneComment.setFont( commentFont );
			phoneComment.setForeground( COMMENT_COLOR );

			phoneComment.setBorder( new EmptyBorder( 0, icon.getIconWidth() + 5, 3, 0 ) );

			layout.setHorizontalGroup( layout.createParallelGroup().addComponent( phoneLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE,
			                                                                      GroupLayout.PREFERRED_SIZE ).addComponent( phoneComment, GroupLayout.DEFAULT_SIZE,
			                                                                                                                 GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE ) );
			layout.setVerticalGroup( layout.createSequentialGroup().addComponent( phoneLabel ).addComponent( phoneComment ) );

			phoneContact.doLayout();

			return phoneContact;
		}
	}

	/**
	 * Получить телефонный номер, отображаемый на карточке организации
	 * @param organization
	 * @param contact
	 * @return
	 */
	public String getPhoneContact( Organization organization, PhoneContact contact ) {
		String phoneNumber = OrganizationToolkit.formatPhone( contact.getValue() );
		// Only landline and fax numbers can get a code; other phone kinds are only formatted.
		if (contact instanceof PSTNPhoneContact || contact instanceof FaxContact) {
			//для городских телефонов и факсов показываем код, если здание находится в другом городе
			Long assemblyTownId = getSettingsManager().getAssemblyTownID();
			// Needs a known assembly town, a building, and a building outside that town. For
			// example, assembly town 1, building town 2 with phone code "123" gives "(123) "
			// before the formatted number.
			if ((assemblyTownId != null) && (organization.getBuilding() != null) && !isBuildingInTown( organization.getBuilding(), assemblyTownId )) {
				Town buildingTown = getTown( organization.getBuilding() );
				// A missing town or phone code leaves the number without a prefix.
				if ((buildingTown != null) && (buildingTown.getPhoneCode() != null)) {
					phoneNumber = "(" + buildingTown.getPhoneCode() + ") " + phoneNumber;
				}
			}
		}
		return phoneNumber;
	}

	/**
	 * создание "Линии филиалов"
	 *
	 * @param maxWidth
	 * @return JComponent
	 */
	public JComponent createBranchLineDivider( int maxWidth ) {
		JPanel branches = new JPanel() {
			@Override
			protected void paintComponent( Graphics g ) {
				// With the empty border set below, topInsets is 0, so both lines run at half the
				// height.
				int topInsets = getInsets().top;
				g.setColor( Color.LIGHT_GRAY );
				// For a 300 by 20 panel the left line runs from x 0 to 125 at y 10, the text
				// starts at x 130 with baseline y 14, and the right line runs from 180 to 300.
				g.drawLine( 0, getHeight() / 2 + topInsets, getWidth() / 2 - 25, getHeight() / 2 + topInsets );
				g.drawString( "филиалы", getWidth() / 2 - 20, getHeight() - 1 - 5 );
				g.drawLine( getWidth() / 2 + 30, getHeight() / 2 + topInsets, getWidth(), getHeight() / 2 + topInsets );
			}
		};

		branches.setCursor( new Cursor( Cursor.HAND_CURSOR ) );
		branches.setFont( getStyle().getPlainFont( 10 ) );
		branches.setAlignmentX( JPanel.LEFT_ALIGNMENT );
		branches.setAlignmentY( JPanel.TOP_ALIGNMENT );
		// The height is fixed at 20, and the width is whatever the caller passes.
		branches.setPreferredSize( new Dimension( maxWidth, 20 ) );
		branches.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
		return branches;
	}

	/**
	 * Read by almost every builder; null until setStyle is called.
	 */
	public Style getStyle() {
		return style;
	}

	public void setStyle( Style style ) {
		this.style = style;
	}


	/**
	 * Used by getTownIfNeeded and getPhoneContact for the assembly town id.
	 */
	public SettingsManager getSettingsManager() {
		return settingsManager;
	}

	public void setSettingsManager( SettingsManager settingsManager ) {
		this.settingsManager = settingsManager;
	}


	/**
	 * Used by getArticle and createNiceTags; createHow2Go reads the field directly, so it too
	 * needs the factory set first.
	 */
	public DaoManagerFactory getDaoManagerFactory() {
		return daoManagerFactory;
	}


	public void setDaoManagerFactory( DaoManagerFactory daoManagerFactory ) {
		this.daoManagerFactory = daoManagerFactory;
	}
}
