/*
 * Checks the rules behind the jobs one at a time: option parsing, join and SQL text handling,
 * table lookup, fact and dimension choice, data type codes, CMS name extraction and exit codes.
 * Most tests write a small data foundation or business layer into a BridgeRun folder and run the
 * bridge with options set in the active model. They then read the results by XPath from the saved
 * archive. Two tests call BridgeHelper and BridgeResource directly. folder, measure and dimension
 * build business layer XML, which business writes to t.blx and runs with -B.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, grouped; most run the bridge as the host does (see BridgeRun). */
class RulesTest {

    static String folder(String name, String body) {
        return "<folder name=\"" + name + "\">" + body + "</folder>";
    }

    static String measure(String id, String select, String more) {
        // Every measure gets function sum, and its id doubles as name. The optional more text,
        // such as a where or extraTable element, goes after the select.
        return "<measure id=\"" + id + "\" name=\"" + id + "\" function=\"sum\"><select>" + select + "</select>" + more + "</measure>";
    }

    static String dimension(String id, String select) {
        return "<dimension id=\"" + id + "\" name=\"" + id + "\"><select>" + select + "</select></dimension>";
    }

    /** Writes t.blx on the given data foundation and runs the options; the archive is t.xml. */
    static BridgeRun business(BridgeRun r, String dfx, String options, String body) throws Exception {
        // The business layer names its data foundation by file name, so dfx must be a file in the
        // run folder.
        r.write("t.blx", "<businessLayer name=\"t\" dataFoundation=\"" + dfx + "\">" + body + "</businessLayer>");
        // options is appended after -Xt.xml and must start with "|", as in "|-F", or be empty.
        assertEquals(0, r.options("-Nt.blx|-B|-Xt.xml" + options).run(), r.output);
        return r;
    }

    /** The value printed after "label: " among the reverse options. */
    static String shown(String output, String label) {
        // Splits on any line break, including \r\n, and compares trimmed lines. For "  File path:
        // /x/sample.cnx" and label "File path" it skips label length + 2 characters and gives
        // "/x/sample.cnx". It returns null when no line matches.
        for (String line : output.split("\\R"))
            if (line.trim().startsWith(label + ": "))
                return line.trim().substring(label.length() + 2);
        return null;
    }

    @Test
    void optionsArePrefixesWithPathsOrFlagsIgnoringCase() throws Exception {
        BridgeRun r = new BridgeRun();
        // Mixes path options, case-changed flags, an unknown option and -X given twice, to check
        // which value wins for each.
        r.options("-Xfirst.xml|-Amissing.blx|-Nsample.cnx|-b|-IdentifyDimensionWithPath|-bogus|-nlower.blx|-Xlast.xml");
        assertEquals(0, r.run(), r.output);
        String o = r.output;
        String path = shown(o, "File path");
        // The shown path is the -N file, made absolute. The -A option before it and -nlower.blx
        // after it do not replace it.
        assertTrue(path.endsWith(File.separator + "sample.cnx") && new File(path).isAbsolute(), o);
        assertEquals("true", shown(o, "Reverse into a new model"));
        assertEquals("true", shown(o, "Reverse the business layer"));
        assertEquals("true", shown(o, "Identify dimension with path"));
        assertEquals("false", shown(o, "Allow many facts"));
        assertEquals("false", shown(o, "Review column names"));
        // A split with limit -1 keeps the trailing empty piece, so pieces minus one counts
        // occurrences: "a X b X" gives three pieces and two. The two unknown options must each be
        // reported.
        assertEquals(2, o.split("Unknown option. Skipping", -1).length - 1, o);
        // Of the two -X options the last one is used, and the first file is never written.
        assertTrue(Files.exists(r.dir.resolve("last.xml")));
        assertFalse(Files.exists(r.dir.resolve("first.xml")));
    }

    /**
     * Finds the column id a join side points to. The concat then gives the Code of the element
     * holding that column two levels down, its table, then the column's Code, as in
     * "SALES.CUSTOMER_ID".
     */
    static String joined(BridgeRun r, String reference, String side) throws Exception {
        String id = "//*[@Name='" + reference + "']/Joins/*/@ref-" + side;
        return r.xpath("j.xml", "concat(//*[*/*[@id=" + id + "]]/@Code, '.', //*[@id=" + id + "]/@Code)");
    }

    static String joins(BridgeRun r, String reference) throws Exception {
        return r.xpath("j.xml", "count(//*[@Name='" + reference + "']/Joins/*)");
    }

