/*
 * Contract for finding a branch's statistics factor record that is valid today.
 */
package ru.cyneza.geo.dao.statistic;

import com.googlecode.telvelix.dao.Dao;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.RSBranchStatsFactor;

public interface StatsFactorDao extends Dao<Long, RSBranchStatsFactor> {

    RSBranchStatsFactor getCurrentStatsFactor(RSBranch rsBranch);

}
