/*
 * Collects the advertisement positions bought by one organization at a time and writes them into
 * database tables through JdbcTemplate and a JPA EntityManager. A caller runs begin for an
 * organization, passes each position to compile, optionally reads buildSplashBanner, and ends with
 * commit or rollback. compile picks a handler by position type; the handler saves files or images,
 * puts column values into the shared keyValue map and records statistics. commit turns that map
 * into one organizationAdvertisment row and, with legacy support, copies some columns onto
 * organization. Tag and keyword links gather across all organizations and are written only by
 * close, after createAdvertismentTables has made the tables.
 */
package ru.cyneza.geo.assembler.copiers.advertisment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.cyneza.geo.assembler.copiers.advertisment.image.CompiledImage;
import ru.cyneza.geo.assembler.copiers.advertisment.image.ImageCompiler;
import ru.cyneza.geo.assembler.copiers.advertisment.image.impl.ImageIOCompiler;
import ru.cyneza.geo.assembler.copiers.descriptor.DefaultTableDescriptor;
import ru.cyneza.geo.assembler.copiers.descriptor.TagTableDescriptor;
import ru.cyneza.geo.models.Keyword;
import ru.cyneza.geo.models.OffersTag;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.advertisment.position.AdditionalTagPosition;
import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;
import ru.cyneza.geo.models.advertisment.position.AdvertismentTabPosition;
import ru.cyneza.geo.models.advertisment.position.ArticlePosition;
import ru.cyneza.geo.models.advertisment.position.BannerForOrganizationPosition;
import ru.cyneza.geo.models.advertisment.position.BannerInCardPosition;
import ru.cyneza.geo.models.advertisment.position.BannerInCardPositionN2;
import ru.cyneza.geo.models.advertisment.position.BannerInCardPositionN3;
import ru.cyneza.geo.models.advertisment.position.BannerOnMapPosition;
import ru.cyneza.geo.models.advertisment.position.BannerPosition;
import ru.cyneza.geo.models.advertisment.position.BoldTitlePosition;
import ru.cyneza.geo.models.advertisment.position.BottomSearchBannerPosition;
import ru.cyneza.geo.models.advertisment.position.ColorPlashPosition;
import ru.cyneza.geo.models.advertisment.position.CommentPosition;
import ru.cyneza.geo.models.advertisment.position.CustomTagPosition;
import ru.cyneza.geo.models.advertisment.position.KeywordPosition;
import ru.cyneza.geo.models.advertisment.position.OffersTagConfiguration;
import ru.cyneza.geo.models.advertisment.position.OffersTagPosition;
import ru.cyneza.geo.models.advertisment.position.PanoramaBannerPosition;
import ru.cyneza.geo.models.advertisment.position.SearchExamplePosition;
import ru.cyneza.geo.models.advertisment.position.SearchPriorityPosition;
import ru.cyneza.geo.models.advertisment.position.SearchPriorityPositionN2;
import ru.cyneza.geo.models.advertisment.position.SearchPriorityPositionN3;
import ru.cyneza.geo.models.advertisment.position.SearchPriorityPositionN4;
import ru.cyneza.geo.models.advertisment.position.SearchPriorityPositionN5;
import ru.cyneza.geo.models.advertisment.position.SplashScreenBannerPosition;
import ru.cyneza.geo.models.advertisment.position.StartSearchBannerPosition;
import ru.cyneza.geo.models.advertisment.position.StartSearchBannerPositionDouble;
import ru.cyneza.geo.models.advertisment.position.StartSearchBannerPositionNormal;
import ru.cyneza.geo.models.advertisment.position.StartSearchBannerPositionTriple;
import ru.cyneza.geo.models.advertisment.position.ToolsPanelBannerPosition;

/**
 * Instances are stateful and handle one organization at a time: keyValue and statistics belong to
 * the current begin/commit cycle, while additionalTags and additionalKeywords live until close.
 */
public class AdvertismentPositionCompiler {

    protected static Logger logger = LoggerFactory
	    .getLogger(AdvertismentPositionCompiler.class);

    /**
     * Public list of the concrete position classes; compile itself dispatches with instanceof
     * checks rather than reading this array.
     */
    public static final Class<?>[] ADVERTISMENT_POSITION_CLASSES = { AdditionalTagPosition.class, AdvertismentTabPosition.class,
	ArticlePosition.class, BannerInCardPosition.class, BannerInCardPositionN2.class, BannerInCardPositionN3.class,
	BannerOnMapPosition.class, BoldTitlePosition.class, BottomSearchBannerPosition.class, ColorPlashPosition.class,
	CommentPosition.class, CustomTagPosition.class, KeywordPosition.class, OffersTagPosition.class,
	SearchExamplePosition.class, SearchPriorityPosition.class, SearchPriorityPositionN2.class,
	SearchPriorityPositionN3.class, SearchPriorityPositionN4.class, SearchPriorityPositionN5.class,
	SplashScreenBannerPosition.class, StartSearchBannerPosition.class, StartSearchBannerPositionNormal.class,
	StartSearchBannerPositionDouble.class, StartSearchBannerPositionTriple.class, ToolsPanelBannerPosition.class,
	PanoramaBannerPosition.class, BannerForOrganizationPosition.class };

