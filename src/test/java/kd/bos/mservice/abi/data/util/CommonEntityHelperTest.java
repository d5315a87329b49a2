/*
 * Tests CommonEntityHelper against in-memory "sys" tables and the entity BILL that start builds.
 * BILL has header fields such as status, mb, billno, secret, flex, area and colors, and an entry
 * entity "entryentity" with qty. The tests cover parsing the usable-entities JSON into
 * FolderNode/LeafNode trees, listing EntityFields under field rules and the mulBasedata property,
 * and querying rows under caller filters, permission filters and entry expansion. They also cover
 * merging multi-basedata values per row, building flex field details and checking Qing analysis
 * support. Each test binds a user with bind, and unbind clears both the context and the property
 * afterwards; the seeded tables and metadata are shared by all tests.
 */
package kd.bos.mservice.abi.data.util;

import static java.sql.Types.*;
import static java.util.stream.Collectors.toList;
import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.data.model.vo.*;
import com.kingdee.abi.util.*;

import java.util.*;

import kd.bos.algo.*;
import kd.bos.context.RequestContext;
import kd.bos.db.*;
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

import org.junit.jupiter.api.*;

class CommonEntityHelperTest {

    /**
     * Two clouds, each holding an app with entities. The tree parsed in usableEntitiesTree has no
     * c2 at all; c2's only entity, "hidden", is the id that start inserts into
     * T_META_MAINENTITYINFO.
     */
    static final String TREE = "[{\"id\":\"c1\",\"name\":\"Cloud\",\"children\":[{\"id\":\"a1\",\"children\":[{\"id\":\"e1\",\"name\":\"Bill\"},{\"id\":\"e2\"}]}]},"
            + "{\"id\":\"c2\",\"children\":[{\"id\":\"a2\",\"children\":[{\"id\":\"hidden\"}]}]}]";
    static final MainEntityType BILL = new MainEntityType("t4bill", "Bill", "id");

    /**
     * prop is either a ready FieldProp or an int SQL type. For an int, the property name drops the
     * "entryentity." prefix, and any dotted name belongs to entryentity instead of t4bill. For
     * example, "entryentity.qty" gives FieldProp "qty" owned by "entryentity". Every call also
     * adds the field to BILL.
     */
    static AnalysisField af(String name, String display, Object prop) {
        FieldProp p = prop instanceof FieldProp ? (FieldProp) prop : new FieldProp(name.replace("entryentity.", ""), (int) prop);
        AnalysisField field = new AnalysisField(name.contains(".") ? "entryentity" : "t4bill", name, display, p);
        BILL.addAnalysisField(field);
        return field;
    }

