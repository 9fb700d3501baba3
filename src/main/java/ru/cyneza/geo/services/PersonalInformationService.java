/*
 * Declares storage operations for personal information records: lookup by person id, listing
 * changed records, and saving a record or its changes.
 */
package ru.cyneza.geo.services;

import java.util.List;

import ru.cyneza.geo.models.personalinfo.PersonalInformation;

public interface PersonalInformationService {
	List<PersonalInformation> getRecordsWithChanges();
	PersonalInformation getByPersonId(long personId);
	void save(PersonalInformation information);
	void saveChanges(PersonalInformation information);
}
