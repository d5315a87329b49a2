/*
 * Builds analysis field lists and entity-tree nodes from business-entity metadata, and runs ORM
 * queries that fetch entity rows with permission filters applied. The flex-value path goes from
 * convertToFlexDetail through getFlexBaseDataType to a cached base-data load, and remembers
 * invalid values in a set the caller owns. The field path goes from queryEntityFields through
 * parseField, which adds key columns with addPkField and analysis columns with createEntityField.
 * The row path goes from queryEntity through getQueryListParameter, then runs the main query
 * inside a thread read scope and left-joins the multi-base-data columns that queryMulBasedata
 * builds.
 */
package kd.bos.mservice.abi.data.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kingdee.abi.data.model.vo.AbstractNode;
import com.kingdee.abi.data.model.vo.FolderNode;
import com.kingdee.abi.data.model.vo.LeafNode;
import com.kingdee.abi.util.CollectionUtils;
import com.kingdee.abi.util.IntegratedHelper;
import com.kingdee.abi.util.JsonUtil;
import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.NameUtil;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kd.bos.algo.DataSet;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityTypeUtil;
import kd.bos.entity.EntryEntityDto;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.filter.PermissionFilterUtil;
import kd.bos.entity.flex.FlexEntityMetaUtils;
import kd.bos.entity.flex.FlexProperty;
import kd.bos.entity.property.AdminDivisionProp;
import kd.bos.entity.property.FlexProp;
import kd.bos.entity.property.IFieldHandle;
import kd.bos.entity.property.MulComboProp;
import kd.bos.entity.qing.AnalysisField;
import kd.bos.entity.qing.Field;
import kd.bos.entity.qing.FlexBaseDataProp;
import kd.bos.entity.qing.FlexField;
import kd.bos.entity.qing.FlexFieldDetail;
import kd.bos.mservice.abi.data.extend.util.EntityFilterExtendUtil;
import kd.bos.mservice.abi.data.model.DbTypes;
import kd.bos.mservice.abi.data.model.ERPCloudEntityAssociateName;
import kd.bos.mservice.abi.data.model.ERPCloudEntityType;
import kd.bos.mservice.abi.data.model.EntityField;
import kd.bos.mservice.abi.data.model.QueryListParameter;
import kd.bos.mservice.abi.dpp.model.EntityModel;
import kd.bos.mservice.abi.util.DatasetUtil;
import kd.bos.orm.ORM;
import kd.bos.orm.impl.ORMImpl;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.query.WithEntityEntryDistinctable;
import kd.bos.service.TimeService;
import kd.bos.service.metadata.MetadataServiceImpl;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.user.UserService;
import kd.bos.util.JSONUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Has only static methods and no fields, so calls share no state except what callers pass in, such
 * as the invalid flex set or the alias counters.
 */
public class CommonEntityHelper {

    /**
     * Parses the flex JSON into key/value pairs and checks each key against the flex field's
     * properties. Keys with no property, or whose property has enable "0", are dropped. Base-data
     * values are loaded by primary key and attached. Text values are added as strings. A base-data
     * value that fails checkValid is recorded in invalidBaseFlexDatas as "key_value", so later
     * calls that pass the same set skip it before any lookup.
     */
    public static FlexFieldDetail convertToFlexDetail(FlexField flexField, String flexJsonValue, Set<String> invalidBaseFlexDatas) throws IOException {
        FlexFieldDetail flexFieldDetail = new FlexFieldDetail(flexField, flexJsonValue);
        Map<String, Object> keyValues = JSONUtils.cast(flexJsonValue, Map.class, String.class, Object.class);
        for (Map.Entry<String, Object> entry : keyValues.entrySet()) {
            FlexProperty flexProperty = flexField.getFlexProp(entry.getKey());
            if (null == flexProperty) {
                continue;
            }
            if ("0".equals(flexProperty.getEnable())) {
                continue;
            }
            // String.valueOf builds the marker: key "k" with value 5 gives "k_5", which the check
            // above and the add below both use.
            String valueStr = String.valueOf(entry.getValue());
            FlexBaseDataProp baseDataFlexProp = getFlexBaseDataType(flexProperty);
            if (null != baseDataFlexProp) {
                // 是否无效的基础资料扩展字段
                if (invalidBaseFlexDatas.contains(entry.getKey() + "_" + valueStr)) {
                    continue;
                }
                // A null result means the lookup failed or no row matched, so the key adds nothing
                // to the detail.
                DynamicObject dynamicObject = getDynamicObjectForBaseDataProp(entry.getValue(), baseDataFlexProp);
                if (null == dynamicObject) {
                    continue;
                }
                baseDataFlexProp.setDynamicObject(dynamicObject);
                // The set is updated before the object is added, so the entry is still added on
                // this call and skipped only on later calls.
                if (!baseDataFlexProp.checkValid()) {
                    invalidBaseFlexDatas.add(entry.getKey() + "_" + valueStr);
                    LogUtil.warn("invalid flex base data prop: " + entry.getKey() + ":" + valueStr);
                }
                flexFieldDetail.addBaseFlexData(baseDataFlexProp);
            }
            else {
                flexFieldDetail.addTextFlexPropData(flexProperty, String.valueOf(entry.getValue()));
            }
        }
        return flexFieldDetail;
    }

