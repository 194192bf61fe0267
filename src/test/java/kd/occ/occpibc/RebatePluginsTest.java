/*
 * JUnit 5 tests that open each rebate form with its plug-in over RebateExample's sample records,
 * act on it as a user would, and assert what the form then holds. The sample records are stored
 * again before every test, so one test's saves, such as an extra entry row or a saved filter, do
 * not reach the next. column reads one field from every row of an entry so a whole column can be
 * compared as a list. The expected names come from the form schemas that EntityMetadataCache reads
 * from metadata/<number>.json.
 */
package kd.occ.occpibc;

import static kd.occ.occpibc.RebateExample.filterGrid;
import static kd.occ.occpibc.RebateExample.load;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.occpibc.formplugin.RebateBasedataEditPlugin;
import kd.occ.occpibc.formplugin.RebateBasedataList;
import kd.occ.occpibc.formplugin.engine.IRebateModelEdit;
import kd.occ.occpibc.formplugin.engine.IRebateSimulatePlugin;
import kd.occ.occpibc.formplugin.engine.IRebateSourceEdit;
import kd.occ.occpibc.formplugin.engine.RebateModelOutputEdit;

class RebatePluginsTest {

	@BeforeEach
	void sampleData() {
		RebateExample.loadSampleData();
	}

	/**
	 * getString keeps an absent value as null, which lets the assertions tell null apart from "".
	 */
	private static List<String> column(FormView view, String entry, String field) {
		return view.getModel().getEntryEntity(entry).stream().map(row -> row.getString(field)).collect(Collectors.toList());
	}

	@Test
	void basedataHidesCountryRegionRepofficeOutsideBusinessOrg() {
		// The shared RequestContext keeps whichever flag was set last, so both values are set here
		// explicitly.
		for (boolean businessOrg : new boolean[] {false, true}) {
			RequestContext.get().setBusinessOrg(businessOrg);
			FormView view = new FormView("occpibc_rebatebasetab", new RebateBasedataEditPlugin()).open(RebateExample.BASEDATA);
			for (String field : new String[] {"country", "region", "repoffice"}) {
				assertEquals(businessOrg, view.isVisible(field), field);
			}
		}
	}

	@Test
	void srcbillnumberLinkOpensSourceBillReadOnlyOtherLinksKeepDefault() {
		ListView list = new ListView("occpibc_rebatebasetab", new RebateBasedataList());
		list.setFocusRowPkId(RebateExample.BASEDATA);
		list.hyperLinkClick("srcbillnumber");
		BillShowParameter shown = (BillShowParameter) list.getShownForm();
		assertEquals("sample_sourcebill", shown.getFormId());
		assertEquals(1L, shown.getPkId());
		assertEquals(BillOperationStatus.VIEW, shown.getBillStatus());
		assertEquals(ShowType.Modal, shown.getOpenStyle().getShowType());
		list.hyperLinkClick("region");
		assertEquals("occpibc_rebatebasetab", list.getShownForm().getFormId());
		assertEquals(RebateExample.BASEDATA, ((BillShowParameter) list.getShownForm()).getPkId());
	}

	@Test
	void metadataFillsPropertyEntryAndOpenOrSubmitRefreshesNames() {
		FormView view = new FormView("occpibc_irebatemodel", new IRebateModelEdit()).open(null);
		view.getModel().setValue("metadataid", load("sample_rebatemodel"));
		// The order expected is the order of fields in sample_rebatemodel's schema.
		assertEquals(asList("srcbillnumber", "channel", "material", "signqty"), column(view, "propertyentry", "propid"));
		assertEquals("签收数量", column(view, "propertyentry", "propname").get(3));
		view.getModel().setValue("metadataid", null);
		assertTrue(view.getModel().getEntryEntity("propertyentry").isEmpty());

		view = new FormView("occpibc_irebatemodel", new IRebateModelEdit()).open(RebateExample.MODEL);
		// The stored row carries the stale name 旧名称. Opening is expected to replace it with the
		// schema's display name.
		assertEquals(asList("渠道"), column(view, "propertyentry", "propname"));
		view.getModel().setValue("propname", "改过的名称", 0);
		// Submitting is expected to refresh the edited name back to the schema's display name.
		view.invokeOperation("submit");
		assertEquals(asList("渠道"), column(view, "propertyentry", "propname"));
	}