    @Test
    void joinExpressionsBecomeColumnJoins() throws Exception {
        BridgeRun r = new BridgeRun();
        // Rewrites four join texts: an outer-join marker with extra non-column conditions,
        // owner-qualified names, parentheses and double-quoted names. Each must still give exactly
        // one column join.
        r.write("j.dfx", r.read("sample.dfx")
                .replace("CUSTOMER.ID=SALES.CUSTOMER_ID", "CUSTOMER.ID=SALES.CUSTOMER_ID(+) AND SALES.QUANTITY > 0 AND SALES.CUSTOMER_ID = 5")
                .replace("SALES.PRODUCT_ID=PRODUCT.ID", "DW.SALES.PRODUCT_ID = DW.PRODUCT.ID")
                .replace("CUSTOMER_TOTAL.CUSTOMER_ID=CUSTOMER.ID", "(CUSTOMER_TOTAL.CUSTOMER_ID = CUSTOMER.ID)")
                .replace("SHIP_TO.ID=SALES.SHIP_TO_ID", "\"SHIP_TO\".\"ID\"=\"SALES\".\"SHIP_TO_ID\""));
        assertEquals(0, r.options("-Nj.dfx|-Xj.xml").run(), r.output);
        assertEquals("1", joins(r, "CUSTOMER>SALES"));
        assertEquals("SALES.CUSTOMER_ID", joined(r, "CUSTOMER>SALES", "ChildTableColumn"));
        assertEquals("CUSTOMER.ID", joined(r, "CUSTOMER>SALES", "ParentTableColumn"));
        assertEquals("1", joins(r, "SALES>PRODUCT"));
        assertEquals("SALES.PRODUCT_ID", joined(r, "SALES>PRODUCT", "ChildTableColumn"));
        assertEquals("PRODUCT.ID", joined(r, "SALES>PRODUCT", "ParentTableColumn"));
        // A join between the view and a table becomes a ViewReference, with sides Column1 and
        // Column2, and never a Reference.
        assertEquals("1", r.xpath("j.xml", "count(//ViewReference[@Name='CUSTOMER_TOTAL>CUSTOMER']/Joins/ViewReferenceJoin)"));
        assertEquals("CUSTOMER_TOTAL.CUSTOMER_ID", joined(r, "CUSTOMER_TOTAL>CUSTOMER", "Column1"));
        assertEquals("CUSTOMER.ID", joined(r, "CUSTOMER_TOTAL>CUSTOMER", "Column2"));
        assertEquals("0", r.xpath("j.xml", "count(//Reference[@Name='CUSTOMER_TOTAL>CUSTOMER'])"));
        // Quoted table and column names.
        assertEquals("1", joins(r, "SHIP_TO>SALES"));
        assertEquals("SALES.SHIP_TO_ID", joined(r, "SHIP_TO>SALES", "ChildTableColumn"));
    }

    @Test
    void sqlTextGivesMappedColumnsWithoutComments() throws Exception {
        assertEquals("select a , b  from t", BridgeHelper.removeSqlComments("select a /* one\r\n two */, b /* three */ from t"));
        // A comment of 5000 lines must also be removed in full.
        assertEquals("a  b", BridgeHelper.removeSqlComments("a /*" + "x\n".repeat(5000) + "*/ b"));
        // Five measures on the sample data foundation check which select texts become a column
        // mapping and which become a formula.
        BridgeRun r = business(new BridgeRun(), "sample.dfx", "", folder("Sales",
                measure("NET", "sum(/* not SALES.QUANTITY */SALES.AMOUNT)", "")
                        + measure("QUOTED", "sum(\"SALES\".\"AMOUNT\")", "")
                        + measure("OWNED", "sum(DW.SALES.QUANTITY)", "")
                        + measure("TURNOVER", "sum(SALES.AMOUNT * SALES.QUANTITY)", "")
                        + measure("FILTERED", "sum(SALES.AMOUNT)", "<where>SALES.QUANTITY > 10</where>")));
        // Template for one attribute of one measure, filled with the measure code and the
        // attribute name.
        String m = "//FactMeasure[@Code='%s']/@%s";
        assertEquals("sum(SALES.AMOUNT)", r.xpath("t.xml", m.formatted("NET", "MappedTo")));
        // Annotation keeps the original select text only when a comment was stripped; OWNED, with
        // nothing stripped, gets an empty one.
        assertEquals("sum(/* not SALES.QUANTITY */SALES.AMOUNT)", r.xpath("t.xml", m.formatted("NET", "Annotation")));
        assertEquals("", r.xpath("t.xml", m.formatted("NET", "Formula")));
        assertEquals("sum(\"SALES\".\"AMOUNT\")", r.xpath("t.xml", m.formatted("QUOTED", "MappedTo")));
        assertEquals("sum(DW.SALES.QUANTITY)", r.xpath("t.xml", m.formatted("OWNED", "MappedTo")));
        assertEquals("", r.xpath("t.xml", m.formatted("OWNED", "Annotation")));
        // Two columns in one select, or a where clause, make the measure a formula with no
        // MappedTo; FormulaExpression keeps the select text.
        for (String id : new String[] { "TURNOVER", "FILTERED" }) {
            assertEquals("True", r.xpath("t.xml", m.formatted(id, "Formula")), id);
            assertEquals("", r.xpath("t.xml", m.formatted(id, "MappedTo")), id);
        }
        assertEquals("sum(SALES.AMOUNT * SALES.QUANTITY)", r.xpath("t.xml", m.formatted("TURNOVER", "FormulaExpression")));
    }

