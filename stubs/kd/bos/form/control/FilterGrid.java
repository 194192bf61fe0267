// Stand-in of the host platform: a filter grid holding its condition, its columns and the form they come from.
package kd.bos.form.control;

import java.util.List;

import kd.bos.entity.filter.FilterCondition;

public class FilterGrid extends Control {
	private FilterCondition condition = new FilterCondition();
	private List<?> filterColumns;
	private String entityNumber;

	public FilterGrid(String key) {
		super(key);
	}

	public void SetValue(FilterCondition condition) {
		this.condition = condition;
	}

	public void setFilterColumns(List<?> filterColumns) {
		this.filterColumns = filterColumns;
	}

	public void setEntityNumber(String entityNumber) {
		this.entityNumber = entityNumber;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	// the grid is its own state
	public FilterGrid getFilterGridState() {
		return this;
	}

	public FilterCondition getFilterCondition() {
		return condition;
	}
}