    /**
     * Main table with one row per committed organization; commit builds its column list from the
     * keyValue keys, so every key a handler puts must match a column named here.
     */
    private static final String sqlite3_sqlCreateAdvertismentTable = 
		"create table organizationAdvertisment "
		+ "(organization_id bigint,"
		+ "advertismenttextpath varchar(255),"
		+ "bannerbottom varchar(255),"
		+ "bannerincard varchar(255),"
		+ "bannerininstrumentpanel varchar(255),"
		+ "bannerinstartworksearch varchar(255),"
		+ "bannerinstartworkposition int,"
		+ "boldtitle int2,"
		+ "commentincard varchar(500),"
		+ "commentincardshowalways int2,"
		+ "searchexample varchar(255),"
		+ "searchpriority bigint,"
		+ "selectcolor int,"
		+ "bannersplash varchar(255),"
		+ "splashnumber int,"
		+ "banneronmap varchar(255),"
		+ "banneronmapX real,"
		+ "banneronmapY real,"
		+ "tab varchar(255),"
		+ "tabtag bigint,"
		+ "taburl varchar(255),"
		+ "panoramaBannerSmall varchar(255),"
		+ "panoramaBannerBig varchar(255),"
		+ "panoramaBannerX real,"
		+ "panoramaBannerY real,"
		+ "bannerForOrganization varchar(255),"
		+ "bannerForOrganizationX real,"
		+ "bannerForOrganizationY real)";
	
	/**
	 * Side table filled directly by compilePanoramaBannerPosition, one row per panorama banner,
	 * written at compile time rather than at commit.
	 */
	private static final String sqlite_sqlCreatePanoramaBannerTable = 
		"create table advertisment_PanoramaBanner "
		+ "(organization_id bigint, "
		+ "bannerSmall varchar(255), "
		+ "bannerBig varchar(255), "
		+ "bannerX real, "
		+ "bannerY real);"; 
	
	private static final String sqlite_sqlInsertPanoramaBanner =
		"insert into advertisment_PanoramaBanner "
		+ "(organization_id, bannerSmall, bannerBig, bannerX, bannerY) "
		+ "values (?, ?, ?, ?, ?);"; 

	/**
	 * Side table for map banners, filled by compileBannerOnMapPosition with the same organization,
	 * file and coordinates it also puts in keyValue.
	 */
	private static final String sqlite_sqlCreateBannerOnMapTable = 
		"create table advertisment_BannerOnMap "
		+ "(organization_id bigint, banner varchar(255), bannerX real, bannerY real);"; 
	
	private static final String sqlite_sqlInsertBannerOnMap = 
	    	"insert into advertisment_BannerOnMap (organization_id, banner, bannerX, bannerY) "
	    	+ "values (?, ?, ?, ?);";

	/**
	 * Side table for organization banners, filled by compileBannerForOrganizationPosition in the
	 * same way as the map banner table.
	 */
	private static final String sqlite_sqlCreateBannerForOrganizationTable = 
		"create table advertisment_BannerForOrganization " +
		"(organization_id bigint, banner varchar(255)," +
		"bannerX real," +
		"bannerY real);";

	private static final String sqlite_sqlInsertBannerForOrganization = 
		"insert into advertisment_BannerForOrganization "
		+ "(organization_id, banner, bannerX, bannerY) "
		+ "values (?, ?, ?, ?);";

    /**
     * Columns added to the existing organization table when legacySupport is on; commit later
     * updates those of them named in legacyColumns.
     */
    private static final String[] sqlite3_sqlLeagcyAlterTable = new String[] {
	    "alter table organization add column advertismenttextpath varchar(255)",
	    "alter table organization add column bannerbottom varchar(255)",
	    "alter table organization add column bannerincard varchar(255)",
	    "alter table organization add column bannerininstrumentpanel varchar(255)",
	    "alter table organization add column bannerinstartworksearch varchar(255)",
	    "alter table organization add column boldtitle int2",
	    "alter table organization add column commentincard varchar(500)",
	    "alter table organization add column commentincardshowalways int2",
	    "alter table organization add column searchexample varchar(255)",
	    "alter table organization add column searchpriority bigint",
	    "alter table organization add column selectcolor int",
	    "alter table organization add column bannersplash varchar(255)",
	    "alter table organization add column splashnumber int",
	    "alter table organization add column logoonmap int" };

    /**
     * Link tables written only by close: keyword ids from KeywordPosition and tag ids from tag
     * positions, each paired with an organization id.
     */
    private static final String sqlite_sqlCreateAdvertismentKeywordsTable = "create table advertisment_keywords"
	    + "(keyword_id bigint, organization_id bigint);";

    private static final String sqlite_sqlCreateAdvertismentTagsTable = "create table advertisment_tags"
	    + "(tag_id bigint, organization_id bigint);";

