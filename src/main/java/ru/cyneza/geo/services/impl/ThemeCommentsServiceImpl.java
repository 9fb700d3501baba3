/*
 * Finds the comment thread record for a subject id, and creates and saves a new one when none
 * exists yet. The lookup filters by subjectId and takes the first match, while a null id returns
 * null without any query.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.filter.DefaultFilter;

import java.util.List;

import ru.cyneza.geo.models.EventLogType;
import ru.cyneza.geo.models.comments.ThemeComments;
import ru.cyneza.geo.services.ThemeCommentsService;

public class ThemeCommentsServiceImpl implements ThemeCommentsService {

    private final DaoManager daoManager;
    /**
     * Static, so creation is serialized across all instances of this class; the search that comes
     * before creation runs outside this lock.
     */
    protected static volatile Object mutex = new Object();

    public ThemeCommentsServiceImpl(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public ThemeComments getThemeComments(Long subjectId, String url) {
        return getThemeComments(subjectId, url, null);
    }

    @Override
    public ThemeComments getThemeComments(Long subjectId, String url, EventLogType type) {
        if (subjectId != null) {
            ThemeComments themeComments = null;
            DefaultFilter filter = new DefaultFilter();
            filter = filter.eq("subjectId", subjectId);
            List<ThemeComments> list = daoManager.getGenericDao().findAll(ThemeComments.class, filter);
            if (list.isEmpty()) {
				// Reached only when the query found no record for this subjectId.
				themeComments = creatThemeComments(subjectId, url,type);

            } else {
                themeComments = list.get(0);
            }
            return themeComments;
        }
        return null;
    }
	private ThemeComments creatThemeComments(Long subjectId, String url,EventLogType type){

		ThemeComments result;
		synchronized (mutex){
            result = ThemeComments.getInstance(subjectId);
            // Only the organization-comment event type sets canType; the two-argument overload
            // passes null, which leaves it unset.
            if (EventLogType.ORGANIZATION_COMMENT.equals(type)){
                result.setCanType(true);
            }
            result.setUrl(url);
            // The save runs in its own begin and commit pair, inside the lock.
            daoManager.begin();
            daoManager.getGenericDao().save(result);
			daoManager.commit();
		}
		return result;

	}
}
