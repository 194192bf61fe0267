// Stand-in of the host platform: a click on a list's hyperlink, which a plug-in may cancel.
package kd.bos.form.events;

public class HyperLinkClickArgs {
	private final HyperLinkClickEvent hyperLinkClickEvent;
	private boolean cancel;

	public HyperLinkClickArgs(String fieldName) {
		hyperLinkClickEvent = new HyperLinkClickEvent(fieldName);
	}

	public HyperLinkClickEvent getHyperLinkClickEvent() {
		return hyperLinkClickEvent;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public static class HyperLinkClickEvent {
		private final String fieldName;

		HyperLinkClickEvent(String fieldName) {
			this.fieldName = fieldName;
		}

		public String getFieldName() {
			return fieldName;
		}
	}
}
