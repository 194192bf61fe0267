// Stand-in of the host platform: an operation about to run; its source is the operation.
package kd.bos.form.events;

import java.util.EventObject;

import kd.bos.form.operate.AbstractOperate;

public class BeforeDoOperationEventArgs extends EventObject {
	public BeforeDoOperationEventArgs(AbstractOperate operate) {
		super(operate);
	}
}
