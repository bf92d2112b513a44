/*
 * Holds shared constants: the attribute, metaclass and collection names used against PowerDesigner
 * models, file extensions and default names, and numeric error codes. Its static helpers work on
 * text. getSqlTextColumns scans SQL for possibly qualified column names and resolves each one
 * through BridgeColumnFactory, splitting names with CstNamePartSeparator. removeSqlComments strips
 * block comments. getTempFolder and getOSPath produce file system paths.
 */
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Some useful constants
 * 
 */

public class BridgeHelper {

	public static final String CstFileDBMSPrfx =		"|DBMS="; 
	public static final String CstNoModelName =        "<No Model>";
	
	public static final String CstPDAllMetaData =		"*";
	public static final String CstPdAttrCmmt = 		"Comment";
	public static final String CstPdAttrCode = 		"Code";
	public static final String CstPdAttrName = 		"Name";
	public static final String CstPdAttrDttp = 		"DataType";
	public static final String CstPdAttrPOpt = 		"PhysicalOptions";
	public static final String CstPdAttrOwner = 		"Owner";
	public static final String CstPdAttrFilename = 	"Filename"; // DataSource
	public static final String CstPdAttrPrimary = 		"Primary"; // Column
	public static final String CstPdAttrLocation = 	"Location"; // Table.Migrate
	public static final String CstPdAttrMappedTo = 	"MappedTo"; // Attribute, Measure
	public static final String CstPdAttrFormula = 		"Formula"; // Attribute, Measure
	public static final String CstPdAttrFormulaExpression = "FormulaExpression"; // Attribute, Measure
	public static final String CstPdAttrAnnotation = 	"Annotation"; // Model
	public static final String CstPdAttrTrgtGeneral =  "General"; // Model
	public static final String CstPdAttrTrgtSchemaSttp= "SchemaStereotype"; // Model
	public static final String CstPdAttrSourceReplica= "SourceReplication"; // Model
	public static final String CstPdAttrReplica= 		"Replica"; // Model

	public static final String CstPdMetaClssColn = 	"Column";
	public static final String CstPdMetaClssModl = 	"Model";
	public static final String CstPdMetaClssFact = 	"Fact";
	public static final String CstPdMetaClssMsur = 	"Measure";
	public static final String CstPdMetaClssUser = 	"User";
	public static final String CstPdMetaClssTabl = 	"Table";
	public static final String CstPdMetaClssView = 	"View";
	public static final String CstPdMetaClssRefr = 	"Reference";
	public static final String CstPdMetaClssVRef = 	"ViewReference";
	public static final String CstPdMetaClssDimn = 	"Dimension";
	public static final String CstPdMetaClssFAtt = 	"FactAttribute";
	public static final String CstPdMetaClssDAtt = 	"DimensionAttribute";
	public static final String CstPdMetaClssFMes = 	"FactMeasure";
	public static final String CstPdMetaClssFile = 	"FileObject";
	public static final String CstPdMetaClssDSrc = 	"DataSource";

	public static final String CstPdMetaCollDiag = 	"AllDiagrams";
	public static final String CstPdMetaCollColn = 	"Columns";
	public static final String CstPdMetaCollUser = 	"Users";
	public static final String CstPdMetaCollTabl = 	"Tables";
	public static final String CstPdMetaCollView = 	"Views";
	public static final String CstPdMetaCollRefr = 	"References";
	public static final String CstPdMetaCollVRef = 	"ViewReferences";
	public static final String CstPdMetaCollRJns = 	"Joins";
	public static final String CstPdMetaCollFact = 	"Facts";
	public static final String CstPdMetaCollDimn = 	"Dimensions";
	/**
	 * Dimension and fact attributes share one collection name, just as the dimension and fact
	 * dimension collections share "Dimensions".
	 */
	public static final String CstPdMetaCollDAtt = 	"Attributes";
	public static final String CstPdMetaCollFAtt = 	"Attributes";
	public static final String CstPdMetaCollFDim = 	"Dimensions";
	public static final String CstPdMetaCollFMes = 	"Measures";
	public static final String CstPdMetaCollFile = 	"Files";
	public static final String CstPdMetaCollOLnk = 	"OutgoingTraceabilityLinks";
	public static final String CstPdMetaCollILnk = 	"IncomingTraceabilityLinks";
	public static final String CstPdMetaCollTrcL = 	"ChildTraceabilityLinks";
	public static final String CstPdMetaCollKeys = 	"Keys";
	public static final String CstPdMetaCollIndx = 	"Indexes";
	public static final String CstPdMetaCollRpli = 	"Replications";
	public static final String CstPdMetaCollDSrc = 	"DataSources";

	public static final String CstValueNotSetYet = "v@1\u00b5En0TSeT";

	// File extensions and default names
	public static final String CstBLExtension = ".blx";
	public static final String CstDFExtension = ".dfx";
	public static final String CstCNExtension = ".cnx";
	public static final String CstUNVExtension = ".unv";
	public static final String CstUNXExtension = ".unx";
	public static final String CstODBCSelectionName = "bridgebo_pdes_odbcreverse";
	public static final String CstTraceabilityName = "BusinessObjects Source";
	// A dot outside double quotes: splits a qualified name into its parts, "a"."b.c" into "a" and "b.c".
	public static final String CstNamePartSeparator = "\\.(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
	
