/*
 * Replaces the contents of the geoipdb table with IPv4 ranges taken from a zip archive fetched
 * from a URL. load unpacks the archive into a temporary directory and reads the towns file and the
 * ranges file as cp1251 text. It maps the archive's town ids to stored WebTown entities. run then
 * parses each range line, drops lines whose town id has no mapped WebTown, and rewrites the table
 * in one transaction.
 */
package ru.cyneza.geo.utils;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.log.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.sql.DataSource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.ZipUtils;

public class IPLoaderFromIpGeoBase {
	private static final Logger logger = LoggerFactory.make();
	
	private static final String IP_FILE_NAME = "cidr_optim.txt";
	private static final String TOWNS_FILE_NAME = "cities.txt";
	
	private final DaoManager daoManager;
	private final DataSource dataSource;
	private DataSourceTransactionManager transactionManager;

	public IPLoaderFromIpGeoBase(DaoManager daoManager, DataSource dataSource, DataSourceTransactionManager transactionManager) {
		this.daoManager = daoManager;
		this.dataSource = dataSource;
		this.transactionManager = transactionManager;
	}

	public void run(List<String> list, Map<String, WebTown> webTownsMap) {
		class IPRecord {
			String from;
			String to;
			WebTown town;
		}
		List<IPRecord> ips = CollectionFactory.newList();
		for (String s : list) {
			IPRecord ip = new IPRecord();
			// Each line is split on whitespace. Tokens 0, 1, 3 and 5 are skipped; token 2 is the
			// range start, token 4 the range end and token 6 the town id. A line with fewer than
			// seven tokens throws NoSuchElementException here, before the database is touched.
			Scanner scanner = new Scanner(s);
			scanner.next();
			scanner.next();
			ip.from = scanner.next();
			scanner.next();
			ip.to = scanner.next();
			scanner.next();
			String townId = scanner.next();
			ip.town = webTownsMap.get(townId);
			if (ip.town != null) {
				logger.debug("{}: {}-{}", ip.town.getTown().getFullName(), ip.from, ip.to);
				ips.add(ip);
			}
		}
		
		final JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);
		
		TransactionTemplate txTemplate = new TransactionTemplate(transactionManager);
		txTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		
		// Delete, batch insert and reindex run in one transaction, so a runtime failure in any
		// step rolls back all of them. PROPAGATION_REQUIRED joins a transaction already open on
		// the calling thread instead of starting a new one.
		txTemplate.execute(new TransactionCallbackWithoutResult() {
			
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				jdbcTemplate.update("delete from geoipdb");
				String query = "insert into geoipdb values(ip4r(ip4(?), ip4(?)), ?)";
				// getBatchSize returns the full list size, so all parsed ranges go in a single
				// batch. setValues binds the start text, the end text and the WebTown id for the
				// row at index.
				jdbcTemplate.batchUpdate(query, new BatchPreparedStatementSetter() {

					@Override
					public void setValues(PreparedStatement ps, int index) throws SQLException {
						IPRecord ip = ips.get(index);
						ps.setString(1, ip.from);
						ps.setString(2, ip.to);
						ps.setLong(3, ip.town.getId());
					}

					@Override
					public int getBatchSize() {
						return ips.size();
					}
				});
				jdbcTemplate.update("reindex index geoipdb_ip_range_idx");
			}
		});
	}

	public void load(String urlToLoad) throws IOException {
		URL url = new URL(urlToLoad);
		File dstDir = IO.generateTempFile("geoip", "");
		ZipUtils.unZip(url.openStream(), dstDir);
		List<String> lines;
		File townsFile = new File(dstDir, TOWNS_FILE_NAME);
		lines = FileUtils.readLines(townsFile, "cp1251");
		Map<String, WebTown> webTownsMap = getWebTownsMap(lines);
		File dstFile = new File(dstDir, IP_FILE_NAME);
		lines = FileUtils.readLines(dstFile, "cp1251");
			
		run(lines, webTownsMap);
	}

	/**
	 * Maps each towns-file id (first token) to the first stored WebTown whose town name equals the
	 * second token, ignoring case. Scanner splits on whitespace, so only the first word of a name
	 * is compared. Ids with no match are left out, and a repeated id keeps its last match.
	 */
	private Map<String, WebTown> getWebTownsMap(List<String> list) {
		Map<String, WebTown> result = new HashMap<>();
		List<WebTown> towns = daoManager.getGenericDao().findAll(WebTown.class);
		for (String s : list) {
			Scanner scanner = new Scanner(s);
			String id = scanner.next();
			String name = scanner.next();
			final String townFullName = name;
			WebTown t = (WebTown) CollectionUtils.find(towns, new Predicate() {

				@Override
				public boolean evaluate(Object object) {
					WebTown t = (WebTown) object;
					return t.getTown().getName().equalsIgnoreCase(townFullName);
				}
			});
			if (t != null) {
				result.put(id, t);
			}
		}
		return result;
	}
}
