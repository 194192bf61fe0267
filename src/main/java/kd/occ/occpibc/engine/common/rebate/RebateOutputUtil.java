package kd.occ.occpibc.engine.common.rebate;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;

/**
 * 输出模板: its target is the entity object of the target bill, its irebatemodel the rebate model.
 */
public class RebateOutputUtil {

	public static String getTargetFormId(DynamicObject output) {
		DynamicObject target = output.getDynamicObject("target");
		return target == null ? null : target.getString("number");
	}

	public static String getRebateModelFormId(DynamicObject output) {
		return RebateModelUtil.getModelEntityId(output.getDynamicObject("irebatemodel"));
	}

	// null when there is no target
	public static List<IDataEntityProperty> getTargetProperties(DynamicObject output) {
		String formId = getTargetFormId(output);
		return formId == null ? null : RebateModelUtil.getFormProperties(formId);
	}
}
