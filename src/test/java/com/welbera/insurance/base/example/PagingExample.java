/*
 * Runs end to end against an in-memory H2 database: it configures the DBCP parameters, opens an
 * SQLDaoImpl, creates a table, inserts five rows through insertMaps, and prints page 2 with page
 * size 2 together with the total row count.
 */
package com.welbera.insurance.base.example;

import com.welbera.insurance.base.persistence.QueryFilter;
import com.welbera.insurance.base.persistence.jdbc.DBSupport;
import com.welbera.insurance.base.persistence.jdbc.dbcp.DBCPDataSrcBean;
import com.welbera.insurance.base.persistence.jdbc.dbcp.DBCPDataSrcParam;
import com.welbera.insurance.base.persistence.jdbc.impl.SQLDaoImpl;
import com.welbera.insurance.base.util.page.Page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The README's example: an in-memory H2 database (in Oracle mode), a few rows written with
 * insertMaps, and one page of them read back with the total.
 */
public class PagingExample {

	public static void main(String[] args) throws Exception {
		DBCPDataSrcParam param = new DBCPDataSrcParam();
		param.setDriver("org.h2.Driver");
		param.setDbUrl("jdbc:h2:mem:example;MODE=Oracle");
		param.setUsername("sa");
		param.setPassword("");
		// The DAO picks its pagination SQL from this configured type; MODE=Oracle in the URL makes
		// H2 accept Oracle-style SQL.
		param.setDbType(DBSupport.Oracle);
		DBCPDataSrcBean dsBean = new DBCPDataSrcBean();
		dsBean.config(param);

		SQLDaoImpl dao = new SQLDaoImpl();
		dao.setDsBean(dsBean);
		// Every statement below runs on this connection, which the finally block closes even when
		// a statement fails.
		dao.openConnection();
		try {
			dao.execUpdate("create table city(id int primary key, name varchar(20))");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			String[] names = { "Beijing", "Shanghai", "Guangzhou", "Shenzhen", "Chengdu" };
			for (int i = 0; i < names.length; i++) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", i + 1);
				row.put("name", names[i]);
				rows.add(row);
			}
			// LinkedHashMap rows keep the column order id, name.
			dao.insertMaps("city", rows);

			Page page = new QueryFilter().getPage();
			page.setPageIndex(2);
			page.setPageSize(2);
			// Page 2 with page size 2 starts at index 2, so the loop prints ids 3 and 4.
			for (Map<String, Object> row : dao.queryForList("select id, name from city order by id", page)) {
				// H2 returns unquoted column labels in upper case, so the keys are ID and NAME.
				System.out.println(row.get("ID") + " " + row.get("NAME"));
			}
			// The paged query has filled the total, so this prints 5.
			System.out.println("page " + page.getPageIndex() + ", " + page.getPageSize() + " rows a page, total "
					+ page.getTotalData());
		} finally {
			dao.closeConnection();
		}
	}
}
