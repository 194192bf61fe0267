// Replaces the suite's base library: forms' schemas and the field picker.
package kd.occ.ocbase.common.util;

import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.EntryProp;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;

public class EntityUtil {
	public static MainEntityType getMainEntityType(String formId) {
		return StringUtils.isEmpty(formId) ? null : EntityMetadataCache.getDataEntityType(formId);
	}

	public static Map<String, IDataEntityProperty> getEntityAllFields(String formId) {
		return getMainEntityType(formId).getAllFields();
	}

	// the form number of the entity object in that field
	public static String getFormIdByField(IDataModel model, String field) {
		return DynamicObjectUtils.getStrPkValue(model.getDataEntity(), field);
	}

	// the field's display name, after its entry's display name and a dot when it sits in an entry
	public static String getColFullName(MainEntityType entity, String field) {
		if (entity == null) {
			return "";
		}
		EntryProp entry = entity.getEntryOf(field);
		IDataEntityProperty property = (entry == null ? entity.getAllFields() : entry.getFields()).get(field);
		if (property == null) {
			return "";
		}
		return (entry == null ? "" : entry.getDisplayName() + ".") + property.getDisplayName();
	}

	// shows the picker on the fields of that form; it returns the chosen field's key
	public static void showSelectEntityFieldForm(FormView view, String formId, Object selected, CloseCallBack callBack) {
		FormShowParameter parameter = new FormShowParameter();
		parameter.setFormId("ocbase_selectfield");
		parameter.setCustomParam("entitynumber", formId);
		parameter.getOpenStyle().setShowType(ShowType.Modal);
		parameter.setCloseCallBack(callBack);
		view.showForm(parameter);
	}
}
