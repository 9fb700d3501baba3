/*
 * Calls remote organization services for ratings and votes, advanced menu items, cards and
 * card-open notices, using service proxies taken from a HessianServiceManager. Ratings that are
 * fetched or voted on are mirrored into a local store through DAO managers from daoManagerFactory.
 * Requests carry the key from connectionManager, so both setters must be called before those
 * methods run. One shared ZipXMLContextFactory encodes requests and parses replies, and
 * getObjectTags returns what its latest read parsed. Failures either surface as ServerException or
 * are logged and replaced with an empty result.
 */
package ru.cyneza.geo.managers;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.connection.AuthenticationKey;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.models.AdvancedMenuObject;
import ru.cyneza.geo.models.Card;
import ru.cyneza.geo.models.OrganizationRating;
import ru.cyneza.geo.models.interview.AbstractAnswer;
import ru.cyneza.geo.models.interview.AbstractQuestion;
import ru.cyneza.geo.models.interview.Interview;
import ru.cyneza.geo.models.interview.MultipleAnswerQuestion;
import ru.cyneza.geo.models.interview.SingleAnswerQuestion;
import ru.cyneza.geo.services.OrganizationCardService;
import ru.cyneza.geo.services.OrganizationMenuService;
import ru.cyneza.geo.services.ServerException;
import ru.cyneza.geo.services.UnifiedOrganizationRatingService;
import ru.cyneza.geo.services.unified.DefaultDocumentBuilder;
import ru.cyneza.geo.services.unified.ObjectTag;
import ru.cyneza.geo.services.unified.ObjectTagUtils;
import ru.cyneza.geo.services.unified.ZipXMLContextFactory;

public class CardServiceManager {
    private static final Logger logger = LoggerFactory.getLogger(CardServiceManager.class);

    private static final String DOUBLE_VOTE_MESSAGE = "Вы можете проголосовать только один раз за каждую <br/> организацию.";
    @SuppressWarnings("unused")
    private static final String SERVER_ERROR = "Ошибка обращения к серверу. Проверте <br/> подключение к сети интернет.";

    private final UnifiedOrganizationRatingService ratingService;

    private final OrganizationMenuService menuService;

    private final OrganizationCardService organizationCardService;

    private DaoManagerFactory daoManagerFactory;
    private ConnectionManager connectionManager;

    private final ZipXMLContextFactory xmlFactory;

    public CardServiceManager(HessianServiceManager hessianServiceManager) throws MalformedURLException {

        ratingService = hessianServiceManager.getRatingService();
        menuService = hessianServiceManager.getMenuService();
        organizationCardService = hessianServiceManager.getOrganizationCardService();

        xmlFactory = new ZipXMLContextFactory();
    }

    /**
     * Answers from the local store only: the result is true when a rating exists and its voted
     * flag is TRUE; a null flag counts as not voted.
     */
    public boolean alredyVoted(long id) {

        DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
        OrganizationRating rating = dm.getRatingDao().findRatingByOrganization(id);
        dm.close();

        if (rating != null && rating.getVoted() != null && rating.getVoted()) {
            return true;
        }

        return false;
    }

    /**
     * Refuses a second vote locally before contacting the server. A ServerException from the
     * service passes through unchanged; any other failure becomes a generic connection-error
     * ServerException. The refetch already stores the totals with vote false, and the merge that
     * follows stores them again with vote true.
     */
    public Integer[] voteForOrganization(long id, int value, String description) {

        DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();
        OrganizationRating rating = dm.getRatingDao().findRatingByOrganization(id);
        dm.close();

        if (rating != null && rating.getVoted() != null && rating.getVoted()) {
            logger.info("Double voted");
            throw new ServerException("Голосование", DOUBLE_VOTE_MESSAGE);
        }

        try {

            ratingService.voteFor(getAuthKey(), id, value, description);

        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            logger.warn("Cant vote for organization {}. Exception: {}", id, e.getMessage());
            throw new ServerException("Ошибка обращения к серверу. Проверте <br/> подключение к сети интернет.");
        }

        Integer[] newRating = ratingForOrganization(id);
        mergeOrganizationRating(id, newRating, true);

        return newRating;
    }

