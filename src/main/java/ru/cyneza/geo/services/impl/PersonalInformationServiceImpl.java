/*
 * Service for PersonalInformation records. Lookups of changed records and of a record by person id
 * go through PersonalInformationDao, and save writes through the generic DAO under @Transactional.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.annotations.Transactional;

import java.util.List;

import ru.cyneza.geo.dao.PersonalInformationDao;
import ru.cyneza.geo.models.personalinfo.PersonalInformation;
import ru.cyneza.geo.services.PersonalInformationService;

public class PersonalInformationServiceImpl implements PersonalInformationService {

    private DaoManager daoManager;


    public PersonalInformationServiceImpl(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public List<PersonalInformation> getRecordsWithChanges() {
        return daoManager.getDao(PersonalInformationDao.class).getRecordsWithChanges();
    }

    @Override
    public PersonalInformation getByPersonId(long personId) {
        // The result comes straight from the DAO, which decides what is returned when no record
        // exists for the id.
        return daoManager.getDao(PersonalInformationDao.class).getByPersonId(personId);
    }

    @Override
    @Transactional
    public void save(PersonalInformation personalInformation) {
        daoManager.getGenericDao().save(personalInformation);
    }

    @Override
    public void saveChanges(PersonalInformation personalInformation) {

    }
}
