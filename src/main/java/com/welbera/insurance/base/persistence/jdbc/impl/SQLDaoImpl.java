/*
 * Runs SQL through the base support class's prepared-statement helpers against a data source taken
 * from a DataSrcBean, and rethrows helper failures as PersistenceException. setDsBean must be
 * called first: it hands the bean's data source to the base class, and getPaginationSQL later
 * reads the database type from the same bean. The scalar queries read a value from the single row
 * map. The paged list queries first count all matching rows and then wrap the SQL in a row-number
 * window for Oracle or DB2. The map-based insert and update build their column list from the map's
 * keys and bind its values in the same order.
 */
package com.welbera.insurance.base.persistence.jdbc.impl;

import com.welbera.insurance.base.persistence.PersistenceException;
import com.welbera.insurance.base.persistence.jdbc.DBSupport;
import com.welbera.insurance.base.persistence.jdbc.DataSrcBean;
import com.welbera.insurance.base.persistence.jdbc.JDBCDao;
import com.welbera.insurance.base.persistence.jdbc.SQLDao;
import com.welbera.insurance.base.persistence.jdbc.SQLExtDao;
import com.welbera.insurance.base.persistence.jdbc.SQLSupport;
import com.welbera.insurance.base.util.StringUtil;
import com.welbera.insurance.base.util.page.Page;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

public class SQLDaoImpl extends SQLSupport implements JDBCDao, SQLDao, SQLExtDao {
	
	/**
	 * Supplies both the data source and the database type used for pagination; null until
	 * setDsBean is called.
	 */
	protected DataSrcBean dsBean = null;

	/**
	 * 获取数据源Bean
	 * 
	 * @return
	 */
	public DataSrcBean getDsBean() {
		return dsBean;
	}

	/**
	 * 设置数据源Bean
	 * 
	 * @param dsBean
	 */
	public void setDsBean(DataSrcBean dsBean) {
		// The field is set before the null check, so a null argument leaves dsBean null and then
		// throws.
		this.dsBean = dsBean;
		if (this.dsBean == null) {
			throw new IllegalArgumentException("Parameter[dsBean] can't be null.");
		}
		// For a DBCPDataSrcBean this call builds the pool if needed, and it throws
		// NullPointerException when the bean was never configured.
		DataSource ds = this.dsBean.getDataSource();
		if (ds == null) {
			throw new NullPointerException("The datasource is null.");
		}
		setDataSource(ds);
	}

