/*
 * Contract for recording events: comments, organization news, news, organization votes, photos and
 * board offers; each method reports its outcome as a boolean.
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.models.EventLogType;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.comments.OneComment;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.market.Offer;
import ru.cyneza.geo.models.widgets.news.NewsInformation;
import ru.cyneza.news.models.Tiding;

public interface EventLogService {
    boolean oneCommentAddLog(OneComment oneComment, EventLogType eventLogType, RSBranch rsBranch);
    boolean organizationNewsAddLog(NewsInformation newsInformation, User users);
    boolean newsAddLog(Tiding tiding, User users);
    boolean voteOrganizationLog(Organization organization);
    boolean photoAddLog(GeoObject geoObject, Long photoId, RSBranch rsBranch);
    boolean boardAddLog(Offer offer);
}
