/*
 * Wraps a DataSource and, when transactions are enabled, a Spring DataSourceTransactionManager,
 * counting nested transactions around one main transaction. The first createTransaction call opens
 * the main transaction, and every call increments the nesting count. Each commitTransaction call
 * decrements the count and commits its own status; when the count reaches zero, the main
 * transaction is committed too. Callers must therefore pair every createTransaction with exactly
 * one commitTransaction.
 */
package ru.cyneza.container.builder;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class DatabaseDataSource {

	private static final Logger logger = LoggerFactory.getLogger(DatabaseDataSource.class);

	private final DataSource dataSource;

	private final DataSourceTransactionManager transactionManager;

	/**
	 * Cleared if opening the main transaction fails, after which isTransactionSupport reports
	 * false.
	 */
	private boolean transactionSupport;

	/**
	 * Number of transactions opened by createTransaction and not yet committed.
	 */
	private int nestedCount = 0;

	/**
	 * Null when no main transaction is open. It is set lazily by checkMainTransactionStatus and
	 * reset after each attempt to commit it.
	 */
	private TransactionStatus mainTransaction;

	public DatabaseDataSource(DataSource dataSource, boolean transactionSupport) {
		this.dataSource = dataSource;
		this.transactionSupport = transactionSupport;
		if (transactionSupport) {
			transactionManager = new DataSourceTransactionManager(dataSource);
			transactionManager.setNestedTransactionAllowed(true);
			// Transaction synchronization callbacks are never activated by this manager.
			transactionManager.setTransactionSynchronization(DataSourceTransactionManager.SYNCHRONIZATION_NEVER);
		} else {
			transactionManager = null;
		}
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	private DataSourceTransactionManager getTransactionManager() {
		return transactionManager;
	}

	public boolean isTransactionSupport() {
		return transactionSupport && transactionManager != null;
	}

	@Override
	public int hashCode() {
		// Uses only the data source. That stays consistent with equals, because equal instances
		// always have equal data sources.
		return dataSource.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof DatabaseDataSource) {
			DatabaseDataSource candidate = (DatabaseDataSource) obj;
			// Managers are compared by identity, and each instance with transaction support
			// creates its own manager. So two separate instances are equal only when neither has a
			// manager and their data sources are equal.
			return candidate.getDataSource().equals(dataSource) && candidate.isTransactionSupport() == isTransactionSupport()
					&& candidate.getTransactionManager() == getTransactionManager();
		}
		return false;
	}

	public TransactionStatus createTransaction(String name) {
		try {
			// Opens the main transaction first. With PROPAGATION_REQUIRED, the request below then
			// joins that open transaction instead of starting a separate one.
			checkMainTransactionStatus();
			DefaultTransactionDefinition defenition = new DefaultTransactionDefinition();
			defenition.setName(name);
			defenition.setPropagationBehavior(DefaultTransactionDefinition.PROPAGATION_REQUIRED);
			defenition.setIsolationLevel(DefaultTransactionDefinition.ISOLATION_DEFAULT);
			TransactionStatus transaction = transactionManager.getTransaction(defenition);
			// The count is raised only after getTransaction succeeds, so a failed request leaves
			// it unchanged.
			incNestedCount();
			return transaction;
		} catch (Exception e) {
			logError(e);
			// Any failure is logged and reported as null rather than thrown.
			return null;
		}
	}

	private void incNestedCount() {
		nestedCount++;
		logDebug("Nested transaction count " + nestedCount);
	}

	private void decNestedCount() {
		nestedCount--;
		logDebug("Nested transaction count " + nestedCount);
	}

	protected void checkMainTransactionStatus() {
		if (mainTransaction == null) {
			DefaultTransactionDefinition defenition = new DefaultTransactionDefinition();
			defenition.setName("Main transaction#" + dataSource.toString());
			defenition.setPropagationBehavior(DefaultTransactionDefinition.PROPAGATION_REQUIRED);
			defenition.setIsolationLevel(DefaultTransactionDefinition.ISOLATION_DEFAULT);

			try {
				mainTransaction = transactionManager.getTransaction(defenition);
			} catch (Exception e) {
				logError(e);
				this.transactionSupport = false;
			}
		}
	}

	protected void commitMainTransaction() {
		try {
			logDebug("Commiting main transaction");
			transactionManager.commit(mainTransaction);
		} catch (Exception e) {
			logError(e);
			throw e;
		} finally {
			// Cleared even if the commit throws, so the next createTransaction opens a new main
			// transaction.
			mainTransaction = null;
		}
	}

	public void commitTransaction(TransactionStatus transaction) {
		try {
			// The count is lowered before committing. Example: two open transactions give a count
			// of 2; the first commit leaves 1, and the second reaches 0 and also commits the main
			// transaction.
			decNestedCount();
			transactionManager.commit(transaction);
			if (nestedCount == 0) {
				commitMainTransaction();
			}
		} catch (Exception e) {
			logError(e);
			throw e;
		}
	}

	protected void logError(Exception e) {
		logger.error(e.getMessage());
		logger.debug(e.getMessage(), e);
	}

	protected void logDebug(String message) {
		logger.debug(message);
	}
}
