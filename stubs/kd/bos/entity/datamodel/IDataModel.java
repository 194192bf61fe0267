// Stand-in of the host platform: the data of an open form; a set value fires the plug-in's propertyChanged.
package kd.bos.entity.datamodel;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.EntryProp;
import kd.bos.form.plugin.AbstractFormPlugin;

public class IDataModel {
	private final MainEntityType type;
	private final AbstractFormPlugin plugin;
	private final DynamicObject data;
	private final Map<String, Integer> currentRows = new HashMap<>();

	public IDataModel(MainEntityType type, AbstractFormPlugin plugin, DynamicObject data) {
		this.type = type;
		this.plugin = plugin;
		this.data = data;
	}

	public DynamicObject getDataEntity() {
		return data;
	}

	public DynamicObject getDataEntity(boolean includeEntries) {
		return data;
	}

	public DynamicObjectCollection getEntryEntity(String key) {
		return data.getDynamicObjectCollection(key);
	}

	public int getEntryCurrentRowIndex(String key) {
		return currentRows.getOrDefault(key, 0);
	}

	public void setEntryCurrentRowIndex(String key, int row) {
		currentRows.put(key, row);
	}

	public Object getValue(String key) {
		return data.get(key);
	}

	public Object getValue(String key, int row) {
		return holder(key, row).get(key);
	}

	public void setValue(String key, Object value) {
		// An entry field is set on row 0 here, not on that entry's current row as on the platform.
		setValue(key, value, 0);
	}

	public void setValue(String key, Object value, int row) {
		holder(key, row).set(key, value);
		EntryProp entry = type.getEntryOf(key);
		plugin.propertyChanged(new PropertyChangedArgs((entry == null ? type.getAllFields() : entry.getFields()).get(key), row, value));
	}

	// a field of an entry is kept on that entry's row
	private DynamicObject holder(String key, int row) {
		EntryProp entry = type.getEntryOf(key);
		return entry == null ? data : data.getDynamicObjectCollection(entry.getName()).get(row);
	}
}
