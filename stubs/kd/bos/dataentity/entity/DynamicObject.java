// Stand-in of the host platform: a record of a form or an entry, its values kept by key.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DynamicObject {
	private final String entityName;
	private final Map<String, Object> values = new HashMap<>();

	public DynamicObject(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityName() {
		return entityName;
	}

	public Set<String> getKeys() {
		return new HashSet<>(values.keySet());
	}

	public Object get(String key) {
		return values.get(key);
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public long getLong(String key) {
		Object value = get(key);
		return value == null ? 0L : ((Number) value).longValue();
	}

	public DynamicObject getDynamicObject(String key) {
		return (DynamicObject) get(key);
	}

	/**
	 * In this stub any key, even one no schema declares, yields a new empty collection stored
	 * under it. The platform's records resolve entries from their entity type instead.
	 */
	public DynamicObjectCollection getDynamicObjectCollection(String key) {
		return (DynamicObjectCollection) values.computeIfAbsent(key, DynamicObjectCollection::new);
	}

	public Object getPkValue() {
		return get("id");
	}

	// a copy with its own entry rows; referenced records stay shared
	public DynamicObject copy() {
		DynamicObject copy = new DynamicObject(entityName);
		values.forEach((key, value) -> {
			if (value instanceof DynamicObjectCollection) {
				((DynamicObjectCollection) value).forEach(row -> copy.getDynamicObjectCollection(key).add(row.copy()));
			} else {
				copy.set(key, value);
			}
		});
		return copy;
	}
}