	/**
	 * 获取数据库连接
	 * 
	 * @return
	 * @throws PersistenceException
	 */
	@Override
	public Connection getConnection() throws PersistenceException {
		// Any exception from the base class, checked or runtime, is wrapped in
		// PersistenceException; the other connection and transaction methods below follow the same
		// pattern.
		try {
			return super.getConnection();
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * 打开数据库连接
	 * 
	 * @throws PersistenceException
	 */
	@Override
	public void openConnection() throws PersistenceException {
		try {
			super.openConnection();
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * 关闭数据库连接
	 * 
	 * @throws PersistenceException
	 */
	@Override
	public void closeConnection() throws PersistenceException {
		try {
			super.closeConnection();
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * 开始数据库事务
	 * 
	 * @throws PersistenceException
	 */
	@Override
	public void beginTransaction() throws PersistenceException {
		try {
			super.beginTransaction();
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * 提交数据库事务
	 * 
	 * @throws PersistenceException
	 */
	@Override
	public void commitTransaction() throws PersistenceException {
		try {
			super.commitTransaction();
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * 回滚数据库事务
	 * 
	 * @throws PersistenceException
	 */
	@Override
	public void rollbackTransaction() throws PersistenceException {
		try {
			super.rollbackTransaction();
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * 数据查询(整型)
	 * 
	 * @param sql
	 * @param objects
	 * @return
	 * @throws PersistenceException
	 */
	@Override
	public int queryForInt(String sql, Object... objects) throws PersistenceException {
		// Stays 0 when the query yields no row, that is, when the map is null or empty.
		int result = 0;
		try {
			Map<String, Object> map = execPreQueryForMap(sql, objects);
			if (map != null && !map.isEmpty()) {
				// The value of the row's single column is parsed from its string form; a
				// non-numeric value throws NumberFormatException, wrapped as PersistenceException.
				result = Integer.valueOf(String.valueOf(map.values().iterator().next()));
			}
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
		return result;
	}

	/**
	 * 数据查询(长整型)
	 * 
	 * @param sql
	 * @param objects
	 * @return
	 * @throws PersistenceException
	 */
	@Override
	public long queryForLong(String sql, Object... objects) throws PersistenceException {
		// Same as queryForInt but parses a long; 0 when no row is found.
		long result = 0;
		try {
			Map<String, Object> map = execPreQueryForMap(sql, objects);
			if (map != null && !map.isEmpty()) {
				result = Long.valueOf(String.valueOf(map.values().iterator().next()));
			}
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
		return result;
	}

	/**
	 * 数据查询(获取某个字段的值)
	 * 
	 * @param sql
	 * @param clazz
	 * @param objects
	 * @return
	 * @throws PersistenceException
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T queryForObject(String sql, Class<T> clazz, Object... objects) throws PersistenceException {
		T result = null;
		try {
			Map<String, Object> map = execPreQueryForMap(sql, objects);
			if (map != null && !map.isEmpty()) {
				// Takes the first value in the row map's iteration order, so the query should
				// select a single column. The cast is unchecked, so a type that does not match
				// clazz fails only where the caller uses the result, outside this catch.
				result = (T) map.values().iterator().next();
			}
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
		return result;
	}

	/**
	 * 数据查询(获取某行记录)
	 * 
	 * @param sql
	 * @param objects
	 * @return
	 * @throws PersistenceException
	 */
	@Override
	public Map<String, Object> queryForMap(String sql, Object... objects) throws PersistenceException {
		Map<String, Object> result = null;
		try {
			result = execPreQueryForMap(sql, objects);
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
		return result;
	}

	/**
	 * 数据查询(获取分页数据)
	 * 
	 * @param sql
	 * @param page
	 * @param objects
	 * @return
	 * @throws PersistenceException
	 */
	@Override
	public List<Map<String, Object>> queryForList(String sql, Page page,
			Object... objects) throws PersistenceException {
		List<Map<String, Object>> list = null;
		try {
			// Pagination applies only when both page index and page size are positive. Otherwise
			// all rows are read and the page's total is not set. page must not be null.
			if (page.getPageIndex() > 0 && page.getPageSize() > 0) {
				// Besides rewriting sql, this runs an extra count query and stores the total in
				// page.
				sql = getPaginationSQL(sql, page, objects);
			}
			list = execPreQueryForMaps(sql, objects);
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
		return list;
	}

	/**
	 * 数据查询(将查到的数据转换成bean对象)
	 * 
	 * @param sql
	 * @param clazz
	 * @param objects
	 * @return
	 * @throws PersistenceException
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T queryForBean(String sql, Class<T> clazz, Object... objects)
			throws PersistenceException {
		T result = null;
		try {
			result = (T) execPreQueryForBean(clazz, sql, objects);
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
		return result;
	}

	/**
	 * 数据查询(获取分页数据并转换成bean对象列表)
	 * 
	 * @param sql
	 * @param page
	 * @param clazz
	 * @param objects
	 * @return
	 * @throws PersistenceException
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> queryForBeans(String sql, Page page, Class<T> clazz, Object... objects)
			throws PersistenceException {
		List<T> list = null;
		try {
			// Same rule as queryForList: the SQL is paged only when both index and size are
			// positive.
			if (page.getPageIndex() > 0 && page.getPageSize() > 0) {
				sql = getPaginationSQL(sql, page, objects);
			}
			list = (List<T>) execPreQueryForBeans(clazz, sql, objects);
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
		return list;
	}

	/**
	 * 更新数据
	 * 
	 * @param sql
	 * @param objects
	 * @return
	 * @throws PersistenceException
	 */
	@Override
	public int update(String sql, Object... objects) throws PersistenceException {
		int result = 0;
		try {
			result = execPreUpdate(sql, objects);
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
		return result;
	}

	/**
	 * 批量更新数据
	 * 
	 * @param sql
	 * @param batchObjects
	 * @return
	 * @throws PersistenceException
	 */
	@Override
	public int[] batchUpdate(String sql, List<Object[]> batchObjects) throws PersistenceException {
		int[] results = null;
		try {
			// Each Object[] in batchObjects binds one execution of the same statement.
			results = execPreBatch(sql, batchObjects);
		} catch (Exception e) {
			throw new PersistenceException(e);
		}
		return results;
	}

	/**
	 * 将Map对象保存到数据库中
	 * 
	 * @param table
	 * @param map
	 * @return
	 * @throws PersistenceException
	 */
	@Override
	public int insertMap(String table, Map<String, Object> map)
			throws PersistenceException {
		int result = 0;
		try {
			// Keys and values come from the same unchanged map, so the i-th value binds to the
			// i-th column in that map's iteration order. An empty map makes assemInsertSql throw
			// StringIndexOutOfBoundsException, which passes through unwrapped because only
			// SQLException is caught here.
			String[] fields = map.keySet().toArray(new String[0]);
			Object[] values = map.values().toArray();
			String sql = assemInsertSql(fields, table);
			result = execPreUpdate(sql, values);
		} catch (SQLException e) {
			throw new PersistenceException(e);
		}
		return result;
	}

	/**
	 * 将Map对象列表批量保存到数据库中
	 * 
	 * @param table
	 * @param list
	 * @return
	 * @throws PersistenceException
	 */
	@Override
	public int[] insertMaps(String table, List<Map<String, Object>> list)
			throws PersistenceException {
		int[] result = null;
		try {
			// A null or empty list returns null without touching the database.
			if (list != null && !list.isEmpty()) {
				List<Object[]> batchObjects = new ArrayList<Object[]>();
				String sql = null;
				for (int i = 0; i < list.size(); i++) {
					Map<String, Object> map = list.get(i);
					// Columns and SQL come from the first map only; each later map adds just its
					// values in its own iteration order. Every map must therefore hold the same
					// keys in the same order for the values to line up.
					if (i == 0) {
						String[] fields = list.get(0).keySet()
								.toArray(new String[0]);
						sql = assemInsertSql(fields, table);
					}
					Object[] values = map.values().toArray();
					batchObjects.add(values);
				}
				result = execPreBatch(sql, batchObjects);
			}
		} catch (SQLException e) {
			throw new PersistenceException(e);
		}
		return result;
	}
	
	/**
     * 将map中的数据保存到数据库中
     * 
     * @param table
     * @param map
     * @param whereClause
     * @return
     * @throws PersistenceException
     */
	@Override
	public int updateMap(String table, Map<String, Object> map,
			String whereClause) throws PersistenceException {
		int result = 0;
		try {
			// The SET placeholders are the only ones in the statement, so the map's values fill
			// them in order; whereClause adds no placeholders.
			String[] fields = map.keySet().toArray(new String[0]);
			Object[] values = map.values().toArray();
			String sql = assemUpdateSql(fields, table, whereClause);
			result = execPreUpdate(sql, values);
		} catch (SQLException e) {
			throw new PersistenceException(e);
		}
		return result;
	}

	/**
	 * 获取分页SQL
	 * 
	 * @param sql
	 * @param page
	 * @param objects
	 * @return
	 */
	protected String getPaginationSQL(String sql, Page page, Object... objects) {
		// The count runs with the same parameters as the full query and is stored in page before
		// the SQL is rewritten.
		page.setTotalData(count(sql, objects));
		// The window is half-open, from start inclusive to end exclusive. For example, page index
		// 3 and size 10 give end 31, so the last row is 30; a first result of 20 gives start 21.
		int start = page.getFirstResult() + 1;
		int end = page.getPageIndex() * page.getPageSize() + 1;
		// Any database type other than the Oracle or DB2 constant throws PersistenceException.
		String dbType = dsBean.getParam().getDbType();
		if (DBSupport.Oracle.equals(dbType)) {
			// The inner query keeps its own ? marks, so the same objects still bind in order,
			// while the row bounds are written into the text.
			String pageSql = "select a.* from (select rownum num, b.* from ({?}) b) a where a.num>={?} and a.num<{?}";
			return StringUtil.getMessage(pageSql, "{?}", sql, start, end);
		} else if (DBSupport.DB2.equals(dbType)) {
			String pageSql = "select a.* from (select rownumber() over() rowid, b.* from ({?}) b) a where a.rowid>={?} and a.rowid<{?}";
			return StringUtil.getMessage(pageSql, "{?}", sql, start, end);
		} else {
			throw new PersistenceException("Get pagination sql error: unknown database type.");
		}
	}

	/**
	 * 数据查询(记录条数)
	 * 
	 * @param sql
	 * @param objects
	 * @return
	 */
	protected int count(String sql, Object... objects) {
		// Turns the query into a count. It drops the text from the last "order by" to the end,
		// then replaces everything before the first "from" with the count prefix. For example,
		// "select id, name from t where x=? order by id" becomes "select count(1) from t where x=?
		// ". Both matches ignore case and match anywhere in the text, including inside names or
		// subqueries.
		StringBuilder sb = new StringBuilder(sql);
		int orderByIndex = sql.toLowerCase().lastIndexOf("order by");
		if (orderByIndex != -1) {
			sb.delete(orderByIndex, sb.length());
		}
		String prefix = "select count(1) ";
		int fromIndex = sql.toLowerCase().indexOf("from");
		sql = sb.replace(0, fromIndex, prefix).toString();
		return queryForInt(sql, objects);
	}
	
	/**
	 * 拼写插入到表中的SQL语
	 * 
	 * @param strFields
	 * @param table
	 * @return
	 */
	private String assemInsertSql(String[] strFields, String table) {
		// Example: fields [name, age] and table T give "INSERT INTO T(NAME,AGE) VALUES(?,?)";
		// column names are upper-cased.
		StringBuilder sql = new StringBuilder();
		StringBuilder fields = new StringBuilder();
		StringBuilder values = new StringBuilder();
		sql.append("INSERT INTO ").append(table).append('(');
		for (int i = 0; i < strFields.length; i++) {
			fields.append(strFields[i].toUpperCase()).append(',');
			values.append("?,");
		}
		// Removes the trailing comma left by the loop from both the column list and the
		// placeholder list.
		fields.deleteCharAt(fields.length() - 1);
		values.deleteCharAt(values.length() - 1);
		sql.append(fields).append(") VALUES(");
		sql.append(values).append(')');
		return sql.toString();
	}
	
	/**
     * 拼写更新表的SQL语句
     * 
     * @param strFields
     * @param table
     * @param whereClause
     * @return
     */
    private String assemUpdateSql(String[] strFields, String table,
    		String whereClause) {
    	StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ").append(table).append(" SET ");
        for (int i = 0; i < strFields.length; i++) {
            sql.append(strFields[i].toUpperCase()).append("=?, ");
        }
        // Removes the comma of the last "=?, ", leaving a trailing space. For example, [name, age]
        // on table T gives "UPDATE T SET NAME=?, AGE=? ".
        sql.deleteCharAt(sql.length() - 2);
        // With a null or empty whereClause no WHERE is added, so the statement updates every row
        // of the table.
        if (whereClause != null && !"".equals(whereClause)) {
            // whereClause is the condition alone, without the where keyword, appended as raw SQL
            // with no parameters, so any values it carries must already be part of the text.
            sql.append("WHERE ").append(whereClause);
        }
        return sql.toString();
    }

}
