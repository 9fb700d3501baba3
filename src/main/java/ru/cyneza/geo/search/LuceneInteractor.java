/*
 * Maintains a Lucene full-text index, split into one subdirectory each for organizations,
 * buildings and streets, and answers searches with lists of entity ids. Writes run between
 * beginUpdateIndex and endUpdateIndex on one thread. The first opens an IndexWriter per kind,
 * updateIndex hands the matching writer to a callback that turns entities into documents, and the
 * second optimizes and closes the writers and drops the open searchers. Searches build
 * BooleanQuery objects from whitespace-split input and reopen searchers lazily when none are open
 * or a periodic refresh is due. They then collect matching document numbers and map them to the
 * stored id field. A read-write lock keeps opening and closing searchers apart from their use and
 * from writer sessions.
 */
package ru.cyneza.geo.search;

import com.googlecode.telvelix.models.EntityBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.persistence.EntityNotFoundException;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Field.Index;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Collector;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Scorer;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.GenericDao;
import ru.cyneza.geo.geom.services.GeometryService;
import ru.cyneza.geo.models.Keyword;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.utils.StringToGeoObjectHelper;
import ru.cyneza.utils.RedstoneAnalyzer;

/**
 * One instance holds all state, and init must run, through the string constructor or
 * setIndexDirectory, before any search or update, because every other method reads the maps it
 * builds.
 */
public class LuceneInteractor {

    private static Logger logger = LoggerFactory.getLogger(LuceneInteractor.class);

    /**
     * Stored, untokenized field holding the entity id; searches read it back from hits and
     * deletions match it exactly.
     */
    private static final String ID_FIELD = "id";
    /**
     * Scale for the progress percentage logged while indexing organizations.
     */
    private static final int MAX_PERSENT = 100;
    /**
     * Minutes added to nextUpdateDate each time a periodic searcher reload is triggered.
     */
    private static final int MINUTES_TO_UPDATE = 10;

    /**
     * True while the searchers and stores maps hold open objects; changed only under the write
     * lock of initIndexLock.
     */
    private volatile boolean searchersInitialized;
    private volatile Map<Class<?>, Directory> stores;
    /**
     * Maps each entity class to its index subdirectory name; its key set decides which classes can
     * be indexed or searched, and every loop over kinds walks it.
     */
    private volatile Map<Class<?>, String> directorys;
    private volatile Map<Class<?>, IndexSearcher> searchers;
    /**
     * Maps each entity class to its absolute index directory under indexDirectory, derived from
     * directorys.
     */
    private volatile Map<Class<?>, File> files;
    /**
     * Held from beginUpdateIndex to endUpdateIndex so only one writer session runs at a time.
     */
    private final Lock updateIndexLock = new ReentrantLock();
    /**
     * The write lock guards building and closing searchers and reconfiguring; the read lock covers
     * using searchers and a whole writer session. Because a session holds the read lock, searches
     * from other threads wait at the write lock until the session ends.
     */
    private final ReadWriteLock initIndexLock = new ReentrantReadWriteLock();
    /**
     * Filled by beginUpdateIndex with one open writer per class and read by updateIndex after
     * checkWriters.
     */
    private volatile Map<Class<?>, IndexWriter> writers;
    /**
     * Shared by all instances; used both when indexing fields and when turning query words into
     * tokens.
     */
    private static RedstoneAnalyzer nameAnalyzer = new RedstoneAnalyzer();
    private volatile String indexDirectory;
    /**
     * Deadline after which timeToUpdate asks for a searcher reload; init resets it to the current
     * time.
     */
    private Date nextUpdateDate = new Date();
    /**
     * Used only inside the synchronized timeToUpdate.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Enables the periodic searcher reload in search; off by default.
     */
    private boolean indexUpdate = false;

    public LuceneInteractor() {
    }

    /**
     * Initializes at once; a null directory throws IllegalArgumentException.
     */
    public LuceneInteractor(String indexDirectory) {
        init(indexDirectory);
    }

    public void setIndexDirectory(String indexDirectory) {
        init(indexDirectory);
    }

