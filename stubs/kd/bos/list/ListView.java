// Stand-in of the host platform: a list of a form's records with a focused row.
package kd.bos.list;

import kd.bos.bill.BillShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.plugin.AbstractListPlugin;

public class ListView extends FormView {
	private final String formId;
	private final AbstractListPlugin plugin;
	private Object focusRowPkId;

	public ListView(String formId, AbstractListPlugin plugin) {
		super(formId, plugin);
		this.formId = formId;
		this.plugin = plugin;
	}

	public Object getFocusRowPkId() {
		return focusRowPkId;
	}

	public void setFocusRowPkId(Object focusRowPkId) {
		this.focusRowPkId = focusRowPkId;
	}

	// a hyperlink that the plug-in does not cancel opens the focused record
	public void hyperLinkClick(String fieldName) {
		HyperLinkClickArgs args = new HyperLinkClickArgs(fieldName);
		plugin.billListHyperLinkClick(args);
		if (!args.isCancel()) {
			BillShowParameter parameter = new BillShowParameter();
			parameter.setFormId(formId);
			parameter.setPkId(focusRowPkId);
			showForm(parameter);
		}
	}
}
