/*
 * Recomputes a votable subject's rating as the sum of its vote values and stores it. Each call
 * locks on an object the helper derives from the subject and opens a fresh DAO manager. It then
 * reloads the subject by its real class and id, sums the votes, commits and closes the manager.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.DaoManagerCreator;
import com.googlecode.dalbeno.log.LoggerFactory;

import org.slf4j.Logger;

import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.models.social2.Vote;
import ru.cyneza.geo.services.VoteCalculationService;
import ru.cyneza.geo.utils.SynchronizationByIdHelper;

public class VoteCalculationServiceImpl implements VoteCalculationService {

    private static final Logger logger = LoggerFactory.make();

    private DaoManagerCreator daoManagerCreator;

    public VoteCalculationServiceImpl(DaoManagerCreator daoManagerCreator) {
        this.daoManagerCreator = daoManagerCreator;
    }

    @Override
    public int calculateRating(Votable<?> subject) {
        // Obtained from the subject by a helper; calls that receive the same lock object run one
        // at a time.
        final Object lock = SynchronizationByIdHelper.createLock(subject);
        logger.trace("Start with lock = {}", lock);
        synchronized (lock) {
            // A new manager is created per call and always closed in the finally block, even when
            // loading or committing throws.
            final DaoManager daoManager = getDaoManagerCreator().createDaoManager();
            daoManager.begin();
            try {
                logger.trace("In proceess, lock = {}", lock);
                @SuppressWarnings({"rawtypes", "unchecked"})
                Votable<Votable> votable = (Votable<Votable>) daoManager.getGenericDao().findById(subject.getRealClass(), subject.getId());
                int rating = 0;
                // Votes of +1, +1 and -1 give a rating of 1, and no votes give 0.
                for (Vote vote : votable.getVotes()) {
                    rating += vote.getValue();
                }
                votable.setRating(rating);
                // If commit throws, no rating is returned and the manager is still closed.
                daoManager.commit();
                logger.trace("End proceess, lock = {}", lock);
                return rating;
            } finally {
                daoManager.close();
            }
        }
    }

    public void setDaoManagerCreator(DaoManagerCreator daoManagerCreator) {
        this.daoManagerCreator = daoManagerCreator;
    }

    public DaoManagerCreator getDaoManagerCreator() {
        return daoManagerCreator;
    }
}
