// Stand-in of the host platform: an operation of a form, by key.
package kd.bos.form.operate;

public class AbstractOperate {
	private final String operateKey;

	public AbstractOperate(String operateKey) {
		this.operateKey = operateKey;
	}

	public String getOperateKey() {
		return operateKey;
	}
}
