// Stand-in of the host platform: a form's schema; an entry is written as [display name, {field: display name}].
package kd.bos.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.EntryProp;

public class MainEntityType {
	private final String name;
	private final Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
	private final List<?> filterGrids;

	@SuppressWarnings("unchecked")
	MainEntityType(String name, Map<String, Object> schema) {
		this.name = name;
		((Map<String, Object>) schema.get("fields")).forEach((key, value) -> fields.put(key, value instanceof List
				? new EntryProp(key, (String) ((List<?>) value).get(0), (Map<String, String>) ((List<?>) value).get(1))
				: new IDataEntityProperty(key, (String) value)));
		filterGrids = (List<?>) schema.getOrDefault("filtergrids", new ArrayList<>());
	}

	public String getName() {
		return name;
	}

	public Map<String, IDataEntityProperty> getAllFields() {
		return fields;
	}

	public boolean isFilterGrid(String key) {
		return filterGrids.contains(key);
	}

	// the entry that holds the field, null for a field of the form itself
	public EntryProp getEntryOf(String field) {
		for (IDataEntityProperty property : fields.values()) {
			if (property instanceof EntryProp && ((EntryProp) property).getFields().containsKey(field)) {
				return (EntryProp) property;
			}
		}
		return null;
	}
}
