package kd.occ.occpibc.business.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.occ.occpibc.engine.common.RebateCalcTaskInfo;

public class RebatePreSettlementStandardHelper {

	/**
	 * 组装返利计算任务: the target's data source, filtered on the source field mapped to the
	 * model's channel being the target's channel.
	 */
	public static RebateCalcTaskInfo buildRebateCalcTaskInfo(DynamicObject target) {
		DynamicObject dataSource = target.getDynamicObject("rebatesource");
		String channelField = null;
		for (DynamicObject property : dataSource.getDynamicObjectCollection("propertisentity")) {
			if ("channel".equals(property.getString("irebatepropid"))) {
				channelField = property.getString("sourcefieldid");
			}
		}
		return new RebateCalcTaskInfo(dataSource, new QFilter(channelField, "=", target.getDynamicObject("channel").getPkValue()));
	}
}