    /**
     * Keys that commit also copies onto the organization row when legacySupport is set; a key not
     * in this list stays only in organizationAdvertisment.
     */
    private final List<String> legacyColumns = Arrays.asList(
	    "advertismenttextpath",
	    "bannerbottom",
	    "bannerincard",
	    "bannerininstrumentpanel",
	    "bannerinstartworksearch",
	    "boldtitle",
	    "commentincard",
	    "commentincardshowalways",
	    "searchexample",
	    "searchpriority",
	    "selectcolor",
	    "bannersplash",
	    "splashnumber");

    private final AdvertismentPosition.FileSaver fileSaver;
    private final ImageCompiler imageCompiler;
    private final EntityManager entityManager;
    private final JdbcTemplate jdbcTemplate;
    private final boolean legacySupport;
    /**
     * Column name to value for the organization being compiled; begin seeds it with
     * organization_id and commit or rollback clears it. A later position writing the same key
     * overwrites the earlier value, for example an OffersTagPosition replacing the selectcolor set
     * by a ColorPlashPosition.
     */
    private final Map<String, Object> keyValue;
    /**
     * Replaced by begin for each organization and returned by commit; handlers add to it, so a
     * handler that records statistics before the first begin throws a NullPointerException.
     */
    private AdvertismentStatisitcs statistics;

    /**
     * Keyed by organization id and kept across cycles until close; a second KeywordPosition for
     * the same organization replaces the earlier list, because compileKeywordPosition uses put.
     */
    private final Map<Long, List<Keyword>> additionalKeywords;
    /**
     * Tag ids per organization id, appended by registerAdditionalTag and kept across cycles until
     * close writes them; the same tag id may appear more than once.
     */
    private final Map<Long, List<Long>> additionalTags;
    private final List<DefaultTableDescriptor> descriptors;
    /**
     * Classes that compile could not dispatch; being a set, each class is logged once per cycle by
     * resetTransaction.
     */
    private final Set<Class<? extends AdvertismentPosition>> unsupportedPositions;

    /**
     * Id captured by begin; commit does not clear it, so it keeps the last organization's id until
     * the next begin.
     */
    private Long organization;
    
    public AdvertismentPositionCompiler(AdvertismentPosition.FileSaver fileSaver,
	    EntityManager entityManager, JdbcTemplate jdbcTemplate,
	    boolean legacySupport, List<DefaultTableDescriptor> descriptors) {
	super();

	this.fileSaver = fileSaver;
	// The image compiler is always the ImageIO-based one; only the file saver is passed in.
	this.imageCompiler = new ImageIOCompiler();
	this.entityManager = entityManager;
	this.jdbcTemplate = jdbcTemplate;
	this.legacySupport = legacySupport;
	this.keyValue = new HashMap<>();

	this.additionalKeywords = new HashMap<>();
	this.additionalTags = new HashMap<>();
	this.descriptors = descriptors;

	this.unsupportedPositions = new HashSet<>();
    }

    /**
     * Creates the main table, the two link tables and the three banner side tables, then with
     * legacySupport adds the legacy columns to organization. A failing statement stops the method
     * with an IllegalStateException, and tables created before it stay in place.
     */
    public static void createAdvertismentTables(JdbcTemplate jdbcTemplate,
	    boolean legacySupport) {

	final String sqlCreateAdvertismentTable = sqlite3_sqlCreateAdvertismentTable;

	try {
	    jdbcTemplate.update(sqlCreateAdvertismentTable);
	    jdbcTemplate
		    .update(sqlite_sqlCreateAdvertismentKeywordsTable);
	    jdbcTemplate.update(sqlite_sqlCreateAdvertismentTagsTable);
	    jdbcTemplate.update(sqlite_sqlCreateBannerOnMapTable);
	    jdbcTemplate.update(sqlite_sqlCreateBannerForOrganizationTable);
	    jdbcTemplate.update(sqlite_sqlCreatePanoramaBannerTable);
	} catch (DataAccessException e) {
	    throw new IllegalStateException(
		    "Unable to create organizationAdvertisment table, with: "
			    + sqlCreateAdvertismentTable, e);
	}

	final String sqlLeagcyAlterTable[] = sqlite3_sqlLeagcyAlterTable;

	// Each alter runs on its own, so the exception message names the exact statement that failed.
	if (legacySupport) {
	    for (String alterSql : sqlLeagcyAlterTable) {
		try {
		    jdbcTemplate.update(alterSql);
		} catch (DataAccessException e) {
		    throw new IllegalStateException(
			    "Unable to add column, with: " + alterSql, e);
		}

	    }
	}
    }

