/*
 * Exercises each job end to end. Every test builds a BridgeRun and writes the job's options into
 * the TEST connection of the active model. It then starts the bridge in its own process and checks
 * the exit code, the printed output, or XPath facts on the files the run saved. The static helpers
 * turn table and column codes into XPath id lookups, so a reference or join can be matched by the
 * ids of its ends. Several tests reuse one BridgeRun, so a later run sees the files an earlier run
 * left in the same folder.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/** One test per job of ../shared/JOBS.md, each running `java Bridge TEST` as the host starts it. */
class JobsTest {
    /**
     * Holds only when exactly four Table elements carry one of the four sample codes, so a missing
     * table and a duplicated one both make it false.
     */
    static final String UNIVERSE = "count(//Tables/Table[@Code='CUSTOMER' or @Code='PRODUCT' or @Code='SALES' or @Code='SHIP_TO']) = 4";

    /**
     * Runs the bridge with code "test" and the given active model file. It fails with the run's
     * output as message unless the exit code is 0, and returns the same run so calls can be
     * chained.
     */
    static BridgeRun ok(BridgeRun r, String model) throws Exception {
        assertEquals(0, r.run("test", model), r.output);
        return r;
    }

    /** Each XPath, taken as a boolean, holds on the saved file. */
    static void has(BridgeRun r, String file, String... tests) throws Exception {
        // Each expression is wrapped in boolean(), and the file is parsed again for each one.
        // XPath gives the string "true" or "false", and the message names the file and the
        // expression that failed.
        for (String t : tests)
            assertEquals("true", r.xpath(file, "boolean(" + t + ")"), file + ": " + t);
    }

    static String id(String table) {
        return "//Tables/Table[@Code='" + table + "']/@id";
    }

    /**
     * Column counterpart of id: joins and mapping sources refer to columns by id.
     */
    static String col(String table, String column) {
        return "//Tables/Table[@Code='" + table + "']/Columns/Column[@Code='" + column + "']/@id";
    }

    /**
     * Matches the last four characters of Location, so the extension must include its dot. For
     * "sample.cnx", of length 10, the substring starts at position 7 and gives ".cnx".
     */
    static String file(String extension) {
        return "//FileObject[substring(@Location, string-length(@Location) - 3) = '" + extension + "']";
    }

    @Test
    void start() throws Exception {
        // With only -B in the connection the run must still exit 0 and print no reverse options
        // listing.
        BridgeRun r = ok(new BridgeRun().options("-B"), "model.xml");
        assertFalse(r.output.contains("Reverse Options"), r.output);
    }

    @Test
    void reverse() throws Exception {
        // Reverses the sample business layer into archive.xml. The checks go from data source
        // login and owners down to column flags, the view's SQL, one reference with its join, and
        // the three file objects with their dependencies.
        BridgeRun r = ok(new BridgeRun().options("-Nsample.blx|-Xarchive.xml"), "model.xml");
        has(r, "archive.xml", "//DataSources/DataSource[@DataSourceLogin='DW']", UNIVERSE,
                "count(//Tables/Table[@Code='CUSTOMER' or @Code='PRODUCT' or @Code='SALES'][@Owner='DW']) = 3",
                "//Users/User[@Code='DW']",
                "//Table[@Code='CUSTOMER']/Columns/Column[@Code='ID'][@Primary='true'][@Mandatory='true'][@DataType='I']",
                "//Table[@Code='SALES']/Columns/Column[@Code='AMOUNT'][@Primary='false'][@Mandatory='true'][@DataType='DC']",
                "//Table[@Code='SHIP_TO'][@Replica='true']",
                "//View[@Code='CUSTOMER_TOTAL'][contains(@SQLQuery, 'group by CUSTOMER_ID')]"
                        + "/Columns[ViewColumn/@Code='CUSTOMER_ID'][ViewColumn/@Code='TOTAL']",
                "//Reference[@Code='CUSTOMER>SALES'][@ref-ParentTable=" + id("CUSTOMER") + "][@ref-ChildTable=" + id("SALES")
                        + "]/Joins/ReferenceJoin[@ref-ChildTableColumn=" + col("SALES", "CUSTOMER_ID")
                        + "][@ref-ParentTableColumn=" + col("CUSTOMER", "ID") + "]",
                "count(//FileObject) = 3", file(".blx"),
                "//ExtendedDependency[@ref-InfluentObject=" + file(".cnx") + "/@id][@ref-DependentObject=//DataSource/@id]",
                "//ExtendedDependency[@ref-InfluentObject=" + file(".dfx") + "/@id][@ref-DependentObject=" + id("CUSTOMER") + "]");
    }

