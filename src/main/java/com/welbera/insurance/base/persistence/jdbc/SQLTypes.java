/*
 * Turns a Java value into SQL literal text for a java.sql.Types code, for building statement
 * strings. For each type, getSQLValue chooses a null default, a checked numeric or boolean
 * literal, a quoted string with its single quotes doubled, or a hex binary literal. It throws
 * UnsupportedDataTypeException for the types it does not render. The quoting helpers are public
 * and work on their own.
 */
package com.welbera.insurance.base.persistence.jdbc;

import com.welbera.insurance.base.exception.UnsupportedDataTypeException;

import java.math.BigDecimal;

public class SQLTypes {

	/**
	 * Texts returned for a null value. DEFAULT_CHARATER is an empty quoted string, and
	 * DEFAULT_NULL is the SQL keyword null.
	 */
	public static final String DEFAULT_BOOLEAN = "true";
	public static final String DEFAULT_INTEGER = "0";
	public static final String DEFAULT_CHARATER = "''";
	public static final String DEFAULT_NUMERIC = "0.0";
	public static final String DEFAULT_NULL = "null";

	public static String getSQLValue(int type, Object value) {
		// String.valueOf turns null into the text "null", so this runs safely before the checks.
		// Each case then tests value, not val, for null.
		String val = String.valueOf(value);

		switch (type) {
		case java.sql.Types.BIT:
			throw new UnsupportedDataTypeException("java.sql.Types.BIT");
		case java.sql.Types.TINYINT:
			val = (value == null) ? DEFAULT_INTEGER : numericLiteral(val);
			break;
		case java.sql.Types.SMALLINT:
			val = (value == null) ? DEFAULT_INTEGER : numericLiteral(val);
			break;
		case java.sql.Types.INTEGER:
			val = (value == null) ? DEFAULT_INTEGER : numericLiteral(val);
			break;
		case java.sql.Types.BIGINT:
			val = (value == null) ? DEFAULT_INTEGER : numericLiteral(val);
			break;
		case java.sql.Types.FLOAT:
			val = (value == null) ? DEFAULT_NUMERIC : numericLiteral(val);
			break;
		case java.sql.Types.REAL:
			throw new UnsupportedDataTypeException("java.sql.Types.REAL");
		case java.sql.Types.DOUBLE:
			val = (value == null) ? DEFAULT_NUMERIC : numericLiteral(val);
			break;
		case java.sql.Types.NUMERIC:
			val = (value == null) ? DEFAULT_NUMERIC : numericLiteral(val);
			break;
		case java.sql.Types.DECIMAL:
			// Unlike NUMERIC, a null DECIMAL gives the keyword null rather than 0.0.
			val = (value == null) ? DEFAULT_NULL : numericLiteral(val);
			break;
		case java.sql.Types.CHAR:
			// The text is escaped, then quoted, so O'Brien becomes 'O''Brien'.
			val = (value == null) ? DEFAULT_CHARATER : dealSQLValue(dealSingleQuoteForSB(val));
			break;
		case java.sql.Types.VARCHAR:
			val = (value == null) ? DEFAULT_CHARATER : dealSQLValue(dealSingleQuoteForSB(val));
			break;
		case java.sql.Types.LONGVARCHAR:
			val = (value == null) ? DEFAULT_CHARATER : dealSQLValue(dealSingleQuoteForSB(val));
			break;
		case java.sql.Types.DATE:
			val = (value == null) ? DEFAULT_CHARATER : dealSQLValue(dealSingleQuoteForSB(val));
			break;
		case java.sql.Types.TIME:
			val = (value == null) ? DEFAULT_CHARATER : dealSQLValue(dealSingleQuoteForSB(val));
			break;
		case java.sql.Types.TIMESTAMP:
			val = (value == null) ? DEFAULT_CHARATER : dealSQLValue(dealSingleQuoteForSB(val));
			break;
		case java.sql.Types.BINARY:
			// A byte[] becomes a hex literal, and any other non-null value is returned as its
			// unquoted string form.
			val = (value == null) ? DEFAULT_NULL
					: (value instanceof byte[]) ? binaryLiteral((byte[]) value) : val;
			break;
		case java.sql.Types.VARBINARY:
			throw new UnsupportedDataTypeException("java.sql.Types.VARBINARY");
		case java.sql.Types.LONGVARBINARY:
			throw new UnsupportedDataTypeException("java.sql.Types.LONGVARBINARY");
		case java.sql.Types.NULL:
			throw new UnsupportedDataTypeException("java.sql.Types.NULL");
		case java.sql.Types.OTHER:
			throw new UnsupportedDataTypeException("java.sql.Types.OTHER");
		case java.sql.Types.JAVA_OBJECT:
			throw new UnsupportedDataTypeException("java.sql.Types.JAVA_OBJECT");
		case java.sql.Types.DISTINCT:
			throw new UnsupportedDataTypeException("java.sql.Types.DISTINCT");
		case java.sql.Types.STRUCT:
			throw new UnsupportedDataTypeException("java.sql.Types.STRUCT");
		case java.sql.Types.ARRAY:
			throw new UnsupportedDataTypeException("java.sql.Types.ARRAY");
		case java.sql.Types.BLOB:
			throw new UnsupportedDataTypeException("java.sql.Types.BLOB");
		case java.sql.Types.CLOB:
			throw new UnsupportedDataTypeException("java.sql.Types.CLOB");
		case java.sql.Types.DATALINK:
			throw new UnsupportedDataTypeException("java.sql.Types.DATALINK");
		case java.sql.Types.BOOLEAN:
			// A null boolean gives true, not null.
			val = (value == null) ? DEFAULT_BOOLEAN : booleanLiteral(val);
			break;
		default:
			// Type codes without a case are quoted like strings, and null gives the keyword null.
			val = (value == null) ? DEFAULT_NULL : dealSQLValue(dealSingleQuoteForSB(val));
			break;
		}

		return val;
	}

