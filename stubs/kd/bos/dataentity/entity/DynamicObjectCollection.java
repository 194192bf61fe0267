// Stand-in of the host platform: the rows of an entry.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
	private final String entityName;

	public DynamicObjectCollection(String entityName) {
		this.entityName = entityName;
	}

	public DynamicObject addNew() {
		DynamicObject row = new DynamicObject(entityName);
		add(row);
		return row;
	}

	public String getDynamicObjectType() {
		return entityName;
	}
}