    @Test
    void businessLayer() throws Exception {
        // Adds -F, -C and -S to -B. The saved model must hold facts with measures mapped to
        // columns, dimension attributes, associations through references, three diagrams, and the
        // name Category on column CATEGORY.
        BridgeRun r = ok(new BridgeRun().options("-Nsample.blx|-B|-F|-C|-S|-Xarchive.xml"), "model.xml");
        has(r, "archive.xml",
                "//Fact[@Code='Sales']/Measures/FactMeasure[@Code='REVENUE'][@AggregateFunction='SUM'][@MappedTo='sum(SALES.AMOUNT)']",
                "//Fact[@Code='Sales']/Mappings/FactMapping[Sources/ref/@id=" + id("SALES") + "]/MeasureMaps/MeasureMapping"
                        + "[@id=//FactMeasure[@Code='QUANTITY']/SourceMaps/ref/@id][Sources/ref/@id=" + col("SALES", "QUANTITY") + "]",
                "//Dimension[@Code='PRODUCT']/Attributes/DimensionAttribute[@Code='PRODUCT_CATEGORY'][@MappedTo='PRODUCT.CATEGORY']",
                "//Dimension[@Code='CUSTOMER']/Mappings/DimensionMapping/AttributeMaps/AttributeMapping"
                        + "[@id=//DimensionAttribute[@Code='CUSTOMER_CITY']/SourceMaps/ref/@id][Sources/ref/@id=" + col("CUSTOMER", "CITY") + "]",
                "//CubeDimensionAssociation[@ref-Cube=//Fact[@Code='Sales']/@id][@ref-Dimension=//Dimension[@Code='PRODUCT']/@id]"
                        + "[@ref-Reference=//Reference[@Code='SALES>PRODUCT']/@id]",
                "count(//MultidimensionalDiagram) = 3",
                "//MultidimensionalDiagram[@Code='Product']/Symbols/Symbol/@ref-Object"
                        + " = //CubeDimensionAssociation[@ref-Dimension=//Dimension[@Code='PRODUCT']/@id]/@id",
                "//Table[@Code='PRODUCT']/Columns/Column[@Code='CATEGORY'][@Name='Category']");
        // Each folder is one dimension, all on the business layer's one diagram; without -S no diagram stays.
        ok(r.options("-Nsample.blx|-B|-D|-identifydimensionwithpath|-S|-Xfolders.xml"), "model.xml");
        // The dimensions must be exactly Sales, Customer and Product, each with its association
        // symbol on the one diagram.
        has(r, "folders.xml", "count(//Dimension) = 3 and //Dimension[@Name='Sales'] and //Dimension[@Name='Customer']"
                + " and //Dimension[@Name='Product']", "count(//MultidimensionalDiagram) = 1",
                "count(//MultidimensionalDiagram[@Name='sample']/Symbols/Symbol[@ref-Object = //CubeDimensionAssociation/@id]) = 3",
                // Ship-to city reuses the folder's dimension, which is then shown with its association.
                "//MultidimensionalDiagram[@Name='sample']/Symbols/Symbol/@ref-Object = //Dimension[@Code='CUSTOMER']/@id");
        // Same options without -S: the three dimensions stay but no diagram is saved.
        ok(r.options("-Nsample.blx|-B|-D|-identifydimensionwithpath|-Xplain.xml"), "model.xml");
        has(r, "plain.xml", "count(//Dimension) = 3 and not(//MultidimensionalDiagram)");
        // A fact that maps the dimension's own table is associated with it once, not again through a reference.
        r.write("sample.blx", r.read("sample.blx").replaceFirst("<measure ", "<measure id=\"BUYERS\" name=\"Buyers\" function=\"count\">"
                + "<select>count(CUSTOMER.ID)</select></measure><measure "));
        // BUYERS is inserted before the first measure and counts CUSTOMER.ID, so its fact maps the
        // CUSTOMER table itself.
        ok(r.options("-Nsample.blx|-B|-Xcount.xml"), "model.xml");
        has(r, "count.xml", "count(//CubeDimensionAssociation[@ref-Dimension=//Dimension[@Code='CUSTOMER']/@id]) = 1");
    }