    /**
     * Runs under the write lock so no search or writer session sees half-built maps. For the
     * directory /idx the Street entry becomes the absolute path of /idx/streets. Searchers that
     * are already open are not touched and keep their old directories until they are reopened.
     */
    private void init(String indexDirectory) {
        logger.debug("Init LuceneInteractor.");
        initIndexLock.writeLock().lock();
        logger.debug("Lock [init.writeLock]");
        try {
            // Checked after taking the lock; the finally block still releases it when this throws.
            if (indexDirectory == null) {
                throw new IllegalArgumentException("Index directory are required");
            }
            if (this.indexDirectory != null) {
                logger.warn("Double initialization of LuceneInteractor. old: [{}], new: [{}]", this.indexDirectory, indexDirectory);
            }
            this.indexDirectory = indexDirectory;


            directorys = new HashMap<Class<?>, String>();
            directorys.put(Organization.class, "organizations");
            directorys.put(Building.class, "buildings");
            directorys.put(Street.class, "streets");
            directorys = Collections.unmodifiableMap(directorys);

            files = new HashMap<Class<?>, File>();
            for (Class<?> clazz : directorys.keySet()) {
                File file = new File(indexDirectory, directorys.get(clazz)).getAbsoluteFile();
                files.put(clazz, file);
            }
            files = Collections.unmodifiableMap(files);
            // With the deadline set to now, the first search after init triggers a reload if
            // indexUpdate is on.
            nextUpdateDate = new Date();
        } finally {
            logger.debug("End Init LuceneInteractor.");
            initIndexLock.writeLock().unlock();
            logger.debug("UnLock [init.writeLock]");
        }
    }

    public static RedstoneAnalyzer getAnalyzer() {
        return nameAnalyzer;
    }

    /**
     * Opens a searcher for each class whose directory exists; a class without a directory gets no
     * entry, and searches on it return an empty list. The write lock is reentrant, so search can
     * call this while already holding it.
     */
    public void initSearchers() {
        logger.debug("Init searchers.");
        initIndexLock.writeLock().lock();
        logger.debug("Lock [init.writeLock]");
        try {
            // Closing first releases the old searchers and directories before new ones replace
            // them in the maps.
            if (searchersInitialized) {
                closeSearchers();
            }

            try {
                stores = new HashMap<Class<?>, Directory>();
                searchers = new HashMap<Class<?>, IndexSearcher>();
                for (Class<?> clazz : directorys.keySet()) {
                    File file = files.get(clazz);
                    // A missing directory, for example before createIndex has run, is only logged.
                    if (file.exists()) {
                        Directory store = FSDirectory.open(file);
                        stores.put(clazz, store);

                        IndexSearcher searcher = new IndexSearcher(store);
                        searchers.put(clazz, searcher);
                    } else {
                        logger.warn("Index directory '" + file.toString() + "' not found");
                    }
                }
                stores = Collections.unmodifiableMap(stores);
                searchers = Collections.unmodifiableMap(searchers);
            } catch (IOException e) {
                // searchersInitialized stays false here, so the next search tries to open the
                // index again.
                throw new IllegalStateException(String.format("Can't open directory for index: %s", indexDirectory), e);
            }
            searchersInitialized = true;
        } finally {
            logger.debug("End init searchers.");
            initIndexLock.writeLock().unlock();
            logger.debug("UnLock [init.writeLock]");
        }
    }

    /**
     * Closes every searcher, then every directory, and nulls both maps so the next search reopens
     * them; does nothing when nothing is open.
     */
    public void closeSearchers() {
        logger.debug("Close searchers.");
        initIndexLock.writeLock().lock();
        logger.debug("Lock [init.writeLock]");
        try {
            if (!searchersInitialized) {
                return;
            }
            try {
                // close opened searchers
                for (Searcher searcher : searchers.values()) {
                    searcher.close();
                }
                searchers = null;
                // close opened stores
                for (Directory store : stores.values()) {
                    store.close();
                }
                stores = null;

            } catch (IOException e) {
                // The error is only logged; the flag is still cleared below so the next search
                // reopens the index.
                logger.error("Error closing index. Exception: {}", e);
            }
            searchersInitialized = false;
        } finally {
            logger.debug("End close searchers.");
            initIndexLock.writeLock().unlock();
            logger.debug("UnLock [init.writeLock]");
        }
    }


