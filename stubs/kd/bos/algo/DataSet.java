// Stand-in of the host platform: query results, read once row by row.
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

public class DataSet {
	private final Iterator<Row> rows;

	public DataSet(List<Row> rows) {
		this.rows = rows.iterator();
	}

	public boolean hasNext() {
		return rows.hasNext();
	}

	public Row next() {
		return rows.next();
	}
}
