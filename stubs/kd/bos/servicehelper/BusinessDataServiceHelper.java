// Stand-in of the host platform: an in-memory store of records keyed by pk (pks are unique across forms).
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {
	static final Map<String, DynamicObject> STORE = new LinkedHashMap<>();
	private static long lastPk = 1000000L;

	// a copy, so that edits not saved stay out of the store
	public static DynamicObject loadSingle(Object pk, String entityName) {
		DynamicObject obj = STORE.get(String.valueOf(pk));
		return obj == null ? null : obj.copy();
	}

	// a new record gets the next free pk
	public static void save(DynamicObject obj) {
		if (obj.getPkValue() == null) {
			obj.set("id", ++lastPk);
		}
		STORE.put(String.valueOf(obj.getPkValue()), obj);
	}

	// each <name>_id value on a row brings the stored record into <name>
	public static void loadRefence(Object[] rows, Object type) {
		for (Object row : rows) {
			DynamicObject obj = (DynamicObject) row;
			for (String key : obj.getKeys()) {
				if (key.endsWith("_id")) {
					obj.set(key.substring(0, key.length() - 3), loadSingle(obj.get(key), null));
				}
			}
		}
	}
}
