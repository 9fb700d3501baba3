package ru.cyneza.geo.services.portal.impl;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry5.json.JSONArray;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.services.ConfigurationKeyValueService;
import ru.cyneza.geo.services.portal.BranchConfigurationService;

/**
 * Сервис, отвечающий за работу с настройками отдельных филиалов.
 */

public class BranchConfigurationServiceImpl implements BranchConfigurationService {

    /**
     * Refresh interval for the cached branch list: 60 * 1000 = 60000 ms, one minute.
     */
    private static final long UPDATE_INTERVAL = 60 * 1000L; //интервал обновления в милисекундах
    /**
     * Key in the key-value configuration store under which the redirect branch ids are kept as a
     * JSON array of numbers.
     */
    private static final String SEARCH_REDIRECT_BRANCHES = "searchRedirectBranches";
    
    private final ConfigurationKeyValueService configurationKeyValueService;
    /**
     * The lock is static, so it is shared by every instance of this class and guards both reloads
     * and resets.
     */
    private static volatile Object mutex = new Object();
    
    private Long lastUpdate;
    
    private List<Long> branchIdList;

    public BranchConfigurationServiceImpl(final ConfigurationKeyValueService keyValueService) {
        configurationKeyValueService = keyValueService;
    }

    /**
     * проверка, используется ли режим перенаправления на главную этого филиала
     * @param rsBranch данные филиала
     * @return true, если используется
     */
    @Override
    public boolean isSearchResultRredirect(RSBranch rsBranch) {
        // The list must be loaded here first, because branchIdList is null until the first load.
        checkForUpdate();
        return branchIdList.contains(rsBranch.getId());
    }
    
    /**
     * Установка параметров по которым будет определяться использовать ли перенаправление
     * @param branchIds id филиалов для которых необходимо включить режим перенаправления
     */
    @Override
    public void setSearchRredirectBranches(final List<Long> branchIds) {
        // A null list is ignored and the stored value stays. An empty list is stored as "[]" and
        // turns redirection off for all branches.
        if(branchIds != null) {
            configurationKeyValueService.setValue(SEARCH_REDIRECT_BRANCHES, listToJson(branchIds));
            // Clearing lastUpdate makes the next read go back to the store instead of the cached
            // list.
            resetLastUpdate();
        }
    }

    /**
     * получение id филиалов, которые находятся на перенаправлении
     * @return список id
     */
    @Override
    public List<Long> getSearchRredirectBranchesId() {
        checkForUpdate();
        // Returns the cached list itself, not a copy.
        return branchIdList;
    }
    
    /*
     * проверка, нужно ли обновлять данные.
     */
    private void checkForUpdate() {
        final Long currentTimeMillis = System.currentTimeMillis(); 
        if(lastUpdate == null || lastUpdate >= (currentTimeMillis - UPDATE_INTERVAL)) {
            synchronized (mutex) {
                if(lastUpdate == null || lastUpdate > (currentTimeMillis - UPDATE_INTERVAL)) {
                    final String value = configurationKeyValueService.getValue(SEARCH_REDIRECT_BRANCHES);
                    this.branchIdList = jsonToList(value);
                }
            }
        }
    }
    
    private void resetLastUpdate() {
        synchronized (mutex) {
            this.lastUpdate = null;
        }
    }
    
    /**
     * A missing value gives an empty list, never null. A value that is not a JSON array of numbers
     * makes JSONArray throw.
     */
    private List<Long> jsonToList(String value) {
        final List<Long> result = new ArrayList<>();
        if(value != null) {
            final JSONArray jsonArray = new JSONArray(value);
            for(int i = 0; i <  jsonArray.length(); i++) {
                result.add(jsonArray.getLong(i));
            }
        }
        return result;
    }
    
    private String listToJson(final List<Long> list) {
        final Gson gson = new Gson();
        return gson.toJson(list);
    }

}
