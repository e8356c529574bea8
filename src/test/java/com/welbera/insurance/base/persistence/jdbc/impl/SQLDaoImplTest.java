/*
 * Tests SQLDaoImpl against an H2 in-memory database running in Oracle mode. Each test gets a fresh
 * person table with ids 1 to 5 named p1 to p5, inserted through insertMaps, and the connection is
 * closed afterwards. The tests cover scalar, map and bean queries, paged and unpaged lists,
 * map-based and parameterized writes and batches, plain statements, column-label keys, commit and
 * rollback, and pagination SQL per database type. The DAO reads the shared parameter object after
 * opening, so a test can switch the database type on the fly.
 */
package com.welbera.insurance.base.persistence.jdbc.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welbera.insurance.base.beans.Person;
import com.welbera.insurance.base.persistence.PersistenceException;
import com.welbera.insurance.base.persistence.QueryFilter;
import com.welbera.insurance.base.persistence.jdbc.DBSupport;
import com.welbera.insurance.base.persistence.jdbc.dbcp.DBCPDataSrcBean;
import com.welbera.insurance.base.persistence.jdbc.dbcp.DBCPDataSrcParam;
import com.welbera.insurance.base.util.page.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SQLDaoImplTest {

	/**
	 * Kept as a field so that tests can change dbType or the URL after the DAO is open.
	 */
	private DBCPDataSrcParam param;
	private SQLDaoImpl dao;

	@Before
	public void setUp() throws Exception {
		param = new DBCPDataSrcParam();
		param.setDriver("org.h2.Driver");
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so a reopened connection still sees the committed data.
		param.setDbUrl("jdbc:h2:mem:dao;MODE=Oracle;DB_CLOSE_DELAY=-1");
		param.setUsername("sa");
		param.setPassword("");
		param.setDbType(DBSupport.Oracle);
		dao = open(param);
		// The database outlives each test, so the table is dropped first to reset the rows.
		dao.execUpdate("drop table if exists person");
		dao.execUpdate("create table person(id int primary key, name varchar(20))");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 1; i <= 5; i++) {
			rows.add(row(i, "p" + i));
		}
		// Each of the five inserts reports one affected row.
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1 }, dao.insertMaps("person", rows));
	}

	/**
	 * The order matters: config on the bean, then setDsBean, then openConnection, before any
	 * statement runs.
	 */
	private static SQLDaoImpl open(DBCPDataSrcParam param) throws Exception {
		DBCPDataSrcBean dsBean = new DBCPDataSrcBean();
		dsBean.config(param);
		SQLDaoImpl sqlDao = new SQLDaoImpl();
		sqlDao.setDsBean(dsBean);
		sqlDao.openConnection();
		return sqlDao;
	}

	@After
	public void tearDown() {
		dao.closeConnection();
	}

	private static Map<String, Object> row(int id, String name) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", id);
		row.put("name", name);
		return row;
	}

	/**
	 * Quoted lowercase aliases keep the labels id and name, matching Person's properties;
	 * unquoted, H2 would return ID and NAME.
	 */
	private static final String BEAN_SQL = "select id \"id\", name \"name\" from person";

	@Test
	public void scalarQueriesReadTheSingleColumn() {
		assertEquals(5, dao.queryForInt("select count(*) from person"));
		// The ? placeholder is bound to 0, and the count comes back as a long.
		assertEquals(5L, dao.queryForLong("select count(*) from person where id > ?", 0));
		assertEquals("p2", dao.queryForObject("select name from person where id = ?", String.class, 2));
		// Map keys are the column labels H2 reports, here upper case.
		assertEquals("p3", dao.queryForMap("select * from person where id = ?", 3).get("NAME"));
	}

	@Test
	public void queriesListsAndBeansUnpagedAndPaged() {
		// A fresh page has index and size 0, so the query is not paged and returns all 5 rows.
		assertEquals(5, dao.queryForList("select * from person", new QueryFilter().getPage()).size());

		Page page = new QueryFilter().getPage();
		page.setPageIndex(2);
		page.setPageSize(2);
		List<Map<String, Object>> list = dao.queryForList("select * from person order by id", page);
		assertEquals(2, list.size());
		assertEquals(3, list.get(0).get("ID"));
		assertEquals(4, list.get(1).get("ID"));
		// The paged query has also written the full count of 5 into the page.
		assertEquals(5, page.getTotalData());

		page.setPageIndex(3);
		// Page 3 with page size 2 starts at index 4, so only id 5 is left; the extra argument
		// binds the placeholder.
		List<Person> beans = dao.queryForBeans(BEAN_SQL + " where id > ? order by id", page, Person.class, 0);
		assertEquals(1, beans.size());
		assertEquals("p5", beans.get(0).getName());

		Person person = dao.queryForBean(BEAN_SQL + " where id = ?", Person.class, 4);
		assertEquals(4, person.getId());
		assertEquals("p4", person.getName());
	}

	@Test
	public void writes() {
		assertEquals(1, dao.insertMap("person", row(6, "p6")));
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("name", "six");
		// The third argument is the raw WHERE condition.
		assertEquals(1, dao.updateMap("person", values, "id = 6"));
		assertEquals("six", dao.queryForObject("select name from person where id = 6", String.class));
		// Rows with id 1 and id 2 match, so the count is 2.
		assertEquals(2, dao.update("update person set name = ? where id <= ?", "low", 2));
		List<Object[]> batch = Arrays.asList(new Object[] { "a", 1 }, new Object[] { "b", 6 });
		assertArrayEquals(new int[] { 1, 1 }, dao.batchUpdate("update person set name = ? where id = ?", batch));
		List<String> names = new ArrayList<String>();
		// A new Page is unpaged, so every row is returned.
		for (Map<String, Object> row : dao.queryForList("select name from person order by id", new Page())) {
			names.add((String) row.get("NAME"));
		}
		// Traced: the batch overwrote id 1's low with a and id 6's six with b; id 2 keeps low, and
		// ids 3 to 5 are unchanged.
		assertEquals(Arrays.asList("a", "low", "p3", "p4", "p5", "b"), names);
	}

	@Test
	public void plainStatements() throws Exception {
		assertEquals(1, dao.execUpdate("delete from person where id = 5"));
		assertArrayEquals(new int[] { 1, 1 }, dao.execBatch(Arrays.asList(
				"update person set name = 'x' where id = 1", "delete from person where id = 4")));
		// After deleting ids 5 and 4, three rows remain.
		assertEquals(3, dao.execQueryForMaps("select * from person").size());
		assertEquals("x", dao.execQueryForMap("select name from person where id = 1").get("NAME"));
		List<Object> beans = dao.execQueryForBeans(Person.class, BEAN_SQL + " order by id");
		assertEquals("x", ((Person) beans.get(0)).getName());
		assertEquals(3, ((Person) dao.execQueryForBean(Person.class, BEAN_SQL + " where id = 3")).getId());
	}

	@Test
	public void rowsAreKeyedByColumnLabel() throws Exception {
		// outside Oracle mode, H2 gives the underlying column name for an aliased column
		param.setDbUrl("jdbc:h2:mem:labels");
		// A separate in-memory database, so this table does not clash with the shared one.
		SQLDaoImpl plain = open(param);
		try {
			plain.execUpdate("create table person(id int, name varchar(20))");
			plain.execUpdate("insert into person values(7, 'p7')");
			// The row is keyed by the alias N, not by the underlying column name.
			assertEquals("p7", plain.queryForMap("select name as n from person where id = ?", 7).get("N"));
			assertEquals("p7", ((Person) plain.execQueryForBean(Person.class, BEAN_SQL)).getName());
		} finally {
			plain.closeConnection();
		}
	}

	@Test
	public void rollbackUndoesAndCommitKeeps() {
		dao.beginTransaction();
		dao.update("delete from person where id = 1");
		dao.rollbackTransaction();
		// The rolled-back delete leaves all 5 rows.
		assertEquals(5, dao.queryForInt("select count(*) from person"));

		dao.beginTransaction();
		dao.update("delete from person where id = 1");
		dao.commitTransaction();
		// Closing and reopening proves the committed delete persists beyond the connection.
		dao.closeConnection();
		dao.openConnection();
		assertEquals(4, dao.queryForInt("select count(*) from person"));
	}

	@Test
	public void paginationSqlPerDialect() throws Exception {
		Page page = new Page();
		page.setPageIndex(2);
		page.setPageSize(2);
		// Switching the type on the shared parameters changes the SQL the open DAO builds.
		param.setDbType(DBSupport.DB2);
		// Page 2 with page size 2 keeps row numbers 3 and 4, from first result plus 1 up to first
		// result plus size.
		assertEquals("select a.* from (select rownumber() over() rowid, b.* from (select * from person order by id) b) a"
				+ " where a.rowid>=3 and a.rowid<5", dao.getPaginationSQL("select * from person order by id", page));

		param.setDbType(DBSupport.MySQL);
		try {
			dao.queryForList("select * from person", page);
			org.junit.Assert.fail();
		} catch (PersistenceException e) {
			// The DAO wraps the pagination failure, and the cause carries its message.
			assertEquals("Get pagination sql error: unknown database type.", e.getCause().getMessage());
		}

		// The type is detected from the live data source, so it reports H2 whatever dbType is
		// configured.
		assertEquals(DBSupport.H2, DBSupport.getDataBaseType(dao.getDataSource()));
	}

	@Test(expected = IllegalArgumentException.class)
	public void setDsBeanRejectsNull() {
		dao.setDsBean(null);
	}

	@Test(expected = NullPointerException.class)
	public void dataSourceNeedsConfig() {
		new DBCPDataSrcBean().getDataSource();
	}
}
