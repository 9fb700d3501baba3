package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import ru.cyneza.geo.dao.ContactsDao;
import ru.cyneza.geo.dao.EmployeeDao;
import ru.cyneza.geo.dao.OrganizationDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.services.OrganizationsStatisticService;

/**
 * Every count is limited to the ids returned by branch.getTownsIds(). A null branch throws
 * NullPointerException before any DAO is called.
 */
public class OrganizationsStatisticServiceImpl implements OrganizationsStatisticService {

    private DaoManager daoManager;

    public OrganizationsStatisticServiceImpl(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    /**
     * Метод возвращает количество всех организаций
     * для города и всех близлежащих с учетом филиалов
     * 
     * @param branch - главный город
     * @return количество всех организаций в городе и всех близлежащих с учетом филиалов
     */
    @Override
    public long getOrganizationsCount(RSBranch branch) {        
        // The DAO is fetched from the manager on each call and is never cached in this class.
        return daoManager.getDao(OrganizationDao.class).getOrganizationCount(branch.getTownsIds());        
    }

    /**
     * Метод возвращает количество всех персональных страниц для города и всех близлежащих с учетом филиалов
     * @param branch - главный город
     * @return количество всех персональных страниц в городе и всех близлежащих с учетом филиалов
     */
    @Override
    public long getPersonalPagesCount(RSBranch branch) {
        return daoManager.getDao(EmployeeDao.class).getEmployeeCount(branch.getTownsIds());
    }

    /**
     * Метод возвращает количество всех веб-сайтов, привязанных к любым организациям
     * и сотрудникам города и всех близлежащих с учётом их филиалов
     * 
     * @param branch
     * @return количество всех веб-сайтов в городе и всех близлежащих с учетом филиалов
     */
    @Override
    public long getSitesCount(RSBranch branch) {
        // Sites and phones both come from ContactsDao, so they count the same set of contact
        // records for the same towns.
        return daoManager.getDao(ContactsDao.class).getSiteCount(branch.getTownsIds());
    }

    /**
     * Метод возвращает количество всех телефонных номеров, привязанных к любым организациям
     * и сотрудникам города и всех близлежащих с учётом их филиалов
     * 
     * @param branch 
     * @return количество всех телефонных номеров в городе и всех близлежащих с учетом филиалов
     */
    @Override
    public long getTelephonesCount(RSBranch branch) {
        return daoManager.getDao(ContactsDao.class).getPhonesCount(branch.getTownsIds());
    }
}