    /**
     * Resolves the property by its key, then uses the same type rule as the overload below.
     */
    public static FlexBaseDataProp getFlexBaseDataType(String flexBaseDataKey) {
        FlexProperty flexProperty = FlexEntityMetaUtils.getFlexProperty(flexBaseDataKey);
        return getFlexBaseDataType(flexProperty);
    }
    /**
     * Value type "1" uses the entity named by the property's value source, and "2" always uses the
     * assistant-data detail entity. Any other type returns null, which callers treat as a plain
     * text flex value.
     */
    public static FlexBaseDataProp getFlexBaseDataType(FlexProperty flexProperty) {
        if (!flexProperty.getValueType().equals("1") && !flexProperty.getValueType().equals("2")) {
            return null;
        }
        String entityName = "";
        if(flexProperty.getValueType().equals("2")){
            entityName = "bos_assistantdata_detail";
        }else{
            entityName = flexProperty.getValueSource();
        }
        // getMainEntityType returns null for an unknown number instead of throwing, so the entity
        // type can be null.
        return new FlexBaseDataProp(flexProperty, (BasedataEntityType) getMainEntityType(entityName));
    }

    /**
     * Turns every key into a string so a lookup by String.valueOf(value) matches whatever key type
     * the cache returns; for example, a Long key 100 becomes "100". Keys with the same string form
     * collapse, and the last one wins.
     */
    private static Map<String, DynamicObject> convert(Map<Object, DynamicObject> source) {
        Map<String, DynamicObject> result = new HashMap<>(source.size());
        for (Map.Entry<Object, DynamicObject> entry : source.entrySet()) {
            result.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return result;
    }

    /**
     * Loads only the property's supported sub-properties, with one equality filter on its primary
     * key, through the cache helper. Any exception is logged and turned into null, so one bad
     * value never stops convertToFlexDetail.
     */
    private static DynamicObject getDynamicObjectForBaseDataProp(Object baseDataValue, FlexBaseDataProp baseDataFlexProp) {
        try {
            String selectProperties = baseDataFlexProp.getSupportedSubPropertysAsString();
            QFilter[] filters = new QFilter[1];
            filters[0] = new QFilter(baseDataFlexProp.getPrimaryKey(), "=", baseDataValue);

            Map<String, DynamicObject> flexBaseObjs = convert(BusinessDataServiceHelper.loadFromCache(baseDataFlexProp.getEntityName(),
                    selectProperties,
                    filters));

            // The lookup uses the same string form as convert, so a numeric value still finds its
            // row.
            return flexBaseObjs.get(String.valueOf(baseDataValue));
        } catch (Exception e) {
            LogUtil.warn("get flex field base data object faild,"+e.getMessage());
            return null;
        }
    }

    /**
     * Any exception from the metadata cache, such as an unknown number, becomes null, so callers
     * must check for null.
     */
    public static MainEntityType getMainEntityType(String entityNumber) {
        try {
            return EntityMetadataCache.getDataEntityType(entityNumber);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 查询实体属性列表
     *
     * @param entityNumber
     * @param appId
     * @return
     */
    public static List<EntityField> queryEntityFields(String entityNumber, String appId, List<String> entryEntityNames) {
        // Unlike getMainEntityType, this lookup is not wrapped, so a failure here reaches the
        // caller.
        List<EntityField> entityFields = new ArrayList<>(10);
        IDataEntityType dataEntityType = EntityMetadataCache.getDataEntityType(entityNumber);
        parseField(entityFields, appId, dataEntityType, entryEntityNames);
        return entityFields;
    }

    /**
     * Loads the set of entities marked as not analyzable once per call, then walks the JSON from
     * an empty path, so top-level ids become one-element paths.
     */
    public static void parseEntityNodeJson(String usableEntities, FolderNode root, boolean encodeNodePaths) throws UnsupportedEncodingException {
        Set<String> isNotQingAnalysis = getAllNotSupportQingAnalysis();
        JsonElement jsonElement = new JsonParser().parse(usableEntities);
        parseUsableEntityNode(new ArrayList<>(), root, jsonElement, isNotQingAnalysis, encodeNodePaths);
    }

    /**
     * Only a JSON array is read; any other element adds nothing. Each object must have "id", and
     * its display name falls back to the id. An object with "children" becomes a folder built by
     * recursion. Any other object becomes an entity leaf unless its id is in the excluded set.
     */
    private static void parseUsableEntityNode(List<String> nodePaths, FolderNode root, JsonElement jsonElement,
        Set<String> isNotQingAnalysis, boolean encodeNodePaths)
        throws UnsupportedEncodingException {
        if (jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            for (int cloudIndex = 0; cloudIndex < jsonArray.size(); ++cloudIndex) {
                JsonObject jsonObject = jsonArray.get(cloudIndex).getAsJsonObject();
                String id = jsonObject.get("id").getAsString();
                String name = jsonObject.has("name") ? jsonObject.get("name").getAsString() : id;
                // Each node gets its own copy of the path, so siblings don't add to each other:
                // under parent ["a"], children "b" and "c" get ["a","b"] and ["a","c"].
                List<String> newNodePaths = new ArrayList<>();
                newNodePaths.addAll(nodePaths);
                newNodePaths.add(id);
                AbstractNode node;
                if (jsonObject.has("children")) {
                    JsonElement children = jsonObject.get("children");
                    FolderNode folderNode = new FolderNode();
                    parseUsableEntityNode(newNodePaths, folderNode, children, isNotQingAnalysis, encodeNodePaths);
                    // A folder whose children were all filtered out, for example every leaf
                    // excluded, is dropped, and so is any parent left empty by that drop.
                    if (folderNode.getChildCount() == 0) {
                        continue;
                    }
                    node = folderNode;
                } else {
                    if (isNotQingAnalysis.contains(id)) {
                        continue;
                    }
                    LeafNode leafNode = new LeafNode();
                    leafNode.setType(ERPCloudEntityType.ENTITY.name().toLowerCase());
                    node = leafNode;
                }
                node.setName(id);
                node.setDisplayName(name);
                // The flag picks how the path is stored in the node: the entity model's path form,
                // or a JSON associate name that also carries the id.
                if (encodeNodePaths) {
                    node.setCommentInfo(EntityModel.createEntityPath(newNodePaths));
                } else {
                    String entityPath = ERPCloudEntityAssociateName.createEntityPath(newNodePaths);
                    ERPCloudEntityAssociateName associateName = new ERPCloudEntityAssociateName(entityPath, id);
                    node.setCommentInfo(associateName.encodeToJsonString());
                }
                root.addChild(node);
            }
        }
    }

    /**
     * Same as the number-based overload, for a caller that already holds the entity type.
     */
    public static List<EntityField> queryEntityFields(IDataEntityType dataEntityType, String appId, List<String> entryEntityNames) {
        List<EntityField> entityFields = new ArrayList<>(10);
        parseField(entityFields, appId, dataEntityType, entryEntityNames);
        return entityFields;
    }

    /**
     * Keys the entries by their key; if two entries share a key, the later one wins.
     */
    public static Map<String, EntryEntityDto> getEntryMap(List<EntryEntityDto> entryEntityDtos) {
        Map<String, EntryEntityDto> entryEntityDtoMap = new HashMap<>(entryEntityDtos.size());
        for (EntryEntityDto entryEntityDto : entryEntityDtos) {
            entryEntityDtoMap.put(entryEntityDto.getKey(), entryEntityDto);
        }
        return entryEntityDtoMap;
    }

    /**
     * 解析实体属性
     *
     * @param entityFields
     * @param appId
     * @param dataEntityType
     * @param entryEntityNames 需要下载的分录, 空代表所有
     */
    private static void parseField(List<EntityField> entityFields, String appId, IDataEntityType dataEntityType, List<String> entryEntityNames) {
        // Works in two passes. The first adds primary/foreign key columns for the chosen entries,
        // and the second adds each analysis field the user may read. aliasRepeats is shared by
        // every createEntityField call, so NameUtil.getPureName sees all display names already
        // used in this list. The cast below needs a MainEntityType, or it throws.
        Map<String, Integer> aliasRepeats = new HashMap<>(10);
        List<AnalysisField> filterFields = EntityTypeUtil.getInstance().getAnalysisField(dataEntityType);

        List<EntryEntityDto> entryEntityDtos = EntityTypeUtil.getEntryEntitiesForForQing((MainEntityType) dataEntityType);
        Map<String, EntryEntityDto> entryEntityDtoMap = getEntryMap(entryEntityDtos);
        // The entries come from a HashMap, so the order of the key columns follows the map and not
        // the metadata order.
        Iterator<Map.Entry<String, EntryEntityDto>> iterator = entryEntityDtoMap.entrySet().iterator();
        // Holds key names as they were before the prefix is stripped, so addPkField can skip a key
        // that was already added when an entry list is given.
        Set<String> pkKeys = new HashSet<>(16);
        while (iterator.hasNext()) {
            Map.Entry<String, EntryEntityDto> entryEntityDtoEntry = iterator.next();
            EntryEntityDto entryEntityDto = entryEntityDtoEntry.getValue();
            // 忽略非数据库实体
            if (entryEntityDto.isDBIgnore()) {
                continue;
            }
            // 检查实体包含: 忽略子实体, 仅下载子实体
            if (entryEntityNames != null && !entryEntityNames.contains(entryEntityDtoEntry.getKey())) {
                continue;
            }
            String parentKey = entryEntityDto.getParentKey();
            EntryEntityDto parentEntityDto = entryEntityDtoMap.get(parentKey);
            // If the parent entry is not itself chosen, its key is added as a foreign key that
            // belongs to this child. That keeps rows joinable to the parent. With a null list this
            // runs for every child that has a parent.
            if (parentEntityDto != null && (entryEntityNames == null || !entryEntityNames.contains(parentKey))) {
                addPkField(pkKeys, entityFields, parentEntityDto, parentEntityDto.getParentKey(), entryEntityNames, entryEntityDto.getKey(), true);
            }
            addPkField(pkKeys, entityFields, entryEntityDto, parentKey, entryEntityNames, entryEntityDto.getKey(), false);
        }
        // Only the preset user and the admin id skip the unreadable-field lookup; for everyone
        // else, fields listed as unreadable are dropped below.
        final long currUserId = RequestContext.get().getCurrUserId();
        String strCurrUserId = String.valueOf(currUserId);
        Set<String> canNotReadFields = new HashSet<>(16);
        if (needCheckPermission(strCurrUserId)) {
            canNotReadFields = EntityFilterExtendUtil.getCannotReadFields(currUserId, appId, dataEntityType.getName());
        }
        // Boolean.parseBoolean returns false for a missing property or anything other than "true",
        // so multi-base-data fields are hidden unless the tenant enables them.
        boolean isOpenMulBasedata = Boolean.parseBoolean(SystemPropertyUtil.getTenantProperty("abi.field.mulBasedata"));
        Set<String> entityFieldNameSet = new HashSet<>(16);
        for (AnalysisField analysisField : filterFields) {
            // 检查实体包含: 忽略子实体, 仅下载子实体
            if (entryEntityNames != null && !entryEntityNames.contains(analysisField.getEntityKey())) {
                continue;
            }
            Field field = analysisField.buildField();
            // Drops multi-base-data fields while the feature is off, fields not marked for
            // analysis, and fields this user cannot read. The readability check runs last, so the
            // source property is touched only for fields that passed the first two checks.
            if ((field.getCustomInfo("MulBaseData") != null && !isOpenMulBasedata)
                    || !analysisField.isAnalysis() || canNotReadFields.contains(analysisField.getSrcFieldProp().getName())) {
                continue;
            }
            // 检查实体包含: 忽略子实体, 仅下载子实体
            if (entryEntityNames != null && !entryEntityNames.contains(analysisField.getEntityKey())) {
                continue;
            }

            EntityField entityField = createEntityField(aliasRepeats, entityFieldNameSet, analysisField);
            // Flex, admin-division and multi-combo sources are flagged here, and those flags force
            // the string type further down.
            if (analysisField.isAnalysis() && analysisField.getSrcFieldProp() != null && analysisField.getSrcFieldProp() instanceof FlexProp) {
                entityField.setFlexField(true);
            }
            entityField.setAnalysisField(analysisField);
            if (analysisField.isAnalysis() && analysisField.getSrcFieldProp() != null && analysisField.getSrcFieldProp() instanceof AdminDivisionProp) {
                entityField.setAdminDivision(true);
            }
            if (analysisField.isAnalysis() && analysisField.getSrcFieldProp() != null && analysisField.getSrcFieldProp() instanceof MulComboProp) {
                entityField.setMulCombo(true);
            }
            entityField.setOrmSupported(field.isSupportOrm());
            // Maps each combo value to its localized name so stored codes can be shown as labels.
            if (CollectionUtils.isNotEmpty(analysisField.getComboItems())) {
                Map<String, String> enumItemMap = new HashMap<>(16);
                List<ValueMapItem> comboItems = analysisField.getComboItems();
                for (ValueMapItem valueMapItem : comboItems) {
                    enumItemMap.put(valueMapItem.getValue(), valueMapItem.getName().getLocaleValue());
                }
                entityField.setEnumItemMap(enumItemMap);
            }
            // These kinds of field are always reported as VARCHAR, whatever database type
            // createEntityField read.
            if (entityField.isFlexField() || entityField.isMulBaseData() || entityField.isMulCombo() || entityField.isAdminDivision() || entityField.isItemClass()) {
                entityField.setFieldType(DbTypes.getName(Types.VARCHAR));
            }
            entityFields.add(entityField);
        }
    }

    /**
     * 如果操作用户为预置用户或者超级用户则不需要进行过滤
     *
     * @param userId
     * @return
     */
    public static boolean needCheckPermission(String userId) {
        // Returns false for the preset user and for id "1", which skips the permission filtering.
        // For example, userId "1" gives false, and any other id that is not the preset one gives
        // true.
        String presetUserId = IntegratedHelper.getPresetUserId();
        final String adminId = "1";
        return !presetUserId.equals(userId) && !adminId.equals(userId);
    }

    /**
     * Adds one key column for an entry. When an entry list is given, a key name already in pkKeys
     * is skipped. With a null list nothing is skipped, so a parent key can appear once as a
     * foreign key for each child and once more as its own key. For a top-level entry, the text up
     * to the first '.' is stripped: "entry.id" becomes "id", and a name with no '.' stays the same
     * because indexOf returns -1.
     */
    private static void addPkField(Set<String> pkKeys, List<EntityField> fieldList, EntryEntityDto entryEntityDto, String parentKey, List<String> entityEntryNames, String entityName, boolean isFK) {
        String pkFieldName = entryEntityDto.getPkFieldName();
        if (entityEntryNames != null && pkKeys.contains(pkFieldName)) {
            return;
        }
        pkKeys.add(pkFieldName);

        if (pkFieldName != null && !pkFieldName.isEmpty() && (parentKey == null || parentKey.isEmpty())) {
            pkFieldName = pkFieldName.substring(pkFieldName.indexOf('.') + 1);
        }

        EntityField entityField = new EntityField();
        String alias = entryEntityDto.getName().getLocaleValue();
        // The display name is the entry's localized name plus "FK" or "PK". Both kinds are marked
        // as keys, and the foreign one is also marked fk. The column is filed under entityName,
        // which for a foreign key is the child entry.
        if (isFK) {
            alias = alias + "FK";
            entityField.setFk(true);
        } else {
            alias = alias + "PK";
        }
        entityField.setPk(true);
        entityField.setDisplayName(alias);
        entityField.setFullFieldName(pkFieldName);
        entityField.setFieldType(DbTypes.getName(Types.VARCHAR));
        entityField.setFieldName(pkFieldName);
        entityField.setEntityName(entityName);
        fieldList.add(entityField);
    }

    /**
     * Uses the analysis field's full name both as the field name and as the full name, and records
     * it in entityFieldNameSet. The type comes from the property's database type, so the field
     * property must implement IFieldHandle or the cast throws. A display name is set only when the
     * built field has a name, and it goes through the shared alias counters.
     */
    public static EntityField createEntityField(Map<String, Integer> aliasRepeats, Set<String> entityFieldNameSet, AnalysisField analysisField) {
        Field field = analysisField.buildField();
        EntityField entityField = new EntityField();
        entityField.setFullFieldName(analysisField.getFullFieldName());
        entityFieldNameSet.add(analysisField.getFullFieldName());
        entityField.setFieldName(analysisField.getFullFieldName());
        int dbType = ((IFieldHandle) analysisField.getFieldProp()).getDbType();
        entityField.setFieldType(DbTypes.getName(dbType));
        entityField.setEntityName(analysisField.getEntityKey());
        if (field.getName() != null) {
            String aliasName = NameUtil.getPureName(field.getName().getLocaleValue(), aliasRepeats);
            entityField.setDisplayName(aliasName);
        }
        if (field.getCustomInfo("MulBaseData") != null) {
            entityField.setMulBaseData(true);
        }
        entityField.setAnalysisField(analysisField);
        return entityField;
    }

    /**
     * 下载数据实体行数据
     *
     * @param entityModel
     * @param selectedFields
     * @param qFilter
     * @param topRows
     */
    public static DataSet queryEntity(EntityModel entityModel, List<EntityField> selectedFields, QFilter qFilter, int topRows, MainEntityType dataEntityType) {
        // Reads the same tenant property as parseField, so multi-base-data columns are joined only
        // while that feature is on.
        boolean isOpenMulBasedata = Boolean.parseBoolean(SystemPropertyUtil.getTenantProperty("abi.field.mulBasedata"));
        final QueryListParameter queryListParameter = getQueryListParameter(entityModel, selectedFields, qFilter, topRows, dataEntityType);
        final QFilter[] qFilters = queryListParameter.getFilters();
        ORM orm = new ORMImpl();
        orm.optimization().setRoleOnCostThreshold(500);
        DataSet dataSet = null;
        try {
            // Everything between beginThreadRead and the finally block runs in the "qing" read
            // scope. The finally block closes the scope even when a query or join throws.
            DB.beginThreadRead("qing");
            LogUtil.info("orm.queryDataSet beginThreadRead start.");
            String selectFields = queryListParameter.getSelectFields();
            Map<String, List<String>> mulBasedataSelectFieldMap = queryListParameter.getMulBasedataSelectFieldMap();
            dataSet = orm.queryDataSet(queryListParameter.getAlgoKey(), queryListParameter.getEntityName(), selectFields, qFilters, queryListParameter.getOrderBys(), queryListParameter.getTop(), WithEntityEntryDistinctable.get());
            // Each entity that has multi-base-data fields is queried apart from the main query and
            // left-joined on its primary key, so main rows with no multi-base values are kept.
            if (isOpenMulBasedata && !mulBasedataSelectFieldMap.isEmpty()) {
                List<String> allMultiFields = new ArrayList<>(10);
                Iterator<Map.Entry<String, List<String>>> iterator = mulBasedataSelectFieldMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<String>> entry = iterator.next();
                    String entityName = entry.getKey();
                    List<String> multiSelectFieldList = entry.getValue();
                    if (kd.bos.orm.util.CollectionUtils.isEmpty(multiSelectFieldList)) {
                        continue;
                    }
                    String priKey = queryListParameter.getEntityNamePkMap().get(entityName);
                    DataSet multiDataset = queryMulBasedata(orm, queryListParameter, Arrays.asList(qFilters), priKey, multiSelectFieldList);
                    String[] selectFieldsArr = StringUtils.split(queryListParameter.getSelectFields(), ",");
                    boolean isIncludePk = false;
                    List<String> selectFieldNames = new ArrayList<>(10);
                    for (String selectedField : selectFieldsArr) {
                        selectFieldNames.add(selectedField);
                        if (priKey.equals(selectedField)) {
                            isIncludePk = true;
                        }
                    }
                    // The join key has to be on the left side of the select, so the primary key is
                    // put first when the main select list lacks it.
                    if (!isIncludePk) {
                        selectFieldNames.add(0, priKey);
                    }
                    // 多基础资料数据一行合并
                    // The left side keeps the multi fields joined so far; the right side has only this entity's.
                    selectFieldNames.addAll(allMultiFields);
                    allMultiFields.addAll(multiSelectFieldList);
                    String[] mulBasedataSelectFieldArr = multiSelectFieldList.toArray(new String[0]);
                    dataSet = dataSet.leftJoin(multiDataset).on(priKey, priKey).select(selectFieldNames.toArray(new String[0]), mulBasedataSelectFieldArr).finish();
                }
            }
            LogUtil.info("orm.queryDataSet beginThreadRead end.");
        } finally {
            DB.endThreadReadWrite();
        }

        return dataSet;
    }

    /**
     * Runs one query per multi-base field that selects only the key and that field. It reduces
     * each result to one row per key, then full-joins them on the key, so a key that has values in
     * any one field is kept. The list must not be empty: get(0) throws on an empty list, and
     * queryEntity skips empty lists.
     */
    public static DataSet queryMulBasedata(ORM orm, QueryListParameter queryListParameter, List<QFilter> qFilters, String priKey, List<String> multiSelectFieldList) {
        List<DataSet> dataSets = new ArrayList<>(10);
        for (String multiField : multiSelectFieldList) {
            String singleFieldName = priKey + "," + multiField;
            DataSet multiDataset = orm.queryDataSet(queryListParameter.getAlgoKey(), queryListParameter.getEntityName(), singleFieldName, qFilters.toArray(new QFilter[0]), queryListParameter.getOrderBys(), queryListParameter.getTop());
            DataSet mergeOneDataset = DatasetUtil.reduceMultiBasedata(multiDataset, priKey);
            dataSets.add(mergeOneDataset);
        }
        DataSet resultDataset = dataSets.get(0);
        for (int i = 1; i < dataSets.size(); i++) {
            // The left side's names go through a HashSet, so their column order is not kept. The
            // right side adds only column 1, the field, because each single query selects
            // "key,field".
            Set<String> singleSelectFieldList = new HashSet<>(Arrays.asList(resultDataset.getRowMeta().getFieldNames()));
            String[] fieldName = {dataSets.get(i).getRowMeta().getFieldName(1)};
            resultDataset = resultDataset
                    .fullJoin(dataSets.get(i))
                    .on(priKey, priKey)
                    .select(singleSelectFieldList.toArray(new String[0]), fieldName)
                    .finish();
        }
        return resultDataset;
    }

    public static QueryListParameter getQueryListParameter(EntityModel entityModel, List<EntityField> selectedFields, QFilter qFilter, int topRows, MainEntityType dataEntityType) {
        final String appId = entityModel.getAppId();
        final String entityNumber = entityModel.getEntityNumber();
        // A dashless random UUID gives every query its own algo key.
        final String algoKey = UUID.randomUUID().toString().replaceAll("-", "");
        List<String> selectFields = new ArrayList<>(10);
        Set<String> uniqueFields = new HashSet<>(10);
        List<String> allSelectedFields = new ArrayList<>(10);
        List<EntryEntityDto> entryEntityDtos = EntityTypeUtil.getEntryEntities(dataEntityType);
        Map<String, List<String>> mulSelectedFieldMap = new HashMap<>(16);
        Map<String, String> entityNamePkMap = new HashMap<>(16);
        // Maps each entry stored in the database to its key column, stripping the prefix of the
        // top-level entry in the same way addPkField does, so the names match the field lists.
        for (EntryEntityDto entryEntityDto : entryEntityDtos) {
            if (entryEntityDto.isDBIgnore()) {
                continue;
            }
            String parentKey = entryEntityDto.getParentKey();
            String pkFieldName = entryEntityDto.getPkFieldName();
            if (pkFieldName != null && !pkFieldName.isEmpty()) {
                if (parentKey == null || parentKey.isEmpty()) {
                    pkFieldName = pkFieldName.substring(pkFieldName.indexOf('.') + 1, pkFieldName.length());
                }
                entityNamePkMap.put(entryEntityDto.getKey(), pkFieldName);
            }
        }
        // Duplicate full names are skipped. Multi-base fields are grouped by entity and left out
        // of the main select, but every unique name still goes into allSelectedFields.
        for (EntityField entityField : selectedFields) {
            String propertyAssociateName = entityField.getFullFieldName();
            if (uniqueFields.contains(propertyAssociateName)) {
                continue;
            }
            uniqueFields.add(propertyAssociateName);
            if (!entityField.isMulBaseData()) {
                selectFields.add(propertyAssociateName);
            } else {
                // 多基础资料字段单独查询
                if (mulSelectedFieldMap.get(entityField.getEntityName()) == null) {
                    mulSelectedFieldMap.put(entityField.getEntityName(), new ArrayList<>(10));
                }
                mulSelectedFieldMap.get(entityField.getEntityName()).add(propertyAssociateName);
            }
            allSelectedFields.add(propertyAssociateName);
        }
        // Each chosen entry's key is put at the front when it is missing, so the last entry
        // handled comes first. For entries e1 and e2 with keys p1 and p2, the select starts
        // "p2,p1,".
        for (String entityName : entityModel.getEntryEntityNames()) {
            String pk = entityNamePkMap.get(entityName);
            if (pk == null || selectFields.contains(pk)) {
                continue;
            }
            selectFields.add(0, pk);
        }
        QueryListParameter queryListParameter = new QueryListParameter(algoKey, appId, new TimeService(), new UserService(), entityNumber, StringUtils.join(selectFields, ','), topRows);
        queryListParameter.setIsolationOrg(true);
        queryListParameter.setMulBasedataSelectFieldMap(mulSelectedFieldMap);
        queryListParameter.setAllSelectFields(allSelectedFields.toArray(new String[0]));
        queryListParameter.setEntityNamePkMap(entityNamePkMap);
        // Adds the key-not-null filter first, so the caller's filter goes into the list below with
        // it already applied.
        qFilter = addPkIsNotNullFilter(entityModel, qFilter, queryListParameter);
        final RequestContext currentContext = RequestContext.get();
        // With a user id in the context, extended data filters apply unless needCheckPermission
        // exempts the user. With no context or no user id, list permission filters apply instead.
        // The caller's filter and whatever filters the parameter already held are then appended.
        final boolean hasContextUserId = currentContext != null && currentContext.getUserId() != null;
        List<QFilter> qFilters = new ArrayList<>(16);
        if (hasContextUserId) {
            if (needCheckPermission(currentContext.getUserId())) {
                qFilters = EntityFilterExtendUtil.getQFilter(dataEntityType, currentContext.getCurrUserId(), appId, entityNumber, queryListParameter.isIsolationOrg(), queryListParameter.getTimeService(), queryListParameter.getUserService());
            }
        }
        else {
            qFilters = PermissionFilterUtil.getListPermissionFilters(dataEntityType, queryListParameter.isIsolationOrg(), queryListParameter.getAppId(), false, true, null);
        }
        if (qFilter != null) {
            qFilters.add(qFilter);
        }
        qFilters.addAll(Arrays.asList(queryListParameter.getFilters()));
        queryListParameter.setFilters(qFilters.toArray(new QFilter[qFilters.size()]));
        return queryListParameter;
    }

    /**
     * 只选择了一个分录时, 增加该分录主键不为空的过滤
     *
     * @param entityModel
     * @param qFilter
     * @param queryListParameter
     * @return
     */
    private static QFilter addPkIsNotNullFilter(EntityModel entityModel, QFilter qFilter, QueryListParameter queryListParameter) {
        // Only when exactly one entry is chosen, its key must be non-null. This drops rows that
        // have no match in that entry.
        if (entityModel.getEntryEntityNames().size() == 1) {
            String pk = queryListParameter.getEntityNamePkMap().get(entityModel.getEntryEntityNames().get(0));
            final QFilter invalidIdFilter = QFilter.isNotNull(pk);
            if (qFilter == null) {
                qFilter = invalidIdFilter;
            } else {
                qFilter = qFilter.and(invalidIdFilter);
            }
        }
        return qFilter;
    }

    /**
     * Gives the entity path stored in a JSON associate name. Any decode failure returns the input
     * unchanged, so a plain path string passes through as is.
     */
    public static String getEntityNodePath(String associateName) {
        String nodePath;
        try {
            ERPCloudEntityAssociateName entityAssociateName = ERPCloudEntityAssociateName.decodeFormJson(associateName);
            nodePath = entityAssociateName.getEntityPath();
        } catch (Exception e) {
            nodePath = associateName;
        }
        return nodePath;
    }

    public static boolean isSupportQingAnalysis(String entryEntityName) {
        MetadataServiceImpl metadataServiceImpl = new MetadataServiceImpl();
        // A null result, undecodable metadata, or metadata with no "qingAnalysis" entry all count
        // as supported; only an explicit false makes this return false.
        String businessControlValue = metadataServiceImpl.loadEntityRuntimeMeta(entryEntityName, 21, entryEntityName);
        // Missing or undecodable metadata, or no qingAnalysis entry, counts as supported.
        if (businessControlValue == null) {
            return true;
        }
        Map businessControl = JsonUtil.decodeFromString(businessControlValue, Map.class);
        if (businessControl == null) {
            return true;
        }
        Boolean isQingAnalysis = (Boolean) businessControl.get("qingAnalysis");
        return isQingAnalysis == null || isQingAnalysis;
    }

    /**
     * 获取所有实体标示 不支持轻分析标示为0
     *
     * @return
     */
    public static Set<String> getAllNotSupportQingAnalysis() {
        // Collects the ids of every main entity whose analysis flag is '0'. parseUsableEntityNode
        // matches these ids against leaf ids to leave those entities out of the tree.
        return DB.query(DBRoute.meta, "SELECT FID FROM T_META_MAINENTITYINFO WHERE FISQINGANALYSIS = '0'",
                new ResultSetHandler<Set<String>>() {
                    @Override
                    public Set<String> handle(ResultSet rs) throws SQLException {
                        Set<String> set = new HashSet<>();
                        while (rs.next()) {
                            set.add(rs.getString(1));
                        }
                        return set;
                    }
                });
    }
}
