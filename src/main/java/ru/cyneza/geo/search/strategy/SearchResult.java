/*
 * Holds one strategy's output: a type that tells how to show it, the organizations found,
 * alternative objects, an optional id of the street or building to focus on, and an optional
 * message. Both lists start empty and are filled in place by strategies through their getters.
 */
package ru.cyneza.geo.search.strategy;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.models.Organization;

public class SearchResult {

    public enum SearchType {
        STREET,
        BUILDING,
        WORD
    }

    private SearchType type;
    private List<Organization> organizations = new ArrayList<Organization>();
    /**
     * Object-typed because strategies put Street, Building and Organization instances here.
     */
    private List<Object> possibilitys = new ArrayList<Object>();
    private Long geoObjectId;
    private String resultMessage;


    public void setType(SearchType type) {
        this.type = type;
    }

    public SearchType getType() {
        return type;
    }

    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }

    public void setPossibilitys(List<Object> possibilitys) {
        this.possibilitys = possibilitys;
    }

    public List<Object> getPossibilitys() {
        return possibilitys;
    }

    public void setGeoObjectId(Long geoObjectId) {
        this.geoObjectId = geoObjectId;
    }

    public Long getGeoObjectId() {
        return geoObjectId;
    }

    /**
     * Looks only at the two lists, so a STREET or BUILDING result that carries just a geo object
     * id still counts as empty.
     */
    public boolean isEmpty() {
        return (organizations == null || organizations.isEmpty()) && (possibilitys == null || possibilitys.isEmpty());
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultMessage() {
        return resultMessage;
    }

}
