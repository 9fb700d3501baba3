package ru.cyneza.geo.update.core.services.manager;

import java.util.List;

import ru.cyneza.geo.update.core.Difference;

/**
 * Allows you to inldude|exclude changed components, before start downloading update.
 *
 * Provide downloading only difference list. 
 * 
 */
public interface Md5UpdateManager extends UpdateManager {
	
	/**
	 * Every update children need to return describe list
	 */
	public List<UpdateComponent> getDifferencesList();
	
	/**
	 * Allows you to choose what need to update
	 */
	public void downloadDifferences(List<Difference> selectedDifferences);		
	
}
