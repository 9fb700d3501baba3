/*
 * Builds a BriefInformationOtherEvent from each row of a native query, taking six columns by
 * position: comment and image counts, an optional main image ID, an hours string parsed by
 * ParseHours, a place ID and an organisation name. transformList returns rows unchanged.
 */
package ru.cyneza.geo.dao.internal;

import java.math.BigInteger;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

import ru.cyneza.geo.dao.internal.models.BriefInformationOtherEvent;
import ru.cyneza.geo.dao.utils.ParseHours;

public class OtherEventBriefInformationResultTransformer implements ResultTransformer {

    /**
     * Positions must follow the query's select order.
     */
    private static final int COMMENT_COUNT = 0;
    private static final int IMAGE_COUNT = 1;
    private static final int IMAGE_ID = 2;
    private static final int HOURS = 3;
    private static final int PLACE_ID = 4;
    private static final int NAME_ORG = 5;

    @Override
    public BriefInformationOtherEvent transformTuple(Object[] tuple, String[] aliases) {
        BriefInformationOtherEvent information = new BriefInformationOtherEvent();
        information.setCommentCount(((BigInteger)  tuple[COMMENT_COUNT]).intValue());
        information.setImagesCount(((BigInteger)  tuple[IMAGE_COUNT]).intValue());
        BigInteger imgId = (BigInteger)  tuple[IMAGE_ID];
        // Only the image column tolerates NULL: without it mainImage stays null, whereas a NULL
        // count or place ID throws NullPointerException.
        if(imgId != null) {
            information.setMainImage(imgId.longValue());
        }
        information.setHours(ParseHours.parsingToSetInSrtringTime((String) tuple[HOURS]));
        information.setPlaceId(((BigInteger)  tuple[PLACE_ID]).longValue());
        information.setNameOrg((String) tuple[NAME_ORG]);
        return information;
    }

    @Override
    public List<BriefInformationOtherEvent> transformList(List collection) {
        return collection;
    }
}