    /**
     * Routes the position to its handler by runtime type, testing in the listed order so the first
     * matching instanceof wins. A position of none of these types is only remembered in
     * unsupportedPositions and logged at commit or rollback, not rejected.
     */
    public void compile(Organization organization,
	    AdvertismentPosition position) throws IOException {
	if (position instanceof AdditionalTagPosition) {
	    compileAdditionalTagPosition(organization,
		    (AdditionalTagPosition) position);
	} else if (position instanceof AdvertismentTabPosition) {
	    compileAdvertismentTabPosition((AdvertismentTabPosition) position);
	} else if (position instanceof ArticlePosition) {
	    compileArticlePosition((ArticlePosition) position);
	} else if (position instanceof BannerInCardPosition
		|| position instanceof BannerInCardPositionN2
		|| position instanceof BannerInCardPositionN3) {
	    // all card banner variants share one column
	    compileBannerInCardPosition((BannerPosition) position);
	} else if (position instanceof BannerOnMapPosition) {
	    compileBannerOnMapPosition((BannerOnMapPosition) position);
	} else if (position instanceof BoldTitlePosition) {
	    compileBoldTitlePosition((BoldTitlePosition) position);
	} else if (position instanceof BottomSearchBannerPosition) {
	    compileBottomSearchBannerPosition((BottomSearchBannerPosition) position);
	} else if (position instanceof ColorPlashPosition) {
	    compileColorPlashPosition((ColorPlashPosition) position);
	} else if (position instanceof CommentPosition) {
	    compileCommentPosition((CommentPosition) position);
	} else if (position instanceof CustomTagPosition) {
	    compileCustomTagPosition(organization, (CustomTagPosition) position);
	} else if (position instanceof KeywordPosition) {
	    compileKeywordPosition(organization, (KeywordPosition) position);
	} else if (position instanceof OffersTagPosition) {
	    compileOffersTagPosition(organization, (OffersTagPosition) position);
	} else if (position instanceof SearchExamplePosition) {
	    compileSearchExamplePosition((SearchExamplePosition) position);
	} else if (position instanceof SearchPriorityPosition) {
	    compileSearchPriorityPosition((SearchPriorityPosition) position);
	} else if (position instanceof SplashScreenBannerPosition) {
	    compileSplashScreenBannerPosition((SplashScreenBannerPosition) position);
	} else if (position instanceof StartSearchBannerPosition) {
	    compileStartSearchBannerPosition((StartSearchBannerPosition) position);
	} else if (position instanceof ToolsPanelBannerPosition) {
	    compileToolsPanelBannerPosition((ToolsPanelBannerPosition) position);
	} else if (position instanceof PanoramaBannerPosition) {
	    compilePanoramaBannerPosition((PanoramaBannerPosition) position);
	} else if (position instanceof BannerForOrganizationPosition) {
	    compileBannerForOrganizationPosition((BannerForOrganizationPosition) position);
	} else {
	    unsupportedPositions.add(position.getClass());
	}
    }
    
    /**
     * Flattens an image result into alternating name/value strings for PositionStatistics: eight
     * entries, four names each followed by its value.
     */
    private String[] imageAttributes(CompiledImage compiledImage) {
	return new String[] {
		"image-file", compiledImage.file(), 
		"width", compiledImage.width() + "",
		"heigth", compiledImage.height() + "",
		"size", compiledImage.size() + ""};
    }
    
    /**
     * Concatenates two arrays with a first, so extra name/value pairs follow the image pairs; for
     * example 8 image entries plus 2 splash entries give 10.
     */
    private String[] apply(String[] a, String[] b) {
	String[] result = new String[a.length + b.length];
	for (int i = 0; i < a.length; i++) {
	    result[i] = a[i];
	}
	for (int i = 0; i < b.length; i++) {
	    result[i + a.length] = b[i];
	}
	return result;
    }
    
    /**
     * A null coordinate or position becomes zero, so the insert and keyValue get a number instead
     * of null.
     */
    private double flat(Double i) {
	return (i == null) ? 0 : (double) i;
    }

    private long flat(Long i) {
	return (i == null) ? 0 : (long) i;
    }
    
    /**
     * Compiles the banner image, stores file and coordinates in keyValue for the main row, and
     * also inserts a side-table row at once; rollback does not remove that row.
     */
    private void compileBannerForOrganizationPosition(BannerForOrganizationPosition bp) throws IOException {
	final CompiledImage compiledImage = imageCompiler.compile(
		bp.getFile().getBytes(), fileSaver, bp);
	
	final String banner = compiledImage.file();
	final double bannerX = flat(bp.getX());
	final double bannerY = flat(bp.getY());
	
	keyValue.put("bannerForOrganization", banner);
	keyValue.put("bannerForOrganizationX", bannerX);
	keyValue.put("bannerForOrganizationY", bannerY);
	
	statistics.addPosition(new PositionStatistics(bp.getClass()
		.getCanonicalName(), imageAttributes(compiledImage)));
	
	jdbcTemplate.update(
		sqlite_sqlInsertBannerForOrganization,
		new Object[] { getBannerPositionOrganization(bp), 
			banner, bannerX, bannerY 
		});
	
    }

