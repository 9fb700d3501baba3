/*
 * Runs JPA, HQL and native SQL queries around RSBranch entities: it finds a branch by name, town,
 * town names, map coordinate or ids, and reads the organizations, users, towns and WebTown rows
 * tied to branches. Each method builds one query through the inherited EJB3Dao helpers or the
 * EntityManager and binds its parameters. It then returns either the whole result list or one
 * entity reduced from it by firstOrNull. The class declares no fields of its own, so its methods
 * do not depend on call order.
 */
package ru.cyneza.geo.dao.ejb3;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.RSBranchDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.playbill.WebTown;

public class EJB3RSBranchDao extends EJB3Dao<RSBranch> implements RSBranchDao {

    public EJB3RSBranchDao() {
        super();
    }

    public EJB3RSBranchDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<RSBranch> getPersitentClass() {
        return RSBranch.class;
    }

    @Override
    public List<RSBranch> findAllByNameStartWith(String name) {
        // A blank prefix returns a new empty list without a query. Otherwise a trailing % is added
        // once, so "Mos" becomes "Mos%" and "Mos%" stays as it is.
        if (StringUtils.isBlank(name)) {
            return new ArrayList<RSBranch>();
        }
        if (!name.endsWith("%")) {
            name = name + "%";
        }
        // The pattern is lowercased and compared with the lowercased name, so the prefix match
        // ignores case. A % or _ inside the input still acts as a like wildcard.
        return createQueryWithParams("from RSBranch b where lower(b.name) like :name")
                .setParameter("name", name.toLowerCase()).getResultList();
    }

    @Override
    public List<RSBranch> findAllByName(String name) {
        return findAllByProperty("name", name, true, null);
    }

    @Override
    public RSBranch findByMainTown(long townId) {
        // Binds a positional ? at index 1 on the raw EntityManager. If several branches share the
        // main town, the whole list is fetched and firstOrNull reduces it to one entity.
        return (RSBranch) firstOrNull(getEntityManager().createQuery("from RSBranch where mainTown.id = ?")
                .setParameter(1, townId).getResultList());
    }

    @Override
    public RSBranch findByTown(long townId) {
        // Joins each branch to its towns collection, so a branch matches when any of its towns has
        // the id. A town held by several branches gives several rows, and only one is kept.
        return (RSBranch) firstOrNull(createQueryWithParams("select b " +
            "from RSBranch b, IN(b.towns) t where t.id = :id")
                .setParameter("id", townId).getResultList());
    }

    @Override
    public RSBranch findForTown(List<String> townNames) {
        // Each name goes through escapeSql, which doubles single quotes. The results are joined
        // with ',' so that quoting them gives an in list: ["Omsk", "Tomsk"] becomes
        // 'Omsk','Tomsk'.
        String towns = StringUtils.join(CollectionUtils.collect(townNames, new Transformer() {
            @Override
            public Object transform(Object arg0) {
                return StringEscapeUtils.escapeSql((String)arg0);
            }
        }), "','");
        // A branch matches when at least one of its towns has a name in the list. No parameters
        // are bound because the names are already in the query text.
        return (RSBranch) firstOrNull(createQueryWithParams("select b " +
            "from RSBranch b, IN(b.towns) t where t.name in ('" + towns + "')")
                .getResultList());
    }

    @Override
    public List<Organization> findAllOrganizationsInBranch(Long branchId) {
        // Returns organizations whose building lies in any town of the branch. Archived
        // organizations and child organizations (those with a parent) are left out.
        return createQueryWithParams("select o from Organization o, RSBranch b " +
            "where b.id = :id and o.building.town in elements(b.towns) and o.archive = false and o.parent is null")
                .setParameter("id", branchId).getResultList();
    }

    @Override
    public Long getOrganizationCountByBranchAndTag(Long tagId, Long branchId) {
        // Counts organization rows in the branch towns that carry the tag. The result is read as
        // Number because the provider picks the numeric type of count(*). Unlike
        // findAllOrganizationsInBranch, this count does not test archive or parent.
        return ((Number)createQueryWithParams("select count(*) from Organization o, RSBranch b, IN(o.tags) t " +
            "where b.id = :branch and o.building.town in elements(b.towns) and t.id = :tag")
            .setParameter("branch", branchId)
            .setParameter("tag", tagId)
            .getSingleResult())
            .longValue();
    }

    @Override
    public List<User> findAllInBranch(long branchId) {
        // Navigates from Employee to person to user, so a user with several employee records in
        // the branch appears once per record.
        return createQueryWithParams(
            "select e.person.user from Employee e where e.branch.id = :id")
                .setParameter("id", branchId).getResultList();
    }

