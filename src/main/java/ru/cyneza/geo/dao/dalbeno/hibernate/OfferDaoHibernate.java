/*
 * Runs Hibernate queries for offers: used-goods offers, estate offers and complaints. Most
 * used-goods queries count an offer as active only while its endAt is later than the current time,
 * and they are limited to one branch. Paged lists and their counts are built from the same private
 * criteria builders (constructFindCriteria, createCriteriaForEstateSearchParams), so a page and
 * its total always apply the same filters. Per-user lookups use either Criteria or HQL strings
 * built from the entity's simple class name. Counts come back as a Number from the projection or
 * query and are narrowed to int.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinFragment;

import ru.cyneza.geo.dao.dalbeno.OfferDao;
import ru.cyneza.geo.dao.utils.CriteriaUtils;
import ru.cyneza.geo.dao.utils.CurrencyUtils;
import ru.cyneza.geo.dao.utils.EstateSearchParams;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.estate.Currency;
import ru.cyneza.geo.models.market.Offer;
import ru.cyneza.geo.models.market.OfferComplaint;
import ru.cyneza.geo.models.market.OfferRubric;
import ru.cyneza.geo.models.market.OfferType;
import ru.cyneza.geo.models.market.offers.EstateOffer;
import ru.cyneza.geo.models.market.offers.UsedGoodsOffer;
import ru.cyneza.plugin.currency.BankExchangeCurrency;

public class OfferDaoHibernate extends DaoHibernate<Long, Offer> implements OfferDao {

    /**
     * Gives the base DAO Offer as its entity class, with Long ids from the type parameters.
     */
    @Override
    public Class<Offer> getPersitentClass() {
        return Offer.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<UsedGoodsOffer> getUsedGoodsOffer(OfferRubric rubric, OfferType offerType,
                                                  RSBranch branch, String sortField, Integer count, Integer offset) {
        // Starts from active used-goods offers in the branch, plus the optional rubric and
        // offer-type filters.
        Criteria criteria = constructFindCriteria(rubric, offerType, branch);
        // sortField is a property name sorted descending; when it is null no ordering is added, so
        // row order is up to the database.
        if (sortField != null) {
            criteria.addOrder(Order.desc(sortField));
        }
        // With count 20 and offset 40 the query returns rows 41 to 60 of the sorted result; a null
        // count or offset leaves that bound off.
        if (count != null) {
            criteria.setMaxResults(count);
        }
        if (offset != null) {
            criteria.setFirstResult(offset);
        }
        // The cast holds because the criteria were created on UsedGoodsOffer.
        return (List<UsedGoodsOffer>) criteria.list();

    }

    @Override
    public int getOffersCountForUser(User user) {
        // Counts every offer of the user, of any subclass and whether expired or not, through a
        // rowCount projection.
        return ((Number) createCriteria().add(Restrictions.eq("user", user)).
                setProjection(Projections.rowCount()).uniqueResult()).intValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Offer> getOfferForUser(User user, Integer offset, Integer count) {
        Criteria criteria = createCriteria().add(Restrictions.eq("user", user));
        if (offset != null) {
            criteria.setFirstResult(offset);
        }
        if (count != null) {
            criteria.setMaxResults(count);
        }
        // Newest createdAt comes first; offset and count are optional, as in getUsedGoodsOffer.
        criteria.addOrder(Order.desc("createdAt"));
        return criteria.list();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<OfferRubric, Integer> getActiveOffersCountInAllRubrics(RSBranch branch) {
        // Groups active used-goods offers of the branch by the real rubric of their rubric and
        // counts ids, so each row is an Object[] of {rubric, count}.
        List<Object[]> list = (List<Object[]>)
                createCriteria(UsedGoodsOffer.class)
                        .add(Restrictions.gt("endAt", new Date()))
                        .add(Restrictions.eq("branch", branch))
                        .setProjection(Projections.projectionList()
                        .add(Property.forName("rubric.realRubric").group())
                        .add(Property.forName("id").count())).list();

        Map<OfferRubric, Integer> result = new HashMap<OfferRubric, Integer>();
        for (Object[] fields : list) {
            OfferRubric rubric = (OfferRubric) fields[0];
            // The group for offers with no real rubric has a null key and is dropped: rows (A, 3)
            // and (null, 2) give the map {A=3}.
            if (rubric != null)
                result.put(rubric, ((Number) fields[1]).intValue());
        }
        return result;
    }

    /**
     * Base for the neighbour lookups: same branch and same real rubric as the given offer, offers
     * without a real rubric excluded, at most one row. offer.getRubric() must not be null.
     */
    private Criteria createOrderQuery(UsedGoodsOffer offer, RSBranch branch) {
        return createCriteria(UsedGoodsOffer.class).add(Restrictions.isNotNull("rubric.realRubric"))
                .add(Restrictions.eq("branch", branch))
                .add(Restrictions.eq("rubric.realRubric", offer.getRubric().getRealRubric()))
                .setMaxResults(1);
    }

    @Override
    public UsedGoodsOffer getNextOfferInRubricByDate(UsedGoodsOffer offer, RSBranch branch) {
        // Treats (createdAt, id) as one sort key so offers created at the same instant are still
        // visited one by one. For the offer (T, id 5) and candidates (T, 3), (T, 7), (T+1, 2), the
        // result is (T, 7). uniqueResult gives null when there is no next offer.
        return (UsedGoodsOffer) createOrderQuery(offer, branch)
                .add( Restrictions.or(Restrictions.gt("createdAt", offer.getCreatedAt()), Restrictions
                                .and(Restrictions.eq("createdAt", offer.getCreatedAt()),
                        Restrictions.gt("id", offer.getId())))
                )
                .addOrder(Order.asc("createdAt")).addOrder(Order.asc("id")).uniqueResult();
    }


    @Override
    public UsedGoodsOffer getPrevOfferInRubricByDate(UsedGoodsOffer offer, RSBranch branch) {

        // Mirror of the next-offer lookup with both comparisons and orders reversed: for the same
        // candidates the result is (T, 3).
        return (UsedGoodsOffer) createOrderQuery(offer, branch)
                .add( Restrictions.or(Restrictions.lt("createdAt", offer.getCreatedAt()), Restrictions
                                .and(Restrictions.eq("createdAt", offer.getCreatedAt()),
                        Restrictions.lt("id", offer.getId())))
                )
                .addOrder(Order.desc("createdAt")).addOrder(Order.desc("id")).uniqueResult();
    }


    @Override
    @SuppressWarnings("unchecked")
    public List<UsedGoodsOffer> findUsedGoodsOffer(String searchString, RSBranch branch, String sortField) {
        // Matches active offers in the branch whose title, rubric nameRubric or real rubric name
        // contains searchString, ignoring case. The left outer join keeps offers with no real
        // rubric so they can still match on the other two fields. Unlike getUsedGoodsOffer,
        // sortField is applied unconditionally.
        return createCriteria(UsedGoodsOffer.class).add(Restrictions.eq("branch", branch))
                .add(Restrictions.gt("endAt", new Date()))
                .createAlias("rubric.realRubric", "ru", JoinFragment.LEFT_OUTER_JOIN)
                .add(Restrictions.or(Restrictions.like("title", searchString, MatchMode.ANYWHERE).ignoreCase(),
                        Restrictions.or(Restrictions.like("rubric.nameRubric", searchString, MatchMode.ANYWHERE).ignoreCase(),
                                        Restrictions.like("ru.name", searchString, MatchMode.ANYWHERE).ignoreCase())
                ))
                .addOrder(Order.desc(sortField))
                .list();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<EstateOffer> findEstateOffers(EstateSearchParams params, BankExchangeCurrency bankExchange, int limit, int offset) {
        // Uses the same filters as findEstateOffersCount, newest first; limit and offset are plain
        // ints and are always applied.
        Criteria criteria = createCriteriaForEstateSearchParams(params, bankExchange);
        criteria.setMaxResults(limit);
        criteria.setFirstResult(offset);
        criteria.addOrder(Order.desc("createdAt"));
        return criteria.list();
    }

    /**
     * Each non-null parameter adds one restriction, ANDed together; with every parameter null and
     * both flags false it matches all estate offers. The town is compared by name against
     * building.town.
     */
    private Criteria createCriteriaForEstateSearchParams(final EstateSearchParams params, BankExchangeCurrency bankExchange) {
        Criteria criteria = createCriteria(EstateOffer.class);

        if (params.getOfferType() != null) {
            criteria.add(Restrictions.eq("offerType", params.getOfferType()));
        }

        if (params.getEstateType() != null) {
            criteria.add(Restrictions.eq("estateType", params.getEstateType()));
        }

        if (params.getRoomType() != null) {
            criteria.add(Restrictions.eq("roomType", params.getRoomType()));
        }

        // The start price becomes an inclusive lower bound and the end price an inclusive upper
        // bound; giving both yields a range.
        if (params.getStartPrice() != null) {

            criteria.add(generatePriceCriterion(true,
                    params.getCurrency(), params.getStartPrice(), bankExchange));
        }

        if (params.getEndPrice() != null) {

            criteria.add(generatePriceCriterion(false,
                    params.getCurrency(), params.getEndPrice(), bankExchange));
        }

        if (params.getTotalSpace() != null) {
            criteria.add(Restrictions.ge("totalSpace", params.getTotalSpace()));
        }

        if (params.getBranch() != null) {
            criteria.add(Restrictions.eq("branch", params.getBranch()));
        }

        if (params.getTown() != null)
            criteria.add(Restrictions.eq("building.town", params.getTown().getName()));
        if (params.getDistrict() != null)
            criteria.add(Restrictions.eq("building.district", params.getDistrict()));

        if (params.isNotFirstFloor()) {
            // notFirstFloor keeps only offers whose floor is above 1.
            criteria.add(Restrictions.gt("floor", 1));
        }

        if (params.isOnlyWithPhoto()) {
            criteria.add(Restrictions.isNotNull("images"));
        }

        return criteria;
    }

    /**
     * Lets an offer stored in any currency be compared in its own currency. For each Currency
     * value, the requested price is converted from the search currency into that currency with the
     * bank rates, and the code builds (currency = c AND price >= converted), or <= when greate is
     * false. The clauses are then ORed. For example, with currencies A and B, 100 in A converting
     * to 3000 in B gives (A and price >= 100) or (B and price >= 3000).
     */
    private Criterion generatePriceCriterion(boolean greate, Currency currency,
                                             BigInteger price, BankExchangeCurrency bankExchange) {
        Criterion[] startPrice = new Criterion[Currency.values().length];
        for (int i = 0; i < Currency.values().length; i++) {
            Currency varCurrency = Currency.values()[i];
            BigInteger priceConverted =
                    CurrencyUtils.convertPrice(bankExchange, currency, varCurrency, price);
            startPrice[i] =
                    Restrictions.and(
                            Restrictions.eq("currency",
                                    varCurrency),
                            greate ?
                                    Restrictions.ge("price", priceConverted) :
                                    Restrictions.le("price", priceConverted));
        }
        return CriteriaUtils.allOr(startPrice);
    }

    /**
     * Shared by getUsedGoodsOffer and getUsedGoodsOfferCount so a page and its total match. The
     * rubric argument is compared by id with the real rubric of each offer's rubric.
     */
    private Criteria constructFindCriteria(OfferRubric rubric, OfferType offerType, RSBranch branch) {
        Criteria criteria = createCriteria(UsedGoodsOffer.class).add(Restrictions.gt("endAt", new Date()))
                .add(Restrictions.eq("branch", branch));
        if (rubric != null) {
            criteria.add(Restrictions.eq("rubric.realRubric.id", rubric.getId()));
        }
        if (offerType != null) {
            criteria.add(Restrictions.eq("offerType", offerType));
        }
        return criteria;
    }

    @Override
    public int getActiveUsedOffersCount(RSBranch branch) {
        // Counts active used-goods offers in the branch; the projection list holds the single
        // rowCount.
        return ((Number) createCriteria(UsedGoodsOffer.class)
                .add(Restrictions.eq("branch", branch))
                .add(Restrictions.gt("endAt", new Date()))
                .setProjection(Projections.projectionList().add(Projections.rowCount())).uniqueResult()).intValue();
    }

    @Override
    public int getUsedGoodsOfferCount(OfferRubric rubric, OfferType offerType, RSBranch branch) {
        // Same filters as getUsedGoodsOffer, with no sort or paging, so the total lines up with
        // its pages.
        return ((Number) constructFindCriteria(rubric, offerType, branch)
                .setProjection(Projections.rowCount()).uniqueResult()).intValue();
    }

    @Override
    public int findEstateOffersCount(EstateSearchParams params, BankExchangeCurrency bankExchange) {
        // Builds the same criteria as findEstateOffers and replaces rows with a rowCount, so
        // paging and totals agree.
        Criteria criteria = createCriteriaForEstateSearchParams(params, bankExchange);
        criteria.setProjection(Projections.rowCount());
        return ((Number) criteria.uniqueResult()).intValue();
    }

    @Override
    public int getUsedGoodsOffersCountForUser(User user) {
        return getOffersCountForUser(UsedGoodsOffer.class, user);
    }

    @Override
    public int getEstateOfferCountForUser(User user) {
        return getOffersCountForUser(EstateOffer.class, user);
    }

    /**
     * The HQL names the entity by offerClass.getSimpleName(), so it works only where the entity
     * name equals the simple class name. Expired offers are counted too.
     */
    private <T extends Offer> int getOffersCountForUser(Class<T> offerClass, User user) {
        return ((Number) createReadQuery("select count(*) from " + offerClass.getSimpleName() +
                " where user = :user")
                .setParameter("user", user)
                .getSingleResult())
                .intValue();
    }

    @Override
    public List<UsedGoodsOffer> getUsedGoodsOffersForUser(User user, int offset, Integer count) {
        return getOfferForUser(UsedGoodsOffer.class, user, offset, count);
    }

    @Override
    public List<EstateOffer> getEstateOffersForUser(User user, int offset, Integer count) {
        return getOfferForUser(EstateOffer.class, user, offset, count);
    }

    /**
     * The row limit goes through the base class's setResultLimit, called before the query is
     * created, instead of on the query; a null count skips that call. Results are ordered by
     * updatedat descending, whereas getOfferForUser(User, ...) orders by createdAt.
     */
    private <T extends Offer> List<T> getOfferForUser(Class<T> offerClass, User user, int offset, Integer count) {
        if (count != null)
            setResultLimit(count);
        return (List<T>) createReadQuery("from " + offerClass.getSimpleName() +
                " where user = :user order by updatedat desc")
                .setParameter("user", user)
                .setFirstResult(offset)
                .getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<OfferComplaint> getComplaintsForBranch(RSBranch branch) {
        // Finds complaints through the branch of the offer they refer to, newest first.
        return (List<OfferComplaint>) createReadQuery("from " + OfferComplaint.class.getSimpleName() +
                " where offer.branch = :branch order by createdAt desc")
                .setParameter("branch", branch)
                .getResultList();
    }
}
