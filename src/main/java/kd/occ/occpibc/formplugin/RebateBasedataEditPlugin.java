/*
 * Hides the country, region and repoffice fields after data binding whenever the system parameter
 * check reports that the current organization is not a business organization.
 */
package kd.occ.occpibc.formplugin;

import java.util.EventObject;

import kd.occ.ocbase.common.util.SysParamsUtil;
import kd.occ.ocbase.formplugin.base.OcbaseBillPlugin;

public class RebateBasedataEditPlugin extends OcbaseBillPlugin {

	@Override
	public void afterBindData(EventObject e) {

		super.afterBindData(e);

		boolean isbusinessorg = SysParamsUtil.isBusinessOrg();
		if (!isbusinessorg) {
			// 当前组织是业务组织，才显示基础资料的模块

			getView().setVisible(false, "country");
			getView().setVisible(false, "region");
			getView().setVisible(false, "repoffice");

		}

	}

}