    /**
     * Compiles two images from one position, the small one from getFile and the big one from
     * getPanoramaFile; the statistics list the small image's attributes, then the big image's and
     * the coordinates under a panorama- prefix.
     */
    private void compilePanoramaBannerPosition(PanoramaBannerPosition pb) throws IOException {
	final CompiledImage small = imageCompiler.compile(
		pb.getFile().getBytes(), fileSaver, pb);
	final CompiledImage big = imageCompiler.compile(
		pb.getPanoramaFile().getBytes(), fileSaver, pb);
	
	final String bannerSmall = small.file();
	final String bannerBig = big.file();
	final double bannerX = flat(pb.getX());
	final double bannerY = flat(pb.getY());
	
	keyValue.put("panoramaBannerSmall", bannerSmall);
	keyValue.put("panoramaBannerBig", bannerBig);
	keyValue.put("panoramaBannerX", bannerX);
	keyValue.put("panoramaBannerY", bannerY);
	
	statistics.addPosition(new PositionStatistics(pb.getClass()
		.getCanonicalName(), apply(imageAttributes(small), 
			new String[] { 
				"panorama-file", bannerBig, 
				"panorama-width", big.width() + "",
				"panorama-heigth", big.height() + "",
				"panorama-size", big.size() + "", 
				"panorama-x", bannerX + "", 
				"panorama-y", bannerY + ""
			})));
	
	
	jdbcTemplate.update(
		sqlite_sqlInsertPanoramaBanner,
		new Object[] { getBannerPositionOrganization(pb), 
			bannerSmall, bannerBig,
			bannerX, bannerY 
		});
	
    }

    private void compileToolsPanelBannerPosition(ToolsPanelBannerPosition pb)
	    throws IOException {
	final CompiledImage compiledImage = imageCompiler.compile(
		pb.getFile().getBytes(), fileSaver, pb);
	keyValue.put("bannerininstrumentpanel", compiledImage.file());

	statistics.addPosition(new PositionStatistics(pb.getClass()
		.getCanonicalName(), imageAttributes(compiledImage)));
    }

    /**
     * The position value goes through flat, so a missing position is stored as zero next to the
     * banner file.
     */
    private void compileStartSearchBannerPosition(StartSearchBannerPosition bp)
	    throws IOException {
	final CompiledImage compiledImage = imageCompiler.compile(
		bp.getFile().getBytes(), fileSaver, bp);
	keyValue.put("bannerinstartworksearch", compiledImage.file());
	keyValue.put("bannerinstartworkposition", flat(bp.getPosition()));

	statistics.addPosition(new PositionStatistics(bp.getClass()
		.getCanonicalName(), imageAttributes(compiledImage)));
    }

    /**
     * splashnumber comes from getBannerOrder as is; buildSplashBanner later reads it back as a
     * Number.
     */
    private void compileSplashScreenBannerPosition(
	    SplashScreenBannerPosition position) throws IOException {
	final CompiledImage compiledImage = imageCompiler.compile(
		position.getFile().getBytes(), fileSaver, position);
	keyValue.put("bannersplash", compiledImage.file());
	keyValue.put("splashnumber", position.getBannerOrder());

	statistics.addPosition(new PositionStatistics(position.getClass()
		.getCanonicalName(), apply(imageAttributes(compiledImage), 
			new String[] {"splash-number", position.getBannerOrder() + ""})));
    }

    /**
     * Without a priority rate the position adds nothing, neither column nor statistics; the rate
     * is stored truncated by intValue.
     */
    private void compileSearchPriorityPosition(SearchPriorityPosition position) {
	if (position.getPriorityRate() != null) {
	    keyValue.put("searchpriority", position.getPriorityRate().intValue());
	    
	    statistics.addPosition(new PositionStatistics(position.getClass()
		    .getCanonicalName(), new String[] {"priority-rate", 
			    position.getPriorityRate().intValue() + ""}));
	}
    }

    private void compileSearchExamplePosition(SearchExamplePosition position) {
	keyValue.put("searchexample", position.getText());

	statistics.addPosition(new PositionStatistics(position.getClass()
		.getCanonicalName(), new String[] {"search-example", position.getText() + ""}));
    }

    /**
     * Keeps a single OffersTag: the first row the query returns is reused, or a new one is made
     * when none exists, and each call overwrites its article and tag id. It runs inside the
     * transaction that compileOffersTagPosition opens, which is where merge writes.
     */
    private OffersTag processOffersTag(OffersTagConfiguration configuration) {
	final List<?> existing = entityManager.createQuery(
		"from OffersTag").getResultList();
	OffersTag offersTag = existing.isEmpty() ? null : (OffersTag) existing.get(0);

	if (offersTag == null){
	    offersTag = new OffersTag();
	}
	
	offersTag.setArticle(fileSaver.saveFile(configuration.getArticle()));
	offersTag.setTagId(configuration.getTag().getId());

	entityManager.merge(offersTag);

	return offersTag;
    }

    /**
     * Links the organization to the offers tag within one JPA transaction, sets the offers color,
     * and registers the tag so close writes it to advertisment_tags.
     */
    private void compileOffersTagPosition(Organization organization,
	    OffersTagPosition position) {

	entityManager.getTransaction().begin();

	final OffersTag offersTag = processOffersTag(position.getConfiguration());
	final Tag tag = entityManager.find(Tag.class, offersTag.getTagId());
	tag.getOrganizations().add(organization);

	entityManager.getTransaction().commit();

	keyValue.put("selectcolor", OffersTagPosition.OFFERS_COLOR);

	statistics.addPosition(new PositionStatistics(position.getClass()
		.getCanonicalName(), new String[] {"tag-name", 
			    tag.getName(), "tag-id", tag.getId() + ""}));

	registerAdditionalTag(organization.getId(), tag.getId());
    }

