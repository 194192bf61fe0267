// Stand-in of the host platform: string checks.
package kd.bos.message.service.pa.util;

public class StringUtil {
	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}
}
