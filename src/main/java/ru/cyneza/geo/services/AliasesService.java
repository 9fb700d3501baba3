package ru.cyneza.geo.services;

import java.util.List;

import ru.cyneza.geo.models.UrlAliases;

/**
 * Service for real ids generating to prevent abbreviations of ids in url
 */
public interface AliasesService {
    /**
     * generate alises
     *
     * @param appName applience that aliases will belong to
     * @return aliases
     */
    List<UrlAliases> getAliases(UrlAliases.AppName appName);

    /**
     * return alias by appName and id
     *
     * @param appName applience that alias will belong to
     * @param id      application object id
     * @return <b>alias</b>
     */
    String getAliasByAppAndID(UrlAliases.AppName appName, Long id);

    /**
     * return id by alias and appName
     *
     * @param appName applience that alias will belong to
     * @param alias   application object url alias
     * @return <b>id</b>
     */
    Long getIdByAliasAndApp(UrlAliases.AppName appName, String alias);
}
