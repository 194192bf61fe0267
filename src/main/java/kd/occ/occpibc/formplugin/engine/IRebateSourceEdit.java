/*
 * Edits a rebate data source that maps each property of a chosen rebate model to a field of a
 * chosen source bill, with one row per property in propertisentity. Changing the rebate model
 * rebuilds the rows from the model's properties. Clicking sourcefieldname opens a field picker on
 * the source bill's entity, and its close callback writes the picked field id and full name into
 * the current row. After loading, each row's property name and source field name are recomputed
 * from current metadata, and clearing a source field name also clears its stored field id.
 */
package kd.occ.occpibc.formplugin.engine;

import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.message.service.pa.util.StringUtil;
import kd.occ.ocbase.common.util.EntityUtil;
import kd.occ.occpibc.engine.common.rebate.RebateModelUtil;

/**
 * <p>Title:IRebateSourceEdit</p>
 * <p>Description:返利引擎数据源编辑插件</p>
 */
public class IRebateSourceEdit extends AbstractBillPlugIn {
    /*
    * 源字段名称 双击弹出框，选择元数据字段，赋值到源字段ID
    * */
    private static final String F_SourceFieldname = "sourcefieldname";
    /*
    * 源单据
    * */
    private static final String F_SourceBill = "sourcebill";
    /*
    * 源字段ID
    * */
    private static final String F_SourceFieldid = "sourcefieldid";
    /*
    * 返利模型
    * */
    private static final String F_RebateModel = "irebatemodel";
    /*
    * 模型属性分录
    * */
    private static final String F_PropertisEntity = "propertisentity";
    /*
    * 返利属性名称
    * */
    private static final String F_RebatePropName = "rebatepropname";
    /*
    * 返利属性ID
    * */
    private static final String F_RebatePropid = "irebatepropid";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // This click listener lets a click on sourcefieldname open the field picker handled in
        // click.
        addClickListeners(F_SourceFieldname);
    }

    @Override
    public void afterLoadData(EventObject e) {
        reSetPropertiesName();
    }

    @Override
    public void click(EventObject evt) {
        Control control = (Control) evt.getSource();
        switch (control.getKey()) {
            case F_SourceFieldname:
                // The close callback's action id is this same key, which closedCallBack uses to
                // route the picked field to callBack4SourceFieldCol.
                EntityUtil.showSelectEntityFieldForm(this.getView(), EntityUtil.getFormIdByField(getModel(), F_SourceBill), null, new CloseCallBack(this, F_SourceFieldname));
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        switch (e.getProperty().getName()) {
            case F_RebateModel:
                //返利模型更改时，重新加载分录属性
                loadRebateModel();
                break;
            case F_SourceFieldname:
                //元数据字段删除时，同步清空源字段ID值
                if (e.getChangeSet()[0].getNewValue() == null || e.getChangeSet()[0].getNewValue().toString().equals("")) {
                    getModel().setValue(F_SourceFieldid, "", e.getChangeSet()[0].getRowIndex());
                }
        }
    }

    /*
    * 重新获取模型字段分录值
    * */
    private void loadRebateModel() {
        DynamicObject dataObject = getModel().getDataEntity(true);
        // Existing rows are removed first, so switching models drops any source field mappings
        // entered for the old model.
        dataObject.getDynamicObjectCollection(F_PropertisEntity).clear();
        DynamicObject rebateObject = dataObject.getDynamicObject(F_RebateModel);
        if (rebateModelIsEmpty(rebateObject)) {
            // With no model, or no model entity id, the grid stays empty and is refreshed to show
            // that.
            this.getView().updateView(F_PropertisEntity);
            return;
        }
        List<IDataEntityProperty> rebateProperties = RebateModelUtil.getModelMetadatasProperties(rebateObject);
        DynamicObjectCollection propertiesCollection = getModel().getEntryEntity(F_PropertisEntity);
        for (IDataEntityProperty rebateProperty : rebateProperties) {
            DynamicObject rowData = propertiesCollection.addNew();
            rowData.set(F_RebatePropName, rebateProperty.getDisplayName());
            rowData.set(F_RebatePropid, rebateProperty.getName());
        }
        this.getView().updateView(F_PropertisEntity);
    }

    /*
    * 重置返利属性名称
    * */
    private void reSetPropertiesName() {
        DynamicObject rebateModelObject = getModel().getDataEntity().getDynamicObject(F_RebateModel);
        if (rebateModelIsEmpty(rebateModelObject)) {
            return;
        }
        Map<String, IDataEntityProperty> rebateModelPropertiesMap = EntityUtil.getEntityAllFields(RebateModelUtil.getModelEntityId(rebateModelObject));
        DynamicObjectCollection propertiesCollection = getModel().getEntryEntity(F_PropertisEntity);
        MainEntityType billEntity = EntityUtil.getMainEntityType(EntityUtil.getFormIdByField(getModel(), F_SourceBill));
        for (DynamicObject dataObject : propertiesCollection) {
            // The lookup is by irebatepropid among all fields of the model's entity; a property
            // that no longer exists yields an empty name.
            IDataEntityProperty rebateModelProperty = rebateModelPropertiesMap.get(dataObject.get(F_RebatePropid));
            dataObject.set(F_RebatePropName, rebateModelProperty == null ? "" : rebateModelProperty.getDisplayName());
            // The visible source field name is rebuilt from the stored field id against the source
            // bill's entity, so it follows the current metadata.
            dataObject.set(F_SourceFieldname, EntityUtil.getColFullName(billEntity, dataObject.getString(F_SourceFieldid)));
        }
    }

    /*
    * 模型是否为空
    * */
    private boolean rebateModelIsEmpty(DynamicObject rebateModelObject) {
        // A model counts as empty when it is not set or RebateModelUtil finds no entity id for it;
        // loadRebateModel and reSetPropertiesName both stop early on this.
        return rebateModelObject == null || RebateModelUtil.getModelEntityId(rebateModelObject) == null;
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent e) {
        Object returnData = e.getReturnData();
        // When the picker returns no data, nothing changes.
        if (returnData == null) {
            return;
        }
        switch (e.getActionId()) {
            case F_SourceFieldname:
                callBack4SourceFieldCol((String) returnData);
                break;
            default:
                break;
        }
    }

    private void callBack4SourceFieldCol(String field) {
        // An empty field key is ignored. Otherwise the key and its full column name go to the row
        // currently selected in propertisentity; for example, picking field qty sets sourcefieldid
        // to qty and sourcefieldname to qty's full name.
        if (!StringUtil.isEmpty(field)) {
            IDataModel model = this.getModel();
            MainEntityType billEntity = EntityUtil.getMainEntityType(EntityUtil.getFormIdByField(getModel(), F_SourceBill));
            int row = model.getEntryCurrentRowIndex(F_PropertisEntity);
            model.setValue(F_SourceFieldid, field, row);
            model.setValue(F_SourceFieldname, EntityUtil.getColFullName(billEntity, field), row);
        }
    }

}
