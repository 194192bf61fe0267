// Replaces the suite's base library: reading records.
package kd.occ.ocbase.common.util;

import kd.bos.dataentity.entity.DynamicObject;

public class DynamicObjectUtils {
	// the pk of the record in that field, as a string; null when the field is empty
	public static String getStrPkValue(DynamicObject obj, String field) {
		DynamicObject value = obj.getDynamicObject(field);
		return value == null ? null : String.valueOf(value.getPkValue());
	}
}
