/*
 * Declares persistence access for assembly records. It covers lookups of databases, geometries,
 * applications and packages by branch, operating system or package type, and deletion by bean or
 * by id. It also covers refreshing loaded beans, a filtered listing of assemblies, and explicit
 * transaction start and commit around these calls.
 */
package ru.cyneza.dao;

import java.util.List;

import ru.cyneza.geo.dao.GenericDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.assembler.AssembledApplication;
import ru.cyneza.geo.models.assembler.AssembledDatabase;
import ru.cyneza.geo.models.assembler.AssembledGeometry;
import ru.cyneza.geo.models.assembler.AssembledPackage;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.geo.models.assembler.PackageType;

public interface AssemblyDao extends GenericDao{
	public List<AssembledDatabase> findDatabases(RSBranch branch);

	public List<AssembledGeometry> findGeometries(RSBranch branch);

  public List<AssembledApplication> findApplications(RSBranch branch, AssembledApplication.OS os);

  public List<AssembledApplication> findApplications(AssembledApplication.OS os);

	public List<AssembledPackage> findPackage(RSBranch branch);

	public List<AssembledPackage> findPackage(PackageType packageType);

  public void delete(AssemblyBean bean);

  public void delete(long id);

  public void beginTransaction();

  public void commitTransaction();

  public <T extends AssemblyBean> List<T> refresh(List<T> beans);

  public List<AssemblyBean> findAssemblys(RSBranch branch, Integer size);

}
