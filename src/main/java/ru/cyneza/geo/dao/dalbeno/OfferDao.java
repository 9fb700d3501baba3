package ru.cyneza.geo.dao.dalbeno;

import com.googlecode.telvelix.dao.Dao;

import java.util.List;
import java.util.Map;

import ru.cyneza.geo.dao.utils.EstateSearchParams;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.market.Offer;
import ru.cyneza.geo.models.market.OfferComplaint;
import ru.cyneza.geo.models.market.OfferRubric;
import ru.cyneza.geo.models.market.OfferType;
import ru.cyneza.geo.models.market.offers.EstateOffer;
import ru.cyneza.geo.models.market.offers.UsedGoodsOffer;
import ru.cyneza.plugin.currency.BankExchangeCurrency;

/**
 * Market offers. Most lists are paged by firstResult and maxResults, and each has a matching count
 * method for the same filter.
 */
public interface OfferDao extends Dao<Long, Offer> {

    /**
     * searchString narrows the rubric, type and branch filter; getUsedGoodsOfferCount takes no
     * search string.
     */
    List<UsedGoodsOffer> getUsedGoodsOffer(OfferRubric rubric, OfferType type, RSBranch branch, String searchString, Integer firstResult, Integer maxResults);

    /**
     * Counts by rubric, type and branch only, so it may differ from a searched page.
     */
    int getUsedGoodsOfferCount(OfferRubric rubric, OfferType type, RSBranch branch);

    /**
     * Поиск объявлений о товарах бывших в употреблении
     * @param searchString Параметр поиска
     * @param branch Филиал, к которому необходимо произвести поиск
     * @param syntaxService Название сервиса по которому необходимо выполнить поиск
     * @return Лист объявлений о бывших в употреблении товарах
     */
    List<UsedGoodsOffer> findUsedGoodsOffer(String searchString, RSBranch branch, String syntaxService);

    /**
     * Получение следующего по дате объявления в этой рубрике
     * @param offer Объявление
     * @param branch Филиал
     * @return Объявление
     */
    UsedGoodsOffer getNextOfferInRubricByDate(UsedGoodsOffer offer, RSBranch branch);

    /**
     * Получение предыдущего по дате объявления в этой рубрике
     * @param offer Объявление
     * @param branch Филиал
     * @return Объявление
     */
    UsedGoodsOffer getPrevOfferInRubricByDate(UsedGoodsOffer offer, RSBranch branch);

    /**
     * Возвращает лист объявлений, созданных пользователем
     * @param user Пользователь
     * @return Список объявлений
     */
    List<Offer> getOfferForUser(User user, Integer firstResult, Integer maxResults);

    /**
     * Total for getOfferForUser, used for paging.
     */
    int getOffersCountForUser(User user);

    List<UsedGoodsOffer> getUsedGoodsOffersForUser(User user, int firstResult, Integer maxResult);

    int getUsedGoodsOffersCountForUser(User user);

    List<EstateOffer> getEstateOffersForUser(User user, int firstResult, Integer maxResults);

    int getEstateOfferCountForUser(User user);

    /**
     * The currency is passed together with the search parameters; findEstateOffersCount takes the
     * same pair, so both should get identical arguments.
     */
    List<EstateOffer> findEstateOffers(EstateSearchParams params, BankExchangeCurrency currency, int firstResult, int maxResult);

    int findEstateOffersCount(EstateSearchParams params, BankExchangeCurrency currency);

    /**
     * Получение мапы количества активных объявлений
     * во всех рубриках
     */
    Map<OfferRubric, Integer> getActiveOffersCountInAllRubrics(RSBranch branch);

    /**
     * Count of active used goods offers in the branch.
     */
    int getActiveUsedOffersCount(RSBranch branch);

    /**
     * Complaints on offers of the given branch.
     */
    List<OfferComplaint> getComplaintsForBranch(RSBranch branch);
}
