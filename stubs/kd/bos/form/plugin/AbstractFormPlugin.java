// Stand-in of the host platform: the base of a form plug-in; the host hands it its view.
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.FormView;
import kd.bos.form.control.Control;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;

public class AbstractFormPlugin {
	private FormView view;

	public void setView(FormView view) {
		this.view = view;
	}

	public FormView getView() {
		return view;
	}

	public IDataModel getModel() {
		return view.getModel();
	}

	public Control getControl(String key) {
		return view.getControl(key);
	}

	public void addClickListeners(String... keys) {
		view.addClickListeners(keys);
	}

	public void registerListener(EventObject e) {
	}

	public void afterLoadData(EventObject e) {
	}

	public void beforeBindData(EventObject e) {
	}

	public void afterBindData(EventObject e) {
	}

	public void click(EventObject evt) {
	}

	public void propertyChanged(PropertyChangedArgs e) {
	}

	public void beforeDoOperation(BeforeDoOperationEventArgs e) {
	}

	public void afterDoOperation(AfterDoOperationEventArgs e) {
	}

	public void closedCallBack(ClosedCallBackEvent e) {
	}
}
