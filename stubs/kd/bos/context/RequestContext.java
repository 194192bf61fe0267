// Stand-in of the host platform: the user's session; the host sets whether its organisation is a business org.
package kd.bos.context;

public class RequestContext {
	private static final RequestContext CURRENT = new RequestContext();
	private boolean businessOrg;

	public static RequestContext get() {
		return CURRENT;
	}

	public boolean isBusinessOrg() {
		return businessOrg;
	}

	public void setBusinessOrg(boolean businessOrg) {
		this.businessOrg = businessOrg;
	}
}
