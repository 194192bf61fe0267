/*
 * Runs each rebate form plug-in against the sample records in one scripted sequence and prints
 * what the form shows after each step. The sequence covers base data visibility under both
 * business-org settings, the base data list's hyperlinks, the model, data-source and
 * output-template editors, and a simulation run. loadSampleData must run first, because every form
 * either opens a stored pk or loads a record by form number. RebatePluginsTest reuses
 * loadSampleData, filterGrid, load and the pk constants. The record, row and set helpers build
 * records from alternating key/value arguments.
 */
package kd.occ.occpibc;

import java.math.BigDecimal;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.form.FormView;
import kd.bos.form.control.FilterGrid;
import kd.bos.list.ListView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.occpibc.formplugin.RebateBasedataEditPlugin;
import kd.occ.occpibc.formplugin.RebateBasedataList;
import kd.occ.occpibc.formplugin.engine.IRebateModelEdit;
import kd.occ.occpibc.formplugin.engine.IRebateSimulatePlugin;
import kd.occ.occpibc.formplugin.engine.IRebateSourceEdit;
import kd.occ.occpibc.formplugin.engine.RebateModelOutputEdit;

/**
 * Plays the host: stores sample data, opens each form with its plug-in, acts as a user and prints
 * what the form then shows.
 */
public class RebateExample {
	/**
	 * Pks of the stored sample records. They sit apart from the customers (101, 102), the
	 * materials (201, 202) and the source bills (1 to 4) that loadSampleData also stores.
	 */
	public static final long MODEL = 301L, SOURCE = 401L, OUTPUT = 501L, TARGET = 601L, BASEDATA = 701L;

