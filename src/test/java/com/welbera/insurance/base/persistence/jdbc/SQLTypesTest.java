package com.welbera.insurance.base.persistence.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welbera.insurance.base.exception.UnsupportedDataTypeException;

import java.sql.Types;

import org.junit.Test;

public class SQLTypesTest {

	@Test
	public void buildsLiterals() {
		assertEquals("'O''Brien''s'", SQLTypes.getSQLValue(Types.VARCHAR, "O'Brien's"));
		assertEquals("12", SQLTypes.getSQLValue(Types.INTEGER, 12));
		assertEquals("0", SQLTypes.getSQLValue(Types.INTEGER, null));
		assertEquals("''", SQLTypes.getSQLValue(Types.VARCHAR, null));
		assertEquals("a''b", SQLTypes.dealSingleQuote("a'b"));
		assertEquals("'x'", SQLTypes.dealSQLValue("x"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsNonNumericInteger() {
		SQLTypes.getSQLValue(Types.INTEGER, "1 or 1=1");
	}

	@Test
	public void rejectsUnsupportedType() {
		try {
			SQLTypes.getSQLValue(Types.BLOB, new byte[0]);
			fail();
		} catch (UnsupportedDataTypeException e) {
			assertEquals("The datatype[java.sql.Types.BLOB] is unsupported.", e.getMessage());
		}
	}
}
