// Stand-in of the host platform: the plug-in and action id told when a shown form closes.
package kd.bos.form;

import kd.bos.form.plugin.AbstractFormPlugin;

public class CloseCallBack {
	final AbstractFormPlugin plugin;
	final String actionId;

	public CloseCallBack(AbstractFormPlugin plugin, String actionId) {
		this.plugin = plugin;
		this.actionId = actionId;
	}
}
