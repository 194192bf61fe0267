// Stand-in of the host platform: a filter grid's condition, rows of field, compare and value.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterCondition {
	public List<FilterRow> filterRow = new ArrayList<>();

	public static class FilterRow {
		public String field;
		public String compare;
		public String value;

		public FilterRow() {
		}

		public FilterRow(String field, String compare, String value) {
			this.field = field;
			this.compare = compare;
			this.value = value;
		}
	}
}
