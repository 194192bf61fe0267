// Replaces the suite's base library: system parameters of the session.
package kd.occ.ocbase.common.util;

import kd.bos.context.RequestContext;

public class SysParamsUtil {
	public static boolean isBusinessOrg() {
		return RequestContext.get().isBusinessOrg();
	}
}
