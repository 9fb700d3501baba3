package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.web.demands.OrganizationDemands;

/**
 * Organization demands, keyed by Long.
 */
public interface OrganizationDemandsDao extends com.googlecode.telvelix.dao.Dao<Long,OrganizationDemands> {
    
    
    /**
     * One page of demands, starting at firstResult.
     */
    public List<OrganizationDemands> findRange(int firstResult, int maxResult);
    
    /**
     * One page of demands limited to the branch.
     */
    public List<OrganizationDemands> findRangeOnBranch(int firstResult, int maxResult, RSBranch branch);
    
    /** 
     * Метод, который посчитает сколько запросов находится в статусе "в обработке"
     * @return
     */
    public int getCountForProcess();
    
    /** 
     * Метод, который считает количество запросов со статусом "в обработке" на указанной ветке РС 
     * @return
     */
    public int getCountForProcess(RSBranch branch);
    
    /**
     * Метод, который считает количество запросов на заданной ветке РС 
     * 
     * @param branch
     * @return
     */
    public int getCount(RSBranch branch);
    
}