    /**
     * Splits the text on commas, trims and lower-cases each part and skips empty ones; for example
     * " Pizza, ,Sushi" yields "pizza" and "sushi". New Keyword entities are persisted in one
     * transaction and attached to the organization in a second; close later requires each to have
     * an id and throws otherwise.
     */
    private void compileKeywordPosition(Organization organization,
	    KeywordPosition position) {
	List<Keyword> addedKeywords = new ArrayList<Keyword>();
	entityManager.getTransaction().begin();
	for (String name : position.getText().split(",")) {
	    name = name.trim().toLowerCase();
	    if (!StringUtils.isEmpty(name)) {
		Keyword keyword = new Keyword();
		keyword.setName(name);

		entityManager.persist(keyword);
		addedKeywords.add(keyword);
	    }
	}
	entityManager.getTransaction().commit();

	entityManager.getTransaction().begin();
	organization.getKeywords().addAll(addedKeywords);
	entityManager.getTransaction().commit();

	additionalKeywords.put(organization.getId(), addedKeywords);

	statistics.addPosition(new PositionStatistics(position.getClass()
		.getCanonicalName(), new String[] { "keywords", 
			position.getText() }));
    }

    /**
     * Always creates a new Tag named after the position, without looking for an existing one,
     * links it to the organization and registers its id for close; the id is read after commit.
     */
    private void compileCustomTagPosition(Organization organization,
	    CustomTagPosition position) {
	final Tag tag = new Tag();

	tag.setName(position.getTag());

	entityManager.getTransaction().begin();
	entityManager.persist(tag);
	tag.getOrganizations().add(organization);
	entityManager.getTransaction().commit();

	statistics.addPosition(new PositionStatistics(position.getClass()
		.getCanonicalName(), new String[] {"tag-name", 
			tag.getName(), "tag-id", tag.getId() + ""}));

	registerAdditionalTag(organization.getId(), tag.getId());
    }

    /**
     * Creates the list the first time an organization is seen, then appends, keeping order and
     * duplicates.
     */
    private void registerAdditionalTag(Long organizationId, Long tagId) {
	if (!additionalTags.containsKey(organizationId)) {
	    additionalTags.put(organizationId, new ArrayList<Long>());
	}
	additionalTags.get(organizationId).add(tagId);
    }

    /**
     * A null show-always flag counts as false and is stored as 0; true is stored as 1.
     */
    private void compileCommentPosition(CommentPosition position) {
	final boolean showAlways = position.getShowAlways() == null ? false
		: position.getShowAlways();
	
	keyValue.put("commentincard", position.getComment());
	keyValue.put("commentincardshowalways", showAlways ? 1 : 0);

	statistics.addPosition(new PositionStatistics(position.getClass()
		.getCanonicalName(), new String[] { "comment", 
			position.getComment(), "show-always", showAlways + "" }));
    }

    /**
     * Stores the color's key, not the color object, in selectcolor.
     */
    private void compileColorPlashPosition(ColorPlashPosition position) {
	keyValue.put("selectcolor", position.getColor().getKey());

	statistics.addPosition(new PositionStatistics(position.getClass()
		.getCanonicalName(), new String[] { "color", 
			position.getColor().getKey() + "" }));
    }

    private void compileBottomSearchBannerPosition(
	    BottomSearchBannerPosition position) throws IOException {
	final CompiledImage compiledImage = imageCompiler.compile(
		position.getFile().getBytes(), fileSaver, position);
	keyValue.put("bannerbottom", compiledImage.file());

	statistics.addPosition(new PositionStatistics(position.getClass()
		.getCanonicalName(), imageAttributes(compiledImage)));
    }

    /**
     * Bold title carries no data of its own; its presence alone sets the column to 1.
     */
    private void compileBoldTitlePosition(BoldTitlePosition position) {
	keyValue.put("boldtitle", 1);

	statistics.addPosition(new PositionStatistics(position.getClass()
		.getCanonicalName(), new String[] { "boldtitle", "1" }));
    }

    /**
     * Same pattern as the organization banner: keyValue columns for the main row plus an immediate
     * advertisment_BannerOnMap insert keyed by getBannerPositionOrganization.
     */
    private void compileBannerOnMapPosition(BannerOnMapPosition bp)
	    throws IOException {
	final CompiledImage compiledBanner = imageCompiler.compile(bp.getFile()
		.getBytes(), fileSaver, bp);
	
	final String banner = compiledBanner.file();
	final double bannerX = flat(bp.getX());
	final double bannerY = flat(bp.getY());
	
	keyValue.put("banneronmap", banner);
	keyValue.put("banneronmapX", bannerX);
	keyValue.put("banneronmapY", bannerY);
	
	statistics.addPosition(new PositionStatistics(bp.getClass()
		.getCanonicalName(), imageAttributes(compiledBanner)));
	
	jdbcTemplate.update(
		sqlite_sqlInsertBannerOnMap,
		new Object[] { getBannerPositionOrganization(bp), 
			banner, bannerX, bannerY 
		});
    }
    
