// Stand-in of the host platform: an operation done, with its result.
package kd.bos.form.events;

public class AfterDoOperationEventArgs {
	private final String operateKey;
	private final OperationResult operationResult;

	public AfterDoOperationEventArgs(String operateKey, boolean success) {
		this.operateKey = operateKey;
		operationResult = new OperationResult(success);
	}

	public String getOperateKey() {
		return operateKey;
	}

	public OperationResult getOperationResult() {
		return operationResult;
	}

	/**
	 * Holds only a success flag here; the platform's result also carries messages.
	 */
	public static class OperationResult {
		private final boolean success;

		OperationResult(boolean success) {
			this.success = success;
		}

		public boolean isSuccess() {
			return success;
		}
	}
}