	// Error codes
	static final public int errNoError = 0;
	/**
	 * Each code from 11 to 26 names one kind of failure, while errNoError is 0.
	 */
	static final public int errCMSConnectionFailed = 11;
	static final public int errFileNotFound = 12;
	static final public int errContextCreationFailed = 13;
	static final public int errNotABOFile = 14;
	static final public int errOpenUniverseFailed = 15;
	static final public int errImportUniverseFailed= 16;
	static final public int errExecutionGeneralFailure = 17;
	static final public int errBLXSaveError = 18;
	static final public int errDFXSaveError = 19;
	static final public int errCOMInitFailed = 20;
	static final public int errPDesSettingError = 21;
	static final public int errBLXOpenError = 22;
	static final public int errMergeCancelled = 23;
	static final public int errUNVConversionFailed = 24;
	static final public int errUNXRetrieveFailed = 25;
	static final public int errCNXInvalidConnection = 26;
	
    /**
     * Returns the known columns named in sqlText in the order they are found, one entry per
     * occurrence, so a column written twice appears twice. Names that BridgeColumnFactory cannot
     * resolve are dropped, and an SQL text with no match gives an empty list.
     */
    public static List<BridgeColumnFactory> getSqlTextColumns(String sqlText){
         List<BridgeColumnFactory> columns=new ArrayList<BridgeColumnFactory>();
         //QualifiedName:databaseName.ownerName.tableName.ColumnName; each part may be a plain word or a quoted name
         //e.g:COLUMN, "a.b.c", a.b.c
         String word="(\"[^\"]+\"|\\w+)";
         // An optional part followed by a dot. Three of them allow up to three qualifiers
         // (database, owner, table) in front of the column.
         String wordDot="(?:"+word+"\\.)?";
         // Any run of word characters matches, so keywords and literals are tried as column names
         // too. In SELECT t.a FROM x the matches are SELECT, t.a, FROM and x, and t.a is taken
         // whole because the optional prefix is greedy.
         Pattern qualifiedColumnPattern=Pattern.compile(wordDot+wordDot+wordDot+word);
         Matcher qualifiedColumnMatcher=qualifiedColumnPattern.matcher(sqlText);
         while (qualifiedColumnMatcher.find())
         {
               // group(0) is the whole match, qualifiers included.
               String qualifiedColumnName=qualifiedColumnMatcher.group(0);
               // The separator's lookahead accepts a dot only when an even number of double quotes
               // follows it, so a dot inside quotes is kept. The quotes stay on the parts.
               String[] nameParts=Pattern.compile(CstNamePartSeparator).split(qualifiedColumnName);
               BridgeColumnFactory column= BridgeColumnFactory.findByQualifedName(nameParts);
               if(column!=null)
            	   columns.add(column);
         }
         return columns;
    }

    public static String removeSqlComments(String originalSql) {
    	final String strCommentRegExpr = "(?s)/\\*.*?\\*/";
    	Pattern p = Pattern.compile(strCommentRegExpr);
    	Matcher m = p.matcher(originalSql);
    	String modifiedSql = m.replaceAll("");
		return modifiedSql;
    }
    
    public static String getTempFolder() {
    	String iotmpdir = System.getProperty("java.io.tmpdir");
    	
    	// An empty value falls through to the temporary-file fallback below.
    	if (iotmpdir.length() > 0) return iotmpdir;
    	
    	// Fallback: use the folder of a freshly created temporary file
    	String tmpfolder;
		try {
			final String tmpfile 	= "_dE1ete_me_now";
			// Creating a real temporary file reveals the directory the JVM writes to. The file is
			// deleted right away, and any IOException falls back to the current directory ".".
			File f = File.createTempFile(tmpfile, "tmp");
			tmpfolder = f.getParent();
			f.delete();
		} catch (IOException e) {
			tmpfolder = ".";
		}
		
		return tmpfolder;
    }
    
    /**
     * Convert URI to OS path
     */
    public static String getOSPath(String url) {
        
        // For file:/tmp/a.txt the scheme-specific part is /tmp/a.txt, with escapes such as %20
        // decoded to spaces. File then makes it absolute, so a string with no scheme, such as
        // dir/a, resolves against the working directory.
        try {
            
            // first, try to apply the URL parsing capability of the URI object.
            URI uri = new URI(url);
            String specificPart = uri.getSchemeSpecificPart();
            File file = new File(specificPart);
            return file.getAbsolutePath();            
        }
        catch (Exception ex) {            
        }
        
        // Reached when URI rejects the string, for example because it holds a space or a
        // backslash.
        String fileprefix = "file:/";
        // Only the prefix is cut: file:/C:/my dir becomes C:/my dir, and file:\C:\x becomes C:\x.
        if (url.startsWith(fileprefix)) return url.substring(fileprefix.length());
        if (url.startsWith("file:\\")) return url.substring("file:\\".length());

        // Any other string comes back unchanged.
        return url;
    }
    
}
