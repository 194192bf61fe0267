// Replaces the suite's base library: the base of the suite's list plug-ins.
package kd.occ.ocbase.formplugin.base;

import kd.bos.list.plugin.AbstractListPlugin;

public class OcbaseListPlugin extends AbstractListPlugin {
}
