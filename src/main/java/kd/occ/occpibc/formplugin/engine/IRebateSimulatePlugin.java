/*
 * Runs the rebate engine in test mode for the chosen rebate target and lists the rows it returns
 * in resultentity. A click on executebtn loads the full target record and builds a calculation
 * task from it. It then stores the task's query filter text in qfilter, runs the engine, and
 * copies the cached tempIds value into tempids.
 */
package kd.occ.occpibc.formplugin.engine;

import java.util.EventObject;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.occpibc.business.helper.RebatePreSettlementStandardHelper;
import kd.occ.occpibc.engine.RebateEngine;
import kd.occ.occpibc.engine.common.RebateCalcTaskInfo;

public class IRebateSimulatePlugin extends AbstractFormPlugin {

	/**
	 * A single distributed cache handle is shared by every instance of this plugin; the shown code
	 * only reads it, under a fixed key.
	 */
	private static DistributeSessionlessCache cache = CacheFactory.getCommonCacheFactory()
			.getDistributeSessionlessCache("RebateEngine");

	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		this.addClickListeners("executebtn", "condition");
	}

	@Override
	public void click(EventObject evt) {
		Control control = (Control) evt.getSource();
		switch (control.getKey()) {
			case "executebtn":

				if (getModel().getDataEntity().getDynamicObject("targetid") == null) {
					this.getView().showMessage("请先选择返利目标");
					return;
				}
				Object targetPk = getModel().getDataEntity().getDynamicObject("targetid").getPkValue();
				DynamicObject targetObj = BusinessDataServiceHelper.loadSingle(targetPk, "occpic_rebatetarget");
				// 组装返利模拟任务信息
				RebateCalcTaskInfo rebateCalcTaskInfo = RebatePreSettlementStandardHelper.buildRebateCalcTaskInfo(targetObj);
				rebateCalcTaskInfo.setTest(true);
				getModel().setValue("qfilter", rebateCalcTaskInfo.getQueryFilter().toString());
				// Try-with-resources closes the data set after showResult has read all of its
				// rows.
				try (DataSet resultDataSet = RebateEngine.execute(rebateCalcTaskInfo)) {
					showResult(resultDataSet);
				}
				// This value is read only after the engine has run, so the field shows whatever
				// the cache holds under this key at that moment.
				getModel().setValue("tempids", cache.get("RebateEngine.algox.tempIds"));

				break;

			default:
				break;
		}
	}

	/*
	 * 结果展示
	 * */
	private void showResult(DataSet resultObject) {
		DynamicObjectCollection resultCollection = getModel().getDataEntity(true).getDynamicObjectCollection("resultentity");
		// Previous results are cleared so that each run replaces the grid. Each engine row then
		// maps srcbillnumber, channel, material, signqty and igroupno onto one grid row.
		resultCollection.clear();
		while (resultObject.hasNext()) {
			Row row = resultObject.next();
			DynamicObject rowData = resultCollection.addNew();
			rowData.set("sourcebillno", row.getString("srcbillnumber"));
			rowData.set("channel_id", row.getLong("channel"));
			rowData.set("material_id", row.getLong("material"));
			rowData.set("orderqty", row.getBigDecimal("signqty"));
			rowData.set("groupno", row.getInteger("igroupno"));
		}
		// Loading references fills the channel and material objects of the new rows from their
		// stored ids before the grid is refreshed.
		BusinessDataServiceHelper.loadRefence(resultCollection.toArray(), resultCollection.getDynamicObjectType());
		this.getView().updateView("resultentity");
	}

}
