// Stand-in of the host platform: a form open in memory with its plug-in; the host's and the user's actions are its public methods.
package kd.bos.form;

import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;
import kd.bos.form.control.FilterGrid;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class FormView {
	private final MainEntityType type;
	private final AbstractFormPlugin plugin;
	private final Map<String, Control> controls = new HashMap<>();
	private final Set<String> clickKeys = new HashSet<>();
	private final Set<String> hidden = new HashSet<>();
	private IDataModel model;
	private FormShowParameter shownForm;
	private String message;

	public FormView(String formId, AbstractFormPlugin plugin) {
		type = EntityMetadataCache.getDataEntityType(formId);
		this.plugin = plugin;
		plugin.setView(this);
	}

	// opens the stored record with that pk, or a new record for null
	public FormView open(Object pk) {
		DynamicObject data = pk == null ? new DynamicObject(type.getName()) : BusinessDataServiceHelper.loadSingle(pk, type.getName());
		model = new IDataModel(type, plugin, data);
		EventObject e = new EventObject(this);
		plugin.registerListener(e);
		if (pk != null) {
			plugin.afterLoadData(e);
		}
		plugin.beforeBindData(e);
		plugin.afterBindData(e);
		return this;
	}

	public void click(String key) {
		if (clickKeys.contains(key)) {
			plugin.click(new EventObject(getControl(key)));
		}
	}

	/**
	 * Unlike the platform, where the operation key decides what the operation does and a plug-in
	 * can cancel it in beforeDoOperation, this stub always saves the record and reports success,
	 * whatever the key.
	 */
	public void invokeOperation(String operateKey) {
		plugin.beforeDoOperation(new BeforeDoOperationEventArgs(new AbstractOperate(operateKey)));
		BusinessDataServiceHelper.save(model.getDataEntity());
		plugin.afterDoOperation(new AfterDoOperationEventArgs(operateKey, true));
	}

	// closes the form shown last and hands its data to the plug-in that asked to be called back
	public void closeShownForm(Object returnData) {
		CloseCallBack callBack = shownForm.closeCallBack;
		shownForm = null;
		if (callBack != null) {
			callBack.plugin.closedCallBack(new ClosedCallBackEvent(callBack.actionId, returnData));
		}
	}

	public FormShowParameter getShownForm() {
		return shownForm;
	}

	public String getMessage() {
		return message;
	}

	public boolean isVisible(String key) {
		return !hidden.contains(key);
	}

	public void addClickListeners(String... keys) {
		clickKeys.addAll(Arrays.asList(keys));
	}

	public void setVisible(Boolean visible, String... keys) {
		for (String key : keys) {
			if (visible) {
				hidden.remove(key);
			} else {
				hidden.add(key);
			}
		}
	}

	// nothing to redraw in memory
	public void updateView(String key) {
	}

	public void showMessage(String message) {
		this.message = message;
	}

	public void showForm(FormShowParameter parameter) {
		shownForm = parameter;
	}

	public Control getControl(String key) {
		return controls.computeIfAbsent(key, k -> type.isFilterGrid(k) ? new FilterGrid(k) : new Control(k));
	}

	public IDataModel getModel() {
		return model;
	}
}