	/**
	 * Checks the text by parsing its trimmed form as BigDecimal, so forms like 1e3 or -0.5 pass.
	 * It returns the untrimmed text, so " 12" stays " 12".
	 */
	private static String numericLiteral(String val) {
		try {
			new BigDecimal(val.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Not a numeric value: " + val, e);
		}
		return val;
	}

	private static String booleanLiteral(String val) {
		// Accepts true or false in any letter case and returns the text unchanged.
		if (!"true".equalsIgnoreCase(val.trim()) && !"false".equalsIgnoreCase(val.trim())) {
			throw new IllegalArgumentException("Not a boolean value: " + val);
		}
		return val;
	}

	/**
	 * Each byte is masked to 0..255 and written as two uppercase hex digits, so {10, -1} gives
	 * X'0AFF'. An empty array gives X''.
	 */
	private static String binaryLiteral(byte[] bytes) {
		StringBuilder sb = new StringBuilder("X'");
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.append('\'').toString();
	}

	public static String dealSingleQuote(String value) {
		return dealSingleQuoteForSB(value).toString();
	}

	public static StringBuilder dealSingleQuoteForSB(String value) {
		StringBuilder sb = new StringBuilder(value);

		// Each quote found gets a second one inserted before it, and n moves past the pair so the
		// same quote is not found again. For example, a'b becomes a''b and the search resumes at
		// index 3.
		for (int n = 0; (n = sb.indexOf("\'", n)) != -1; n += 2) {
			sb.insert(n, '\'');
		}

		return sb;
	}

	public static String dealSQLValue(String value) {
		StringBuilder sb = new StringBuilder(value);

		return dealSQLValue(sb);
	}

	/**
	 * Changes the passed builder itself by wrapping its text in single quotes, then returns that
	 * text.
	 */
	public static String dealSQLValue(StringBuilder sb) {
		sb.insert(0, '\'').append('\'');

		return sb.toString();
	}
}
