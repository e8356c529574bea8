/*
 * Builds a DBCP BasicDataSource from the stored parameters and caches it. config stores new
 * parameters and drops any cached pool, so the next getDataSource call builds a fresh one.
 * getDataSource creates the pool on first use and then returns that same instance.
 */
package com.welbera.insurance.base.persistence.jdbc.dbcp;

import com.welbera.insurance.base.persistence.jdbc.DataSrcBean;
import com.welbera.insurance.base.persistence.jdbc.DataSrcParam;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

public class DBCPDataSrcBean extends DataSrcBean {
	
	/**
	 * 配置
	 * 
	 * @param param
	 */
	@Override
	public void config(DataSrcParam param) {
		this.param = param;
		this.ds = null;
	}
	
	/**
	 * 获取数据源
	 * 
	 * @return
	 */
	@Override
	public DataSource getDataSource() {
		if (this.ds == null) {
			if (!isConfigured()) {
				throw new NullPointerException(
						"The datasource isn't configured.");
			}
			// The stored parameters must be a DBCPDataSrcParam; any other parameter type fails
			// this cast with ClassCastException.
			DBCPDataSrcParam dbcpParam = (DBCPDataSrcParam) param;
			BasicDataSource bds = new BasicDataSource();
			bds.setDriverClassName(dbcpParam.getDriver());
			bds.setUrl(dbcpParam.getDbUrl());
			bds.setUsername(dbcpParam.getUsername());
			bds.setPassword(dbcpParam.getPassword());
			bds.setDefaultAutoCommit(dbcpParam.isAutoCommit());
			bds.setDefaultReadOnly(dbcpParam.isReadOnly());
			bds.setMaxWait(dbcpParam.getMaxWait());
			bds.setMaxIdle(dbcpParam.getMaxIdle());
			bds.setMinIdle(dbcpParam.getMinIdle());
			bds.setMaxActive(dbcpParam.getMaxActive());
			// Validation on borrow is always on, so each connection handed out is checked with the
			// configured validation query.
			bds.setTestOnBorrow(true);
			bds.setValidationQuery(dbcpParam.getValidationQuery());
			this.ds = bds;
		}
		return this.ds;
	}

}
