package com.welbera.insurance.base.persistence.jdbc;

import com.welbera.insurance.base.persistence.Dao;
import com.welbera.insurance.base.persistence.PersistenceException;

import java.util.List;
import java.util.Map;

/**
 * JDBC扩展数据访问接口。
 * 
 */
public interface SQLExtDao extends Dao
{

    /**
     * 添加Map。
     * @param tableName 表名。
     * @param values 属性对应值。
     * @throws PersistenceException
     */
    public int insertMap(String tableName,Map<String,Object> values) throws PersistenceException;

    /**
     * 批量添加Map。
     * @param tableName 表名。
     * @param valuesList 属性对应值列表。
     * @throws PersistenceException
     */
    public int[] insertMaps(String tableName,List<Map<String,Object>> valuesList) throws PersistenceException;

    /**
     * 更新Map。如果不希望指定where子句，而在values中便采用条件的方式，一定新指定whereClause参数为null。
     * @param tableName 表名。
     * @param values 属性对应值。
     * @param whereClause where子句。where不用写，例如：id=12。
     * @throws PersistenceException
     */
    public int updateMap(String tableName,Map<String,Object> values,String whereClause) throws PersistenceException;

}
