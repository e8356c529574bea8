/*
 * Tests how SQLTypes turns Java values into SQL literal text by JDBC type: quoting and quote
 * doubling, defaults for null, hex for binary, rejecting text that does not fit a numeric or
 * boolean type, and an error naming any unsupported type.
 */
package com.welbera.insurance.base.persistence.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welbera.insurance.base.exception.UnsupportedDataTypeException;

import java.sql.Types;

import org.junit.Test;

public class SQLTypesTest {

	@Test
	public void buildsLiterals() {
		// Each single quote is doubled inside the surrounding quotes.
		assertEquals("'O''Brien''s'", SQLTypes.getSQLValue(Types.VARCHAR, "O'Brien's"));
		assertEquals("12", SQLTypes.getSQLValue(Types.INTEGER, 12));
		// For INTEGER, null becomes 0; for VARCHAR, null becomes an empty quoted string.
		assertEquals("0", SQLTypes.getSQLValue(Types.INTEGER, null));
		assertEquals("''", SQLTypes.getSQLValue(Types.VARCHAR, null));
		assertEquals("a''b", SQLTypes.dealSingleQuote("a'b"));
		assertEquals("'x'", SQLTypes.dealSQLValue("x"));
		// Date text is quoted like a string, so its embedded quotes are doubled and stay inside
		// the literal.
		assertEquals("'2020-01-01'' or ''1''=''1'", SQLTypes.getSQLValue(Types.DATE, "2020-01-01' or '1'='1"));
		assertEquals("'O''Brien'", SQLTypes.getSQLValue(Types.NVARCHAR, "O'Brien"));
		// Each byte becomes two hex digits, 0 as 00 and -1 as FF.
		assertEquals("X'00FF'", SQLTypes.getSQLValue(Types.BINARY, new byte[] { 0, -1 }));
		assertEquals("false", SQLTypes.getSQLValue(Types.BOOLEAN, Boolean.FALSE));
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsNonBooleanText() {
		SQLTypes.getSQLValue(Types.BOOLEAN, "true or 1=1");
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsNonNumericInteger() {
		SQLTypes.getSQLValue(Types.INTEGER, "1 or 1=1");
	}

	@Test
	public void rejectsUnsupportedType() {
		try {
			// Any type without a conversion throws UnsupportedDataTypeException.
			SQLTypes.getSQLValue(Types.BLOB, new byte[0]);
			fail();
		} catch (UnsupportedDataTypeException e) {
			// The message names the java.sql.Types constant.
			assertEquals("The datatype[java.sql.Types.BLOB] is unsupported.", e.getMessage());
		}
	}
}
