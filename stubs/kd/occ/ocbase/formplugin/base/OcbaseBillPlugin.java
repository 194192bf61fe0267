// Replaces the suite's base library: the base of the suite's bill plug-ins.
package kd.occ.ocbase.formplugin.base;

import kd.bos.bill.AbstractBillPlugIn;

public class OcbaseBillPlugin extends AbstractBillPlugIn {
}
