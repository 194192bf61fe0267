package kd.occ.occpibc.engine.common.rebate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.EntryProp;
import kd.occ.ocbase.common.util.EntityUtil;

/**
 * 返利模型: the entity object in metadataid names the form that holds the model's properties.
 */
public class RebateModelUtil {

	public static DynamicObject getModelMetadata(DynamicObject model) {
		return model == null ? null : model.getDynamicObject("metadataid");
	}

	public static String getModelEntityId(DynamicObject model) {
		DynamicObject metadata = getModelMetadata(model);
		return metadata == null ? null : metadata.getString("number");
	}

	public static List<IDataEntityProperty> getModelMetadatasProperties(DynamicObject model) {
		return getFormProperties(getModelEntityId(model));
	}

	// the form's own fields that have a display name, entries left out
	static List<IDataEntityProperty> getFormProperties(String formId) {
		List<IDataEntityProperty> properties = new ArrayList<>();
		if (formId == null) {
			return properties;
		}
		for (IDataEntityProperty property : EntityUtil.getEntityAllFields(formId).values()) {
			if (!(property instanceof EntryProp) && property.getDisplayName() != null) {
				properties.add(property);
			}
		}
		return properties;
	}
}
