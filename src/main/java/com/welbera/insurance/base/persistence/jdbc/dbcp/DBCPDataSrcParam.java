/*
 * Plain bean of settings for a DBCP connection pool: the JDBC driver class, URL and credentials,
 * auto-commit and read-only defaults, and pool limits whose starting values come from the
 * commons-pool GenericObjectPool defaults. Callers fill it through setters, set the inherited
 * database type, and pass it to DBCPDataSrcBean.config, as the tests and the paging example do.
 */
package com.welbera.insurance.base.persistence.jdbc.dbcp;

import com.welbera.insurance.base.persistence.jdbc.DataSrcParam;

import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * DBCP数据源参数。未设置的连接池参数取BasicDataSource自身的默认值。
 */
public class DBCPDataSrcParam extends DataSrcParam {

	/**
	 * Fully qualified JDBC driver class name, for example org.h2.Driver in the tests.
	 */
	private String driver = null;

	/**
	 * JDBC connection URL; the tests use in-memory H2 URLs with options after semicolons.
	 */
	private String dbUrl = null;

	private String username = null;

	private String password = null;

	/**
	 * Starts true, so a caller that wants explicit transactions has to turn it off here or on the
	 * connection.
	 */
	private boolean autoCommit = true;

	private boolean readOnly = false;

	/** 取连接的最长等待毫秒数，-1为一直等待 */
	private long maxWait = GenericObjectPool.DEFAULT_MAX_WAIT;

	/**
	 * Upper bound on idle connections kept in the pool, under the commons-pool meaning of the
	 * field.
	 */
	private int maxIdle = GenericObjectPool.DEFAULT_MAX_IDLE;

	private int minIdle = GenericObjectPool.DEFAULT_MIN_IDLE;

	/**
	 * Cap on connections lent out at once; when it is reached, a borrower waits up to maxWait
	 * milliseconds, or without limit at -1.
	 */
	private int maxActive = GenericObjectPool.DEFAULT_MAX_ACTIVE;

	/** 借出连接时的校验SQL，为null时不执行 */
	private String validationQuery = null;

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public long getMaxWait() {
		return maxWait;
	}

	public void setMaxWait(long maxWait) {
		this.maxWait = maxWait;
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	public int getMinIdle() {
		return minIdle;
	}

	public void setMinIdle(int minIdle) {
		this.minIdle = minIdle;
	}

	public int getMaxActive() {
		return maxActive;
	}

	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}

	public String getValidationQuery() {
		return validationQuery;
	}

	public void setValidationQuery(String validationQuery) {
		this.validationQuery = validationQuery;
	}

}