    @Test
    void merge() throws Exception {
        // The model's own objects and code stay, and so do the traceability files and both ends of their links.
        String kept = "//Tables/Table[@Code='REGION'] and /Model[@Code='SALES'] and count(//FileObject) = 3 and count(//ExtendedDependency) = 10"
                + " and not(//ExtendedDependency[not(@ref-InfluentObject = //FileObject/@id) or not(@ref-DependentObject)])";
        // -A with -M reverses into the active model; archive.xml then serves as the model of the
        // second run.
        BridgeRun r = ok(new BridgeRun().options("-Asample.blx|-Xarchive.xml|-M"), "model.xml");
        has(r, "archive.xml", UNIVERSE, kept, "//View[@Code='CUSTOMER_TOTAL']");
        // MINE exists only in the model, so it must survive a second merge.
        r.write("model2.xml", r.read("archive.xml").replace("<Tables>", "<Tables><Table Code=\"MINE\" Name=\"MINE\" Owner=\"DW\"/>"));
        // The new description in the data foundation must reach the CUSTOMER table's Comment after
        // the merge.
        r.write("sample.dfx", r.read("sample.dfx").replace("description=\"Customers\"", "description=\"Buyers\""));
        ok(r, "model2.xml");
        has(r, "archive.xml", UNIVERSE, kept, "//Tables/Table[@Code='CUSTOMER'][@Comment='Buyers']", "//Tables/Table[@Code='MINE']");
    }

    @Test
    void update() throws Exception {
        BridgeRun r = new BridgeRun().options("-Usample.blx|-Xarchive.xml");
        // Removes the Tables and Facts sections, each match stopping at its first closing tag, so
        // the first run starts from a model without them and archive.xml then holds the universe's
        // tables.
        r.write("model.xml", r.read("model.xml").replaceAll("(?s)<Tables>.*?</Tables>|<Facts>.*?</Facts>", ""));
        ok(r, "model.xml");
        // The new table REGION has a column, NOTYET, that the database does not have yet.
        r.write("model2.xml", r.read("archive.xml").replace("Comment=\"Customers\"", "Comment=\"Buyers\"")
                .replace("<Tables>", "<Tables><Table Code=\"REGION\" Name=\"REGION\" Owner=\"DW\"><Columns>"
                        + "<Column Code=\"ID\" Name=\"ID\"/><Column Code=\"NAME\" Name=\"NAME\"/><Column Code=\"NOTYET\" Name=\"NOTYET\"/></Columns></Table>"));
        // Dates both files at epoch 0, so the check after the run can tell that each was written
        // again.
        for (String f : new String[] {"sample.blx", "archive.xml"})
            Files.setLastModifiedTime(r.dir.resolve(f), FileTime.fromMillis(0));
        // The update from model2.xml must carry the new comment and the REGION table with typed ID
        // and NAME columns into sample.dfx.
        ok(r, "model2.xml");
        has(r, "sample.dfx", "//databaseTable[@name='CUSTOMER'][@description='Buyers']",
                "//databaseTable[@name='REGION'][@owner='DW']/column[@name='ID'][@type='INTEGER'][@primaryKey='true']",
                "//databaseTable[@name='REGION']/column[@name='NAME'][@type='VAR_CHAR'][@nullable='false']");
        for (String f : new String[] {"sample.blx", "archive.xml"})
            assertNotEquals(0, Files.getLastModifiedTime(r.dir.resolve(f)).toMillis(), f + " not saved");
        has(r, "archive.xml", "//Tables/Table[@Code='REGION']", "//Tables/Table[@Code='CUSTOMER'][@Comment='Buyers']");
    }

