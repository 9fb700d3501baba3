package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.Card;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationCards;

/**
 * DAO for greeting cards shown by organizations.
 */
public interface CardDao extends Dao<Card> {

    /**
     * Cards of one organization.
     */
    List<Card> getForOrganization(Long organizationId);

    /**
     * Найти OrganizationCard по указанной организации
     */
    OrganizationCards findContainer(Long organizationId);

    /**
     * Поиск открытки по одному полю "Название"
     */
    Card findByName(String name);

    /**
     * Поиск всех организаций, признак цены у которых, указывает на их открытку, с указанным id
     */
    List<Organization> findAllOrganization(Long cardId);

    /**
     * Поиск всех Container-ов, признак цены у которых, указывает на их открытку, с указанным id
     */
    List<OrganizationCards> findAllContainer(Long cardId);


}
