/*
 * Declares district lookups on top of the shared Dao contract: by exact name, by town id, by name
 * prefix within a town, by sample district, and the buildings a district holds.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.building.Building;

public interface DistrictDao extends Dao<District> {

	District findByName(String name);
	
	/**
	 * поиск всех зданий в районе
	 * 
	 * @param district
	 * @return
	 */
	List<Building> findBuildings(District district);
	
	List<District> getAllInTown(Long townId);
	
	District findDistrict(District sample);
	
	List<District> findAllStartWithInTown(String namePrefix, Long townId);
}