	@Test
	void rebateModelFillsPropertiesAndLoadRebuildsNames() {
		FormView view = new FormView("occpibc_irebatesource", new IRebateSourceEdit()).open(null);
		view.getModel().setValue("irebatemodel", load(RebateExample.MODEL));
		assertEquals(asList("srcbillnumber", "channel", "material", "signqty"), column(view, "propertisentity", "irebatepropid"));
		// Row 1 is the channel property.
		assertEquals("渠道", column(view, "propertisentity", "rebatepropname").get(1));
		view.getModel().setValue("irebatemodel", null);
		assertTrue(view.getModel().getEntryEntity("propertisentity").isEmpty());

		// a property dropped from the model keeps its row with an empty name
		DynamicObject source = load(RebateExample.SOURCE);
		// discount is not a field of the model's schema, so it has no display name to refresh
		// from, and no sourcefieldid.
		source.getDynamicObjectCollection("propertisentity").addNew().set("irebatepropid", "discount");
		BusinessDataServiceHelper.save(source);
		view = new FormView("occpibc_irebatesource", new IRebateSourceEdit()).open(RebateExample.SOURCE);
		assertEquals(asList("单据编号", "渠道", "物料", "签收数量", ""), column(view, "propertisentity", "rebatepropname"));
		// The source field names are the display names of billno, customer, item and qty in
		// sample_sourcebill. The row with no sourcefieldid gets "".
		assertEquals(asList("单据编号", "客户", "商品", "数量", ""), column(view, "propertisentity", "sourcefieldname"));
	}

	@Test
	void sourceFieldPickerSetsFieldOfCurrentRowAndClearingNameClearsId() {
		FormView view = new FormView("occpibc_irebatesource", new IRebateSourceEdit()).open(RebateExample.SOURCE);
		IDataModel model = view.getModel();
		// Row 1 maps channel to customer. Choosing item replaces that mapping and its name.
		model.setEntryCurrentRowIndex("propertisentity", 1);
		view.click("sourcefieldname");
		assertEquals("sample_sourcebill", view.getShownForm().getCustomParam("entitynumber"));
		view.closeShownForm("item");
		assertEquals("item", model.getValue("sourcefieldid", 1));
		assertEquals("商品", model.getValue("sourcefieldname", 1));

		view.click("sourcefieldname");
		// A picker closed with null is expected to leave the field as it was.
		view.closeShownForm(null);
		assertEquals("item", model.getValue("sourcefieldid", 1));

		model.setValue("sourcefieldname", "", 1);
		assertEquals("", model.getValue("sourcefieldid", 1));
	}

	@Test
	void targetFillsBotpentryAndFilterGridAndLoadAddsNewTargetFields() {
		FormView view = new FormView("occpibc_rebatemodeloutput", new RebateModelOutputEdit()).open(null);
		view.getModel().setValue("target", load("sample_targetbill"));
		// These are the target bill's fields that have a display name, in schema order.
		assertEquals(asList("customer", "amount", "remark"), column(view, "botpentry", "tid"));
		assertEquals(asList("客户", "返利金额", "备注"), column(view, "botpentry", "tname"));
		assertEquals("sample_targetbill", filterGrid(view).getEntityNumber());

		view = new FormView("occpibc_rebatemodeloutput", new RebateModelOutputEdit()).open(RebateExample.OUTPUT);
		assertEquals(asList("客户", "返利金额", "备注"), column(view, "botpentry", "tname"));
		// Opening adds remark from the schema, but no source has been chosen for it, so its sname
		// is null.
		assertEquals(asList("渠道", "名称", null), column(view, "botpentry", "sname"));
	}