    @Override
    public List<User> findAllInBranchWithRole(long branchId, long roleId) {
        return createQueryWithParams(
            "select e.person.user from Employee e, IN(e.person.user.roles) r where e.branch.id = :id and r.id = :roleId ")
                .setParameter("id", branchId)
                .setParameter("roleId", roleId)
                .getResultList();
    }

    @Override
    public List<WebTown> findAllEnabled() {
        // Reads WebTown rather than RSBranch and lists the enabled rows in ascending position.
        return createQueryWithParams("from WebTown where enabled = true order by position")
                .getResultList();
    }

    @Override
    public WebTown findWebTownByTown(long townId) {
        return (WebTown) firstOrNull(createQueryWithParams("from WebTown where town.id = :id")
                .setParameter("id", townId).getResultList());
    }

    @Override
    public RSBranch findForCoordinate(double x, double y) {
        // The database concatenates x and y into WKT text such as POINT(10.5 20.25) and builds a
        // geometry with spatial reference id 3395. st_intersects then keeps every branch whose
        // bounds touch that point. Where bounds overlap, more than one row comes back and
        // firstOrNull keeps one.
        Query query = getEntityManager().createNativeQuery(
            "select * from rsbranch b where st_intersects(geomfromtext('POINT('||:x||' '||:y||')', 3395), b.bounds) ", RSBranch.class)
                .setParameter("x", x).setParameter("y", y);
        return (RSBranch) firstOrNull(query.getResultList());
    }

    @Override
    public WebTown findWebTownByKey(String key) {
        return (WebTown) firstOrNull(createQueryWithParams("from WebTown where key = :key")
                .setParameter("key", key).getResultList());
    }

    @Override
    public List<Town> findByNameLike(RSBranch rsbranch, String query) {
        // Matches towns by lowercased name prefix among the branch's own town ids, which are
        // written into the query as a comma-separated list. The RSBranch join with b.id = :branch
        // yields a single branch row, so towns are not duplicated.
        return createQueryWithParams("select t from Town t, RSBranch b where " +
     			"lower(t.name) like :name and b.id = :branch and t.id in (" +
     			StringUtils.join(rsbranch.getTownsIds(), ",") + ")")
            		.setParameter("name", query.toLowerCase() + "%")
            		.setParameter("branch", rsbranch.getId())
            		.getResultList();
    }

    @Override
   	public int getIpBaseCount() {
   		// The native count(*) arrives as a BigInteger. intValue keeps only its low 32 bits.
   		return ((BigInteger)getEntityManager().createNativeQuery(
   		    "select count(*) from geoipdb").getSingleResult()).intValue();
   	}

    @Override
    public WebTown findWebTownByIp(String ip) {
        // Only four dot-separated runs of digits pass, for example 192.168.0.1. The size of each
        // part is not checked. Null, empty or other input returns null without a query.
        if (StringUtils.isEmpty(ip) || !ip.matches("^\\d+\\.\\d+\\.\\d+\\.\\d+$"))
            return null;
        // >>= keeps every geoipdb range that contains or equals the address, and the join returns
        // the WebTown linked to each range.
        List<WebTown> webTowns = getEntityManager().createNativeQuery(
            "select w.* from geoipdb i join webtown w on w.id = i.webtown_id where ip_range >>= ip4(?)", WebTown.class)
                .setParameter(1, ip).getResultList();
        // The query has no order by, so "last" is whichever row the database returns last. An
        // empty list gives null.
        if (webTowns.size() > 0)
            return webTowns.get(webTowns.size() - 1);
        return null;
    }

    @Override
    public List<RSBranch> findAllEnabledBranch() {
        // Pairs each branch with the WebTown of its main town. The unqualified enabled and
        // position are the same names findAllEnabled reads on WebTown.
        return createQueryWithParams("select b from RSBranch b, WebTown w where enabled = true and b.mainTown = w.town order by position")
                .getResultList();
    }

    @Override
    public List<RSBranch> findAllByIds(List<Long> ids){
        // Null or empty ids return a new empty list, so the in clause never ends up empty.
        // Otherwise the ids are joined as "1, 2, 3" into the query text.
        if( ids == null || ids.isEmpty() )
            return new ArrayList<RSBranch>();
        return getEntityManager().createQuery(String.format("from RSBranch b where b.id in (%s)", StringUtils.join(ids, ", "))).getResultList();
    }

}
