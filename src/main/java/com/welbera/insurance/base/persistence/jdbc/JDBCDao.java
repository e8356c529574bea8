package com.welbera.insurance.base.persistence.jdbc;

import com.welbera.insurance.base.persistence.Dao;
import com.welbera.insurance.base.persistence.PersistenceException;

import java.sql.Connection;

/**
 * JDBC数据访问接口。
 * 
 */
public interface JDBCDao extends Dao
{
    /**
     * 取数据库连接。
     * @return 数据库连接。
     * @throws PersistenceException
     */
    public Connection getConnection() throws PersistenceException;
    
    /**
     * 打开数据库连接。
     * @throws PersistenceException
     */
    public void openConnection() throws PersistenceException;
    
    /**
     * 关闭数据库连接。
     * @throws PersistenceException
     */
    public void closeConnection() throws PersistenceException;

    /**
     * 开启事务。
     * @throws PersistenceException
     */
    public void beginTransaction() throws PersistenceException;

    /**
     * 提交事务。
     * @throws PersistenceException
     */
    public void commitTransaction() throws PersistenceException;

    /**
     * 回滚事务。
     * @throws PersistenceException
     */
    public void rollbackTransaction() throws PersistenceException;

}
