/*
 * Reads personal-information records: those flagged as changed, or the one belonging to a given
 * person.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.List;

import ru.cyneza.geo.dao.PersonalInformationDao;
import ru.cyneza.geo.models.personalinfo.PersonalInformation;

public class PersonalInformationDaoHibernate extends DaoHibernate<Long, PersonalInformation> implements
        PersonalInformationDao {

    @Override
    public Class<PersonalInformation> getPersitentClass() {
        return PersonalInformation.class;
    }

    @Override
    public List<PersonalInformation> getRecordsWithChanges() {
        // Only records with hasChanges set to true, newest createdAt first.
        return getEntityManager().createQuery("from PersonalInformation where hasChanges=true order by createdAt desc")
                .getResultList();
    }

    @Override
    public PersonalInformation getByPersonId(long personId) {
        // Matches on the id of the linked person and returns a single record picked from the
        // result list.
        return (PersonalInformation) firstOrNullCheck(getEntityManager().createQuery("from PersonalInformation where person.id=:personId")
                .setParameter("personId", personId).getResultList());
    }
}
