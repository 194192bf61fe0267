// Stand-in of the host platform: an entry of a form's schema with its fields.
package kd.bos.entity.property;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class EntryProp extends IDataEntityProperty {
	private final Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();

	public EntryProp(String name, String displayName, Map<String, String> fields) {
		super(name, displayName);
		fields.forEach((key, value) -> this.fields.put(key, new IDataEntityProperty(key, value)));
	}

	public Map<String, IDataEntityProperty> getFields() {
		return fields;
	}
}