    static String factTables(BridgeRun r, String fact) throws Exception {
        String ids = "//Fact[@Name='" + fact + "']/Mappings/FactMapping/Sources/ref/@id";
        // Gives "count:name", such as "1:OTHER.SALES". With several source tables, the name is
        // that of the first in document order.
        return r.xpath("t.xml", "count(" + ids + ")") + ":" + r.xpath("t.xml", "//Table[@id=" + ids + "]/@Name");
    }

    @Test
    void tablesAreFoundByQualifierOwnerAndName() throws Exception {
        BridgeRun r = new BridgeRun();
        StringBuilder dfx = new StringBuilder("<dataFoundation name=\"q\" connection=\"sample.cnx\">");
        // Five tables whose names carry zero, one or two qualifiers, all with owner DW, to check
        // which one each table reference in a measure resolves to.
        for (String name : new String[] { "Q1.DW.SALES", "Q2.DW.SALES", "OTHER.SALES", "DW.SALES", "PRODUCT" })
            dfx.append("<databaseTable name=\"" + name + "\" owner=\"DW\"><column name=\"AMOUNT\" type=\"DECIMAL\"/></databaseTable>");
        r.write("q.dfx", dfx + "</dataFoundation>");
        business(r, "q.dfx", "|-F", folder("A", measure("A", "sum(OTHER.SALES.AMOUNT)", ""))
                + folder("B", measure("B", "count(*)", "<extraTable>SALES</extraTable>"))
                + folder("C", measure("C", "sum(Q1.DW.SALES.AMOUNT)", "")));
        // OTHER.SALES.AMOUNT maps to the table named OTHER.SALES, unqualified SALES from
        // extraTable maps to DW.SALES through owner DW, and Q1.DW.SALES matches its full name.
        assertEquals("1:OTHER.SALES", factTables(r, "A"));
        assertEquals("1:DW.SALES", factTables(r, "B"));
        assertEquals("1:Q1.DW.SALES", factTables(r, "C"));
    }

    @Test
    void measuresChooseTheirFact() throws Exception {
        // Measures on SALES only, on PRODUCT only, on both, and on no column, in four folders.
        String body = folder("Sales", measure("REVENUE", "sum(SALES.AMOUNT)", ""))
                + folder("Products", measure("PRICE", "sum(PRODUCT.PRICE)", ""))
                + folder("Mixed", measure("VALUE", "sum(SALES.QUANTITY * PRODUCT.PRICE)", ""))
                + folder("Counts", measure("COUNT", "count(*)", ""));
        BridgeRun one = business(new BridgeRun(), "sample.dfx", "", body);
        // Without -F two facts are made, and Sales takes four measures.
        assertEquals("2", one.xpath("t.xml", "count(//Fact)"));
        assertEquals("4", one.xpath("t.xml", "count(//Fact[@Name='Sales']/Measures/FactMeasure)"));
        BridgeRun many = business(new BridgeRun(), "sample.dfx", "|-F", body);
        // With -F there are three facts. The mixed and count measures join Sales in folder order,
        // and PRICE stays alone in Products.
        assertEquals("3", many.xpath("t.xml", "count(//Fact)"));
        assertEquals("REVENUE VALUE COUNT", many.xpath("t.xml", "concat(//Fact[@Name='Sales']/Measures/FactMeasure[1]/@Code, ' ', "
                + "//Fact[@Name='Sales']/Measures/FactMeasure[2]/@Code, ' ', //Fact[@Name='Sales']/Measures/FactMeasure[3]/@Code)"));
        assertEquals("PRICE", many.xpath("t.xml", "//Fact[@Name='Products']/Measures/FactMeasure/@Code"));
        assertEquals("1", many.xpath("t.xml", "count(//Fact[@Name='Products']/Measures/FactMeasure)"));
        // VALUE reads PRODUCT.PRICE, so the Sales fact maps two source tables.
        assertEquals("2", many.xpath("t.xml", "count(//Fact[@Name='Sales']/Mappings/FactMapping/Sources/ref)"));
    }

