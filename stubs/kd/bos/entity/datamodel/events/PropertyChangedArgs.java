// Stand-in of the host platform: a changed field with its row and new value.
package kd.bos.entity.datamodel.events;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class PropertyChangedArgs {
	private final IDataEntityProperty property;
	private final ChangeData[] changeSet;

	public PropertyChangedArgs(IDataEntityProperty property, int rowIndex, Object newValue) {
		this.property = property;
		// The set always holds one change here; the platform may put several rows' changes in one
		// set.
		changeSet = new ChangeData[] {new ChangeData(rowIndex, newValue)};
	}

	public IDataEntityProperty getProperty() {
		return property;
	}

	public ChangeData[] getChangeSet() {
		return changeSet;
	}

	public static class ChangeData {
		private final int rowIndex;
		private final Object newValue;

		ChangeData(int rowIndex, Object newValue) {
			this.rowIndex = rowIndex;
			this.newValue = newValue;
		}

		public int getRowIndex() {
			return rowIndex;
		}

		public Object getNewValue() {
			return newValue;
		}
	}
}