    /**
     * Sends tag 100 with the auth key and tag 101 with the id, then reads reply tags 102 and 103
     * into votes[0] and votes[1]. A reply that fails to parse raises a ServerException. The totals
     * are stored locally before they are returned.
     */
    public Integer[] ratingForOrganization(long id) {

        try {

            Integer[] votes = new Integer[2];

            DefaultDocumentBuilder document = new DefaultDocumentBuilder();

            document.write(new ObjectTag("100", getAuthKey()));
            document.write(new ObjectTag("101", id));

            byte[] result = ratingService.interact(1, xmlFactory.write(document));

            if (!xmlFactory.read(result)) {
                throw new ServerException("Data format error");
            }

            votes[0] = ObjectTagUtils.findFirstObject("102", Integer.class, xmlFactory.getObjectTags());
            votes[1] = ObjectTagUtils.findFirstObject("103", Integer.class, xmlFactory.getObjectTags());

            mergeOrganizationRating(id, votes, false);

            return votes;

        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {

            logger.warn("Cant get rating for organization {}. Exception: {}", id, e.getMessage());
            throw new ServerException("Ошибка обращения к серверу. Проверте <br/> подключение к сети интернет.");
        }
    }

    /**
     * Calls begin before delegating to the rating DAO, then closes the manager.
     */
    private void mergeOrganizationRating(Long id, Integer[] values, boolean vote) {
        DaoManagerDesktop dm = getDaoManagerFactory().createDaoManager();

        dm.begin();
        dm.getRatingDao().mergeRatingOfOrganization(id, values, vote);
        dm.close();
    }

    /**
     * Any Throwable is logged and the empty list is returned instead.
     */
    public List<AdvancedMenuObject> getAdvancedMenuItems(long id) {

        List<AdvancedMenuObject> result = new ArrayList<>();

        try {

            result = menuService.getAdvancedMenuItems(getAuthKey(), id);

        } catch (Throwable e) {
            logger.warn("Cant get remote menu items for organization {}", id);
        }

        return result;
    }

    private AuthenticationKey getAuthKey() {
        return getConnectionManager().getAuthenticationKey();
    }

    /**
     * Builds the interview locally: a plain question, a single-answer question with two variants,
     * and a multiple-answer question with three, given ids 0, 1 and 2.
     */
    public Interview getInterview(Long id) {

        Interview intr = new Interview();
        ArrayList<AbstractQuestion> questions = new ArrayList<>();
        intr.setQuestions(questions);

        AbstractQuestion q1 = new AbstractQuestion();
        q1.setQuestion("Напишите чего нибудь");

        SingleAnswerQuestion q2 = new SingleAnswerQuestion();
        q2.setQuestion("Вам нравятся наши слоны?" + "Вам нравятся наши слоны?" + "Вам нравятся наши слоны?"
                + "Вам нравятся наши слоны?");
        ArrayList<String> variants = new ArrayList<>();
        q2.setVariants(variants);
        variants.add("Да");
        variants.add("Нет");

        MultipleAnswerQuestion q3 = new MultipleAnswerQuestion();
        q3.setQuestion("Какие именно?");
        ArrayList<String> variants2 = new ArrayList<>();
        q3.setVariants(variants2);
        variants2.add("Красный");
        variants2.add("Синий");
        variants2.add("Желтый");

        q1.setId(0l);
        q2.setId(1l);
        q3.setId(2l);

        questions.add(q1);
        questions.add(q2);
        questions.add(q3);

        return intr;
    }

    public void sendAnswers(List<AbstractAnswer> answers) {

    }

    /**
     * Failures are only logged, so the caller cannot tell whether the notice was delivered.
     */
    public void sendCardIsOpen(Long id) {
        try {
            organizationCardService.interact(2, xmlFactory
                    .write(new DefaultDocumentBuilder().write(new ObjectTag("ORGANIZATION_ID", id))));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The CARD_LIST tag is cast to List<Card> unchecked; an unparsable reply or any exception
     * yields a new empty list.
     */
    public List<Card> getCards(Long id) {
        try {
            byte[] result = organizationCardService.interact(1, xmlFactory
                    .write(new DefaultDocumentBuilder().write(new ObjectTag("ORGANIZATION_ID", id))));
            if (xmlFactory.read(result)) {
                return (List<Card>) ObjectTagUtils.findFirstObject("CARD_LIST", ArrayList.class,
                        xmlFactory.getObjectTags());
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }

        return new ArrayList<>();
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public void setConnectionManager(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

}
