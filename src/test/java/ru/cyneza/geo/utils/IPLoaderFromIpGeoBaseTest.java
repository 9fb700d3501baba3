/*
 * Loads a two-file IP base archive into PostgreSQL and checks the lookup of an address's web town.
 * It creates the schema from geoipdb.sql and a Town with a WebTown named by a unique key. It then
 * zips one city row and one address range in cp1251 and runs the loader on the zip's URL.
 * Afterwards it checks the range count and one address inside and one outside the range; the
 * finally block releases the zip, the DAO manager, the factory and the pool.
 */
package ru.cyneza.geo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.hibernate.DaoManagerHibernateFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.apache.commons.dbcp.BasicDataSource;
import org.hibernate.ejb.HibernatePersistence;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

import ru.cyneza.geo.dao.ejb3.EJB3RSBranchDao;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.playbill.WebTown;

/**
 * A small IP geo base archive (cities.txt and cidr_optim.txt, cp1251) is loaded into geoipdb, and
 * an address in the loaded range then finds its web town.
 */
public class IPLoaderFromIpGeoBaseTest {

    @Test
    public void loadsIpGeoBaseArchive() throws Exception {
        // The nanoTime suffix keeps the town name and web town key unique, so rows from earlier
        // runs don't match.
        String key = "ip" + System.nanoTime();
        BasicDataSource dataSource = new BasicDataSource();
        dataSource.setDriverClassName("org.postgresql.Driver");
        dataSource.setUrl(System.getProperty("geo.db.url", "jdbc:postgresql://localhost:5432/geo"));
        dataSource.setUsername(System.getProperty("geo.db.user", "geo"));
        dataSource.setPassword(System.getProperty("geo.db.password", "geo"));
        // With the delimiter \A the Scanner returns the whole resource as one token, so the full
        // SQL script runs as a single statement batch before Hibernate starts.
        new JdbcTemplate(dataSource).execute(new Scanner(IPLoaderFromIpGeoBase.class.getResourceAsStream("geoipdb.sql"), "UTF-8")
                .useDelimiter("\\A").next());
        EntityManagerFactory factory = new HibernatePersistence().createEntityManagerFactory("geoserver", System.getProperties());
        EntityManager em = factory.createEntityManager();
        DaoManager daoManager = new DaoManagerHibernateFactory(Collections.<String>emptySet()).createDaoManager(em);
        File zip = File.createTempFile("geo_files", ".zip");
        try {
            em.getTransaction().begin();
            Town town = new Town();
            town.setName(key);
            em.persist(town);
            WebTown webTown = new WebTown();
            webTown.setKey(key);
            webTown.setTown(town);
            em.persist(webTown);
            // The town and web town are committed before the load, so the rows are visible outside
            // this EntityManager's transaction.
            em.getTransaction().commit();
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            out.putNextEntry(new ZipEntry("cities.txt"));
            // The city name column holds key, the same value as the Town name and the WebTown key.
            // The first column, 1199, is the id the range row below refers to.
            out.write(("1199\t" + key + "\tКемеровская область\tСибирский федеральный округ\t53.757\t87.136\n").getBytes("cp1251"));
            out.putNextEntry(new ZipEntry("cidr_optim.txt"));
            out.write("1358954496\t1358955007\t81.0.0.0 - 81.0.1.255\tRU\t1199\n".getBytes("cp1251"));
            // Closing finishes the last entry and writes the zip directory; without it the archive
            // can't be read.
            out.close();

            new IPLoaderFromIpGeoBase(daoManager, dataSource, new DataSourceTransactionManager(dataSource))
                    .load(zip.toURI().toURL().toString());

            EJB3RSBranchDao dao = new EJB3RSBranchDao(em);
            // Exactly one range row is expected, the single line of cidr_optim.txt.
            assertEquals(1, dao.getIpBaseCount());
            assertEquals(webTown.getId(), dao.findWebTownByIp("81.0.1.7").getId());
            assertNull(dao.findWebTownByIp("81.0.2.7"));
        } finally {
            // These run in the finally block even when an assertion fails, so the temporary zip
            // and the connections are released.
            zip.delete();
            daoManager.close();
            factory.close();
            dataSource.close();
        }
    }
}
