package kd.occ.occpibc.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.occ.occpibc.engine.common.RebateCalcTaskInfo;

/**
 * 返利引擎
 */
public class RebateEngine {

	/**
	 * Reads the source bill's rows that match the task's filter, each model property from its mapped
	 * source field, and numbers the groups of channel and material from 1 in the order first met
	 * (igroupno). The pks read are cached under RebateEngine.algox.tempIds.
	 */
	public static DataSet execute(RebateCalcTaskInfo task) {
		DynamicObject dataSource = task.getDataSource();
		DynamicObjectCollection mapping = dataSource.getDynamicObjectCollection("propertisentity");
		StringBuilder fields = new StringBuilder("id");
		for (DynamicObject property : mapping) {
			fields.append(',').append(property.getString("sourcefieldid"));
		}
		DataSet source = QueryServiceHelper.queryDataSet("RebateEngine", dataSource.getDynamicObject("sourcebill").getString("number"),
				fields.toString(), new QFilter[] {task.getQueryFilter()});
		List<Row> rows = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		Map<String, Integer> groups = new HashMap<>();
		try {
			while (source.hasNext()) {
				Row row = source.next();
				Map<String, Object> values = new HashMap<>();
				for (DynamicObject property : mapping) {
					values.put(property.getString("irebatepropid"), row.get(property.getString("sourcefieldid")));
				}
				values.put("igroupno", groups.computeIfAbsent(values.get("channel") + "/" + values.get("material"), k -> groups.size() + 1));
				ids.add(row.getString("id"));
				rows.add(new Row(values));
			}
		} finally {
			source.close();
		}
		CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("RebateEngine").put("RebateEngine.algox.tempIds", String.join(",", ids));
		return new DataSet(rows);
	}
}
