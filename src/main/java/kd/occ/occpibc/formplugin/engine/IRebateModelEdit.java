/*
 * Keeps the propertyentry grid of a rebate model bill in step with the properties of the metadata
 * chosen in metadataid. Choosing metadata rebuilds the grid with one row per property. Before
 * binding data, and after a successful submit, only the names of existing rows are refreshed for
 * the current locale, matched by propid. Both paths get the property list from RebateModelUtil
 * using the bill's own data entity.
 */
package kd.occ.occpibc.formplugin.engine;

import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.occ.occpibc.engine.common.rebate.RebateModelUtil;

/**
 * <p>Title:IRebateModelEdit</p>
 * <p>Description:返利引擎模型编辑插件</p>
 */
public class IRebateModelEdit extends AbstractBillPlugIn {

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
    }

    @Override
    public void click(EventObject evt) {
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        switch (e.getProperty().getName()) {
            case "metadataid":
                //选择元数据id之后，需要将其属性导入分录
                loadMetadataProperties();
                break;
        }
    }

    @Override
    public void beforeBindData(EventObject e) {
        reLoadMetadataProperties();
    }
    /*
    * 操作后
    * */
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        switch (afterDoOperationEventArgs.getOperateKey()) {
            case "submit":
                //提交成功后重新加载属性名称
                if (afterDoOperationEventArgs.getOperationResult().isSuccess()) {
                    reLoadMetadataProperties();
                }
                break;
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent e) {
    }

    private void callBack4CpropidFieldCol(String field) {

    }

    /**
     * <p>Title: loadMetadataProperties</p>
     * <p>Description:加载元数据属性值</p>
     */
    private void loadMetadataProperties() {
        DynamicObject sourceMetadata = RebateModelUtil.getModelMetadata(getModel().getDataEntity());
        DynamicObjectCollection properties = getModel().getDataEntity(true).getDynamicObjectCollection("propertyentry");
        // The grid is cleared before the null check, so choosing no metadata, or metadata that
        // cannot be resolved, leaves the entry empty.
        properties.clear();
        if (sourceMetadata == null) {
            return;
        }
        List<IDataEntityProperty> sourceProperties = RebateModelUtil.getModelMetadatasProperties(getModel().getDataEntity());
        for (IDataEntityProperty sourceProperty : sourceProperties) {
            DynamicObject propertyRowData = properties.addNew();
            // Each new row stores the property's display name in the current locale as propname
            // and its key as propid.
            propertyRowData.set("propname", sourceProperty.getDisplayName().getLocaleValue());
            propertyRowData.set("propid", sourceProperty.getName());
        }
        this.getView().updateView("propertyentry");
    }

    /*
    * 重新加载元字段属性名称
    * */
    private void reLoadMetadataProperties() {

        DynamicObjectCollection properties = getModel().getDataEntity(true).getDynamicObjectCollection("propertyentry");
        List<IDataEntityProperty> metadataProperties = RebateModelUtil.getModelMetadatasProperties(getModel().getDataEntity());
        // Builds a lookup from property key to localized name; Collectors.toMap throws
        // IllegalStateException if two properties share a key.
        Map<String, String> metadataPropertiesMap = metadataProperties.stream().collect(Collectors.toMap(v -> v.getName(), v -> v.getDisplayName().getLocaleValue()));
        for (DynamicObject property : properties) {
            String propid = property.getString("propid");
            // Rows whose propid no longer exists in the metadata keep their stored propname. For
            // example, a row with propid qty takes the current display name of property qty only
            // while that property still exists.
            if (metadataPropertiesMap.get(propid) != null) {
                property.set("propname", metadataPropertiesMap.get(propid));
            }
        }
    }

}
