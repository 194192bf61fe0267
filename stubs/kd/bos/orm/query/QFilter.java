// Stand-in of the host platform: a query condition on one property.
package kd.bos.orm.query;

public class QFilter {
	private final String property;
	private final String cp;
	private final Object value;

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public String getProperty() {
		return property;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return property + " " + cp + " " + value;
	}
}
