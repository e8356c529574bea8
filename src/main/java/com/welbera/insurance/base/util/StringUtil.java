package com.welbera.insurance.base.util;

/**
 * string utils.
 * 
 */
public class StringUtil {
	/**
	 * joins the messages in order, for example ("sql: ", sql) gives "sql: " + sql.
	 */
	public static String getMessage(String... messages) {
		StringBuilder sb = new StringBuilder();
		for (String message : messages) {
			// A null element is appended as the text null. A null array throws.
			sb.append(message);
		}
		return sb.toString();
	}

	/**
	 * replaces the placeholder by the value. Without this fixed-arity form a call with three
	 * Strings would resolve to the joining getMessage(String...).
	 */
	public static String getMessage(String message, String placeholder, String value) {
		return getMessage(message, placeholder, new Object[] { value });
	}

	/**
	 * replaces the placeholders in order by the values, for example ("a{?}b{?}", "{?}", 1, 2)
	 * gives "a1b2".
	 */
	public static String getMessage(String message, String placeholder, Object... values) {
		StringBuilder sb = new StringBuilder(message);
		int index = 0;
		for (Object value : values) {
			// The search starts just after the text already inserted, so a value that contains the
			// placeholder is never replaced again.
			index = sb.indexOf(placeholder, index);
			// Extra values are dropped, and unfilled placeholders stay as they are. For example,
			// ("a{?}", "{?}", 1, 2) gives "a1".
			if (index == -1) {
				break;
			}
			// Null values become the text null.
			String text = String.valueOf(value);
			sb.replace(index, index + placeholder.length(), text);
			index += text.length();
		}
		return sb.toString();
	}
}
