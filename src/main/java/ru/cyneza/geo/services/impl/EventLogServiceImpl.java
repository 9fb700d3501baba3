/*
 * Records site activity as EventLog rows. Each public method takes one kind of source object
 * (organization news, news tiding, organization vote, photo, board offer, comment) and returns
 * false without writing anything when that object is null. Otherwise it fills in text, author,
 * date, event id, type and branch and saves the row. Every save runs through the shared DaoManager
 * in its own begin, save, commit sequence, so callers need not open a transaction; if the save
 * throws, commit is not reached and the exception propagates. Every saved entry has discuss set to
 * true and the current time as its date.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.Date;

import ru.cyneza.geo.dao.EmployeeDao;
import ru.cyneza.geo.models.EventLog;
import ru.cyneza.geo.models.EventLogType;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.comments.OneComment;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.market.Offer;
import ru.cyneza.geo.models.market.offers.EstateOffer;
import ru.cyneza.geo.models.market.offers.UsedGoodsOffer;
import ru.cyneza.geo.models.widgets.news.NewsInformation;
import ru.cyneza.geo.services.EventLogService;
import ru.cyneza.news.models.Tiding;

public class EventLogServiceImpl implements EventLogService {

  /**
   * Supplies the generic DAO used for every save, and in newsAddLog the EmployeeDao used to look
   * up a branch.
   */
  private DaoManager daoManager;

  public EventLogServiceImpl(DaoManager daoManager) {
    this.daoManager = daoManager;
  }

  @Override
  public boolean organizationNewsAddLog(NewsInformation newsInformation, User user) {
    if (newsInformation == null) {
      return false;
    }

    EventLog eventLog = new EventLog();
    eventLog.setText(newsInformation.getTitle());
    eventLog.setDiscuss(true);
    eventLog.setDate(new Date());
    eventLog.setEventId(newsInformation.getId());
    eventLog.setEventType(EventLogType.ORGANIZATION_NEWS);
    // When user is null, name and user are left unset here.
    if (user != null) {
      eventLog.setName(user.getPageDisplayName());
      eventLog.setUser(user);
    }
    // The branch comes from the organization that owns the news feed; a news item with no feed is
    // logged with a null branch.
    RSBranch branch = null;
    if (newsInformation.getNewsFeed() != null) branch = newsInformation.getNewsFeed().getOrganization().getAbstractOrganization().getRsBranch();

    eventLog.setBranch(branch);

    daoManager.begin();
    daoManager.getGenericDao().save(eventLog);
    daoManager.commit();

    return true;
  }

  @Override
  public boolean newsAddLog(Tiding tiding, User user) {
    if (tiding == null)
      return false;

    EventLog eventLog = new EventLog();
    eventLog.setText(tiding.getTitle());
    eventLog.setDiscuss(true);
    eventLog.setDate(new Date());
    eventLog.setEventId(tiding.getId());
    eventLog.setEventType(EventLogType.NEWS);
    if (user != null) {
      eventLog.setName(user.getPageDisplayName());
      eventLog.setUser(user);
      // The branch is resolved through the author's person record; a user without a person or
      // without a person id yields an entry with no branch set.
      if(user.getPerson() != null && user.getPerson().getId() != null) {
        RSBranch branch = daoManager.getDao(EmployeeDao.class).findRSBranch(user.getPerson().getId());
        eventLog.setBranch(branch);
      }
    }
    daoManager.begin();
    daoManager.getGenericDao().save(eventLog);
    daoManager.commit();

    return true;
  }

  @Override
  public boolean voteOrganizationLog(Organization organization) {
    if (organization == null)
      return false;

    EventLog eventLog = new EventLog();
    eventLog.setText(organization.getAbstractOrganization().getFullName());
    eventLog.setDiscuss(true);
    // Votes are logged anonymously, with an empty name and a null user, and the organization's
    // full name as text.
    eventLog.setName("");
    eventLog.setUser(null);
    eventLog.setDate(new Date());
    eventLog.setEventId(organization.getId());
    eventLog.setEventType(EventLogType.ORGANIZATION_VOTE);
    eventLog.setBranch(organization.getAbstractOrganization().getRsBranch());

    daoManager.begin();
    daoManager.getGenericDao().save(eventLog);
    daoManager.commit();

    return true;
  }

  @Override
  public boolean photoAddLog(GeoObject geoObject, Long photoId, RSBranch branch) {
    if (geoObject == null)
      return false;

    EventLog eventLog = new EventLog();
    eventLog.setDiscuss(true);
    eventLog.setName("");
    eventLog.setUser(null);
    eventLog.setDate(new Date());
    // The event id is the photo's id, not the geo object's, while the text describes the object:
    // its name, or its full address when it is a Building.
    eventLog.setEventId(photoId);
    eventLog.setBranch(branch);
    eventLog.setEventType(EventLogType.BUILDING_PHOTO);

    String text = geoObject.getName();

    if (geoObject instanceof Building) {
      Building building = (Building) geoObject;
      text = building.getFullAddress();
    }

    eventLog.setText(text);
    daoManager.begin();
    daoManager.getGenericDao().save(eventLog);
    daoManager.commit();

    return true;
  }

  @Override
  public boolean boardAddLog(Offer offer) {
    if (offer == null)
      return false;

    EventLog eventLog = new EventLog();
    eventLog.setDiscuss(true);
    eventLog.setDate(new Date());
    eventLog.setEventId(offer.getId());
    eventLog.setBranch(offer.getBranch());
    // The name comes from the offer's contact person rather than from the user account, which is
    // attached only when present.
    eventLog.setName(offer.getContactInfo().getPerson());

    if (offer.getUser() != null)
      eventLog.setUser(offer.getUser());

    if (offer instanceof UsedGoodsOffer) {
      UsedGoodsOffer usedGoodsOffer = (UsedGoodsOffer) offer;
      eventLog.setText(usedGoodsOffer.getTitle());
      eventLog.setEventType(EventLogType.GOODS_OFFER);
    } else if (offer instanceof EstateOffer) {
      EstateOffer estateOffer = (EstateOffer) offer;
      // Estate offers are labelled by street and house number, e.g. street "Lenina" and number
      // "12" give "Lenina, 12".
      String text = estateOffer.getBuilding().getStreet() + ", " + estateOffer.getBuilding().getNumber();
      eventLog.setText(text);
      eventLog.setEventType(EventLogType.ESTATE_OFFER);
    }
    else {
      // Any other offer subtype returns false before the save, so no entry is written for it.
      return false;
    }

    daoManager.begin();
    daoManager.getGenericDao().save(eventLog);
    daoManager.commit();

    return true;
  }

  @Override
  public boolean oneCommentAddLog(OneComment oneComment, EventLogType type, RSBranch branch) {
    if (oneComment == null)
      return false;

    EventLog eventLog = new EventLog();
    eventLog.setText(oneComment.getText());
    eventLog.setDiscuss(true);
    // Anonymous comments take their name from getAnonAuthor and keep a null user; registered ones
    // use the user's display name, unlike the page display name used for news.
    String userName = "";
    User user = null;
    if (oneComment.getUser() == null) {
      userName = oneComment.getAnonAuthor();

    } else {
      userName = oneComment.getUser().getDisplayName();
      user = oneComment.getUser();
    }
    eventLog.setName(userName);
    eventLog.setUser(user);
    eventLog.setDate(new Date());
    eventLog.setEventId(oneComment.getId());
    eventLog.setBranch(branch);
    // Type and branch are not derived from the comment but supplied by the caller, so the same
    // method logs comments of different kinds.
    eventLog.setEventType(type);

    daoManager.begin();
    daoManager.getGenericDao().save(eventLog);
    daoManager.commit();

    return true;
  }

}
