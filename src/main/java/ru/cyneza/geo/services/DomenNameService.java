package ru.cyneza.geo.services;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.organization.DomenName;

/**
 * Service for converting legal yet hard checked names into URL abbreviations
 */

@Deprecated
public interface DomenNameService {
	/**
	 * @param organization
	 * @return generated domen name for particular organization
	 */
	String generateDomenName(Organization organization);

	/**
	 * @return <b>true</b> - in case of successfully generated names for all organization in database
	 */
	boolean generateAllDomenNames();

	/**
	 * @param domenName Domen name
	 * @return is domen name unique
	 */
	boolean isUnique(DomenName domenName);
}
