/*
 * Maps town ids to the RSBranch that serves them, through a SimpleCache. That cache gets an
 * initializer, which indexes every branch by each of its towns. It also gets a key resolver, which
 * asks the RSBranchDao for one town's branch. findByTownId hands the id straight to the cache.
 */
package ru.cyneza.geo.services.parser.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.dao.RSBranchDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.services.parser.RSBranchCacheByTownId;
import ru.cyneza.geo.utils.cache.SimpleCache;
import ru.cyneza.geo.utils.cache.SimpleCacheInitializer;
import ru.cyneza.geo.utils.cache.SimpleCacheKeyResolver;

public class RSBranchCacheByTownIdImpl implements RSBranchCacheByTownId {
	
	private final DaoManager daoManager;
	
	private SimpleCache<Long, RSBranch> rsBranchCache;
	
	public RSBranchCacheByTownIdImpl(final DaoManager daoManager){
		
		this.daoManager = daoManager;
		
		initRSBranchCache();
		
	}

	private void initRSBranchCache() {
		
		rsBranchCache = new SimpleCache<Long, RSBranch>(new SimpleCacheInitializer<Long, RSBranch> (){
						
			// Maps each town of each branch to that branch. If a town id appears under several
			// branches, the branch that comes later in findAll's list wins, because put
			// overwrites.
			public Map<Long, RSBranch> initialize() {
				Map<Long, RSBranch> cache = new HashMap<Long, RSBranch>();
				List<RSBranch> allRsBranch = daoManager.getDao(RSBranchDao.class).findAll();
				
				for (int i = 0; i < allRsBranch.size(); i++) {
					RSBranch branch = allRsBranch.get(i);
					for(int j = 0; j < branch.getTowns().size(); j++){
						cache.put(branch.getTowns().get(j).getId(), allRsBranch.get(i));
					}
				}
				return cache;
			}
			
		}, new SimpleCacheKeyResolver<Long, RSBranch>() {
			
			// Returns null for a null key without touching the DAO.
			public RSBranch resolve(Long key) {
				if(key == null){
					return null;
				}
				return daoManager.getDao(RSBranchDao.class).findByTown(key);
			}
		});
		
	}
	
	public RSBranch findByTownId(Long townId) {
		return rsBranchCache.get(townId);
	}

}
