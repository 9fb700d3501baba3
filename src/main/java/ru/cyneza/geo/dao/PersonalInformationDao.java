/*
 * Declares Long-keyed data access for personal information records, with lookups by person id and
 * of changed records.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.personalinfo.PersonalInformation;

public interface PersonalInformationDao extends com.googlecode.telvelix.dao.Dao<Long, PersonalInformation> {
    List<PersonalInformation> getRecordsWithChanges();

    PersonalInformation getByPersonId(long personId);
}
