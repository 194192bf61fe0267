// Stand-in of the host platform: a row of query results.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Map;

public class Row {
	private final Map<String, Object> values;

	public Row(Map<String, Object> values) {
		this.values = values;
	}

	public Object get(String field) {
		return values.get(field);
	}

	public String getString(String field) {
		Object value = get(field);
		return value == null ? null : value.toString();
	}

	public Long getLong(String field) {
		Object value = get(field);
		return value == null ? null : ((Number) value).longValue();
	}

	public Integer getInteger(String field) {
		return (Integer) get(field);
	}

	public BigDecimal getBigDecimal(String field) {
		return (BigDecimal) get(field);
	}
}
