package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;

/**
 * Query methods depend on the stateful filters set below, so the filter settings affect their
 * results.
 */
public interface OrganizationDao extends Dao<Organization> {

	/**
	 * When set, searches return only parent organizations.
	 */
	public void setOnlyParent(boolean v);
	
	/**
	 * Limits searches to the listed towns.
	 */
	public void setTownsFilter(List<Long> majorTown);
	
	public boolean isOnlyParent();

	public abstract List<Organization> findByIds(List<Long> ids);
	
    /**
     * Returns only the name, without loading the whole organization.
     */
    public abstract String findOrganizationNameById(long organizationId);

	@Deprecated
	public abstract List<Organization> findByNameStartWith(String organization);

	@Deprecated
	public abstract List<Organization> findByNameRoot(String organization);

	
	@Deprecated
	public abstract List<Organization> findByKeywordRoot(String keyword);
	
	/**
	 * Метод находит такие организации, в названиях или ключевых словах
	 * которых содержатся все слова в поисковом запросе.
	 * @param keywords
	 * @param position
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public List<Organization> findByKeywordsRootAndPosition(
			String[] keywords, 
			String position, 
			String geometryPatternText);
	
	/*
	 * @deprecated
	 */
	@Deprecated
	public abstract List<Organization> findAdvanced(String street, String house, String name,
			String phone);

	/**
	 * Organizations on the given street.
	 */
	public abstract List<Organization> findByStreet(Street street);

	/**
	 * Organizations whose tag matches the pattern.
	 */
	public abstract List<Organization> findByTagPattern(String tag);
	
	/**
	 * Organizations whose contact value matches the pattern.
	 */
	public abstract List<Organization> findByContactValue(String patternText);
	
	// Функция принимает на вход название районного центра и номер дома  и возвращает
	// все организации находящиеся в этом доме.
	public abstract List<Organization> findByAddress(String district, String houseNumber);

	/**
	 * Organizations shown in the start search banner.
	 */
	public abstract List<Organization> getToStartSearchBanner();
	public abstract List<Organization> getToBottomSearchBanner();
	public abstract List<Organization> getToInstrumentPanelBanner();

	public abstract List<Organization> findByBuilding(Building building);

	/**
	 * Like findByBuilding, but returns at most count organizations.
	 */
	public abstract List<Organization> findByBuilding(Building building,
			int count);
	
	/**
	 * Switches geometry filtering on or off for later queries.
	 */
	public abstract void setApplyGeometryFilter(boolean applyGeometryFilter);
	
	public abstract boolean isApplyGeometryFilter();
	
	public abstract List<Organization> findAllByTagId(Long id);
	
	/**
	 * Matching organizations within the given id list.
	 */
	public abstract List<Organization> findAllByTagsId(List<Tag> tags, List<Long> organizationIds );
	
	/**
	 * Child organizations of the parent.
	 */
	List<Organization> findAllForParent(Organization parent);
	
	List<Organization> findAllByTown(Long townId);
	
	/**
	 * When set, archived organizations are left out of results.
	 */
	void setOnlyNotArchive(boolean flag);
	
	boolean isOnlyNotArchive();
	
	/**
	 * Despite the parameter name, this takes a list of town ids.
	 */
	long getOrganizationCount(List<Long> townId);
	
	public int getOrganizationCountInBuilding(Long buildingId);
	
	/**
	 * Combined count across every listed building.
	 */
	public int getOrganizationCountInBuildings(List<Long> buildingId);
	
	/**
	 * Maps organization id to change date for changes in the range.
	 */
	public Map<Long,Date> getChangedOrganizationsId(Date dateFrom, Date dateTo);
	
	public AbstractOrganization getAbstractOrganization(Organization organization);
	
	/*** 
	 * метод возвращает абстрактную организацию, удовлетворяющую условиям
	 * @param branchIds набор ID веток
	 * @return
	 */	
	
	public abstract AbstractOrganization getAbstractOrgaByIdsBranches(List<Long> branchIds);
	
	
	/*** 
	 * функция принимает список id организаций, упорядоченный в порядке убывания рейтинга и по количеству совпавших на заданной ветке тегов
	 * @param organizationId текущая организация с которой ведется сравнение
	 * @param ids массив id-ов текущих организаций
	 * @return.
	 */
	public List<Organization> getOrderOrganizationByTagsCoincidence(List<Long> organizationId, List<Long> ids, int branchId);

	/*** 
	 * Тупая функция назначающая parent организации, если попадется другая организация с таким же названием
	 * @param treeCounter 
	 * @param organizationKID
	 * @param lastOrganizationBNId
	 * @return
	 */
	public int setParentOrganization(Long treeCounter, String organizationKID,
			String lastOrganizationBNId);

	/**
	 * Assigns the listed organizations to the branch and returns an int result.
	 */
	int setBranchOrganizations(List<Long> organizationsList, Long branchId);
}
