/*
 * Data access for call-center tasks, built on EJB3Dao. It picks the next organization to call,
 * either for an operator in one branch or for a mail bot across several branches, and counts or
 * lists task comments, organizations and audited field changes per worker over a date range. JPQL
 * queries go through createQueryWithParams, which applies the DAO's result limit. Native SQL
 * queries against calltask2, AbstractOrganization, organization and contact go straight through
 * the entity manager and are not limited. Both picker methods rank candidates in SQL and use only
 * the first row.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.CallTaskDao;
import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.callcenter.CallTask;
import ru.cyneza.geo.models.callcenter.audit.OrganizationChanges;

public class EJB3CallTaskDao extends EJB3Dao<CallTask> implements CallTaskDao{

	private static final long serialVersionUID = 1L;

	public EJB3CallTaskDao() {

	}

	public EJB3CallTaskDao(EntityManager entityManager) {
		super(entityManager);
	}

	@Override
	public Class<CallTask> getPersitentClass() {
		return CallTask.class;
	}

	@Override
	public List<Organization> findAll(User user) {
        // Organizations and tasks are matched through their shared abstract organization, so every
        // Organization under an abstract organization whose task is assigned to the user is
        // returned.
        return createQueryWithParams("select o from Organization o, CallTask t where o.abstractOrganization = t.abstractOrganization and t.worker = :worker ").setParameter("worker", user).getResultList();
    }

	@Override
	public List<CallTask> findAll(CallTask.StatusType status) {
        return createQueryWithParams("select t from CallTask t where t.status = :status").setParameter("status", status).getResultList();
    }

	@Override
	public List<CallTask> findAllWithUsers(CallTask.StatusType status) {
        // Same as findAll(status), but tasks that have no worker assigned are left out.
        return createQueryWithParams("select t from CallTask t where t.status = :status and t.worker is not null").setParameter("status", status).getResultList();
    }
	
	@Override
	public List<CallTask> findAllFetchAll() {
        // The left fetch joins load the organization and worker in the same query while still
        // keeping tasks that have neither.
        return createQueryWithParams("select t from CallTask t left join fetch t.abstractOrganization left join fetch t.worker").getResultList();
    }



	@Override
	public Long findFirstOrganizationForJob(RSBranch rsBranch, Long sendWaitInterval) {
		// The clock is read once, so every cut-off below is measured from the same instant.
		Long curentTime = System.currentTimeMillis();
		
		// With no branch there is nothing to filter on, so null is returned before any query runs.
		if (rsBranch == null) return null;
		
		 List<Number> abstractOrgIds = getEntityManager().createNativeQuery(
				 " select ao.id from AbstractOrganization ao" + 
				 " left outer join calltask2 ct on ao.id = ct.abstractorganization_id" + 
				 " where " + 
				 " ao.branch_id =:rsbranchId and " + 
				 " ao.archive = false and " + 
				 " (ct.id is null or " + 
				 "  ct.worker_id is not null and ct.updatedat < :jobtime or " + 
				 "  ct.worker_id is null and (ct.status in ('WAIT1','WAIT2') and " + 
				 "  ct.updatedAt < :waittime or " + 
				 "  ct.status = 'LATTER' and ct.updatedat < :lattertime or " + 
				 "  ct.status = 'LATTERDAY' and ct.updatedat < :latterdaytime or " + 
				 "  ct.status = 'LATTERWEEK' and ct.updatedAt < :latterweektime or " + 
				 "  ct.status = 'SEND' and ct.updatedAt < :sendwaittime or " + 
				 "  ct.status in ('DONE','NEW','BOTDONE')))" + 
				 " order by " + 
				 " case ct.status" + 
				 " 	when 'WAIT1' then 0" + 
				 " 	when 'WAIT2' then 0" + 
				 "    when 'LATTER' then 1" + 
				 "    when 'LATTERDAY' then 1" + 
				 "    when 'LATTERWEEK' then 1" + 
				 "    when 'BOTDONE' then 1" + 
				 "    when 'SEND' then 2" + 
				 "    when null then 3" + 
				 "    else 4 end," + 
				 "  case " + 
				 "     when ct.updatedat is null then 0" + 
				 "     else 1 end, ct.updatedAt ")
				 .setParameter("rsbranchId", rsBranch.getId())
				 .setParameter("jobtime", new Date(curentTime - 2L * 60 * 60L * 1000))
				 .setParameter("waittime", new Date(curentTime - 6L * 24L * 60L * 60L * 1000))
				 .setParameter("lattertime", new Date(curentTime - 2L * 60 * 60L * 1000))
				 .setParameter("latterdaytime", new Date(curentTime - 24L * 60L * 60L * 1000L))
				 .setParameter("latterweektime", new Date(curentTime - 7L * 24L * 60L * 60L * 1000L))
				 .setParameter("sendwaittime", new Date(curentTime - sendWaitInterval))
				 .getResultList();
		
		// Native queries return the driver's numeric type, hence Number and longValue. Only the
		// top-ranked id is used, and null is returned when nothing qualifies.
		if (abstractOrgIds != null && !abstractOrgIds.isEmpty()) {
			Number Id = abstractOrgIds.get(0);
			return Id.longValue();
		}
		
		return null;
		
	}

	
	@Override
	public AbstractOrganization findFirstAbstractOrganizationForBotJob(Long interval, List<Long> branchesId) {
		
		
		// Returning early also keeps the SQL from getting an empty "in ()" list.
		if (branchesId == null || branchesId.isEmpty()) {
			return null;
		}
		
		Long currentTime = System.currentTimeMillis();
		
		// The branch ids are written into the SQL text itself, e.g. [3, 7] becomes "in (3,7)".
		String joinBranches = StringUtils.join(branchesId, ",");
		 // Candidates are non-archived abstract organizations in the given branches that have a
		 // non-archived organization with an EmailContact. They must also either have no task, or
		 // have an unassigned DONE task last updated more than interval ms ago. Never-updated rows
		 // sort first, then the oldest update.
		 List<Number> aOrgIds = getEntityManager().createNativeQuery(
				 "select ao.id from AbstractOrganization ao " + 
				 "	left outer join calltask2 ct on (ao.id = ct.abstractorganization_id) " + 
				 " where " + 
				 "	ao.archive = false and " + 
				 " ao.branch_id in (" + joinBranches + ") and " + 
				 " exists (select c.id from organization o " + 
				 " join contact c on c.organization_id = o.id " + 
				 " where " +
				 "o.archive = false and " +
				 "o.abstractorganization_id = ao.id and c.dtype='EmailContact') and " +
				 "	(ct.id is null or " + 
				 " ct.worker_id is null and " + 
				 " ct.status ='DONE' and " + 
				 " ct.updatedAt < :waittime) " + 
				 " order by " + 
				 "	case when ct.updatedat is null then 0 else 1 end, " + 
				 "	ct.updatedAt " 
				 ).setParameter("waittime", new Date(currentTime - interval)).getResultList();
		
		if (aOrgIds.isEmpty()) {
			return null;	
		} else {
			// The winning id is loaded as an entity with a second JPQL query.
			return getEntityManager().createQuery("from AbstractOrganization where id=:id", AbstractOrganization.class).setParameter("id", aOrgIds.get(0).longValue()).getResultList().get(0);
		}
	} 

	@Override
	public CallTask find(AbstractOrganization abstractOrganization) {
		// The organization must not be null because its id is read. The query has no ORDER BY, so
		// if several tasks match, which one comes first depends on the database. Null is returned
		// when there are none.
		return firstOrNull(getEntityManager().createQuery("select t from CallTask t where t.abstractOrganization.id = :id", CallTask.class).setParameter("id", abstractOrganization.getId()).getResultList());
	}

	@Override
	public Long getCountTaskWithUserAndDate(User user, Date dtbegin, Date dtend, CallTask.StatusType status) {
		  // Counts comment rows, not tasks: a task the user commented on twice with this status
		  // counts twice. BETWEEN includes both ends of the range.
		  return ((Number) createQueryWithParams("select count(t.id) from CallTaskComment t where t.worker = :user and " +
		  		                                 "t.updatedAt between :dtbegin and :dtend and t.status = :status")
		  		   .setParameter("user", user)
		  		   .setParameter("dtbegin", dtbegin)
		  		   .setParameter("dtend", dtend)
		  		   .setParameter("status", status)
		  		   .getSingleResult()).longValue();
		 }
	
	@Override
	public Long getCountTaskWithUserAndDateUnique(User user, Date dtbegin, Date dtend, CallTask.StatusType status) {
		  // Counts each task once, so 3 matching comments on 2 tasks give 2 here, against 3 from
		  // getCountTaskWithUserAndDate.
		  return ((Number) createQueryWithParams("select count(DISTINCT t.callTask) from CallTaskComment t where t.worker = :user and " +
		                                        "t.updatedAt between :dtbegin and :dtend and t.status = :status ")
		                   .setParameter("user", user).setParameter("dtbegin", dtbegin)
		                   .setParameter("dtend", dtend)
		                   .setParameter("status", status)
		                   .getSingleResult()).longValue();
		 
	}

	@Override
	public Long getCountOrganizationWithUserAndDateUnique(User user, Date dtbegin, Date dtend, CallTask.StatusType status) {		
		 // Native SQL gets the status as its name and the user as its id. Every matching comment
		 // is paired with every organization under the task's abstract organization, so 2 comments
		 // on a task whose abstract organization has 3 organizations count 6.
		 return ((Number) getEntityManager().createNativeQuery("select count(o.id) " + 
		 		                                                " from " +
		 		                                                " CallTask2 c " +
		 		                                                " join CallTaskComment cc on c.id=cc.calltask_id " + 
		 		                                                " join organization o on c.abstractorganization_id = o.abstractorganization_id " + 
		 		                                                " where " + 
		 		                                                " cc.updatedAt between :dtbegin and :dtend and " + 
		 		                                                " cc.status = :status and " + 
		 		                                                " cc.worker_id = :userId " 
				                                                )
				 .setParameter("userId", user.getId())
                 .setParameter("dtbegin", dtbegin)
                 .setParameter("dtend", dtend)
                 .setParameter("status", status.toString())
                 .getSingleResult()).longValue();											
	}
	
	
	
	@Override
	public Long getCountUOrganizationWithUserAndDateUnique(User user, Date dtbegin, Date dtend, CallTask.StatusType status) {		
		 // Same join as getCountOrganizationWithUserAndDateUnique, but each organization id counts
		 // once, so the example there gives 3 instead of 6.
		 return ((Number) getEntityManager().createNativeQuery("select count(distinct o.id) " + 
		 		                                                " from " +
		 		                                                " CallTask2 c " +
		 		                                                " join CallTaskComment cc on c.id=cc.calltask_id " + 
		 		                                                " join organization o on c.abstractorganization_id = o.abstractorganization_id " + 
		 		                                                " where " + 
		 		                                                " cc.updatedAt between :dtbegin and :dtend and " + 
		 		                                                " cc.status = :status and " + 
		 		                                                " cc.worker_id = :userId " 
				                                                )
				 .setParameter("userId", user.getId())
                 .setParameter("dtbegin", dtbegin)
                 .setParameter("dtend", dtend)
                 .setParameter("status", status.toString())
                 .getSingleResult()).longValue();											
	}

	
    @Override
    public List<AbstractOrganization> getOrganizationsWithUserAndDateAndStaus(User user, Date dtbegin, Date dtend, CallTask.StatusType status) {
            // Returns each abstract organization once, for tasks the user commented on with this
            // status within the period.
            return createQueryWithParams("select DISTINCT t.callTask.abstractOrganization from CallTaskComment t where t.worker = :user and" +
                                            " t.updatedAt between :dtbegin and :dtend and t.status = :status ")
                            .setParameter("user", user).setParameter("dtbegin", dtbegin).setParameter("dtend", dtend).setParameter("status", status).getResultList();
    };
    
    
	@Override
	public List<AbstractOrganization> getOrganizationsByPeriodWithUser(
			User user, Date dtbegin, Date dtend) {
		 // The OR sits outside the subquery, so tasks currently assigned to the user are included
		 // whatever their dates. Tasks the user commented on in the period are added to them, and
		 // the result is sorted by organization name without removing duplicates.
		 return createQueryWithParams("select ct.abstractOrganization from CallTask ct where " +
		 		                    " ct in (select t.callTask from CallTaskComment t " +
		 		                              "	where " +
		 		                              "		t.worker = :user and " +
		 		                              "		t.updatedAt between :dtbegin and :dtend " +
		 		                              " ) or " +
		 		                              "ct.worker = :user" + 
		 		                              " order by ct.abstractOrganization.name ")
		 		                              .setParameter("user", user)
		 		                              .setParameter("dtbegin", dtbegin)
		 		                              .setParameter("dtend", dtend).getResultList();											
	}
	
    @Override
    public Long getOrganizationChangesCount(OrganizationChanges.FieldName fieldName, User user, Date begin, Date end) {
            // Counts audited changes to one field made by the user, reached through each change's
            // audit record and its date.
            return ((Number) getEntityManager().createQuery("select count(o.id) from OrganizationChanges o " +
                                    " where o.fieldName = :fieldName and" +
                                    " o.audit.worker = :user and" +
                                    " o.audit.dateUpdate between :dtbegin and :dtend")
                    .setParameter("fieldName", fieldName)
                    .setParameter("user", user)
                    .setParameter("dtbegin", begin)
                    .setParameter("dtend", end).
            getSingleResult()).longValue();
    }

	@Override
	public List<Organization> getOrganizationChages(OrganizationChanges.FieldName fieldName, User user, Date begin, Date end) {
		 // Applies the same filter as getOrganizationChangesCount but returns one organization per
		 // change, so an organization changed twice appears twice.
		 return getEntityManager().createQuery("select  oc.audit.organization from OrganizationChanges oc " + 
		 		                                 " where oc.fieldName = :fieldName and " + 
		 		                                 " oc.audit.worker = :user and " + 
		 		                                 " oc.audit.dateUpdate between :dtbegin and :dtend" )
		 		                            .setParameter("fieldName", fieldName)
		 		                            .setParameter("user", user)
		 		                            .setParameter("dtbegin", begin)
		 		                            .setParameter("dtend", end).getResultList();
	}
}