    @Test
    void generate() throws Exception {
        // -G generates a data foundation and business layer from the model, saved as Sales.dfx on
        // sample.cnx and Sales.blx.
        BridgeRun r = ok(new BridgeRun().options("-Gsample.cnx|-Xarchive.xml"), "model.xml");
        has(r, "Sales.dfx", "/dataFoundation[@connection='sample.cnx']/databaseTable[@name='REGION'][@owner='DW']"
                + "/column[@name='ID'][@type='INTEGER']");
        // The generated business layer must point at Sales.dfx and carry a Returns folder with its
        // description.
        has(r, "Sales.blx", "/businessLayer[@dataFoundation='Sales.dfx']/folder[@name='Returns'][@description='Returned goods']");
        // Generated again onto that data foundation, the model's table stays one table.
        ok(r.options("-GSales.dfx|-Xarchive.xml"), "model.xml");
        has(r, "Sales.dfx", "count(//databaseTable[@name='REGION']) = 1");
    }

    @Test
    void packedAndLegacy() throws Exception {
        // The options name sample.unx, which is built next as a zip of the business layer, data
        // foundation and connection.
        BridgeRun r = new BridgeRun().options("-Nsample.unx|-Xa.xml");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(r.dir.resolve("sample.unx")))) {
            for (String f : new String[] {"sample.blx", "sample.dfx", "sample.cnx"}) {
                zip.putNextEntry(new ZipEntry(f));
                zip.write(Files.readAllBytes(r.dir.resolve(f)));
            }
        }
        // The same zip bytes under the .unv extension; its run must give the same tables and view.
        Files.copy(r.dir.resolve("sample.unx"), r.dir.resolve("sample.unv"));
        ok(r, "model.xml");
        ok(r.options("-Nsample.unv|-Xb.xml"), "model.xml");
        has(r, "a.xml", UNIVERSE, "//View[@Code='CUSTOMER_TOTAL']");
        has(r, "b.xml", UNIVERSE, "//View[@Code='CUSTOMER_TOTAL']");
    }

    @Test
    void databaseObjects() throws Exception {
        // -O adds the database objects, and the output must report each reversed table with owner
        // DW.
        BridgeRun r = ok(new BridgeRun().options("-Nsample.blx|-O|-Xarchive.xml"), "model.xml");
        for (String t : new String[] {"CUSTOMER", "PRODUCT", "SALES"})
            assertTrue(r.output.contains("Reverse database: Table " + t + " (owner DW)"), r.output);
        // After that, no table except REGION may keep an Owner attribute.
        has(r, "archive.xml", UNIVERSE, "not(//Tables/Table[@Code!='REGION'][@Owner])");
    }

    @Test
    void cmsLogon() throws Exception {
        // The logon dialog needs an X display, so without DISPLAY the test fails at once with a
        // hint on how to run it.
        assertNotNull(System.getenv("DISPLAY"), "needs a display: xvfb-run -a mvn test");
        BridgeRun r = new BridgeRun().options("-Nsecured.blx|-Xarchive.xml");
        Process p = r.start("test", "model.xml");
        // Polls every 200 ms, up to 300 times (60 s), until the dialog holds the focus or the
        // process ends.
        for (int i = 0; i < 300 && p.isAlive() && !BridgeRun.logonDialogFocused(); i++)
            Thread.sleep(200);
        // Focus moves one key at a time: from OK to the host, then to the user name.
        Thread.sleep(300);
        // Two Tab presses, 300 ms apart, reach the user name field. Logon succeeds for any
        // non-empty user name.
        BridgeRun.xdotool("key", "--delay", "300", "Tab", "Tab");
        Thread.sleep(500);
        BridgeRun.xdotool("type", "--delay", "50", "alice");
        Thread.sleep(300);
        // Return confirms the dialog, and the run must exit 0 with the two tables the secured
        // layer reaches.
        BridgeRun.xdotool("key", "Return");
        assertEquals(0, r.finish(p), r.output);
        has(r, "archive.xml", "count(//Tables/Table[@Code='CUSTOMER' or @Code='SALES']) = 2");
    }

    @Test
    void debug() throws Exception {
        BridgeRun r = new BridgeRun().options("-Nsample.blx|-Xarchive.xml");
        Files.createDirectories(r.dir.resolve("src"));
        // An empty flag file under src of the working folder switches the run into the mode whose
        // output and model name are checked below.
        r.write("src/De8ug.flag", "");
        ok(r, "model.xml");
        assertTrue(r.output.contains("DEBUG   DEBUG"), r.output);
        has(r, "archive.xml", "/Model[@Name='ReverseBO-Debug-revModel']", UNIVERSE);
    }
}
