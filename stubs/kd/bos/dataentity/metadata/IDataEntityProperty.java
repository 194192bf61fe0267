// Stand-in of the host platform: a field of a form's schema; a null display name means it has none.
package kd.bos.dataentity.metadata;

public class IDataEntityProperty {
	private final String name;
	private final LocaleString displayName;

	public IDataEntityProperty(String name, String displayName) {
		this.name = name;
		this.displayName = displayName == null ? null : new LocaleString(displayName);
	}

	public String getName() {
		return name;
	}

	public LocaleString getDisplayName() {
		return displayName;
	}

	public static class LocaleString {
		private final String value;

		LocaleString(String value) {
			this.value = value;
		}

		public String getLocaleValue() {
			return value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
