package kd.bos.mservice.abi.data.util;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.data.model.vo.AbstractNode;
import com.kingdee.abi.data.model.vo.FolderNode;
import com.kingdee.abi.data.model.vo.LeafNode;
import com.kingdee.abi.util.IntegratedHelper;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.sql.Types;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.*;
import kd.bos.entity.filter.PermissionFilterUtil;
import kd.bos.entity.flex.FlexProperty;
import kd.bos.entity.property.*;
import kd.bos.entity.qing.*;
import kd.bos.mservice.abi.data.extend.util.EntityFilterExtendUtil;
import kd.bos.mservice.abi.data.model.EntityField;
import kd.bos.mservice.abi.dpp.model.EntityModel;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.orm.query.QFilter;
import kd.bos.service.metadata.MetadataServiceImpl;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommonEntityHelperTest {

    static final String USABLE = "[{\"id\":\"c1\",\"name\":\"Cloud\",\"children\":[{\"id\":\"a1\",\"children\":[{\"id\":\"e1\",\"name\":\"Bill\"},{\"id\":\"e2\"}]}]},"
            + "{\"id\":\"c2\",\"children\":[{\"id\":\"a2\",\"children\":[{\"id\":\"hidden\"}]}]}]";
    static MainEntityType bill;

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        bill = new MainEntityType("t4bill", "Bill", "id")
                .addEntry(new EntryEntityDto("entryentity", "t4bill", "entryentity.id", "Entry", false))
                .addAnalysisField(new AnalysisField("t4bill", "billno", "Name", new FieldProp("billno", Types.VARCHAR)))
                .addAnalysisField(new AnalysisField("t4bill", "status", "Status", new FieldProp("status", Types.CHAR))
                        .setComboItems(List.of(new ValueMapItem("A", "Open"), new ValueMapItem("B", "Closed"))))
                .addAnalysisField(new AnalysisField("t4bill", "secret", "Secret", new FieldProp("secret", Types.INTEGER)))
                .addAnalysisField(new AnalysisField("t4bill", "mb", "Tags", new FieldProp("mb", Types.BIGINT)).setMulBaseData(true))
                .addAnalysisField(new AnalysisField("t4bill", "flex", "Flex", new FlexProp("flex", Types.BIGINT)))
                .addAnalysisField(new AnalysisField("t4bill", "area", "Area", new AdminDivisionProp("area", Types.BIGINT)))
                .addAnalysisField(new AnalysisField("t4bill", "colors", "Colors", new MulComboProp("colors", Types.CHAR)))
                .addAnalysisField(new AnalysisField("entryentity", "entryentity.qty", "Name", new FieldProp("qty", Types.DECIMAL)));
        EntityMetadataCache.register(bill);
        EntityMetadataCache.register(new BasedataEntityType("t4base", "Base", "id"));
        PermissionServiceHelper.addFieldControlRule(1001L, "t4bill", Set.of("secret"));
        PermissionFilterUtil.addListFilter(1001L, "t4bill", new QFilter("status", "=", "A"));
        DBRoute r = DBRoute.of("sys");
        DB.execute(r, "CREATE TABLE t4bill (\"id\" BIGINT, \"billno\" VARCHAR(20), \"status\" CHAR(1), \"mb\" VARCHAR(20),"
                + " \"entryentity.id\" BIGINT, \"entryentity.qty\" INT)", new Object[0]);
        DB.execute(r, "INSERT INTO t4bill VALUES (1,'A','A','x',11,5),(1,'A','A','y',12,6),(2,'B','B','z',21,7),"
                + "(3,'C','A',NULL,NULL,NULL),(4,'D','A','w',41,9)", new Object[0]);
        DB.execute(r, "CREATE TABLE t4base (\"id\" BIGINT, \"number\" VARCHAR(20), \"name\" VARCHAR(20), \"enable\" CHAR(1))", new Object[0]);
        DB.execute(r, "INSERT INTO t4base VALUES (100,'N1','Base100','1'),(200,'N2','Base200','0')", new Object[0]);
        DB.execute(r, "INSERT INTO T_META_MAINENTITYINFO (FID, FNUMBER, FISQINGANALYSIS) VALUES ('hidden','hidden','0')", new Object[0]);
    }

    static void bind(String userId) {
        RequestContext context = RequestContext.create();
        context.setUserId(userId);
        RequestContext.set(context);
    }

    @AfterEach
    void unbind() {
        RequestContext.set(null);
        SystemPropertyUtil.setString("abi.field.mulBasedata", null);
    }

    static Map<String, EntityField> byName(List<EntityField> fields) {
        return fields.stream().filter(f -> !f.isPk()).collect(Collectors.toMap(EntityField::getFieldName, Function.identity()));
    }

    static List<String> column(DataSet dataSet, String field) {
        List<String> values = new ArrayList<>();
        while (dataSet.hasNext()) {
            values.add(dataSet.next().getString(field));
        }
        return values;
    }

    @Test
    void j4UsableEntitiesBecomeATreeOfFoldersAndLeaves() throws Exception {
        bind("1001");
        PermissionServiceHelper.setUsableEntitiesInfo(1001L, USABLE);
        String json = EntityFilterExtendUtil.getUsableEntitiesJsonStr(new IntegratedUserContext());
        assertEquals(USABLE, json);
        FolderNode root = new FolderNode();
        CommonEntityHelper.parseEntityNodeJson(json, root, true);
        assertEquals(1, root.getChildCount());
        FolderNode cloud = (FolderNode) root.getChildren().get(0);
        assertEquals("c1", cloud.getName());
        assertEquals("Cloud", cloud.getDisplayName());
        FolderNode app = (FolderNode) cloud.getChildren().get(0);
        List<AbstractNode> leaves = app.getChildren();
        assertEquals(List.of("e1", "e2"), leaves.stream().map(AbstractNode::getName).collect(Collectors.toList()));
        assertEquals(List.of("Bill", "e2"), leaves.stream().map(AbstractNode::getDisplayName).collect(Collectors.toList()));
        assertEquals("entity", ((LeafNode) leaves.get(0)).getType());
        String plain = leaves.get(0).getCommentInfo();
        assertEquals("c1/a1/e1", plain);

        FolderNode encoded = new FolderNode();
        CommonEntityHelper.parseEntityNodeJson(json, encoded, false);
        String comment = ((FolderNode) ((FolderNode) encoded.getChildren().get(0)).getChildren().get(0)).getChildren().get(1).getCommentInfo();
        assertTrue(comment.contains("\"id\":\"e2\""), comment);
        assertEquals("c1/a1/e2", CommonEntityHelper.getEntityNodePath(comment));
        assertEquals(plain, CommonEntityHelper.getEntityNodePath(plain));
    }

    @Test
    void j5FieldsOfHeadAndEntry() {
        bind("1001");
        List<EntityField> fields = CommonEntityHelper.queryEntityFields("t4bill", "app4", null);
        List<String> pks = fields.stream().filter(EntityField::isPk).map(f -> f.getFieldName() + (f.isFk() ? "FK" : "PK") + f.getFieldType())
                .sorted().collect(Collectors.toList());
        assertEquals(List.of("entryentity.idPKVARCHAR", "idFKVARCHAR", "idPKVARCHAR"), pks);
        Map<String, EntityField> byName = byName(fields);
        assertEquals(Set.of("billno", "status", "flex", "area", "colors", "entryentity.qty"), byName.keySet());
        assertEquals("Name", byName.get("billno").getDisplayName());
        assertEquals("Name1", byName.get("entryentity.qty").getDisplayName());
        assertEquals(Map.of("A", "Open", "B", "Closed"), byName.get("status").getEnumItemMap());
        assertEquals("CHAR", byName.get("status").getFieldType());
        assertEquals("DECIMAL", byName.get("entryentity.qty").getFieldType());
        for (String varchar : List.of("billno", "flex", "area", "colors")) {
            assertEquals("VARCHAR", byName.get(varchar).getFieldType(), varchar);
        }
    }

    @Test
    void fieldRulesMulBasedataAndEntryLimit() {
        for (String user : List.of("1", IntegratedHelper.getPresetUserId())) {
            bind(user);
            assertTrue(byName(CommonEntityHelper.queryEntityFields("t4bill", "app4", null)).containsKey("secret"), user);
        }
        bind("1001");
        SystemPropertyUtil.setString("abi.field.mulBasedata", "true");
        EntityField mb = byName(CommonEntityHelper.queryEntityFields("t4bill", "app4", null)).get("mb");
        assertTrue(mb.isMulBaseData());
        assertEquals("VARCHAR", mb.getFieldType());
        List<String> entryOnly = CommonEntityHelper.queryEntityFields(bill, "app4", List.of("entryentity")).stream()
                .map(f -> f.getFieldName() + (f.isFk() ? "FK" : "")).sorted().collect(Collectors.toList());
        assertEquals(List.of("entryentity.id", "entryentity.qty", "idFK"), entryOnly);
    }

    static EntityModel model(String... entries) {
        EntityModel model = new EntityModel();
        model.setAppId("app4");
        model.setEntityNumber("t4bill");
        model.setEntryEntityNames(new ArrayList<>(List.of(entries)));
        return model;
    }

    @Test
    void j6RowsAllowedByFiltersAndPermissions() {
        bind("1001");
        List<EntityField> fields = CommonEntityHelper.queryEntityFields(bill, "app4", List.of("entryentity"));
        QFilter caller = new QFilter("entryentity.qty", "<", 9);
        assertEquals(List.of("11", "12"), column(CommonEntityHelper.queryEntity(model("entryentity"), fields, caller, 0, bill), "entryentity.id"));
        bind(IntegratedHelper.getPresetUserId());
        assertEquals(List.of("11", "12", "21"), column(CommonEntityHelper.queryEntity(model("entryentity"), fields, caller, 0, bill), "entryentity.id"));
    }

    @Test
    void selectedFieldsAndMulBasedataMergedPerRow() {
        bind(IntegratedHelper.getPresetUserId());
        SystemPropertyUtil.setString("abi.field.mulBasedata", "true");
        Map<String, EntityField> byName = byName(CommonEntityHelper.queryEntityFields(bill, "app4", null));
        List<EntityField> twice = List.of(byName.get("billno"), byName.get("billno"), byName.get("entryentity.qty"));
        assertEquals("entryentity.id,billno,entryentity.qty",
                CommonEntityHelper.getQueryListParameter(model("entryentity"), twice, null, 0, bill).getSelectFields());

        EntityField id = CommonEntityHelper.queryEntityFields(bill, "app4", null).stream().filter(EntityField::isPk)
                .filter(f -> f.getFieldName().equals("id")).findFirst().get();
        DataSet rows = CommonEntityHelper.queryEntity(model(), List.of(id, byName.get("billno"), byName.get("mb")), null, 0, bill);
        Map<String, String> mb = new TreeMap<>();
        while (rows.hasNext()) {
            kd.bos.algo.Row row = rows.next();
            mb.put(row.getString("id") + row.getString("billno"), row.getString("mb"));
        }
        assertEquals(Map.of("1A", "x;y", "2B", "z", "3C", "", "4D", "w"), mb);
    }

    @Test
    void j8FlexDetailAndQingAnalysis() throws Exception {
        bind("1001");
        FlexField flexField = new FlexField().addFlexProp(new FlexProperty("f1", "0", null, "1"))
                .addFlexProp(new FlexProperty("f2", "1", "t4base", "1")).addFlexProp(new FlexProperty("f3", "0", null, "0"));
        Set<String> invalid = new HashSet<>();
        FlexFieldDetail detail = CommonEntityHelper.convertToFlexDetail(flexField, "{\"f1\":\"text\",\"f2\":\"100\",\"f3\":\"x\"}", invalid);
        assertEquals(Map.of("f1", "text"), detail.getTextFlexPropDatas());
        assertEquals(1, detail.getBaseFlexDatas().size());
        assertEquals("Base100", detail.getBaseFlexDatas().get(0).getDynamicObject().getString("name"));
        assertTrue(invalid.isEmpty());

        assertEquals(1, CommonEntityHelper.convertToFlexDetail(flexField, "{\"f2\":\"200\"}", invalid).getBaseFlexDatas().size());
        assertEquals(Set.of("f2_200"), invalid);
        assertEquals(0, CommonEntityHelper.convertToFlexDetail(flexField, "{\"f2\":\"200\"}", invalid).getBaseFlexDatas().size());

        MetadataServiceImpl.putEntityRuntimeMeta("t4bill", 21, "t4bill", "{\"qingAnalysis\":false}");
        assertFalse(CommonEntityHelper.isSupportQingAnalysis("t4bill"));
        assertTrue(CommonEntityHelper.isSupportQingAnalysis("t4base"));
        assertNull(CommonEntityHelper.getMainEntityType("t4nothing"));
    }
}