    private void compileBannerInCardPosition(BannerPosition bp)
	    throws IOException {
	final CompiledImage compiledImage = imageCompiler.compile(
		bp.getFile().getBytes(), fileSaver, bp);
	keyValue.put("bannerincard", compiledImage.file());

	statistics.addPosition(new PositionStatistics(bp.getClass()
		.getCanonicalName(), imageAttributes(compiledImage)));
    }

    /**
     * The article is saved as a plain file, not through the image compiler; the recorded size is
     * whole kilobytes by integer division, so 3000 bytes show as 2.
     */
    private void compileArticlePosition(ArticlePosition position) {
	final String path = fileSaver.saveFile(position.getFile().getBytes());
	keyValue.put("advertismenttextpath", path);

	statistics.addPosition(new PositionStatistics(position.getClass()
		.getCanonicalName(), new String[] {"article", path, 
			    "size", (position.getFile().getBytes().length / 1024) + ""}));
    }

    /**
     * A tab stores its image and then either the tag id or the URL: a tag with an id wins, the URL
     * is used only otherwise, and with neither only the image is stored.
     */
    private void compileAdvertismentTabPosition(
	    AdvertismentTabPosition position) throws IOException {
	final CompiledImage tab = imageCompiler.compile(
		position.getFile().getBytes(), fileSaver, position);
	keyValue.put("tab", tab.file());

	if (position.getTag() != null && position.getTag().getId() != null) {
	    keyValue.put("tabtag", position.getTag().getId());
	} else if (position.getUrl() != null) {
	    keyValue.put("taburl", position.getUrl());
	}

	statistics.addPosition(new PositionStatistics(position.getClass()
		.getCanonicalName(), imageAttributes(tab)));
    }

    /**
     * A missing tag only logs a warning and returns, leaving no statistics entry and no registered
     * tag. Otherwise the stored Tag is loaded by id and linked to the organization within one
     * transaction.
     */
    private void compileAdditionalTagPosition(Organization organization,
	    AdditionalTagPosition tagPosition) {
	if (tagPosition.getTag() == null) {
	    logger.warn("Null tag in AdditionalTagPosition");
	    return;
	}

	entityManager.getTransaction().begin();
	final Tag tag = entityManager.find(Tag.class, tagPosition.getTag()
		.getId());
	tag.getOrganizations().add(organization);
	entityManager.getTransaction().commit();

	statistics.addPosition(new PositionStatistics(tagPosition.getClass()
		.getCanonicalName(), new String[] { "tag-name", 
			tag.getName(), "tag-id", tag.getId() + "" }));

	registerAdditionalTag(organization.getId(), tag.getId());
    }

    /**
     * Starts a cycle for one organization. A non-empty keyValue means the previous cycle was
     * neither committed nor rolled back, so it throws; afterwards keyValue holds only
     * organization_id.
     */
    public void begin(Organization organization) {
	if (keyValue.size() > 0) {
	    throw new IllegalStateException(
		    "You must commit before begin");
	}
	
	this.organization = organization.getId();
	this.statistics = new AdvertismentStatisitcs(organization);
	
	keyValue.put("organization_id", this.organization);
    }

    /**
     * Logs the collected values, then inserts one organizationAdvertisment row from them. The key
     * list is copied once, so column names and arguments follow the same order despite HashMap
     * ordering. A database error throws IllegalStateException and leaves keyValue filled, so the
     * caller must call rollback before the next begin.
     */
    public AdvertismentStatisitcs commit() {

	final List<String> keySet = new ArrayList<String>(keyValue.keySet());

	final StringBuilder compiledInfo = new StringBuilder("Compiled: ");
	for (String key : keySet) {
	    compiledInfo.append(key).append(" = ").append(keyValue.get(key))
		    .append(", ");
	}

	logger.info(compiledInfo.toString());

	// A size below 2 means only organization_id is present, so there is nothing to insert; this
	// path clears keyValue but does not log unsupported classes.
	if (keyValue.size() < 2) {
	    keyValue.clear();
	    logger.warn("Empty advetisment position (nothing to insert into database)");
	    return statistics;
	}

	// For n keys the placeholders are n-1 copies of "?, " plus a final "?"; with organization_id,
	// bannerincard and boldtitle that gives values(?, ?, ?).
	final StringBuilder insert = new StringBuilder();
	insert.append("insert into organizationAdvertisment(")
		.append(StringUtils.join(keySet, ", ")).append(") values(")
		.append(StringUtils.repeat("?, ", keyValue.size() - 1))
		.append("?)");
	final String sql = insert.toString();

	final List<Object> args = new ArrayList<>();
	for (String key : keySet) {
	    args.add(keyValue.get(key));
	}
	
	try {
	    jdbcTemplate.update(sql, args.toArray());
	} catch (DataAccessException e) {
	    throw new IllegalStateException(
		    "Unable to insert advertisment, sql: " + sql + " args: "
			    + StringUtils.join(args, ", "), e);
	}

	// Only keys listed in legacyColumns are mirrored, one update per column, matched on
	// organization_id.
	if (legacySupport) {
	    for (String column : keySet) {
		if (legacyColumns.contains(column)) {
		    final String updateSql = "update organization set " + column + "=? where id = ?";
		    try {
			jdbcTemplate.update(updateSql, new Object[] {keyValue.get(column), keyValue.get("organization_id")});
		    } catch (DataAccessException e) {
			throw new IllegalStateException(
				"Unable to update organization table, sql: " + updateSql + " args: "
					+ StringUtils.join(new Object[] {keyValue.get("organization_id"), keyValue.get(column)}, ", "), e);
		    }
		}
	    }
	}

	resetTransaction();
	return statistics;
    }

