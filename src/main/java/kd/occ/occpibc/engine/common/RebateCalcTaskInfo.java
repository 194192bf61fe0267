package kd.occ.occpibc.engine.common;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * 返利计算任务: the data source to read, the filter on its source bill, and whether it is a test run.
 */
public class RebateCalcTaskInfo {
	private final DynamicObject dataSource;
	private final QFilter queryFilter;
	private boolean test;

	public RebateCalcTaskInfo(DynamicObject dataSource, QFilter queryFilter) {
		this.dataSource = dataSource;
		this.queryFilter = queryFilter;
	}

	public DynamicObject getDataSource() {
		return dataSource;
	}

	public QFilter getQueryFilter() {
		return queryFilter;
	}

	public void setTest(boolean test) {
		this.test = test;
	}
}