    /**
     * Runs the query on the searcher for clazz and returns the distinct ids of matching documents,
     * in no set order. The write lock is taken first so searchers can be reloaded. The read lock
     * is then taken before the write lock is released, so no other thread can close or replace the
     * searchers between the reload and their use.
     */
    private List<Long> search(Class<?> clazz, Query query) {

        logger.debug("Start search");
        initIndexLock.writeLock().lock();
        logger.debug("Search. Lock [init.writeLock]");
        initIndexLock.readLock().lock();
        logger.debug("Search. Lock [init.readLock]");

        // Records whether the read lock should stay held for the search; if the reload throws, the
        // read lock is released here because the outer finally is never reached.
        boolean searchersReady = false;
        try {
            // Reloads when nothing is open, for example after endUpdateIndex closed the searchers,
            // or when the periodic refresh is due.
            if (!searchersInitialized || timeToUpdate()) {
                initSearchers();
            }
            searchersReady = true;
        } finally {
            initIndexLock.writeLock().unlock();
            if (!searchersReady) {
                initIndexLock.readLock().unlock();
            }
        }
        logger.debug("Search. UnLock [init.writeLock]");

        try {
            // Checked after the reload, so even a null query gets the searchers opened.
            if (query == null) {
                return new ArrayList<Long>();
            }
            // A set, because one entity can own several documents, such as an organization with
            // one document per linked building, all carrying its id.
            Set<Long> result = new HashSet<Long>();
            try {
                IndexSearcher searcher = searchers.get(clazz);
                if (searcher == null) {
                    return new ArrayList<Long>();
                }
                final List<Integer> resultId = new ArrayList<Integer>();
                logger.info("Start. Query {}", query);
                // Collects every match with no scoring and no limit. Document numbers arrive per
                // segment and become index-wide numbers by adding the segment's docBase.
                searcher.search(query, new Collector() {

                    @Override
                    public boolean acceptsDocsOutOfOrder() {
                        return false;
                    }

                    private int currentDocBase;

                    @Override
                    public void collect(int doc) throws IOException {
                        // For example, doc 3 in a segment whose docBase is 1000 is stored as 1003,
                        // the number searcher.doc expects.
                        resultId.add(currentDocBase + doc);
                    }

                    @Override
                    public void setNextReader(IndexReader reader, int docBase) throws IOException {
                        currentDocBase = docBase;
                    }

                    @Override
                    public void setScorer(Scorer scorer) throws IOException {
                    }

                });

                logger.info("End. Find {}", resultId.size());

                for (Integer id : resultId) {
                    // Loads each stored document and parses its id field; the HashSet drops
                    // repeated ids.
                    result.add(Long.parseLong(searcher.doc(id).getField(ID_FIELD).stringValue()));
                }
            } catch (IOException e) {
                // After a read error, the ids gathered so far are still returned.
                logger.error("Error reading index");
            }

            return new ArrayList<Long>(result);
        } finally {
            initIndexLock.readLock().unlock();
            logger.debug("Search. UnLock [init.readLock]");
        }
    }

    /**
     * Returns true only when indexUpdate is on and the deadline has passed. Each true result moves
     * the deadline ten minutes past its old value, not past now. With the deadline at T and a call
     * at T+35 minutes, it returns true and sets T+10, so later calls also return true until the
     * deadline passes the current time.
     */
    private synchronized boolean timeToUpdate() {
        if (indexUpdate && new Date().compareTo(nextUpdateDate) > 0) {
            calendar.setTime(nextUpdateDate);
            calendar.add(Calendar.MINUTE, MINUTES_TO_UPDATE);
            nextUpdateDate = calendar.getTime();
            return true;
        }
        return false;
    }

    private List<Long> searchStreets(Query query) {
        return search(Street.class, query);
    }

    private List<Long> searchBuildings(Query query) {
        return search(Building.class, query);
    }


    private List<Long> searchOrganizations(Query query) {
        return search(Organization.class, query);
    }

    /**
     * Tokenized by the analyzer but not stored, so the field can be searched but not read back
     * from a hit.
     */
    private static Field getAnalyzedField(String key, String word) {
        return new Field(key, word, Store.NO, Index.ANALYZED);
    }

    /**
     * Stored verbatim as a single term, so the id can be read back from hits and matched exactly
     * for deletion.
     */
    private static Field getKeyField(String key, String word) {
        return new Field(key, word, Store.YES, Index.NOT_ANALYZED);
    }

    /**
     * Each non-empty word is tokenized for prefix matching, and each token becomes a MUST wildcard
     * clause. Analyzer tokens t1 and t2 therefore give t1* AND t2*, and a document matches only if
     * every token prefixes one of its terms. When no token is produced, the query has no clauses.
     */
    private BooleanQuery getStartWithQuery(String field, String[] words) {
        BooleanQuery query = new BooleanQuery();
        for (String word : words) {
            if (!StringUtils.isEmpty(word)) {
                for (String tokenizeString : getAnalyzer().prepareTokenForLike(field, word)) {
                    // The analyzer may return null entries, which are skipped.
                    if (tokenizeString != null) {
                        final Term stringTerm = new Term(field, tokenizeString + "*");
                        query.add(new WildcardQuery(stringTerm), Occur.MUST);
                    }
                }
            }
        }
        return query;
    }