	public static void main(String[] args) {
		loadSampleData();
		// RequestContext.get() returns one shared instance, so the flag is still true after this
		// loop for every form opened later.
		for (boolean businessOrg : new boolean[] {false, true}) {
			RequestContext.get().setBusinessOrg(businessOrg);
			FormView view = new FormView("occpibc_rebatebasetab", new RebateBasedataEditPlugin()).open(BASEDATA);
			System.out.println("business org " + businessOrg + ": country, region, repoffice shown "
					+ view.isVisible("country") + ", " + view.isVisible("region") + ", " + view.isVisible("repoffice"));
		}

		ListView list = new ListView("occpibc_rebatebasetab", new RebateBasedataList());
		// The focused row is the base data record whose srcbillentity is sample_sourcebill and
		// whose srcbillid is 1. The test expects this link to show that bill, pk 1, in VIEW status
		// and modal.
		list.setFocusRowPkId(BASEDATA);
		list.hyperLinkClick("srcbillnumber");
		BillShowParameter shown = (BillShowParameter) list.getShownForm();
		System.out.println("srcbillnumber link opens " + shown.getFormId() + " pk " + shown.getPkId() + ", "
				+ shown.getBillStatus() + ", " + shown.getOpenStyle().getShowType());
		// A link other than srcbillnumber is expected to open the list's own form at the focused
		// pk.
		list.hyperLinkClick("region");
		System.out.println("region link opens " + list.getShownForm().getFormId() + " pk " + ((BillShowParameter) list.getShownForm()).getPkId());

		FormView model = new FormView("occpibc_irebatemodel", new IRebateModelEdit()).open(null);
		// Picking the entity object fills propertyentry from the fields of sample_rebatemodel that
		// have a display name; clearing it is expected to leave no rows.
		model.getModel().setValue("metadataid", load("sample_rebatemodel"));
		print("metadataid picked, propertyentry:", model, "propertyentry", "propname", "propid");
		model.getModel().setValue("metadataid", null);
		System.out.println("metadataid cleared, propertyentry rows: " + model.getModel().getEntryEntity("propertyentry").size());
		// The stored model has one row with a stale propname, which opening is expected to replace
		// from the schema (the test expects 渠道).
		model = new FormView("occpibc_irebatemodel", new IRebateModelEdit()).open(MODEL);
		print("stored model opened, propname refreshed:", model, "propertyentry", "propname", "propid");

		FormView source = new FormView("occpibc_irebatesource", new IRebateSourceEdit()).open(null);
		source.getModel().setValue("irebatemodel", load(MODEL));
		print("irebatemodel picked, propertisentity:", source, "propertisentity", "rebatepropname", "irebatepropid");
		source = new FormView("occpibc_irebatesource", new IRebateSourceEdit()).open(SOURCE);
		print("stored data source opened, propertisentity:", source, "propertisentity", "rebatepropname", "irebatepropid", "sourcefieldname", "sourcefieldid");

		// Row 2 is the material property, mapped to item in the sample data.
		source.getModel().setEntryCurrentRowIndex("propertisentity", 2);
		source.click("sourcefieldname");
		System.out.println("sourcefieldname clicked: picker on " + source.getShownForm().getCustomParam("entitynumber"));
		// Closing the picker with null is expected to leave the row as it was. Setting the name to
		// "" on the next line is expected to clear sourcefieldid as well.
		source.closeShownForm(null);
		source.getModel().setValue("sourcefieldname", "", 2);
		print("picker closed empty, then sourcefieldname of row 2 cleared:", source, "propertisentity", "sourcefieldname", "sourcefieldid");
		source.click("sourcefieldname");
		source.closeShownForm("item");
		print("item chosen in row 2:", source, "propertisentity", "sourcefieldname", "sourcefieldid");

		FormView output = new FormView("occpibc_rebatemodeloutput", new RebateModelOutputEdit()).open(null);
		output.getModel().setValue("irebatemodel", load(MODEL));
		output.getModel().setValue("target", load("sample_targetbill"));
		// The target bill's schema fills botpentry with customer, amount and remark, and it
		// becomes the filter grid's entity.
		print("target picked, filter grid on " + filterGrid(output).getEntityNumber() + ", botpentry:", output, "botpentry", "tname", "tid");
		// The stored template has only the customer and amount rows. Opening it is expected to add
		// remark as row 2, with no sourcefieldtype and no source field.
		output = new FormView("occpibc_rebatemodeloutput", new RebateModelOutputEdit()).open(OUTPUT);
		print("stored output template opened, botpentry:", output, "botpentry", "tname", "tid", "sourcefieldtype", "sid", "sname");

		// Row 2 has no sourcefieldtype, and the test expects a click on sid to show no picker
		// then. Type c makes it pick from the target bill.
		output.getModel().setValue("sourcefieldtype", "c", 2);
		String[] chosen = {"material", "channel", "qty"};
		// Row 0 (type a) picks from sample_rebatemodel, row 1 (type b) from occpic_rebatetarget
		// and row 2 (type c) from sample_targetbill, which is where the three chosen fields are
		// looked up.
		for (int row = 0; row < chosen.length; row++) {
			output.getModel().setEntryCurrentRowIndex("botpentry", row);
			output.click("sid");
			System.out.println("sid of row " + row + " clicked: picker on " + output.getShownForm().getCustomParam("entitynumber")
					+ ", " + chosen[row] + " chosen");
			output.closeShownForm(chosen[row]);
		}
		print("botpentry:", output, "botpentry", "sourcefieldtype", "sid", "sname");

		// A condition added to the grid state is expected to be written into filterscheme on save
		// and restored into the grid when the template is reopened.
		filterGrid(output).getFilterGridState().getFilterCondition().filterRow.add(new FilterCondition.FilterRow("amount", ">", "100"));
		output.invokeOperation("save");
		System.out.println("saved filterscheme: " + output.getModel().getValue("filterscheme"));
		output = new FormView("occpibc_rebatemodeloutput", new RebateModelOutputEdit()).open(OUTPUT);
		FilterCondition.FilterRow restored = filterGrid(output).getFilterGridState().getFilterCondition().filterRow.get(0);
		System.out.println("reopened, filter grid: " + restored.field + " " + restored.compare + " " + restored.value);

		FormView simulate = new FormView("occpibc_irebatesimulate", new IRebateSimulatePlugin()).open(null);
		// With no target chosen, the test expects a prompt and no qfilter.
		simulate.click("executebtn");
		System.out.println("no target: " + simulate.getMessage());
		// The target's channel is customer 101, and its data source maps channel to customer. The
		// expected filter is therefore customer = 101, which matches bills 1, 3 and 4.
		simulate.getModel().setValue("targetid", load(TARGET));
		simulate.click("executebtn");
		System.out.println("qfilter " + simulate.getModel().getValue("qfilter") + ", tempids " + simulate.getModel().getValue("tempids"));
		print("resultentity:", simulate, "resultentity", "sourcebillno", "channel", "material", "orderqty", "groupno");
	}

	public static FilterGrid filterGrid(FormView view) {
		return (FilterGrid) view.getControl("filtergridap");
	}

	/**
	 * Entity objects are stored with their form number as pk, so load("sample_rebatemodel")
	 * returns the record that names that form.
	 */
	public static DynamicObject load(Object pk) {
		return BusinessDataServiceHelper.loadSingle(pk, null);
	}

