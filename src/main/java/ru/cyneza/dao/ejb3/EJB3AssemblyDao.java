/*
 * Implements AssemblyDao with JPA queries through the inherited entity manager. Finder methods
 * build a query from an entity name plus positional or named parameters, and sort newest first by
 * createdAt. Deletion removes a bean's output and log files from disk before removing the entity.
 * It also goes through delete again to remove the applications, databases and geometries linked to
 * the bean. beginTransaction and commitTransaction wrap the entity manager's own transaction and
 * act only when it is in the opposite state.
 */
package ru.cyneza.dao.ejb3;

import com.googlecode.telvelix.models.EntityBean;

import java.io.File;
import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.dao.AssemblyDao;
import ru.cyneza.geo.dao.ejb3.EJB3GenericDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.assembler.AssembledApplication;
import ru.cyneza.geo.models.assembler.AssembledDatabase;
import ru.cyneza.geo.models.assembler.AssembledGeometry;
import ru.cyneza.geo.models.assembler.AssembledPackage;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.geo.models.assembler.PackageType;

@SuppressWarnings({"unchecked", "rawtypes"})
public class EJB3AssemblyDao extends EJB3GenericDao implements AssemblyDao{
  // Unqualified class name used as the entity name in findAssemblys, while the other constants
  // hold fully qualified names.
  private static final String ASSEMBLY_ENTITY = AssemblyBean.class.getSimpleName();
	private static final String DATABASE_ENTITY = AssembledDatabase.class.getName();
	private static final String GEOMETRY_ENTITY = AssembledGeometry.class.getName();
  private static final String APPLICATION_ENTITY = AssembledApplication.class.getName();
	private static final String PACKAGE_ENTITY = AssembledPackage.class.getName();

  private static final long serialVersionUID = -4279055772338703931L;

  public EJB3AssemblyDao(){
  }

  public EJB3AssemblyDao(EntityManager entityManager){
		super(entityManager);
	}
	
	@Override
	public List<AssembledDatabase> findDatabases(RSBranch branch) {
		// Newest first; a branch with no databases gives an empty list.
		return getEntityManager().createQuery("from "+DATABASE_ENTITY+" where branch=?1 order by createdAt desc").setParameter(1, branch).getResultList();
	}
	
	@Override
	public List<AssembledGeometry> findGeometries(RSBranch branch) {
		return getEntityManager().createQuery("from "+GEOMETRY_ENTITY+" where branch=?1 order by createdAt desc").setParameter(1, branch).getResultList();
	}
	
	@Override
	public List<AssembledPackage> findPackage(RSBranch branch) {
		return getEntityManager().createQuery("from "+PACKAGE_ENTITY+" where branch=?1 order by createdAt desc").setParameter(1, branch).getResultList();
	}

	@Override
	public List<AssembledPackage> findPackage(PackageType packageType) {
		return getEntityManager().createQuery("from "+PACKAGE_ENTITY+" where packageType=?1 order by createdAt desc").setParameter(1, packageType).getResultList();
	}

  @Override
	public List<AssembledApplication> findApplications(RSBranch branch, AssembledApplication.OS os) {
		return getEntityManager().createQuery("from "+APPLICATION_ENTITY+" where branch=?1 and os=?2 order by createdAt desc").setParameter(1, branch).setParameter(2, os).getResultList();
	}

  @Override
  public List<AssembledApplication> findApplications(AssembledApplication.OS os) {
      return getEntityManager().createQuery("from "+APPLICATION_ENTITY+" where os=?1 order by createdAt desc").setParameter(1, os).getResultList();
  }

  // Always throws, so id resolution is not available through this DAO.
  @Override
  public <T extends EntityBean<Long>> List<T> resolveIds(Class<T> clazz, List<Long> ids) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void delete(AssemblyBean bean) {
    // Files are removed first for every kind of bean; File.delete failures are not reported and do
    // not stop the entity removal.
    deleteBeanFiles(bean);

    // A CPP_BASE application takes its database and geometry with it: the application entity is
    // removed first, then each linked bean goes through this same method, files included.
    if(bean instanceof AssembledApplication && ((AssembledApplication)bean).getOs() == AssembledApplication.OS.CPP_BASE){
      AssembledDatabase database = ((AssembledApplication)bean).getAssembledDatabase();
      AssembledGeometry geometry = ((AssembledApplication)bean).getAssembledGeometry();
      remove(bean);
      delete(database);
      delete(geometry);
    }else if(bean instanceof AssembledDatabase){
      deleteAssembledApplicationWith((AssembledDatabase) bean);
      remove(bean);
    }else if(bean instanceof AssembledGeometry){
      deleteAssembledApplicationWith((AssembledGeometry) bean);
      remove(bean);
    }
    else {
      remove(bean);
    }
  }

  private void deleteBeanFiles(AssemblyBean bean) {
    if(bean.getFileName() != null)
      new File(bean.getFileName()).delete();

    if(bean.getLogFileName() != null)
      new File(bean.getLogFileName()).delete();
  }

  @Override
  public void delete(long id) {
    // Looks up by the AssemblyBean base type; an unknown id does nothing.
    AssemblyBean found = findById(AssemblyBean.class, id);
    if (found != null)
      delete(found);
  }

  @Override
  public void beginTransaction() {
    // Begins only when no transaction is active, so a repeated call reuses the open one.
    if (!getEntityManager().getTransaction().isActive())
      getEntityManager().getTransaction().begin();
  }

  @Override
  public void commitTransaction() {
    // Commits only an active transaction; calling it twice, or without beginTransaction, does
    // nothing.
    if (getEntityManager().getTransaction().isActive())
      getEntityManager().getTransaction().commit();
  }

  @Override
  public <T extends AssemblyBean> List<T> refresh(List<T> beans){
    // Each bean is reloaded in place from the database and the same list is returned, so callers
    // see current state.
    for(AssemblyBean b:beans)
      getEntityManager().refresh(b);

    return beans;
  }

  private void deleteAssembledApplicationWith(AssembledDatabase assembledDatabase){
  	// Matches on the application's assembledDatabase reference; each match is deleted through the
  	// public delete, files included.
  	List<AssembledApplication> applications = getEntityManager().createQuery("from "+APPLICATION_ENTITY+" where assembledDatabase =?1").setParameter(1, assembledDatabase).getResultList();
  	for(AssembledApplication apl : applications)
  		delete(apl);
  }

  private void deleteAssembledApplicationWith(AssembledGeometry assembledGeometry){
  	List<AssembledApplication> applications = getEntityManager().createQuery("from "+APPLICATION_ENTITY+" where assembledGeometry =?1").setParameter(1, assembledGeometry).getResultList();
  	for(AssembledApplication apl : applications)
  		delete(apl);
  }

  @Override
  public List<AssemblyBean> findAssemblys(RSBranch branch, Integer size){
    // The limit is applied only when size is given; with null, setResultLimit is not called.
    if(size != null)
      setResultLimit(size);

    // A null branch returns DONE assemblies of every branch; the status is inlined from the enum's
    // string form, and the branch is bound as a named parameter.
    if(branch != null)
      return getEntityManager()
              .createQuery("from " + ASSEMBLY_ENTITY + " where branch=:branch " + "and status = '" + AssemblyBean.AssemblyStatus.DONE + "' " + "order by createdAt desc")
              .setParameter("branch", branch)
              .getResultList();
    else
      return getEntityManager()
              .createQuery("from " + ASSEMBLY_ENTITY + " where status = '" + AssemblyBean.AssemblyStatus.DONE + "' " + "order by createdAt desc")
              .getResultList();
  }
}