    static void sql(String sql) {
        DB.execute(DBRoute.of("sys"), sql, new Object[0]);
    }

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        // The entry's key column is "entryentity.id". The table created below quotes that name, so
        // the dotted name is a real column.
        BILL.addEntry(new EntryEntityDto("entryentity", "t4bill", "entryentity.id", "Entry", false));
        af("status", "Status", CHAR).setComboItems(List.of(new ValueMapItem("A", "Open"), new ValueMapItem("B", "Closed")));
        af("mb", "Tags", BIGINT).setMulBaseData(true);
        af("billno", "Name", VARCHAR);
        af("secret", "Secret", INTEGER);
        af("flex", "Flex", new FlexProp("flex", BIGINT));
        af("area", "Area", new AdminDivisionProp("area", BIGINT));
        af("colors", "Colors", new MulComboProp("colors", CHAR));
        // Reuses billno's display name "Name"; fieldsOfHeadAndEntry expects the entry field to
        // come back as "Name1".
        af("entryentity.qty", "Name", DECIMAL);
        EntityMetadataCache.register(BILL);
        EntityMetadataCache.register(new BasedataEntityType("t4base", "Base", "id"));
        EntityMetadataCache.register(new BasedataEntityType("t4fbase", "FBase", "fid"));
        // Both the field rule and the list filter apply only to user 1001, so other users see
        // secret and rows with any status.
        PermissionServiceHelper.addFieldControlRule(1001L, "t4bill", Set.of("secret"));
        PermissionFilterUtil.addListFilter(1001L, "t4bill", new QFilter("status", "=", "A"));
        sql("CREATE TABLE t4bill (id BIGINT, billno VARCHAR, status CHAR(1), mb VARCHAR, \"entryentity.id\" BIGINT, \"entryentity.qty\" INT)");
        // Id 1 has two entry rows (11 with qty 5 and mb x, 12 with qty 6 and mb y). Id 2 is the
        // only row with status B. Id 3 has no entry and a null mb.
        sql("INSERT INTO t4bill VALUES (1,'A','A','x',11,5),(1,'A','A','y',12,6),(2,'B','B','z',21,7),(3,'C','A',NULL,NULL,NULL),(4,'D','A','w',41,9)");
        sql("CREATE TABLE t4base (id BIGINT, number VARCHAR, name VARCHAR, enable CHAR(1))");
        // Row 200 has enable '0'; the flex test expects value 200 to end up in the invalid set.
        sql("INSERT INTO t4base VALUES (100,'N1','Base100','1'),(200,'N2','Base200','0')");
        sql("CREATE TABLE t4fbase (fid BIGINT, number VARCHAR, name VARCHAR, enable CHAR(1))");
        sql("INSERT INTO t4fbase VALUES (501,'N5','Base501','1')");
        // Appends a row for id 'hidden' to the metadata table.
        sql("INSERT INTO T_META_MAINENTITYINFO VALUES ('hidden','x','0')");
    }

    static void bind(String userId) {
        RequestContext.set(RequestContext.create());
        RequestContext.get().setUserId(userId);
    }

    @AfterEach
    void unbind() {
        RequestContext.set(null);
        SystemPropertyUtil.setString("abi.field.mulBasedata", null);
    }

    /**
     * Keys each field by name plus "PK" or "FK", so the two header id fields (one only a key, one
     * also a foreign key) stay distinct. Fields whose keys collide overwrite each other.
     */
    static Map<String, EntityField> fields(List<String> entries) {
        Map<String, EntityField> byName = new HashMap<>();
        for (EntityField f : CommonEntityHelper.queryEntityFields(BILL, "app4", entries)) {
            byName.put(f.getFieldName() + (f.isPk() ? (f.isFk() ? "FK" : "PK") : ""), f);
        }
        return byName;
    }

    /**
     * Renders each row's requested columns as a list string; this consumes the DataSet.
     */
    static List<String> rows(DataSet dataSet, String... columns) {
        List<String> values = new ArrayList<>();
        while (dataSet.hasNext()) {
            Row row = dataSet.next();
            values.add(Arrays.stream(columns).map(row::getString).collect(toList()).toString());
        }
        return values;
    }

    /**
     * Renders each node as name:displayName=path, followed by the leaf type or the recursive
     * children. For example, leaf e1 gives "e1:Bill=c1/a1/e1entity", with type "entity" written
     * straight after the path.
     */
    static String tree(List<AbstractNode> nodes) {
        return nodes.stream().map(n -> n.getName() + ":" + n.getDisplayName() + "=" + CommonEntityHelper.getEntityNodePath(n.getCommentInfo())
                + (n instanceof LeafNode ? ((LeafNode) n).getType() : tree(((FolderNode) n).getChildren()))).collect(toList()).toString();
    }

    static EntityModel model(String... entries) {
        EntityModel model = new EntityModel();
        model.setEntityNumber("t4bill");
        model.setEntryEntityNames(List.of(entries));
        return model;
    }

    @Test
    void usableEntitiesTree() throws Exception {
        bind("1001");
        PermissionServiceHelper.setUsableEntitiesInfo(1001L, TREE);
        String json = EntityFilterExtendUtil.getUsableEntitiesJsonStr(new IntegratedUserContext());
        assertEquals(TREE, json);
        // The same tree and paths come out in both modes. Only the comment info differs: a plain
        // path string, or JSON holding entityPath and id.
        for (boolean plain : new boolean[] {true, false}) {
            FolderNode root = new FolderNode();
            CommonEntityHelper.parseEntityNodeJson(json, root, plain);
            assertEquals("[c1:Cloud=c1[a1:a1=c1/a1[e1:Bill=c1/a1/e1entity, e2:e2=c1/a1/e2entity]]]", tree(root.getChildren()));
            assertEquals(plain ? "c1" : "{\"entityPath\":\"c1\",\"id\":\"c1\"}", root.getChildren().get(0).getCommentInfo());
        }
    }

    @Test
    void fieldsOfHeadAndEntry() {
        bind("1001");
        Map<String, EntityField> f = fields(null);
        // For 1001, secret is left out by the field rule, and mb is left out because the
        // mulBasedata property is not set.
        assertEquals(Set.of("idPK", "idFK", "entryentity.idPK", "billno", "status", "flex", "area", "colors", "entryentity.qty"), f.keySet());
        assertEquals("Name1", f.get("entryentity.qty").getDisplayName());
        assertEquals(Map.of("A", "Open", "B", "Closed"), f.get("status").getEnumItemMap());
        // The entry qty keeps DECIMAL, while the entry key, the flex, area and multi-combo fields
        // are all reported as VARCHAR.
        assertEquals("[DECIMAL, VARCHAR, VARCHAR, VARCHAR, VARCHAR, VARCHAR]", Arrays.stream("entryentity.qty entryentity.idPK billno flex area colors".split(" "))
                .map(n -> f.get(n).getFieldType()).collect(toList()).toString());
    }

    @Test
    void fieldRulesMulBasedataAndEntryLimit() {
        // Neither user has a field rule on t4bill, so both keep secret.
        for (String user : List.of("1", IntegratedHelper.getPresetUserId())) {
            bind(user);
            assertTrue(fields(null).containsKey("secret"), user);
        }
        bind("1001");
        SystemPropertyUtil.setString("abi.field.mulBasedata", "true");
        assertEquals("VARCHAR", fields(null).get("mb").getFieldType());
        // Limiting the query to entryentity drops the header fields but keeps idFK, the entry key
        // and qty.
        assertEquals(Set.of("idFK", "entryentity.idPK", "entryentity.qty"), fields(List.of("entryentity")).keySet());
    }

    @Test
    void rowsAllowedByFiltersAndPermissions() {
        bind("1001");
        List<EntityField> fields = new ArrayList<>(fields(List.of("entryentity")).values());
        QFilter caller = new QFilter("entryentity.qty", "<", 9);
        // Traced for 1001: qty < 9 keeps entry rows 11, 12 and 21 and drops 41 (qty 9) and the
        // null-qty row. The status = A filter then drops 21, which leaves [11] and [12].
        assertEquals(List.of("[11]", "[12]"), rows(CommonEntityHelper.queryEntity(model("entryentity"), fields, caller, 0, BILL), "entryentity.id"));
        // Arrays.asList is used because it accepts the null user id. Both the preset user and no
        // user skip the status filter, so 21 is returned.
        for (String unlimited : Arrays.asList(IntegratedHelper.getPresetUserId(), null)) {
            bind(unlimited);
            assertEquals(List.of("[11]", "[12]", "[21]"), rows(CommonEntityHelper.queryEntity(model("entryentity"), fields, caller, 0, BILL), "entryentity.id"));
        }
    }

    @Test
    void selectedFieldsAndMulBasedataMergedPerRow() {
        bind("1");
        SystemPropertyUtil.setString("abi.field.mulBasedata", "true");
        Map<String, EntityField> f = fields(null);
        List<EntityField> twice = List.of(f.get("billno"), f.get("billno"), f.get("entryentity.qty"));
        // billno is selected once despite the duplicate, and the entry key comes first because the
        // model includes entryentity.
        assertEquals("entryentity.id,billno,entryentity.qty",
                CommonEntityHelper.getQueryListParameter(model("entryentity"), twice, null, 0, BILL).getSelectFields());
        DataSet dataSet = CommonEntityHelper.queryEntity(model(), List.of(f.get("idPK"), f.get("mb")), null, 0, BILL);
        // The two rows of id 1 collapse into one row with mb "x;y" joined by ';'. A null mb comes
        // back empty, and every id appears once because no entry is selected.
        assertEquals(List.of("[1, x;y]", "[2, z]", "[3, ]", "[4, w]"), rows(dataSet, "id", "mb"));
    }

    @Test
    void mulBasedataOfHeadAndEntryBothMerged() {
        MainEntityType two = new MainEntityType("t4two", "Two", "id");
        two.addEntry(new EntryEntityDto("entryentity", "t4two", "entryentity.id", "Entry", false));
        two.addAnalysisField(new AnalysisField("t4two", "hm", "HM", new FieldProp("hm", BIGINT)).setMulBaseData(true));
        two.addAnalysisField(new AnalysisField("entryentity", "entryentity.em", "EM", new FieldProp("em", BIGINT)).setMulBaseData(true));
        sql("CREATE TABLE t4two (id BIGINT, hm VARCHAR, \"entryentity.id\" BIGINT, \"entryentity.em\" VARCHAR)");
        sql("INSERT INTO t4two VALUES (1,'x',11,'p'),(1,'y',12,'q')");
        bind("1");
        SystemPropertyUtil.setString("abi.field.mulBasedata", "true");
        EntityModel model = new EntityModel();
        model.setEntityNumber("t4two");
        model.setEntryEntityNames(List.of("entryentity"));
        DataSet dataSet = CommonEntityHelper.queryEntity(model, CommonEntityHelper.queryEntityFields(two, "app4", null), null, 0, two);
        // Header values merge across the whole id (x;y on both rows), while entry rows stay
        // separate with their own em.
        assertEquals(List.of("[1, x;y, 11, p]", "[1, x;y, 12, q]"), rows(dataSet, "id", "hm", "entryentity.id", "entryentity.em"));
    }

    @Test
    void flexDetailAndQingAnalysis() throws Exception {
        // f2 and f4 name basedata tables, t4base and t4fbase; f4's table uses the key column fid.
        // f3 is built like f1 except for its last argument, and it does not appear in the text
        // data.
        FlexField flex = new FlexField().addFlexProp(new FlexProperty("f1", "0", null, "1"))
                .addFlexProp(new FlexProperty("f2", "1", "t4base", "1")).addFlexProp(new FlexProperty("f3", "0", null, "0"))
                .addFlexProp(new FlexProperty("f4", "1", "t4fbase", "1"));
        Set<String> invalid = new HashSet<>();
        // The numeric 100 is found in t4base and the string "501" is found through t4fbase's fid
        // key. The base data keep the order of f2 then f4.
        FlexFieldDetail detail = CommonEntityHelper.convertToFlexDetail(flex, "{\"f1\":\"text\",\"f2\":100,\"f3\":\"x\",\"f4\":\"501\"}", invalid);
        assertEquals(Map.of("f1", "text"), detail.getTextFlexPropDatas());
        assertEquals("[Base100, Base501]", detail.getBaseFlexDatas().stream().map(b -> b.getDynamicObject().getString("name")).collect(toList()).toString());
        // On the first call, the disabled row 200 still yields one base entry, and "f2_200"
        // (property name, '_' and value) is added to invalid.
        assertEquals(1, CommonEntityHelper.convertToFlexDetail(flex, "{\"f2\":\"200\"}", invalid).getBaseFlexDatas().size());
        assertEquals(Set.of("f2_200"), invalid);
        // The same invalid set is passed again, and this time the known-invalid value yields no
        // base entry.
        assertEquals(0, CommonEntityHelper.convertToFlexDetail(flex, "{\"f2\":\"200\"}", invalid).getBaseFlexDatas().size());

        // Runtime metadata with qingAnalysis false turns support off. t4base has no such metadata,
        // and t4fbase's metadata lacks the key; both count as supported.
        MetadataServiceImpl.putEntityRuntimeMeta("t4bill", 21, "t4bill", "{\"qingAnalysis\":false}");
        assertFalse(CommonEntityHelper.isSupportQingAnalysis("t4bill"));
        assertTrue(CommonEntityHelper.isSupportQingAnalysis("t4base"));
        MetadataServiceImpl.putEntityRuntimeMeta("t4fbase", 21, "t4fbase", "{\"other\":1}");
        assertTrue(CommonEntityHelper.isSupportQingAnalysis("t4fbase"));
        assertNull(CommonEntityHelper.getMainEntityType("t4nothing"));
    }
}
