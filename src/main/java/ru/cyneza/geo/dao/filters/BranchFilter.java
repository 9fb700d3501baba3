/*
 * Lets a component be restricted to one branch, given by its id.
 */
package ru.cyneza.geo.dao.filters;

public interface BranchFilter {
    void setBranchFilter(Long branchId);
}
