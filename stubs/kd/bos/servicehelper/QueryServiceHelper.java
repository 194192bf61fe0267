// Stand-in of the host platform: queries over the in-memory store; a filter compares for equality, a referenced record by its pk.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
	public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters) {
		List<Row> rows = new ArrayList<>();
		for (DynamicObject obj : BusinessDataServiceHelper.STORE.values()) {
			// This stub ignores each filter's compare sign and tests only string equality; the
			// platform applies the filter's operator.
			if (entityName.equals(obj.getEntityName()) && Arrays.stream(filters)
					.allMatch(f -> String.valueOf(value(obj, f.getProperty())).equals(String.valueOf(f.getValue())))) {
				Map<String, Object> values = new HashMap<>();
				for (String field : selectFields.split(",")) {
					values.put(field, value(obj, field));
				}
				rows.add(new Row(values));
			}
		}
		return new DataSet(rows);
	}

	private static Object value(DynamicObject obj, String field) {
		Object value = obj.get(field);
		return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
	}
}