    static String association(BridgeRun r, String dimension) throws Exception {
        // Name of the reference behind the dimension's association; with several associations only
        // the first name is returned.
        return r.xpath("t.xml", "//Reference[@id=//CubeDimensionAssociation[@ref-Dimension=//Dimension[@Code='"
                + dimension + "']/@id]/@ref-Reference]/@Name");
    }

    @Test
    void dimensionsReachTheFactThroughReferences() throws Exception {
        BridgeRun r = new BridgeRun();
        // Adds REGION joined to CUSTOMER before the alias table, and CITY and COUNTRY at the end
        // of the data foundation.
        r.write("s.dfx", r.read("sample.dfx").replace("<aliasTable",
                "<databaseTable name=\"REGION\" owner=\"DW\"><column name=\"ID\" type=\"INTEGER\"/><column name=\"NAME\" type=\"VAR_CHAR\"/></databaseTable>"
                        + "<join left=\"REGION\" right=\"CUSTOMER\" cardinality=\"C1_N\">REGION.ID=CUSTOMER.REGION_ID</join><aliasTable")
                // COUNTRY reaches SALES through CITY twice: by CUSTOMER and by SHIP_TO.
                .replace("</dataFoundation>", "<databaseTable name=\"CITY\" owner=\"DW\"/><databaseTable name=\"COUNTRY\" owner=\"DW\"/>"
                        + "<join left=\"CITY\" right=\"CUSTOMER\" cardinality=\"C1_N\">CITY.NAME=CUSTOMER.CITY</join>"
                        + "<join left=\"CITY\" right=\"SHIP_TO\" cardinality=\"C1_N\">CITY.NAME=SHIP_TO.CITY</join>"
                        + "<join left=\"COUNTRY\" right=\"CITY\" cardinality=\"C1_N\">COUNTRY.ID=CITY.COUNTRY_ID</join></dataFoundation>"));
        business(r, "s.dfx", "", folder("Sales", measure("REVENUE", "sum(SALES.AMOUNT)", "") + dimension("DAY", "SALES.SALE_DATE"))
                + folder("Product", dimension("PRODUCT", "PRODUCT.NAME"))
                + folder("Region", dimension("REGION", "REGION.NAME")) + folder("Country", dimension("COUNTRY", "COUNTRY.ID")));
        // COUNTRY reaches SALES along two paths, so it gets one association through each of the
        // two references into SALES.
        assertEquals("2", r.xpath("t.xml", "count(//Reference[@id=//CubeDimensionAssociation[@ref-Dimension=//Dimension[@Code='COUNTRY']/@id]"
                + "/@ref-Reference][@Name='CUSTOMER>SALES' or @Name='SHIP_TO>SALES'])"));
        assertEquals("SALES>PRODUCT", association(r, "PRODUCT"));
        assertEquals("CUSTOMER>SALES", association(r, "REGION"));
        // REGION's mapping source is the reference from REGION to CUSTOMER, while its association
        // uses CUSTOMER>SALES.
        assertEquals("REGION>CUSTOMER", r.xpath("t.xml", "//Reference[@id=//Dimension[@Code='REGION']//DimensionMapping/Sources/ref/@id]/@Name"));
        // DAY reads a column of the fact's own table, so its association has no reference and its
        // mapping source is the SALES table.
        assertEquals("1", r.xpath("t.xml", "count(//CubeDimensionAssociation[@ref-Dimension=//Dimension[@Code='DAY']/@id][not(@ref-Reference)])"));
        assertEquals("SALES", r.xpath("t.xml", "//Table[@id=//Dimension[@Code='DAY']//DimensionMapping/Sources/ref/@id]/@Name"));
    }

