/*
 * Runs JDBC work over one connection that is taken from a set DataSource and held in an instance
 * field. Callers set the DataSource, open the connection, optionally wrap work in
 * begin/commit/rollback, run statements, and then close the connection. Each exec method fails
 * when that connection is missing (execBatch only checks it for a non-empty list). Each exec
 * method creates its own Statement or PreparedStatement and closes it, and any ResultSet, through
 * the static close helper, while the shared connection stays open. Query rows come back as maps
 * keyed by column label, or as beans that BeanConverter builds from those maps.
 */
package com.welbera.insurance.base.persistence.jdbc;

import com.welbera.insurance.base.beans.BeanConverter;
import com.welbera.insurance.base.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class SQLSupport {

	private static final Logger log = Logger.getLogger(SQLSupport.class);

	private DataSource dataSource = null;
	/**
	 * Shared by every exec and transaction method. getConnection or openConnection sets it, and
	 * closeConnection resets it to null.
	 */
	private Connection conn = null;

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Fetches a connection only when the field is null. Unlike openConnection it does not check
	 * isClosed, so a connection closed elsewhere without closeConnection is returned as it is. A
	 * missing DataSource raises NullPointerException before the try, so it is not logged.
	 */
	public Connection getConnection() throws SQLException {
		if (dataSource == null) {
			throw new NullPointerException("DataSource is null.");
		}
		try {
			if (conn == null) {
				conn = dataSource.getConnection();
			}

		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Get connection exception: ", e.getMessage()), e);
			throw e;
		}

		return conn;
	}

	/**
	 * Replaces the held connection when it is null or already closed, so it can be called again to
	 * make sure a usable one is held.
	 */
	public void openConnection() throws SQLException {
		if (dataSource == null) {
			throw new NullPointerException("DataSource is null.");
		}

		try {
			if (conn == null || conn.isClosed()) {
				conn = dataSource.getConnection();
			}
		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Open connection exception: ", e.getMessage()), e);
			throw e;
		}
	}

	/**
	 * The finally block clears the field even when close fails, so the next openConnection or
	 * getConnection fetches a fresh connection.
	 */
	public void closeConnection() throws SQLException {
		try {
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Close connection exception: ", e.getMessage()), e);
			throw e;
		} finally {
			conn = null;
		}
	}

	/**
	 * Closes the result set, then the statement, then the connection, each inside a finally of the
	 * one before. A failure closing one still attempts the rest, and if more than one close
	 * throws, the last exception replaces the earlier ones. Null arguments are skipped, which is
	 * how the exec methods close only their own statement and result set. Setting the parameters
	 * to null afterwards changes only the local copies.
	 */
	public static void close(Connection conn, Statement stmt, ResultSet rs) throws SQLException {
		try {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} finally {
				try {
					if (stmt != null) {
						stmt.close();
						stmt = null;
					}
				} finally {
					if (conn != null) {
						conn.close();
						conn = null;
					}
				}
			}
		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Close resource exception: ", e.getMessage()), e);
			throw e;
		}
	}

	/**
	 * Turns off auto-commit on the shared connection, so later exec calls stay uncommitted until
	 * commitTransaction or rollbackTransaction. A null connection raises NullPointerException,
	 * which the SQLException handler does not log.
	 */
	public void beginTransaction() throws SQLException {
		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			conn.setAutoCommit(false);

		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Begin transaction exception: ", e.getMessage()), e);
			throw e;
		}
	}

	public void commitTransaction() throws SQLException {
		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			// If commit throws, auto-commit is not restored, so the transaction remains open for
			// rollbackTransaction.
			conn.commit();

			conn.setAutoCommit(true);

		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Commit transaction exception: ", e.getMessage()), e);
			throw e;
		}
	}

	public void rollbackTransaction() throws SQLException {
		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			// Rolls back only while auto-commit is off, so calling this after a commit or outside
			// a transaction does nothing. Afterwards auto-commit is back on.
			if (!conn.getAutoCommit()) {
				conn.rollback();

				conn.setAutoCommit(true);
			}
		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Rollback transaction exception: ", e.getMessage()), e);
			throw e;
		}
	}

	/**
	 * Runs one unparameterised statement and returns the driver's update count. The statement is
	 * closed in finally whether or not it succeeds, and the connection stays open.
	 */
	public int execUpdate(String sql) throws SQLException {
		int result = 0;

		Statement stmt = null;

		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			stmt = conn.createStatement();

			result = stmt.executeUpdate(sql);
		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Update exception, sql: ", sql, ", message: ", e.getMessage()), e);
			throw e;
		} finally {
			close(null, stmt, null);
		}

		return result;
	}

	public int execPreUpdate(String sql, Object... objects) throws SQLException {
		int result = 0;

		PreparedStatement pstmt = null;

		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			pstmt = conn.prepareStatement(sql);

			// A null varargs array binds nothing. Otherwise getArguments may unwrap a lone
			// Object[] element first.
			if (objects != null) {
				objects = getArguments(objects);

				// JDBC parameters are 1-based, so element i binds to placeholder i + 1. For
				// example, {5, "x"} sets ?1 = 5 and ?2 = "x".
				for (int i = 0; i < objects.length; i++) {
					pstmt.setObject(i + 1, objects[i]);
				}
			}

			result = pstmt.executeUpdate();
		} catch (Exception e) {
			log.error(StringUtil.getMessage( "Update exception, sql: ", sql, ", message: ", e.getMessage()), e);
			throw new  RuntimeException(e.getMessage(),e);
		} finally {
			close(null, pstmt, null);
		}

		return result;
	}

	/**
	 * A null or empty list returns null without creating a statement or checking the connection.
	 * Otherwise all statements go into one batch, and the array holds the driver's per-statement
	 * results.
	 */
	public int[] execBatch(List<String> sqlList) throws SQLException {
		int[] result = null;

		Statement stmt = null;

		try {
			if (sqlList != null && !sqlList.isEmpty()) {
				if (conn == null) {
					throw new NullPointerException("Connection is null.");
				}

				stmt = conn.createStatement();

				for (String sql : sqlList) {
					stmt.addBatch(sql);
				}

				result = stmt.executeBatch();
			}
		} catch (SQLException e) {
			// sqlList is non-null here because the exception can only come from inside the
			// non-empty branch. Each statement is logged with a 1-based position, so SQL(2) is the
			// second list entry.
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Batch update exception, ").append("message: ").append(e.getMessage()).append(", sql: \n");

			for (int i = 0; i < sqlList.size(); i++) {
				errMsg.append("\tSQL(").append(i + 1).append(")[ ").append(sqlList.get(i)).append(" ]\n");
			}

			log.error(errMsg.toString(), e);

			// Drivers can chain further causes through getNextException. Each link is logged so
			// that errors behind the first are not lost.
			SQLException sqlEx = e.getNextException();

			while (sqlEx != null) {
				log.error("", sqlEx);

				sqlEx = sqlEx.getNextException();
			}

			throw e;
		} finally {
			close(null, stmt, null);
		}

		return result;
	}

	/**
	 * Prepares sql once and adds one batch entry per array, binding element j to placeholder j +
	 * 1. These arrays are not passed through getArguments. The connection is checked even when the
	 * list is null or empty, and executeBatch then runs with no entries.
	 */
	public int[] execPreBatch(String sql, List<Object[]> batchObjects) throws SQLException {
		int[] result = null;

		PreparedStatement pstmt = null;

		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			pstmt = conn.prepareStatement(sql);

			if (batchObjects != null) {
				for (int i = 0; i < batchObjects.size(); i++) {
					Object[] objects = batchObjects.get(i);
					// A null row still calls addBatch, and JDBC keeps parameter values until they
					// are reset. That entry therefore reuses the values last set on the statement.
					if (objects != null) {
						for (int j = 0; j < objects.length; j++) {
							pstmt.setObject(j + 1, objects[j]);
						}
					}

					pstmt.addBatch();
				}
			}

			result = pstmt.executeBatch();
		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Batch update exception, ", "message: ", e.getMessage(), ", sql: ", sql), e);
			SQLException sqlEx = e.getNextException();

			while (sqlEx != null) {
				log.error("", sqlEx);

				sqlEx = sqlEx.getNextException();
			}

			throw e;
		} finally {
			close(null, pstmt, null);
		}

		return result;
	}

	/**
	 * Every row writes into the same map, so later rows overwrite earlier values and the result
	 * holds the last row. No rows gives an empty map, never null.
	 */
	public Map<String, Object> execQueryForMap(String sql) throws SQLException {
		Map<String, Object> result = new HashMap<String, Object>();

		Statement stmt = null;
		ResultSet rs = null;

		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			stmt = conn.createStatement();

			rs = stmt.executeQuery(sql);

			ResultSetMetaData rsmd = rs.getMetaData();

			// Column labels (aliases when given) become the keys and are also used to read values.
			// When two columns share a label there is one key, and getObject returns the first
			// matching column.
			String[] columnNames = new String[rsmd.getColumnCount()];
			for (int i = 0; i < columnNames.length; i++) {
				columnNames[i] = rsmd.getColumnLabel(i + 1);
			}

			while (rs.next()) {
				for (int i = 0; i < columnNames.length; i++) {
					result.put(columnNames[i], rs.getObject(columnNames[i]));
				}
			}
		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Get map exception, sql: ", sql, ", message: ", e.getMessage()), e);
			throw e;
		} finally {
			close(null, stmt, rs);
		}

		return result;
	}

	/**
	 * Builds a new map per row, so the list keeps the result's row order and count. No rows gives
	 * an empty list.
	 */
	public List<Map<String, Object>> execQueryForMaps(String sql) throws SQLException {
		List<Map<String,Object>> resultList = new ArrayList<Map<String,Object>>();

		Statement stmt = null;
		ResultSet rs = null;

		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			stmt = conn.createStatement();

			rs = stmt.executeQuery(sql);

			ResultSetMetaData rsmd = rs.getMetaData();

			String[] columnNames = new String[rsmd.getColumnCount()];
			for (int i = 0; i < columnNames.length; i++) {
				columnNames[i] = rsmd.getColumnLabel(i + 1);
			}

			while (rs.next()) {
				Map<String, Object> record = new HashMap<String, Object>();
				for (int i = 0; i < columnNames.length; i++) {
					record.put(columnNames[i], rs.getObject(columnNames[i]));
				}

				resultList.add(record);
			}
		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Get maps exception, sql: ", sql, ", message: ", e.getMessage()), e);
			throw e;
		} finally {
			close(null, stmt, rs);
		}

		return resultList;
	}

	/**
	 * Behaves like execQueryForMap (the last row wins), with parameters bound as in execPreUpdate.
	 * Here SQLException is rethrown unchanged, not wrapped.
	 */
	public Map<String, Object> execPreQueryForMap(String sql, Object... objects) throws SQLException {
		Map<String, Object> result = new HashMap<String, Object>();

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			pstmt = conn.prepareStatement(sql);

			if (objects != null) {
				// getArguments unwraps a lone Object[] element, so passing (Object) new
				// Object[]{1, 2} binds two parameters rather than one array.
				objects = getArguments(objects);

				for (int i = 0; i < objects.length; i++) {
					pstmt.setObject(i + 1, objects[i]);
				}
			}

			rs = pstmt.executeQuery();

			ResultSetMetaData rsmd = rs.getMetaData();

			String[] columnNames = new String[rsmd.getColumnCount()];
			for (int i = 0; i < columnNames.length; i++) {
				columnNames[i] = rsmd.getColumnLabel(i + 1);
			}

			while (rs.next()) {
				for (int i = 0; i < columnNames.length; i++) {
					result.put(columnNames[i], rs.getObject(columnNames[i]));
				}
			}
		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Get map exception, sql: ", sql, ", message: ", e.getMessage()), e);
			throw e;
		} finally {
			close(null, pstmt, rs);
		}

		return result;
	}

	/**
	 * Parameterised form of execQueryForMaps, with one map per row in result order.
	 */
	public List<Map<String, Object>> execPreQueryForMaps(String sql, Object... objects) throws SQLException {
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			pstmt = conn.prepareStatement(sql);

			if (objects != null) {
				objects = getArguments(objects);

				for (int i = 0; i < objects.length; i++) {
					pstmt.setObject(i + 1, objects[i]);
				}
			}

			rs = pstmt.executeQuery();

			ResultSetMetaData rsmd = rs.getMetaData();

			String[] columnNames = new String[rsmd.getColumnCount()];
			for (int i = 0; i < columnNames.length; i++) {
				columnNames[i] = rsmd.getColumnLabel(i + 1);
			}

			while (rs.next()) {
				Map<String, Object> record = new HashMap<String, Object>();
				for (int i = 0; i < columnNames.length; i++) {
					record.put(columnNames[i], rs.getObject(columnNames[i]));
				}

				resultList.add(record);
			}
		} catch (SQLException e) {
			log.error(StringUtil.getMessage( "Get maps exception, sql: ", sql, ", message: ", e.getMessage()), e);
			throw e;
		} finally {
			close(null, pstmt, rs);
		}

		return resultList;
	}

	/**
	 * Converts each row to a bean but keeps only the last one, and returns null when there are no
	 * rows. Any exception, including one from BeanConverter.mapBean, is logged and rethrown as it
	 * is.
	 */
	public Object execQueryForBean(Class<?> beanClass, String sql) throws Exception {
		Object result = null;

		Statement stmt = null;
		ResultSet rs = null;

		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			stmt = conn.createStatement();

			rs = stmt.executeQuery(sql);

			ResultSetMetaData rsmd = rs.getMetaData();

			String[] columnNames = new String[rsmd.getColumnCount()];
			for (int i = 0; i < columnNames.length; i++) {
				columnNames[i] = rsmd.getColumnLabel(i + 1);
			}

			while (rs.next()) {
				Map<String, Object> record = new HashMap<String, Object>();

				for (int i = 0; i < columnNames.length; i++) {
					record.put(columnNames[i], rs.getObject(columnNames[i]));
				}

				result = BeanConverter.mapBean(beanClass, record);
			}
		} catch (Exception e) {
			log.error(StringUtil.getMessage( "Get bean exception, sql: ", sql, ", message: ", e.getMessage()), e);
			throw e;
		} finally {
			close(null, stmt, rs);
		}

		return result;
	}

	/**
	 * One bean per row in result order, and an empty list when there are no rows.
	 */
	public List<Object> execQueryForBeans(Class<?> beanClass, String sql) throws Exception {
		List<Object> resultList = new ArrayList<Object>();

		Statement stmt = null;
		ResultSet rs = null;

		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			stmt = conn.createStatement();

			rs = stmt.executeQuery(sql);

			ResultSetMetaData rsmd = rs.getMetaData();

			String[] columnNames = new String[rsmd.getColumnCount()];
			for (int i = 0; i < columnNames.length; i++) {
				columnNames[i] = rsmd.getColumnLabel(i + 1);
			}

			while (rs.next()) {
				Map<String, Object> record = new HashMap<String, Object>();

				for (int i = 0; i < columnNames.length; i++) {
					record.put(columnNames[i], rs.getObject(columnNames[i]));
				}

				Object bean = BeanConverter.mapBean(beanClass, record);

				resultList.add(bean);
			}
		} catch (Exception e) {
			log.error(StringUtil.getMessage( "Get beans exception, sql: ", sql, ", message: ", e.getMessage()), e);
			throw e;
		} finally {
			close(null, stmt, rs);
		}

		return resultList;
	}

	/**
	 * Parameterised form of execQueryForBean: the last row's bean is returned, or null when there
	 * are no rows.
	 */
	public Object execPreQueryForBean(Class<?> clazz, String sql, Object... objects) throws Exception {
		Object result = null;

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			pstmt = conn.prepareStatement(sql);

			if (objects != null) {
				objects = getArguments(objects);

				for (int i = 0; i < objects.length; i++) {
					pstmt.setObject(i + 1, objects[i]);
				}
			}

			rs = pstmt.executeQuery();

			ResultSetMetaData rsmd = rs.getMetaData();

			String[] columnNames = new String[rsmd.getColumnCount()];
			for (int i = 0; i < columnNames.length; i++) {
				columnNames[i] = rsmd.getColumnLabel(i + 1);
			}

			while (rs.next()) {
				Map<String, Object> record = new HashMap<String, Object>();
				for (int i = 0; i < columnNames.length; i++) {
					record.put(columnNames[i], rs.getObject(columnNames[i]));
				}

				result = BeanConverter.mapBean(clazz, record);
			}
		} catch (Exception e) {
			log.error(StringUtil.getMessage( "Get bean exception, sql: ", sql, ", message: ", e.getMessage()), e);
			throw e;
		} finally {
			close(null, pstmt, rs);
		}

		return result;
	}

	/**
	 * Parameterised form of execQueryForBeans, with one bean per row in result order.
	 */
	public List<Object> execPreQueryForBeans(Class<?> clazz, String sql, Object... objects) throws Exception {
		List<Object> resultList = new ArrayList<Object>();

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			if (conn == null) {
				throw new NullPointerException("Connection is null.");
			}

			pstmt = conn.prepareStatement(sql);

			if (objects != null) {
				objects = getArguments(objects);

				for (int i = 0; i < objects.length; i++) {
					pstmt.setObject(i + 1, objects[i]);
				}
			}

			rs = pstmt.executeQuery();

			ResultSetMetaData rsmd = rs.getMetaData();

			String[] columnNames = new String[rsmd.getColumnCount()];
			for (int i = 0; i < columnNames.length; i++) {
				columnNames[i] = rsmd.getColumnLabel(i + 1);
			}

			while (rs.next()) {
				Map<String, Object> record = new HashMap<String, Object>();
				for (int i = 0; i < columnNames.length; i++) {
					record.put(columnNames[i], rs.getObject(columnNames[i]));
				}

				Object bean = BeanConverter.mapBean(clazz, record);

				resultList.add(bean);
			}

		} catch (Exception e) {
			log.error(StringUtil.getMessage( "Get beans exception, sql: ", sql, ", message: ", e.getMessage()), e);
			throw e;
		} finally {
			close(null, pstmt, rs);
		}

		return resultList;
	}

	/**
	 * Lets a caller pass a ready-made argument array as a single varargs element, so {{1, "a"}}
	 * becomes {1, "a"}. Only an Object[] is unwrapped. A byte[] or other primitive array stays a
	 * single parameter, while a lone Object[] meant as one parameter value is always split into
	 * its elements.
	 */
	private static Object[] getArguments(Object[] objects) {
		Object[] results = objects;

		if (objects != null && objects.length == 1 && objects[0] instanceof Object[]) {
			results = (Object[]) objects[0];
		}

		return results;
	}
}
