/*
 * Finds out which database a DataSource points at. It opens a connection, reads the product name
 * from its metadata and matches it against lowercase name fragments. The connection is closed in a
 * finally block even when detection throws.
 */
package com.welbera.insurance.base.persistence.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * 数据库支持
 * 
 */
public class DBSupport
{
    /**
     * Each constant is both the fragment searched for and the value returned, so editing one
     * changes what callers receive.
     */
    public final static String Oracle = "oracle";
    public final static String DB2 = "db2";
    public final static String MSSQLServer = "mssql";
    public final static String MySQL = "mysql";
    public final static String PostgreSQL = "postgre";
    public final static String Firebird = "firebird";
    public final static String MaxDB = "maxdb";
    public final static String HSQL = "hsql";
    public final static String Derby = "derby";
    public final static String H2 = "h2";
    public final static String Sybase = "sybase";
    
    /**
     * 检查当前数据库类型。
     * @param dataSource 数据源。
     * @return 数据库类型。
     * @throws SQLException
     */
    public static String getDataBaseType(DataSource dataSource) throws SQLException
    {
        // Stays empty when no fragment matches, so an unknown product gives an empty string rather
        // than null.
        String dbType = "";
        
        Connection conn = null;
        
        try
        {
            conn = dataSource.getConnection();

            DatabaseMetaData metaData = conn.getMetaData();

            String dbName = metaData.getDatabaseProductName().toLowerCase();
            
            // Checks run in this order and the first match wins, so a name that holds several
            // fragments gets the earliest one.
            if (dbName.contains(Oracle))
            {
                dbType = Oracle;
            }
            else if (dbName.contains(DB2))
            {
                dbType = DB2;
            }
            else if (dbName.contains(MSSQLServer))
            {
                dbType = MSSQLServer;
            }
            else if (dbName.contains(MySQL))
            {
                dbType = MySQL;
            }
            else if (dbName.contains(PostgreSQL))
            {
                dbType = PostgreSQL;
            }
            else if (dbName.contains(Firebird))
            {
                dbType = Firebird;
            }
            else if (dbName.contains(MaxDB))
            {
                dbType = MaxDB;
            }
            else if (dbName.contains(HSQL))
            {
                dbType = HSQL;
            }
            else if (dbName.contains(Derby))
            {
                dbType = Derby;
            }
            else if (dbName.contains(H2))
            {
                dbType = H2;
            }
            else if (dbName.contains(Sybase))
            {
                dbType = Sybase;
            }
        }
        finally
        {
            // Also runs when getConnection throws, and conn is still null in that case.
            SQLSupport.close(conn, null, null);
        }
        
        return dbType;
    }
    
}
