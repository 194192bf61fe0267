/*
 * Handles hyperlink clicks in the rebate base list. A click in the srcbillnumber column opens the
 * source bill of the focused row, read-only and in a modal window.
 */
package kd.occ.occpibc.formplugin;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.ShowType;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ocbase.common.util.DynamicObjectUtils;
import kd.occ.ocbase.formplugin.base.OcbaseListPlugin;

public class RebateBasedataList extends OcbaseListPlugin {

	@Override
	public void billListHyperLinkClick(HyperLinkClickArgs args) {
		super.billListHyperLinkClick(args);
		if ("srcbillnumber".equals(args.getHyperLinkClickEvent().getFieldName())) {
			// Cancelling the event stops the default hyperlink handling, so only the source bill
			// form opens.
			args.setCancel(true);
			// 单据号打开源单
			Object pk = getListView().getFocusRowPkId();
			DynamicObject dynObj = BusinessDataServiceHelper.loadSingle(pk, "occpibc_rebatebasetab");
			BillShowParameter formshowParameter = new BillShowParameter();
			formshowParameter.setBillStatus(BillOperationStatus.VIEW);
			formshowParameter.setStatus(OperationStatus.VIEW);
			// The form id comes from the srcbillentity reference and the primary key from
			// srcbillid, both read from the reloaded row record.
			formshowParameter.setFormId(DynamicObjectUtils.getStrPkValue(dynObj,"srcbillentity"));
			formshowParameter.setPkId(dynObj.getLong("srcbillid"));
			formshowParameter.getOpenStyle().setShowType(ShowType.Modal);
			getView().showForm(formshowParameter);
		}
	}

}
