// Stand-in of the host platform: the base of a list's plug-in.
package kd.bos.list.plugin;

import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListView;

public class AbstractListPlugin extends AbstractFormPlugin {
	public void billListHyperLinkClick(HyperLinkClickArgs args) {
	}

	public ListView getListView() {
		return (ListView) getView();
	}
}