    /**
     * Только для адресов.
     */
    private BooleanQuery getStartWithAddressQuery(String[] words) {
        // Words recognized as building numbers are lowercased and matched as whole terms, so 12
        // matches the term 12 only. Every other word becomes prefix wildcard clauses on the
        // address field, and all clauses are MUST.
        BooleanQuery query = new BooleanQuery();
        for (String word : words) {
            if (!StringUtils.isEmpty(word)) {
                if (StringToGeoObjectHelper.isBuildingNumber(word)) {
                    word = word.toLowerCase();
                    final Term stringTerm = new Term("address", word);
                    query.add(new TermQuery(stringTerm), Occur.MUST);
                } else {
                    for (String tokenizeString : getAnalyzer().prepareTokenForLike("address", word)) {
                        if (tokenizeString != null) {
                            final Term stringTerm = new Term("address", tokenizeString + "*");
                            query.add(new WildcardQuery(stringTerm), Occur.MUST);
                        }
                    }
                }
            }
        }
        return query;
    }

    /**
     * Только для адресов. Номер дома ищется по началу.
     */
    private BooleanQuery getStartWithAddressQueryEx(String[] words) {
        // Differs from getStartWithAddressQuery only in that a building number becomes a prefix as
        // well, so 12 matches any indexed address term beginning with 12.
        BooleanQuery query = new BooleanQuery();
        for (String word : words) {
            if (!StringUtils.isEmpty(word)) {
                if (StringToGeoObjectHelper.isBuildingNumber(word)) {
                    word = word.toLowerCase();
                    final Term stringTerm = new Term("address", word + "*");
                    query.add(new WildcardQuery(stringTerm), Occur.MUST);
                } else {
                    for (String tokenizeString : getAnalyzer().prepareTokenForLike("address", word)) {
                        if (tokenizeString != null) {
                            final Term stringTerm = new Term("address", tokenizeString + "*");
                            query.add(new WildcardQuery(stringTerm), Occur.MUST);
                        }
                    }
                }
            }
        }
        return query;
    }



    /**
     * Exact-term counterpart of getStartWithQuery: each token from prepareToken must equal an
     * indexed term, and every token is a MUST clause.
     */
    private BooleanQuery getWordRootQuery(String field, String[] words) {
        BooleanQuery query = new BooleanQuery();
        for (String word : words) {
            if (!StringUtils.isEmpty(word)) {
                for (String tokenizeString : getAnalyzer().prepareToken(field, word)) {
                    if (tokenizeString != null) {
                        final Term stringTerm = new Term(field, tokenizeString);
                        query.add(new TermQuery(stringTerm), Occur.MUST);
                    }
                }
            }
        }
        return query;
    }



    /**
     * Combines the criteria that are not empty with MUST, so all given criteria must match; null
     * or empty arguments are ignored. The name is prefix-matched on name_row and street words on
     * address. The house must equal a lowercased address term, and the contact is cleaned,
     * lowercased and prefix-matched on contact. With every argument empty, the query has no
     * clauses.
     */
    public List<Long> getAdvanced(String street, String house, String name, String contact) {
        BooleanQuery query = new BooleanQuery();

        if (!StringUtils.isEmpty(name)) {
            query.add(getStartWithQuery("name_row", name.split("\\s+")), Occur.MUST);
        }
        if (!StringUtils.isEmpty(street)) {
            BooleanQuery streetQuery = new BooleanQuery();
            for (String word : street.split("\\s+")) {
                for (String tokenizeString : getAnalyzer().prepareTokenForLike("address", word)) {
                    if (tokenizeString != null) {
                        final Term stringTerm = new Term("address", tokenizeString + "*");
                        streetQuery.add(new WildcardQuery(stringTerm), Occur.MUST);
                    }
                }
            }
            query.add(streetQuery, Occur.MUST);
        }
        if (!StringUtils.isEmpty(house)) {
            // Street and house share the address field, because building documents index both
            // number and street name there.
            house = house.toLowerCase();
            final Term stringTerm = new Term("address", house);
            query.add(new TermQuery(stringTerm), Occur.MUST);
        }
        if (!StringUtils.isEmpty(contact)) {
            contact = StringToGeoObjectHelper.cleanWithBlank(contact.toLowerCase());
            final Term wildcardTerm = new Term("contact", contact + "*");
            query.add(new WildcardQuery(wildcardTerm), Occur.MUST);
        }
        return searchOrganizations(query);
    }