    @Test
    void sqlDataTypesGiveDataTypeCodes() throws Exception {
        // Pairs of a column type and the data type code it must get; several types share one code.
        String[] codes = { "CHAR", "A", "VAR_CHAR", "VA254", "LONG_VAR_CHAR", "LVA", "XML", "TXT", "BINARY", "BIN", "BIT", "BT",
                "TINY_INT", "SI", "SMALL_INT", "SI", "INTEGER", "I", "BIG_INT", "LI", "DECIMAL", "DC", "NUMERIC", "N",
                "REAL", "F", "DOUBLE", "F", "TIME", "T", "DATE", "D", "TIME_STAMP", "TS" };
        StringBuilder dfx = new StringBuilder("<dataFoundation name=\"d\" connection=\"sample.cnx\"><databaseTable name=\"TYPES\" owner=\"DW\">");
        // Steps by two over the pairs, one column per type, each named C_ followed by the type.
        for (int i = 0; i < codes.length; i += 2)
            dfx.append("<column name=\"C_" + codes[i] + "\" type=\"" + codes[i] + "\"/>");
        BridgeRun r = new BridgeRun();
        r.write("d.dfx", dfx + "</databaseTable></dataFoundation>");
        assertEquals(0, r.options("-Nd.dfx|-Xd.xml").run(), r.output);
        for (int i = 0; i < codes.length; i += 2)
            assertEquals(codes[i + 1], r.xpath("d.xml", "//Table[@Name='TYPES']//Column[@Code='C_" + codes[i] + "']/@DataType"), codes[i]);
    }

    @Test
    void cmsNameIsTakenFromTheErrorMessage() throws Exception {
        // The resource is built only to call ExtractFromErrorMessage. It returns the text between
        // the double quotes without a leading @, or "" when the message has no quotes.
        BridgeResource resource = new BridgeResource(null, "");
        assertEquals("mysql:3306", resource.ExtractFromErrorMessage("Secured by the CMS \"@mysql:3306\": log on first"));
        assertEquals("host:6400", resource.ExtractFromErrorMessage("\"host:6400\""));
        assertEquals("", resource.ExtractFromErrorMessage("no CMS named here"));
    }

    @Test
    void errorPathsGiveTheirExitCodes() throws Exception {
        BridgeRun r = new BridgeRun();
        r.write("notes.txt", "not a universe");
        // A missing file gives 12, and a file that is not a universe gives 14.
        assertEquals(12, r.options("-Nmissing.blx").run(), r.output);
        assertEquals(14, r.options("-Nnotes.txt").run(), r.output);
        // An unknown code, a missing model file and a model whose root is not Model all give 21.
        assertEquals(21, r.run("nosuch", "model.xml"), r.output);
        assertEquals(21, r.run("test", "missing.xml"), r.output);
        r.write("cdm.xml", r.read("model.xml").replace("<Model ", "<ConceptualModel ").replace("</Model>", "</ConceptualModel>"));
        assertEquals(21, r.run("test", "cdm.xml"), r.output);
        // An empty user name is refused by the CMS.
        Process p = r.options("-Nsecured.blx|-Xc.xml").start("test", "model.xml");
        // Waits up to 60 times 500 ms, pressing Return whenever the logon dialog has focus, so the
        // logon is sent with an empty user name and refused.
        for (int i = 0; i < 60 && !p.waitFor(500, TimeUnit.MILLISECONDS); i++)
            if (BridgeRun.logonDialogFocused())
                BridgeRun.xdotool("key", "Return");
        assertEquals(11, r.finish(p), r.output);
        // A business layer that cannot be written gives 18, and the data foundation is saved all the same.
        Files.setLastModifiedTime(r.dir.resolve("sample.dfx"), FileTime.fromMillis(0));
        // Makes sample.blx immutable. The exit code check stops the test if the attribute cannot
        // be set, and the finally block clears it again.
        assertEquals(0, new ProcessBuilder("chattr", "+i", r.dir.resolve("sample.blx").toString()).start().waitFor());
        try {
            assertEquals(18, r.options("-Usample.blx|-Xs.xml").run(), r.output);
        } finally {
            new ProcessBuilder("chattr", "-i", r.dir.resolve("sample.blx").toString()).start().waitFor();
        }
        // The update saves the data foundation before it fails on the business layer, so its
        // epoch-0 date must have changed.
        assertNotEquals(0, Files.getLastModifiedTime(r.dir.resolve("sample.dfx")).toMillis());
        // Points the connection URL at localhost port 1, and the update must then exit 26.
        r.write("sample.cnx", r.read("sample.cnx").replaceAll("jdbc:h2:mem:[^\"]*", "jdbc:h2:tcp://localhost:1/none"));
        assertEquals(26, r.options("-Usample.blx|-Xu.xml").run(), r.output);
    }
}
