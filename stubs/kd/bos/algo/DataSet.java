// Stand-in of the host platform: query results, read once row by row; a set holds its engine resources until closed.
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

public class DataSet implements AutoCloseable {
	public static int open;
	private Iterator<Row> rows;

	public DataSet(List<Row> rows) {
		this.rows = rows.iterator();
		open++;
	}

	public boolean hasNext() {
		return rows.hasNext();
	}

	public Row next() {
		return rows.next();
	}

	public void close() {
		if (rows != null) {
			open--;
		}
		rows = null;
	}
}