    /**
     * Needs both arrays non-empty. All keyword roots must match exactly, and every address word
     * must match as in getStartWithAddressQuery. If either part yields no clause, an empty list is
     * returned rather than searching with that part left out.
     */
    public List<Long> findOraganizationByKeywordRootAndPosition(String[] keywords, String[] address) {

        ArrayList<Long> emptyResult = new ArrayList<Long>();
        if (keywords.length == 0 || address.length == 0) {
            return emptyResult;
        }
        BooleanQuery keywordQuery = getWordRootQuery("keywords", keywords);
        if (keywordQuery.getClauses().length == 0) {
            return emptyResult;
        }

        if (address.length > 0) {
            BooleanQuery addressQuery = getStartWithAddressQuery(address);
            if (addressQuery.getClauses().length == 0) {
                return emptyResult;
            }
            keywordQuery.add(addressQuery, Occur.MUST);
        }
        return searchOrganizations(keywordQuery);
    }

    /**
     * Blank input returns an empty list before any searcher is touched; otherwise every
     * whitespace-split word must match a keyword root exactly.
     */
    public List<Long> findOrganizationByKeywordRoot(String name) {
        if (StringUtils.isBlank(name)) return new ArrayList<Long>();
        Query query = getWordRootQuery("keywords", name.split("\\s+"));
        return searchOrganizations(query);
    }

    /**
     * Prefix match of every word against name_row, which holds the full name.
     */
    public List<Long> findOrganizationByNameStartWith(String name) {
        if (StringUtils.isBlank(name)) return new ArrayList<Long>();
        Query query = getStartWithQuery("name_row", name.split("\\s+"));
        return searchOrganizations(query);
    }

    /**
     * Same as the keyword-root search but against the name field only.
     */
    public List<Long> findOrganizationByNameRoot(String name) {
        if (StringUtils.isBlank(name)) return new ArrayList<Long>();
        Query query = getWordRootQuery("name", name.split("\\s+"));
        return searchOrganizations(query);
    }

    /**
     * Uses one clause. A cleaned value longer than two characters and made only of digits is
     * matched as a prefix, so 812555 finds contact terms starting with 812555. Otherwise the raw
     * input, neither lowercased nor cleaned, must equal an indexed contact term.
     */
    public List<Long> findOrganizationByContact(String contact) {
        if (StringUtils.isBlank(contact)) return new ArrayList<Long>();
        BooleanQuery query = new BooleanQuery();

        final String likePhone = StringToGeoObjectHelper.cleanWithBlank(contact.toLowerCase());
        if (likePhone.length() > 2 && likePhone.matches("^[\\d]+$")) {
            final Term wildcardTerm = new Term("contact", likePhone + "*");
            Query phoneQuery = new WildcardQuery(wildcardTerm);
            query.add(phoneQuery, Occur.SHOULD);
        } else {
            final Term stringTerm = new Term("contact", contact);
            Query contactQuery = new TermQuery(stringTerm);
            query.add(contactQuery, Occur.SHOULD);
        }
        return searchOrganizations(query);
    }

    /**
     * Whole building numbers must match exactly; other words match by prefix.
     */
    public List<Long> findsBuildingsByAddressStartWith(String address) {
        if (StringUtils.isBlank(address)) return new ArrayList<Long>();
        Query query = getStartWithAddressQuery(address.split("\\s+"));
        return searchBuildings(query);
    }

    /**
     * Building numbers match by prefix too.
     */
    public List<Long> findsBuildingsByAddressStartWithEx(String address) {
        if (StringUtils.isBlank(address)) return new ArrayList<Long>();
        Query query = getStartWithAddressQueryEx(address.split("\\s+"));
        return searchBuildings(query);
    }


    /**
     * Street names live in the address field of the street index.
     */
    public List<Long> findStreetsByNameStartWith(String name) {
        if (StringUtils.isBlank(name)) return new ArrayList<Long>();
        Query query = getStartWithQuery("address", name.split("\\s+"));
        return searchStreets(query);
    }

    /**
     * One document per street: the stored id plus the name in address when the name is present.
     */
    private void addStreetToIndex(IndexWriter writer, Street street) throws IOException {
        Document document = new Document();
        document.add(getKeyField("id", street.getId().toString()));
        String name = street.getName();
        if (name != null) {
            document.add(getAnalyzedField("address", name));
        }
        writer.addDocument(document);
    }