    /**
     * Drops the collected column values but not what handlers already wrote: side-table rows,
     * committed JPA changes and entries in additionalTags or additionalKeywords stay.
     */
    public void rollback() {
	resetTransaction();
    }

    /**
     * Shared by commit and rollback: empties keyValue so begin can run again, then logs and
     * forgets the unsupported position classes.
     */
    private void resetTransaction() {
	keyValue.clear();
	
	for (Class<?> cls : unsupportedPositions) {
	    logger.warn("Unsupported advertisment position class: '" + cls.getCanonicalName() + "'");
	}
	unsupportedPositions.clear();
    }

    /**
     * Reads the pending values, so it must be called after compile and before commit or rollback
     * clear them; returns null when no splash banner was compiled, and the text path is null when
     * no article was compiled.
     */
    public OrganizationSplashBanner buildSplashBanner() {
	if (keyValue.containsKey("bannersplash")) {
	    return new OrganizationSplashBanner(
		    (String) keyValue.get("bannersplash"), ((Number) keyValue
			    .get("splashnumber")).longValue(),
		    (String) keyValue.get("advertismenttextpath"),
		    ((Number) keyValue.get("organization_id")).longValue());
	}
	return null;
    }

    /**
     * Writes the link rows gathered over all cycles; call it after the last commit, since the maps
     * are never cleared and a second call would insert the same rows again.
     */
    public void close() {
	compileAdditionalTags();
	compileAdditionalKeywords();
    }

    /**
     * Inserts one advertisment_tags row per registered tag id, duplicates included.
     */
    private void compileAdditionalTags() {
	logger.info("Additional tags count: " + additionalTags.size());

	if (additionalTags.size() == 0) {
	    return;
	}

	for (Map.Entry<Long, List<Long>> entry : additionalTags.entrySet()) {
	    final Long organizationId = entry.getKey();
	    for (Long tagId : entry.getValue()) {
		jdbcTemplate
			.update("insert into advertisment_tags(tag_id, organization_id) values(?, ?)",
				new Object[] { tagId, organizationId });
	    }
	}
    }

    /**
     * Inserts one advertisment_keywords row per keyword; a null organization or keyword id stops
     * with IllegalStateException, and rows already inserted stay.
     */
    private void compileAdditionalKeywords() {
	logger.info("Additional keywords count: " + additionalKeywords.size());

	if (this.additionalKeywords.size() == 0) {
	    return;
	}

	for (Long org_id : additionalKeywords.keySet()) {
	    if (org_id == null) {
		throw new IllegalStateException(
			"Additional keyword organization_id is null");
	    }
	    for (Keyword kw : additionalKeywords.get(org_id)) {
		if (kw.getId() == null) {
		    throw new IllegalStateException(
			    "Additional keyword key_id is null");
		}

		this.jdbcTemplate
			.update("insert into advertisment_keywords(keyword_id, organization_id) values(?, ?)",
				new Object[] { kw.getId(), org_id });
	    }
	}
    }

    private TagTableDescriptor getTagTableDescriptor() {
	for (DefaultTableDescriptor d : descriptors) {
	    if (d instanceof TagTableDescriptor) {
		return (TagTableDescriptor) d;
	    }
	}

	throw new IllegalStateException("Tag table descripor not found");
    }

    @SuppressWarnings("unused")
    private void compileSpecialTags() {
	final Set<Long> specialTags = getTagTableDescriptor().getSpecialTags();
	
	logger.info("Special tags count: " + specialTags.size());
	if (specialTags.size() == 0) {
	    return;
	}

	this.jdbcTemplate
		.update("insert into taggroup(id, name, parent_id) values(-1, 'Дополнительные рубрики', null)");

	for (Long id : specialTags) {
	    if (id == null) {
		throw new IllegalStateException("Special tag id is null");
	    }

	    this.jdbcTemplate
		    .update("insert into taggroup_tag(taggroup_id, tags_id) values(-1, ?)",
			    new Object[] { id });
	}
    }
    
    // falls back to the organization of the current begin/commit cycle
    private Long getBannerPositionOrganization(BannerPosition bp) {
	// A position that carries its own organization keys its side-table row to that organization
	// rather than to the one passed to begin.
	if (bp.getOrganization() == null) {
	    return organization;
	}
	return bp.getOrganization().getId();
    }
}
