// Replaces the suite's base library: string checks.
package kd.occ.ocbase.common.util;

public class StringUtils {
	public static boolean isEmpty(Object value) {
		return value == null || value.toString().isEmpty();
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}
}
