package com.welbera.insurance.base.persistence.jdbc;

import com.welbera.insurance.base.persistence.Dao;
import com.welbera.insurance.base.persistence.PersistenceException;
import com.welbera.insurance.base.util.page.Page;

import java.util.List;
import java.util.Map;

/**
 * JDBC标准数据访问接口。
 * 
 */
public interface SQLDao extends Dao
{

    /**
     * 取查询int值。
     * @param sql SQL语句。
     * @param params 参数值。
     * @return int值。
     * @throws PersistenceException
     */
    public int queryForInt(String sql,Object ... params) throws PersistenceException;

    /**
     * 取查询long值。
     * @param sql SQL语句。
     * @param params 参数值。
     * @return long值。
     * @throws PersistenceException
     */
    public long queryForLong(String sql,Object ... params) throws PersistenceException;

    /**
     * 取查询Object值。
     * @param sql SQL语句。
     * @param type 要求类型。
     * @param params 参数值。
     * @return Object值。
     * @throws PersistenceException
     */
    public <T> T queryForObject(String sql,Class<T> type,Object ... params) throws PersistenceException;

    /**
     * 取查询Map值。
     * @param sql SQL语句。
     * @param params 参数值。
     * @return Map值。
     * @throws PersistenceException
     */
    public Map<String,Object> queryForMap(String sql,Object ... params) throws PersistenceException;

    /**
     * 取查询List值。
     * @param sql SQL语句。
     * @param page 分页对象。
     * @param params 参数值。
     * @return List值。
     * @throws PersistenceException
     */
    public List<Map<String,Object>> queryForList(String sql,Page page,Object ... params) throws PersistenceException;

    /**
     * 取查询Bean值。
     * @param sql SQL语句。
     * @param type 要求类型。
     * @param params 参数值。
     * @return Bean值。
     * @throws PersistenceException
     */
    public <T> T queryForBean(String sql,Class<T> type,Object ... params) throws PersistenceException;

    /**
     * 取查询Beans值。
     * @param sql SQL语句。
     * @param page 分页对象。
     * @param type 要求类型。
     * @param params 参数值。
     * @return Beans值。
     * @throws PersistenceException
     */
    public <T> List<T> queryForBeans(String sql,Page page,Class<T> type,Object ... params) throws PersistenceException;

    /**
     * 变更数据。
     * @param sql SQL语句。
     * @param params 参数值。
     * @return 变更记录数。
     * @throws PersistenceException
     */
    public int update(String sql,Object ... params) throws PersistenceException;

    /**
     * 批量变更数据。
     * @param sql SQL语句。
     * @param batchParams 批量参数值。
     * @return 变更记录数数组。
     * @throws PersistenceException
     */
    public int[] batchUpdate(String sql,List<Object[]> batchParams) throws PersistenceException;

}