    /**
     * Writes one document for each Building among the geoobjects GeometryService returns for this
     * building. Each carries this building's id but that object's address, so a search by any of
     * those addresses returns the same id. Falls back to the building alone when the lookup fails
     * or returns nothing.
     */
    private void addBuildingToIndex(IndexWriter writer, Building building) throws IOException {
        final String mainId = building.getId().toString();
        Collection<GeoObject> allGeoobjects = null;
        try {
            allGeoobjects = GeometryService.getInstance().findAllGeoobjects(building);
        } catch (Throwable t) {
            logger.error("Unable to get list of brothers geoobject for geobject with id {}, cause {}", building.getId(), t.getMessage());
        }
        if (allGeoobjects == null || allGeoobjects.size() == 0) {
            allGeoobjects = new ArrayList<GeoObject>();
            allGeoobjects.add(building);
        }
        for (GeoObject object : allGeoobjects) {
            if (object instanceof Building) {
                Document document = new Document();
                document.add(getKeyField("id", mainId));
                addBuildingAddressToDocument((Building) object, document);
                writer.addDocument(document);
            }
        }
    }

    /**
     * Writes one document per Building reached through the organization's building, each holding
     * the full organization data plus that building's address. When there is no building id, or no
     * Building is found, one document without an address is written.
     */
    private void addOrganizationToIndex(IndexWriter writer, Organization organization) throws IOException {

        Collection<GeoObject> allGeoobjects = null;
        if (organization.getBuildingId() != null) {
            try {
                allGeoobjects = GeometryService.getInstance().findAllGeoobjects(organization.getBuilding());
            } catch (Throwable t) {
                logger.error("Unable to get list of brothers geoobject for geobject with id {}, cause {}", organization.getBuildingId(), t.getMessage());
            }
        }

        boolean notLinkedOrganization = true; // в случае null building и empty allGeoobjects

        if (allGeoobjects != null) {
            for (GeoObject geoObject : allGeoobjects) {
                if (geoObject instanceof Building) {
                    Document document = createOrganizationDocument(organization, (Building) geoObject);
                    writer.addDocument(document);
                    notLinkedOrganization = false;
                }
            }
        }

        if (notLinkedOrganization) {
            Document document = createOrganizationDocument(organization, null);
            writer.addDocument(document);
        }
    }

    /**
     * The full name is indexed three times: under name for root search, under name_row for prefix
     * search, and under keywords. Tag, keyword and contact values also go into keywords, and
     * contacts go into contact as well. Only id is stored.
     */
    @Deprecated
    private Document createOrganizationDocument(Organization organization, Building building) {
        Document document = new Document();
        document.add(getKeyField("id", organization.getId().toString()));
        document.add(getAnalyzedField("name", organization.getAbstractOrganization().getFullName()));
        document.add(getAnalyzedField("name_row", organization.getAbstractOrganization().getFullName()));
        document.add(getAnalyzedField("keywords", organization.getAbstractOrganization().getFullName()));
        for (Tag tag : organization.getTags()) {
            document.add(getAnalyzedField("keywords", tag.getName()));
        }
        for (Keyword keyword : organization.getKeywords()) {
            document.add(getAnalyzedField("keywords", keyword.getName()));
        }

        addBuildingAddressToDocument(building, document);

        for (Contact contact : organization.getContacts()) {
            document.add(getAnalyzedField("keywords", contact.getValue()));
            document.add(getAnalyzedField("contact", contact.getValue()));
        }

        return document;
    }

    /**
     * Number and street name both go into address; a null building adds nothing.
     */
    private void addBuildingAddressToDocument(Building building, Document document) {
        if (building != null) {
            String number = building.getNumber();
            if (number != null) {
                document.add(getAnalyzedField("address", number));
            }
            try {
                Street street = building.getStreet();
                if (street != null && street.getName() != null) {
                    document.add(getAnalyzedField("address", street.getName()));
                }
            } catch (EntityNotFoundException notFoundException) {
                // The building id is logged and the exception rethrown, so it ends the surrounding
                // update callback.
                logger.error("Street not found in db, for building#" + building.getId());
                throw notFoundException;
            }
        }
    }

