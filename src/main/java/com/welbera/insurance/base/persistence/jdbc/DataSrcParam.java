/*
 * Holds the database type, one of the DBSupport constants, that every data source parameter class
 * shares; DBCPDataSrcParam extends it with the connection and pool settings.
 */
package com.welbera.insurance.base.persistence.jdbc;

/**
 * 数据源参数。
 * 
 */
public class DataSrcParam
{
    
    /**
     * 数据库类型，取DBSupport中的常量，例如DBSupport.Oracle。
     */
    private String dbType = null;

    public String getDbType()
    {
        return dbType;
    }

    public void setDbType(String dbType)
    {
        this.dbType = dbType;
    }

}
