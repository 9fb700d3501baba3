/*
 * Shows a subject's rating and handles up and down votes as Ajax actions on "ratingZone". Each
 * action reloads the subject by class and id and has VoteService2 record the vote for the current
 * user. The returned rating is then written back onto the subject.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.annotations.AjaxMethod;
import com.googlecode.dalbeno.annotations.Transactional;

import java.io.Serializable;

import javax.annotation.Resource;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.models.social2.Votable;
import ru.cyneza.geo.services.UserService;
import ru.cyneza.geo.services.VoteService2;

public class VoteBlock {	
	
	@Property
	@Parameter(allowNull = false, required = true)
	private Votable<Serializable> subject;
	
	@Property
	@Parameter(allowNull = false, required = true)
	private Class<? extends Votable<Serializable>> clazz;
	
    @Resource
    private VoteService2 voteService;   
    
    @Property
    @Resource  
    private UserService userService;
    
    @Resource
    private DaoManager daoManager;

	@Transactional
    @AjaxMethod("ratingZone")
    public Object onActionFromVoteUp(long id){
    	// The subject is looked up from clazz and the id in the action link, so the vote applies
    	// to the persisted entity with that id.
    	subject = daoManager.getGenericDao().findById(clazz, id);
    	int newRaiting = voteService.voteUp(subject, userService.getCurrentUser());
    	// Setting the returned rating on the subject lets the refreshed zone show the new value.
    	subject.setRating(newRaiting);
    	return null;
    }

	@Transactional
    @AjaxMethod("ratingZone")
    public Object onActionFromVoteDown(long id){
    	subject = daoManager.getGenericDao().findById(clazz, id);
    	int newRaiting = voteService.voteDown(subject, userService.getCurrentUser());
    	subject.setRating(newRaiting);
    	return null;
    }
    
    /**
     * Unique per subject, so id 42 gives "ratingZone_42" and several blocks on one page get
     * separate client ids.
     */
    public String getRatingZoneClientId(){
    	return "ratingZone_" + subject.getId();
    }    
}
