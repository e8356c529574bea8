/*
 * Abstract holder of a data source and its parameters; subclasses supply config and getDataSource.
 */
package com.welbera.insurance.base.persistence.jdbc;

import javax.sql.DataSource;

/**
 * 数据源配置。
 * 
 */
public abstract class DataSrcBean
{
    
    /**
     * 数据源参数。
     */
    protected DataSrcParam param = null;
    
    /**
     * 数据源。
     */
    protected DataSource ds = null;
    
    /**
     * 返回数据源是否已经配置。
     * @return 是否已配置。
     */
    public boolean isConfigured()
    {
        // Turns true only once param is non-null, so a config implementation must store its
        // argument in param.
        return param!=null;
    }
    
    /**
     * 初始化数据源。
     */
    public abstract void config(DataSrcParam param);
    
    /**
     * 取数据源。
     * @return 数据源。
     */
    public abstract DataSource getDataSource();
    
    public DataSrcParam getParam()
    {
        return param;
    }

}