    /**
     * Returns silently for classes without an index. Otherwise it needs a writer session, runs the
     * callback with that class's writer, and wraps any failure in a RuntimeException.
     */
    private void updateIndex(Class<?> clazz, IndexUpdateCallback callback) {
        if (!checkBean(clazz)) return;
        if (!checkWriters()) {
            throw new IllegalStateException("Need call beginUpdateIndex() before");
        }
        IndexWriter writer = writers.get(clazz);
        try {
            callback.run(writer);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Optimizes, then closes, each open writer; close sits in finally so it runs even if optimize
     * fails. Errors are logged and the loop moves on, and classes with no writer yet, as after a
     * failed beginUpdateIndex, are skipped.
     */
    private void internalCloseWriters() {
        for (Class<?> aClass : directorys.keySet()) {
            IndexWriter writer = writers.get(aClass);
            if (writer == null) {
                continue;
            }
            try {
                try {
                    writer.optimize();
                } finally {
                    writer.close();
                }
            } catch (IOException e) {
                logger.error("Error closing index.", e);
            }
        }
    }

    /**
     * Makes the directory and creates a new index when it is absent, and appends to the existing
     * index otherwise; UNLIMITED keeps long fields from being cut short.
     */
    private IndexWriter initIndexWriter(Class<?> clazz) throws IOException {
        File file = files.get(clazz);
        Directory directory = FSDirectory.open(file);

        IndexWriter writer;
        if (!file.exists()) {
            file.mkdirs();
            writer = new IndexWriter(directory, getAnalyzer(), true, IndexWriter.MaxFieldLength.UNLIMITED);
        } else {
            writer = new IndexWriter(directory, getAnalyzer(), false, IndexWriter.MaxFieldLength.UNLIMITED);
        }
        return writer;
    }

    /**
     * Deletes every document with this id, which covers the several documents a building or
     * organization can have.
     */
    private void removeFromIndex(IndexWriter indexWriter, Long id) throws IOException {
        indexWriter.deleteDocuments(new Term(ID_FIELD, String.valueOf(id)));
    }

    private boolean checkBean(Class<?> clazz) {
        return (directorys.keySet().contains(clazz));
    }

    private boolean checkWriters() {
        return (writers != null);
    }

    /**
     * Builds the whole index from the database, but only when the index root does not exist yet;
     * an existing root just logs a warning and returns. Streets, then buildings, then
     * organizations are written in one writer session that endUpdateIndex closes even when a step
     * fails. Any exception is rethrown wrapped.
     */
    public void createIndex(final GenericDao genericDao) {
        if (genericDao == null) {
            throw new IllegalArgumentException();
        }

        try {
            File directoryFile = new File(indexDirectory).getAbsoluteFile();
            if (directoryFile.exists()) {
                logger.warn("Index already exist in {}", directoryFile);
                return;
            }
            beginUpdateIndex();
            try {

            logger.info("Start indexing in {}", indexDirectory);
            updateIndex(Street.class, new IndexUpdateCallback() {
                @Override
                public void run(IndexWriter writer) throws Exception {
                    List<Street> streets = genericDao.findAll(Street.class);
                    for (Street street : streets) {
                        // only streets without a previous sibling are indexed
                        if (street.getPrevSibling() == null) {
                            addStreetToIndex(writer, street);
                        }
                    }
                }
            });

            updateIndex(Building.class, new IndexUpdateCallback() {
                @Override
                public void run(IndexWriter writer) throws Exception {
                    List<Building> buildings = genericDao.findAll(Building.class);
                    for (Building building : buildings) {
                        // only buildings without a previous sibling are indexed
                        if (building.getPrevSibling() == null) {
                            addBuildingToIndex(writer, building);
                        }
                    }
                }
            });
            updateIndex(Organization.class, new IndexUpdateCallback() {
                @Override
                public void run(IndexWriter writer) throws Exception {
                    List<Organization> organizations = genericDao.findAll(Organization.class);
                    // Progress example: with n = 400, i = 4 gives 4*100/400 = 1 and logs 1%.
                    // Nothing is logged at i = 0, and each percentage is logged once, when it
                    // first changes.
                    int curp, lastp = 0, n = organizations.size();

                    for (int i = 0; i < n; i++) {
                        Organization organization = organizations.get(i);
                        addOrganizationToIndex(writer, organization);
                        curp = (i * MAX_PERSENT) / n;
                        if (i > 0 && curp != lastp) {
                            lastp = curp;
                            logger.info("Done: {}%", lastp);
                        }
                    }
                }
            });
            } finally {
                endUpdateIndex();
            }
            logger.info("Stop indexing");
        } catch (Exception e) {
            throw new RuntimeException("Error creating index {}", e);
        }
    }

    /**
     * Needs a writer session. The writer is chosen by the bean's runtime class, and a class
     * without an index makes this do nothing.
     */
    public void insertObjectInIndex(final EntityBean<Long> bean) {
        if (bean == null) {
            throw new IllegalArgumentException();
        }
        updateIndex(bean.getClass(), new IndexUpdateCallback() {
            @Override
            public void run(IndexWriter writer) throws Exception {
                logger.info("Start add bean {} to index", bean);
                if (bean instanceof Organization) {
                    addOrganizationToIndex(writer, (Organization) bean);
                }
                if (bean instanceof Building) {
                    addBuildingToIndex(writer, (Building) bean);
                }
                if (bean instanceof Street) {
                    addStreetToIndex(writer, (Street) bean);
                }
                logger.debug("End add bean {} to index", bean);
            }
        });
    }

    /**
     * Removes all documents with this id from the index of clazz; needs a writer session.
     */
    public void deleteObjectInIndex(final Class<?> clazz, final Long id) {
        if (clazz == null || id == null) {
            throw new IllegalArgumentException();
        }
        updateIndex(clazz, new IndexUpdateCallback() {
            @Override
            public void run(IndexWriter writer) throws Exception {
                logger.info("Start delete bean from index clazz:{}, id: {}", clazz, id);
                removeFromIndex(writer, id);
                logger.debug("End delete bean from index clazz:{}, id: {}", clazz, id);
            }
        });
    }

    /**
     * Deletes by id and then writes fresh documents, so all per-building copies are replaced
     * together.
     */
    public void updateObjectInIndex(final EntityBean<Long> bean) {
        if (bean == null) {
            throw new IllegalArgumentException();
        }
        updateIndex(bean.getClass(), new IndexUpdateCallback() {
            @Override
            public void run(IndexWriter writer) throws Exception {
                logger.info("Start update bean {} in index", bean);
                removeFromIndex(writer, bean.getId());
                if (bean instanceof Organization) {
                    addOrganizationToIndex(writer, (Organization) bean);
                }
                if (bean instanceof Building) {
                    addBuildingToIndex(writer, (Building) bean);
                }
                if (bean instanceof Street) {
                    addStreetToIndex(writer, (Street) bean);
                }
                logger.debug("End update bean {} in index", bean);
            }
        });
    }

    /**
     * Starts a writer session by taking the update lock, then the read lock, and keeps both until
     * endUpdateIndex. Both locks are owned per thread, so that call must come from the same
     * thread. If opening a writer fails, the writers opened so far are closed and both locks
     * released before rethrowing.
     */
    public void beginUpdateIndex() {
        logger.debug("BeginUpdateIndex");
        updateIndexLock.lock();
        logger.debug("BeginUpdateIndex. Lock [update]");
        initIndexLock.readLock().lock();
        logger.debug("BeginUpdateIndex. Lock [init.readLock]");
        try {
            writers = new HashMap<Class<?>, IndexWriter>();
            for (Class<?> clazz : directorys.keySet()) {
                writers.put(clazz, initIndexWriter(clazz));
            }
        } catch (Exception e) {
            internalCloseWriters();
            initIndexLock.readLock().unlock();
            updateIndexLock.unlock();
            throw new RuntimeException(e);
        }
    }

    /**
     * Closes the writers, releases the read lock, then closes the searchers so the next search
     * reopens them and sees the new data. The read lock must go first, because closeSearchers
     * takes the write lock and a thread holding the read lock cannot acquire it.
     */
    public void endUpdateIndex() {
        logger.debug("EndUpdateIndex");
        if (writers == null) {
            throw new IllegalStateException("Call beginUpdateIndex before");
        }
        internalCloseWriters();
        initIndexLock.readLock().unlock();
        logger.debug("EndUpdateIndex UnLock [init.readLock]");
        closeSearchers();
        updateIndexLock.unlock();
        logger.debug("EndUpdateIndex UnLock [update]");
    }

    public boolean isIndexUpdate() {
        return indexUpdate;
    }

    /**
     * Read by timeToUpdate; turning it on makes searches reload the searchers once each refresh
     * deadline has passed.
     */
    public void setIndexUpdate(boolean indexUpdate) {
        this.indexUpdate = indexUpdate;
    }

    public String getIndexDirectory() {
        return indexDirectory;
    }

    /**
     * Unit of work that updateIndex runs with the writer of one class; it may throw any exception.
     */
    private interface IndexUpdateCallback {
        abstract public void run(IndexWriter writer) throws Exception;
    }
}
