/*
 * Counts views of a subject and records which users viewed it. Each view call runs in one
 * transaction, and for a logged-in user it saves a per-user view record the first time. It also
 * raises the subject's view counter, unless the same session already counted this subject within
 * the last six hours. That session memory is a set of id-and-time records kept as a session
 * attribute under a fixed key.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.filter.DefaultFilter;

import java.util.List;
import java.util.Set;

import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.internal.statistic.SessionStatisticRecord;
import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;
import ru.cyneza.geo.services.session.LocalSessionDispatcher;
import ru.cyneza.utils.ReflectionUtils;

public class ViewsServiceImpl implements ViewsService {

    private static final String KEY = "subject_view";

    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms, the window in which repeat views from one session are
     * not counted.
     */
    private static final long TIME_UPDATE_STATS = 6 * 60 * 60 * 1000; // 6 часов

    private final DaoManager daoManager;

    private final LocalSessionDispatcher localSessionDispatcher;

    public ViewsServiceImpl(DaoManager daoManager, LocalSessionDispatcher localSessionDispatcher) {
        this.daoManager = daoManager;
        this.localSessionDispatcher = localSessionDispatcher;
    }

    @Override
    public long view(Viewable<?> subject, User user) {
        daoManager.begin();
        if (user != null) {
            // Looks up this user's existing view records for this subject in the subject's own
            // view class.
            List<?> userViews = daoManager.getGenericDao().findAll(subject.getUserViewClass(),
                    new DefaultFilter()
                            .eq("user", user)
                            .eq("subject", subject));

            if (userViews.isEmpty()) {
                // Instantiated reflectively, since each viewable type names its own view class.
                UserView userView = ReflectionUtils.newInstance(subject.getUserViewClass());
                userView.setSubject(subject);
                userView.setUser(user);
                daoManager.getGenericDao().save(userView);
            }
        }
        // The subject id is cast to Long, and the session check also marks the subject as seen;
        // anonymous users still raise the counter but get no view record.
        if (!isViewedSubject((Long) subject.getId())) {
            subject.setViewsCount(subject.getViewsCount() + 1L);
        }
        daoManager.commit();
        // Returns the count after any increment.
        return subject.getViewsCount();
    }

    private Set<SessionStatisticRecord> getRatedSet() {
        // Created lazily and stored back, so later calls in the same session see the same set.
        Set<SessionStatisticRecord> set = localSessionDispatcher.getAttribute(KEY, null);
        if (set == null) {
            set = CollectionFactory.newSet();
            localSessionDispatcher.setAttribute(KEY, set);
        }
        return set;
    }

    private boolean isViewedSubject(Long subjectid) {
        Set<SessionStatisticRecord> ratedSet = getRatedSet();
        for (SessionStatisticRecord value : ratedSet) {
            // Records match by id only, so subjects of different types with equal ids share one
            // record.
            if (value.getId().equals(subjectid)) {
                long timeMillis = System.currentTimeMillis();
                // For a record at 09:00, a view at 16:00 is 7 hours later, over 6, so its time
                // resets and the view counts; a view at 10:00 is not counted and the time stays
                // 09:00.
                if (timeMillis - value.getTime() > TIME_UPDATE_STATS) {
                    value.setTime(timeMillis);
                    return false;
                }
                return true;
            }
        }
        //NOT FOUND
        ratedSet.add(new SessionStatisticRecord(subjectid, System.currentTimeMillis()));
        return false;
    }

    @Override
    public List<? extends UserView> getAllViews(Viewable<?> subject) {
        return daoManager.getGenericDao().findAll(subject.getUserViewClass(),
                new DefaultFilter()
                        .eq("subject", subject));
    }

    public DaoManager getDaoManager() {
        return daoManager;
    }

    @Override
    public void removeAllViews(Viewable<?> subject) {
        // The records are removed without a begin or commit in this method, and the counter is set
        // to zero afterwards.
        for (UserView view : getAllViews(subject)) {
            getDaoManager().getGenericDao().remove(view);
        }
        subject.setViewsCount(0L);
    }

}