	@Test
	void sidOpensPickerOnTheFormOfItsSourceFieldType() {
		FormView view = new FormView("occpibc_rebatemodeloutput", new RebateModelOutputEdit()).open(RebateExample.OUTPUT);
		IDataModel model = view.getModel();
		view.click("sid");
		// Row 0 has sourcefieldtype a, which is expected to pick from the model's form.
		assertEquals("sample_rebatemodel", view.getShownForm().getCustomParam("entitynumber"));
		view.closeShownForm("material");
		assertEquals("物料", model.getValue("sname", 0));

		model.setEntryCurrentRowIndex("botpentry", 1);
		view.click("sid");
		assertEquals("occpic_rebatetarget", view.getShownForm().getCustomParam("entitynumber"));

		model.setEntryCurrentRowIndex("botpentry", 2);
		// This closes the picker left open by row 1, so that the null check below sees only this
		// click. Row 2 has no sourcefieldtype.
		view.closeShownForm(null);
		view.click("sid");
		assertNull(view.getShownForm());
		model.setValue("sourcefieldtype", "c", 2);
		view.click("sid");
		assertEquals("sample_targetbill", view.getShownForm().getCustomParam("entitynumber"));
		view.closeShownForm("qty");
		assertEquals("qty", model.getValue("sid", 2));
		// qty lies in an entry of the target bill, and its name is expected to carry the entry's
		// name as a prefix.
		assertEquals("明细.数量", model.getValue("sname", 2));
	}

	@Test
	void saveWritesFilterConditionAndOpenRestoresIt() {
		FormView view = new FormView("occpibc_rebatemodeloutput", new RebateModelOutputEdit()).open(RebateExample.OUTPUT);
		filterGrid(view).getFilterGridState().getFilterCondition().filterRow.add(new FilterCondition.FilterRow("amount", ">", "100"));
		view.invokeOperation("save");
		// filterscheme is expected to hold the condition as JSON, so the quoted field name appears
		// in it.
		assertTrue(view.getModel().getValue("filterscheme").toString().contains("\"amount\""));

		view = new FormView("occpibc_rebatemodeloutput", new RebateModelOutputEdit()).open(RebateExample.OUTPUT);
		FilterCondition.FilterRow row = filterGrid(view).getFilterGridState().getFilterCondition().filterRow.get(0);
		assertEquals(asList("amount", ">", "100"), asList(row.field, row.compare, row.value));
	}

	@Test
	void simulationListsTheTargetChannelsRowsOrAsksForATarget() {
		FormView view = new FormView("occpibc_irebatesimulate", new IRebateSimulatePlugin()).open(null);
		view.click("executebtn");
		assertEquals("请先选择返利目标", view.getMessage());
		assertNull(view.getModel().getValue("qfilter"));

		view.getModel().setValue("targetid", load(RebateExample.TARGET));
		view.click("executebtn");
		// Only bills 1, 3 and 4 have customer 101. Numbering channel/material pairs in the order
		// first met gives east/steel 1, east/wire 2, and east/steel again 1.
		assertEquals(asList("SO-001", "SO-003", "SO-004"), column(view, "resultentity", "sourcebillno"));
		assertEquals(asList("1", "2", "1"), column(view, "resultentity", "groupno"));
		DynamicObject first = view.getModel().getEntryEntity("resultentity").get(0);
		assertEquals("华东渠道", first.getDynamicObject("channel").getString("name"));
		assertEquals("钢材", first.getDynamicObject("material").getString("name"));
		assertEquals("10", first.getString("orderqty"));
		assertEquals("customer = 101", view.getModel().getValue("qfilter"));
		assertEquals("1,3,4", view.getModel().getValue("tempids"));
		// DataSet.open counts stub data sets created and not yet closed, so 0 means every set made
		// during the run was closed.
		assertEquals(0, DataSet.open);
	}
}