	private static void print(String title, FormView view, String entry, String... fields) {
		System.out.println(title);
		for (DynamicObject row : view.getModel().getEntryEntity(entry)) {
			StringBuilder line = new StringBuilder("  ");
			for (String field : fields) {
				Object value = row.get(field);
				// A referenced record prints its name. An entity object has only a number stored,
				// so it prints null.
				line.append(field).append('=').append(value instanceof DynamicObject ? ((DynamicObject) value).get("name") : value).append(' ');
			}
			System.out.println(line);
		}
	}

	/**
	 * Sample host data: entity objects of the sample forms, customers, materials, four source bills
	 * of two channels, a rebate model, a data source, an output template, a rebate target and a
	 * base data record. Storing it again puts every record back as it was.
	 */
	public static void loadSampleData() {
		// Each entity object's number equals its pk. RebateModelUtil and RebateOutputUtil read
		// this number as a form id.
		for (String form : new String[] {"sample_sourcebill", "sample_targetbill", "sample_rebatemodel"}) {
			record("bos_entityobject", form, "number", form);
		}
		DynamicObject east = record("bd_customer", 101L, "name", "华东渠道"), west = record("bd_customer", 102L, "name", "西部渠道");
		DynamicObject steel = record("bd_material", 201L, "name", "钢材"), wire = record("bd_material", 202L, "name", "线缆");
		// Three bills belong to the east customer. Bills 1 and 4 share east/steel, which gives the
		// simulation a repeated group.
		record("sample_sourcebill", 1L, "billno", "SO-001", "customer", east, "item", steel, "qty", new BigDecimal("10"));
		record("sample_sourcebill", 2L, "billno", "SO-002", "customer", west, "item", steel, "qty", new BigDecimal("5"));
		record("sample_sourcebill", 3L, "billno", "SO-003", "customer", east, "item", wire, "qty", new BigDecimal("7"));
		record("sample_sourcebill", 4L, "billno", "SO-004", "customer", east, "item", steel, "qty", new BigDecimal("3"));
		// The model's metadataid is the sample_rebatemodel entity object, so its properties come
		// from that form's schema.
		DynamicObject model = record("occpibc_irebatemodel", MODEL, "metadataid", load("sample_rebatemodel"));
		row(model, "propertyentry", "propid", "channel", "propname", "旧名称");
		DynamicObject source = record("occpibc_irebatesource", SOURCE, "irebatemodel", model, "sourcebill", load("sample_sourcebill"));
		// Each pair maps a model property to a source bill field.
		// RebatePreSettlementStandardHelper reads the channel pair to filter on customer, and
		// RebateEngine reads all four pairs.
		String[][] mapping = {{"srcbillnumber", "billno"}, {"channel", "customer"}, {"material", "item"}, {"signqty", "qty"}};
		for (String[] pair : mapping) {
			row(source, "propertisentity", "irebatepropid", pair[0], "sourcefieldid", pair[1], "rebatepropname", "旧名称");
		}
		// Only two botpentry rows are stored, while the target bill also has a remark field.
		DynamicObject output = record("occpibc_rebatemodeloutput", OUTPUT, "irebatemodel", model, "target", load("sample_targetbill"));
		row(output, "botpentry", "tid", "customer", "sourcefieldtype", "a", "sid", "channel");
		row(output, "botpentry", "tid", "amount", "sourcefieldtype", "b", "sid", "name");
		// The rebate target ties the data source to the east channel. The simulation reads this
		// record.
		record("occpic_rebatetarget", TARGET, "name", "华东返利", "rebatesource", source, "channel", east);
		record("occpibc_rebatebasetab", BASEDATA, "srcbillnumber", "SO-001", "srcbillentity", load("sample_sourcebill"), "srcbillid", 1L);
	}

	/**
	 * The record is saved once, before this method returns. Entry rows that row(...) adds
	 * afterwards go only into the returned object.
	 */
	private static DynamicObject record(String entity, Object pk, Object... values) {
		DynamicObject obj = new DynamicObject(entity);
		obj.set("id", pk);
		set(obj, values);
		BusinessDataServiceHelper.save(obj);
		return obj;
	}

	private static void row(DynamicObject obj, String entry, Object... values) {
		set(obj.getDynamicObjectCollection(entry).addNew(), values);
	}

	/**
	 * The arguments must alternate a String key and its value. An odd count throws
	 * ArrayIndexOutOfBoundsException on the last key, and a key that is not a String throws
	 * ClassCastException.
	 */
	private static void set(DynamicObject obj, Object... values) {
		for (int i = 0; i < values.length; i += 2) {
			obj.set((String) values[i], values[i + 1]);
		}
	}
}
