/*
 * Backs the edit form of a rebate output template, which keeps a "botpentry" grid that maps
 * target-bill fields (tid/tname) to source fields (sid/sname), plus a filter grid keyed to the
 * bill chosen in "target". On load, rows are added for target fields not yet in the grid, and
 * display names are recomputed from entity metadata. Changing "target" rebuilds the grid and
 * clears the filter. Clicking "sid" opens a field picker chosen by the row's source type, and the
 * picker's close callback writes the chosen field. On save, the filter condition is serialized to
 * JSON in "filterscheme", and afterBindData reads it back.
 */
package kd.occ.occpibc.formplugin.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.property.EntryProp;
import kd.bos.form.CloseCallBack;
import kd.bos.form.control.Control;
import kd.bos.form.control.FilterGrid;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.message.service.pa.util.StringUtil;
import kd.occ.ocbase.common.util.EntityUtil;
import kd.occ.ocbase.common.util.StringUtils;
import kd.occ.occpibc.engine.common.rebate.RebateOutputUtil;

/**
 * 模板-输出模板-编辑表单
 * 
 */
public class RebateModelOutputEdit extends AbstractBillPlugIn {
    private static final String FILTERGRIDAP = "filtergridap";//筛选控件标识
    private static final String RebateTarget = "occpic_rebatetarget";//返利目标表单标识
    /**
     * Field names left out of the mapping grid, both when it is rebuilt after a target change and
     * when missing fields are appended on load.
     */
    private static List<String> IgnoreKeys = Arrays.stream("billno,creator,modifier,auditor,auditdate,modifytime,createtime,changer,version,name".split(",")).collect(Collectors.toList());

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Of these keys, click acts only on "sid"; "rid" and "stid" also serve as action ids that
        // closedCallBack dispatches on.
        this.addClickListeners("rid", "stid", "sid");
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);

        // Passing false keeps any saved condition, so the grid's entity is set before
        // afterBindData loads the stored condition into it.
        updateRequestFilterCols(false);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);

        // 绑定条件
        final FilterGrid filterGridCtrl = (FilterGrid) this.getView().getControl(FILTERGRIDAP);
        // An empty "filterscheme" yields null, and the grid then keeps the state left by
        // updateRequestFilterCols.
        final FilterCondition filterCondition = loadFilter("filterscheme");
        if (filterCondition != null) {
            filterGridCtrl.SetValue(filterCondition);
            this.getView().updateView(FILTERGRIDAP);
        }
    }

    @Override
    public void afterLoadData(EventObject e) {
        // Order matters: rows appended here carry only tid, and reSetTargetName then fills tname
        // for them along with the existing rows.
        checkMoreProperties();

        //重新计算目标字段名称
        reSetTargetName();

        //重新计算源字段名称
        reSetSourceFieldName();
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        switch (e.getProperty().getName()) {
            case "target": {
                // Rebuilding clears every existing row, so any source mappings chosen for the
                // previous target are dropped.
                reSetTargetProperties();

                //切换筛选字段
                updateRequestFilterCols(true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs e) {
        super.beforeDoOperation(e);

        String key = ((AbstractOperate) e.getSource()).getOperateKey();
        switch (key) {
            case "save": {
                //将筛选条件写入filterscheme
                beforeSave();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void click(EventObject evt) {

        Control control = (Control) evt.getSource();
        if (control.getKey().equalsIgnoreCase("sid")) {

            // The picker depends on the current botpentry row; a row with no source type opens
            // nothing.
            int row = this.getCurrentRow();
            String sourceFieldType = (String) this.getModel().getValue("sourcefieldtype", row);
            if (StringUtils.isEmpty(sourceFieldType)) {
                return;
            }

            // Compared case-insensitively, so "a" and "A" both pick the calculation template form;
            // any other non-empty value besides "b" falls through to the target bill.
            if (sourceFieldType.equalsIgnoreCase("a")) {

                //子节点1数据源=【计算模板】
                //选择当前表单的字段
                EntityUtil.showSelectEntityFieldForm(this.getView(), RebateOutputUtil.getRebateModelFormId(this.getModel().getDataEntity()), null, new CloseCallBack(this, "rid"));

            } else if (sourceFieldType.equalsIgnoreCase("b")) {
                //选择返利目标字段

                EntityUtil.showSelectEntityFieldForm(this.getView(), RebateTarget, null, new CloseCallBack(this, "stid"));

            } else {
                //子节点1数据源=【目标单据】
                //选择目标单据字段

                EntityUtil.showSelectEntityFieldForm(this.getView(), RebateOutputUtil.getTargetFormId(this.getModel().getDataEntity()), null, new CloseCallBack(this, "tid"));

            }
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent e) {
        Object returnData = e.getReturnData();
        // Null return data opens no branch and leaves the row unchanged.
        if (returnData != null) {

            switch (e.getActionId()) {
                case "stid":
                    callBack4Stid((String) returnData);
                    break;
                case "rid":
                    callBack4Rid((String) returnData);
                    break;
                case "tid":
                    callBack4Tid((String) returnData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 目标单据改变目标字段数据也要变化
     */
    private final void reSetTargetProperties() {
        List<IDataEntityProperty> properties = RebateOutputUtil.getTargetProperties(this.getModel().getDataEntity());
        DynamicObjectCollection botpEntryData = this.getModel().getDataEntity(true).getDynamicObjectCollection("botpentry");
        // Rows are cleared first. For example, a target with fields billno, name and qty gives a
        // single row with tid "qty", since billno and name are in IgnoreKeys.
        botpEntryData.clear();
        // If the target yields no properties, the entry stays empty and is still refreshed.
        if (properties == null) properties = new ArrayList<>();
        for (IDataEntityProperty property : properties) {
            if (IgnoreKeys.contains(property.getName())) continue;
            DynamicObject botpRowData = botpEntryData.addNew();
            botpRowData.set("tname", property.getDisplayName().getLocaleValue());
            botpRowData.set("tid", property.getName());
        }
        this.getView().updateView("botpentry");
    }

    /**
     * 设置返利目标字段
     *
     * @param field
     */
    private void callBack4Stid(String field) {
        IDataModel model = getModel();
        int row = model.getEntryCurrentRowIndex("botpentry");
        setStid(field, row);
    }

    /**
     * 设置计算模板字段
     *
     * @param field
     */
    private void callBack4Rid(String field) {
        if (StringUtil.isEmpty(field)) return;

        setSourceFieldName(field, RebateOutputUtil.getRebateModelFormId(this.getModel().getDataEntity()));

    }

    /**
     * 设置返利目标字段
     *
     * @param field
     * @param row
     */
    private void setStid(String field, int row) {
        if (StringUtil.isEmpty(field)) return;

        setSourceFieldName(field, RebateTarget);
    }

    /**
     * 设置 设置源字段名称
     *
     * @param field
     * @param formId
     */
    private void setSourceFieldName(String field, String formId) {
        IDataModel model = getModel();
        MainEntityType billEntity = EntityUtil.getMainEntityType(formId);
        int row = model.getEntryCurrentRowIndex("botpentry");
        // sid holds the raw field key, and sname holds the full column name resolved from formId's
        // metadata, so formId must be the form the picker was opened on.
        model.setValue("sid", field, row);
        model.setValue("sname", EntityUtil.getColFullName(billEntity, field), row);


    }

    /**
     * 选择目标单据字段
     *
     * @param field
     */
    private void callBack4Tid(String field) {
        if (StringUtil.isEmpty(field)) return;

        setSourceFieldName(field, RebateOutputUtil.getTargetFormId(this.getModel().getDataEntity()));
    }

    /**
     * 更新目标单据的字段显示名
     */
    private void reSetTargetName() {
        DynamicObjectCollection botpEntryDataCollection = this.getModel().getEntryEntity("botpentry");
        String formId = RebateOutputUtil.getTargetFormId(this.getModel().getDataEntity());
        MainEntityType billEntity = EntityUtil.getMainEntityType(formId);
        // tname is recomputed from the target bill's metadata for every row, including rows
        // appended by checkMoreProperties.
        for (DynamicObject entryData : botpEntryDataCollection) {
            String tid = entryData.getString("tid");
            entryData.set("tname", EntityUtil.getColFullName(billEntity, tid));
        }
    }

    /**
     * 重新计算源字段名称
     */
    private void reSetSourceFieldName() {
        DynamicObjectCollection botpEntryDataCollection = this.getModel().getEntryEntity("botpentry");
        String formId = RebateOutputUtil.getRebateModelFormId(this.getModel().getDataEntity());
        MainEntityType billEntity = EntityUtil.getMainEntityType(formId);
        MainEntityType rebateTargetEntity = EntityUtil.getMainEntityType(RebateTarget);
        // The three candidate metadata objects are resolved once, before the loop, rather than for
        // each row.
        MainEntityType targetEntity = EntityUtil.getMainEntityType(RebateOutputUtil.getTargetFormId(this.getModel().getDataEntity()));
        for (DynamicObject entryData : botpEntryDataCollection) {
            MainEntityType mainEntity = null;
            String sourceFieldType = entryData.getString("sourcefieldtype");
            if (StringUtils.isNotEmpty(sourceFieldType)) {
                // Same mapping as in click: "a" gives the calculation template, "b" gives the
                // rebate target form, and any other non-empty type gives the target bill.
                if ("a".equalsIgnoreCase(sourceFieldType)) {
                    mainEntity = billEntity;
                } else if ("b".equalsIgnoreCase(sourceFieldType)) {
                    mainEntity = rebateTargetEntity;
                } else {
                    mainEntity = targetEntity;
                }
            }

            String sid = entryData.getString("sid");
            // sname is recomputed only for rows that already have a source field and its type.
            if (StringUtil.isNotEmpty(sid) && mainEntity != null) {
                entryData.set("sname", EntityUtil.getColFullName(mainEntity, sid));
            }
        }
    }

    private void checkMoreProperties() {
        DynamicObjectCollection botpEntryDataCollection = this.getModel().getEntryEntity("botpentry");
        // Existing tids are gathered so that fields already in the grid are not appended again.
        Set<String> tids = botpEntryDataCollection.stream().map(v -> v.getString("tid")).collect(Collectors.toSet());
        MainEntityType billEntity = EntityUtil.getMainEntityType(RebateOutputUtil.getTargetFormId(this.getModel().getDataEntity()));
        Map<String, IDataEntityProperty> allFields = billEntity.getAllFields();
        for (Map.Entry<String, IDataEntityProperty> property : allFields.entrySet()) {
            // Entry (sub-table) properties, unlabeled properties, ignored keys and fields already
            // present are skipped; each remaining field gets a new row holding only its tid.
            if (property.getValue() instanceof EntryProp) continue;
            if (property.getValue().getDisplayName() == null) continue;
            if (IgnoreKeys.contains(property.getValue().getName())) continue;
            if (tids.contains(property.getValue().getName())) continue;
            DynamicObject rowData = botpEntryDataCollection.addNew();
            rowData.set("tid", property.getValue().getName());
        }
    }

    /**
     * 获取当前选择的分录行
     *
     * @return 当前行索引
     */
    private int getCurrentRow() {
        IDataModel model = this.getModel();
        return model.getEntryCurrentRowIndex("botpentry");
    }

    /**
     * 根据保存的值转换成FilterCondition对象
     */
    private FilterCondition loadFilter(final String ctrlName) {
        final Object filter = this.getModel().getValue(ctrlName);
        // No stored value yields null, and afterBindData then leaves the grid untouched.
        if (StringUtils.isEmpty(filter)) {
            return null;
        }
        return SerializationUtils.fromJsonString(filter.toString(), FilterCondition.class);
    }

    /**
     * 联动切换条件单据
     *
     * @param changed
     */
    private void updateRequestFilterCols(boolean changed) {
        final MainEntityType entityType = getRequireBillMainEntityType();
        final FilterGrid filterGrid = (FilterGrid) this.getView().getControl(FILTERGRIDAP);
        // With no target bill, the grid gets an empty condition and no columns to filter on.
        if (entityType == null) {
            filterGrid.SetValue(new FilterCondition());
            filterGrid.setFilterColumns(new ArrayList<>(0));
        } else {
            // With a target bill, the condition is reset only on a real target change, so a saved
            // condition survives the initial bind.
            if (changed) {
                filterGrid.SetValue(new FilterCondition());
            }
            filterGrid.setEntityNumber(entityType.getName());
        }

        this.getView().updateView(FILTERGRIDAP);
    }

    /**
     * 获取判断条件绑定的依赖单据metadata
     */
    private MainEntityType getRequireBillMainEntityType() {
        final IDataModel model = this.getModel();
        final DynamicObject requireBill = model.getDataEntity().getDynamicObject("target");
        // No bill selected in "target" yields null, which updateRequestFilterCols treats as "no
        // columns".
        if (requireBill == null) return null;
        // The target's "number" is used as the entity key for the metadata lookup.
        String metaDataNo = requireBill.getString("number");

        return EntityMetadataCache.getDataEntityType(metaDataNo);
    }

    /**
     * 保存事件
     */
    private void beforeSave() {

        IDataModel model = this.getModel();
        final String requestFilter = getRequestFilterStr();
        model.setValue("filterscheme", requestFilter);
    }

    /**
     * 获取判断条件
     */
    private String getRequestFilterStr() {
        final FilterGrid grid = (FilterGrid) getControl(FILTERGRIDAP);
        if (grid == null) {
            // Without the grid, null is written into "filterscheme".
            return null;
        }
        // The condition is taken from the grid's current state, so it includes whatever the user
        // edited on the form.
        final FilterCondition condition = grid.getFilterGridState().getFilterCondition();
        return SerializationUtils.toJsonString(condition);
    }
}
