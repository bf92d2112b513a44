/*
 * Reads launch options, reverses a business-layer universe into a PowerDesigner model, and can
 * merge that model and push the resulting changes back into the universe. The constructor parses
 * options, creates the reverse model and the BridgeUniverse, then calls start, which takes the
 * generate, update or reverse path. Two static maps index each mapped business object by internal
 * id and by a lowercased class-and-name key. start creates these maps, so the static lookup
 * methods depend on it having run. A static exit code keeps the first error recorded anywhere, and
 * main exits with it.
 */
import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.ComparisonAction;
import com.sybase.stf.powerdesigner.PdPDM.Fact;
import com.sybase.stf.powerdesigner.PdPDM.Table;

import java.io.File;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

public class Bridge {

    /**
     * Exit code that main exits with. setExitCode only overwrites it while it still equals
     * errNoError, so the first recorded error is the one reported.
     */
    private static int _exitcode = BridgeHelper.errNoError ;
    private PowerDesigner pdesigner = null ;
    private BridgeUniverse bobjects = null ;

    public PowerDesigner getPowerDesigner () { return pdesigner; } ;
    public BridgeUniverse getBridgeUniverse () { return bobjects; } ;

    /**
     * The -A, -N, -U, -G and -X flags carry a path directly after the two-character flag; the
     * other flags are matched as whole tokens.
     */
    private static final String optname_ReverseActiveModel = "-A";
    private static final String optname_ReverseBusinessLayer = "-B";
    private static final String optname_ReviewColumnNames = "-C";
    private static final String optname_UseFolderAsDimension = "-D";
    private static final String optname_AllowManyFacts = "-F";
    private static final String optname_GenerateActiveModel = "-G" ;
    private static final String optname_ShowMergeDialog = "-M";
    private static final String optname_ReverseNewModel = "-N";
    private static final String optname_ODBCReverse = "-O";
    private static final String optname_ShowSymbols = "-S";
    private static final String optname_UpdateUniverse = "-U";
    private static final String optname_ArchivePath = "-X";
    private static final String optname_IdentifyDimensionWithPath = "-identifydimensionwithpath";



    /**
     * Option values held in static fields for the whole process, filled by setOptions and read
     * through static getters. Every flag defaults to false and every path to the empty string
     * until setOptions changes it.
     */
    public static class LaunchOptions {

        private static Boolean optvalue_SkipTracabilityLinks = false;
        private static Boolean optvalue_ReviewColumnNames = false;
        private static boolean optvalue_IdentifyDimensionWithPath = false ;
        private static boolean optvalue_AllowManyFacts = false ;
        private static boolean optvalue_ReverseBusinessLayer = false;
        private static boolean optvalue_ReverseNewModel = false;
        private static boolean optvalue_ReverseActiveModel = false;
        private static boolean optvalue_GenerateActiveModel = false;
        private static boolean optvalue_ShowMergeDialog = false;
        private static boolean optvalue_ShowSymbols = false;
        private static boolean optvalue_UpdateUniverse = false;
        private static boolean optvalue_ODBCReverse = false;
        private static boolean optvalue_UseFolderAsDimension = false;
        private static String optvalue_FilePath = "";
        private static String optvalue_ArchivePath = "";
        private static String optvalue_FactObjectId = "";

        public static boolean skipTracabilityLinks() {
            return optvalue_SkipTracabilityLinks;
        }

        public static boolean reviewColumnNames() {
            return optvalue_ReviewColumnNames;
        }

        public static boolean identifyDimensionWithPath() { return optvalue_IdentifyDimensionWithPath; }

        public static boolean allowManyFacts() { return optvalue_AllowManyFacts; }

        /**
         * Always returns false; no option token sets it.
         */
        public static boolean reverseByBLViews() { return false ; }

        public static boolean reverseBusinessLayer () {  return optvalue_ReverseBusinessLayer; }

        public static boolean showMergeDialog() {return optvalue_ShowMergeDialog;}

        public static boolean showSymbols() {return optvalue_ShowSymbols;}

        public static boolean reverseNewModel() {return optvalue_ReverseNewModel;}

        public static boolean reverseActiveModel() {return optvalue_ReverseActiveModel;}

        public static boolean generateActiveModel() {return optvalue_GenerateActiveModel;}

        public static boolean updateUniverse() {return optvalue_UpdateUniverse;}

        public static boolean addODBCReverse() {return optvalue_ODBCReverse;}

        public static boolean useFolderAsDimension() {return optvalue_UseFolderAsDimension;}

        public static String getFilePath() {return optvalue_FilePath;}

        public static String getFactObjectId() {return optvalue_FactObjectId;}

        public static String getArchivePath() {return optvalue_ArchivePath;}

        /**
         * Splits the option string on '|' and tests each token in turn. Path-bearing flags are
         * tested first with case-sensitive startsWith, and their path is the rest of the token
         * from index 2, passed through BridgeHelper.getOSPath. For example, "-Nmodel.pdm" sets
         * reverseNewModel and converts "model.pdm". The remaining flags must match the whole
         * token, ignoring case. Since -A, -N, -U and -G all write the same file path, the last of
         * them in the string wins. Unmatched tokens, including empty ones from doubled separators,
         * are reported and skipped.
         */
        public static void setOptions (String optionsWithSeparators)
        {
            String [] options = optionsWithSeparators.split("\\|");
            for (String opt : options) {
                if ( opt.startsWith(optname_ReverseActiveModel)) {
                    optvalue_ReverseActiveModel = true;
                    optvalue_FilePath = BridgeHelper.getOSPath (opt.substring(2));
                }
                else if (opt.startsWith(optname_ReverseNewModel)) {
                    optvalue_ReverseNewModel = true;
                    optvalue_FilePath = BridgeHelper.getOSPath(opt.substring(2));
                }
                else if (opt.startsWith(optname_ArchivePath)) {
                    optvalue_ArchivePath = BridgeHelper.getOSPath(opt.substring(2));
                }
                else if (opt.startsWith(optname_UpdateUniverse))  {
                    optvalue_UpdateUniverse = true;
                    optvalue_FilePath = BridgeHelper.getOSPath (opt.substring(2));
                }
                else if (opt.startsWith(optname_GenerateActiveModel)) {
                    optvalue_GenerateActiveModel = true ;
                    optvalue_FilePath = BridgeHelper.getOSPath(opt.substring(2));
                }
                else if ( opt.equalsIgnoreCase (optname_UseFolderAsDimension)) {
                    optvalue_UseFolderAsDimension = true;
                }
                else if (opt.equalsIgnoreCase(optname_ODBCReverse)) {
                    optvalue_ODBCReverse = true ;
                }
                else if  (opt.equalsIgnoreCase(optname_ShowMergeDialog)) {
                    optvalue_ShowMergeDialog = true ;
                }
                else if  (opt.equalsIgnoreCase(optname_ShowSymbols)) {
                    optvalue_ShowSymbols = true ;
                }
                else if  (opt.equalsIgnoreCase(optname_AllowManyFacts)) {
                    optvalue_AllowManyFacts = true ;
                }
                else if  (opt.equalsIgnoreCase(optname_IdentifyDimensionWithPath)) {
                    optvalue_IdentifyDimensionWithPath = true ;
                }
                else if ( opt.equalsIgnoreCase(optname_ReverseBusinessLayer)) {
                    optvalue_ReverseBusinessLayer = true ;
                }
                else if  (opt.equalsIgnoreCase(optname_ReviewColumnNames)) {
                    optvalue_ReviewColumnNames = true ;
                }
                else {
                    System.out.println ("Unknown option. Skipping");
                }
            }
        }

        /**
         * Returns true when a flag file exists at a fixed path relative to the working directory;
         * the file is checked again on every call.
         */
        public static boolean isDebug()
        {
            if (new File ("src/De8ug.flag").exists()) {
                return true ;
            }
            else {
                return false ;
            }
        }


    }

    /**
     * Maps an object's internal id to its mapped business object; start creates it fresh.
     */
    private static Map <String, BridgeCommonProperties> mappedobjects ;
    /**
     * Maps a lowercased "class:$:name" key to an internal id, so an object known by its
     * PowerDesigner class and code can be found in mappedobjects.
     */
    private static Map <String, String> inversemap ;

    /**
     * Default login name shared through static accessors; it stays null until setdefaultloginname
     * is called.
     */
    private static String _defaultloginname = null ;



    /**
     * Runs the whole job inside the constructor, then exits with the recorded exit code. If an
     * exception escapes the constructor, the process exits with errExecutionGeneralFailure
     * instead.
     */
    public static void main(String[] args) {
        try {
            new Bridge(args);
            System.exit(_exitcode);
        } catch (Exception e) {
            System.exit (BridgeHelper.errExecutionGeneralFailure);
        }
        System.exit(-1);
    }

    /**
     * The first argument goes to PowerDesigner.getBridgeOptions, and the string it returns is
     * parsed into LaunchOptions. An empty file path, or a universe that fails to initialize, ends
     * the run early without setting an error here. Any exception thrown along the way is recorded
     * as errFileNotFound, unless an earlier error is already stored.
     */
    private Bridge(String[] args) {

        try {
            pdesigner = new PowerDesigner();

            LaunchOptions.setOptions (pdesigner.getBridgeOptions (args [0])) ;
            if (LaunchOptions.getFilePath().isEmpty())
            {
                return;
            }
            // The reverse model is created before the BridgeUniverse. The universe receives this
            // Bridge, which exposes the PowerDesigner instance through getPowerDesigner.
            pdesigner.createRevModel();
            displayoptions();

            bobjects = new BridgeUniverse(this);
            if (! bobjects.isInitialized()) {
                return ;
            }

            start();
        }
        catch (Exception e)
        {
            setExitCode(BridgeHelper.errFileNotFound);
        }

    }

    /**
     * Writes each option and its label to the PowerDesigner output, then a banner when the debug
     * flag file exists.
     */
    private void displayoptions() {
        pdesigner.output("Reverse Options:");
        pdesigner.output("     " + BridgeMessages.MsgReverseActiveModel + ": " + LaunchOptions.reverseActiveModel ());
        pdesigner.output("     " + BridgeMessages.MsgReverseNewModel + ": " + LaunchOptions.reverseNewModel());
        pdesigner.output("     " + BridgeMessages.MsgUpdateUniverse + ": " + LaunchOptions.updateUniverse());
        pdesigner.output("     " + BridgeMessages.MsgReverseBusinessLayer + ": " + LaunchOptions.reverseBusinessLayer());
        pdesigner.output("     " + BridgeMessages.MsgAllowManyFacts + ": " + LaunchOptions.allowManyFacts());
        pdesigner.output("     " + BridgeMessages.MsgIdentifyDimensionWithPath + ": " + LaunchOptions.identifyDimensionWithPath());
        pdesigner.output("     " + BridgeMessages.MsgReviewColumnNames + ": " + LaunchOptions.reviewColumnNames());
        pdesigner.output("     " + BridgeMessages.MsgAddODBCReverse + ": " + LaunchOptions.addODBCReverse());
        pdesigner.output("     " + BridgeMessages.MsgUseFolderAsDimension + ": " + LaunchOptions.useFolderAsDimension());
        pdesigner.output("     " + BridgeMessages.MsgFilePath + ": " + LaunchOptions.getFilePath());
        if (LaunchOptions.isDebug()) {
            pdesigner.output ("***************************************************************");
            pdesigner.output ("*****   DEBUG   DEBUG   DEBUG   DEBUG   DEBUG   DEBUG   *******");
            pdesigner.output ("***************************************************************");
        }
    }

    /**
     * Keeps the first error: once the code differs from errNoError, later calls are ignored. For
     * example, errImportUniverseFailed followed by errCNXInvalidConnection still exits with
     * errImportUniverseFailed.
     */
    public static void setExitCode (int exitcode)
    {
        if (_exitcode != BridgeHelper.errNoError)
        {
            return ;
        }
        _exitcode = exitcode ;
    }

    /*
     **************************
     * beginning of Bridge job
     **************************
     */
    private void start () {

        // Both maps are rebuilt on each start, so findObjectByName only sees objects registered
        // through addMappedObject after this point.
        mappedobjects = new Hashtable<String, BridgeCommonProperties>();
        inversemap = new Hashtable<String, String>();

        // Generate mode skips copying the universe. It applies the changes from the three-way
        // merge against an empty reverse model to the universe, closes the reverse models, then
        // saves both the universe and the archive.
        if (LaunchOptions.generateActiveModel()) {
            pdesigner.createEmptyRevModel();
            updateUniverseWithChanges ();
            pdesigner.closeReverseModels();
            bobjects.SaveUniverse();
            pdesigner.saveAsArchive();
            return;
        }



        // Announces the object count before the copy. endBridgeProcess still runs when the copy
        // throws, because the exception is caught here and recorded.
        pdesigner.startBridgeProcess(bobjects.countObjects());
        try {
            bobjects.copy2PowerDesigner();
        }
        catch (Exception e)
        {
            setExitCode(BridgeHelper.errImportUniverseFailed);
        }
        pdesigner.endBridgeProcess() ;

        // Stops on any recorded error, including one set before start, so no merge or save follows
        // a failed import.
        if (_exitcode != BridgeHelper.errNoError)
        {
            return ;
        }

        // Update mode needs a valid universe connection. The merge result decides whether changes
        // are written back, but the reverse models are closed and the universe and archive are
        // saved either way.
        if (LaunchOptions.updateUniverse()) {
            if (bobjects.bridgecnx ().isValid() ) {
                pdesigner.openArchive();
                if (pdesigner.mergeIntoActiveModel()) {
                    updateUniverseWithChanges ();
                }

                pdesigner.closeReverseModels();
                bobjects.SaveUniverse();
                pdesigner.saveAsArchive();
            }
            else {
                setExitCode(BridgeHelper.errCNXInvalidConnection);
            }
        } else {

            // Without update mode, an active-model reverse merges and then saves the archive, and
            // a new-model reverse saves the archive directly. If neither flag is set, nothing is
            // saved.
            if (LaunchOptions.reverseActiveModel()){
                pdesigner.mergeIntoActiveModel();
                pdesigner.closeReverseModels();
                pdesigner.saveAsArchive();
            }
            else if ( LaunchOptions.reverseNewModel() ) {
                pdesigner.saveAsArchive();
            }
        }

    }

    private void updateUniverseWithChanges() {
        // action types: 1 = creation, 2 = deletion, 4 = modification
        for (ComparisonAction action: pdesigner.getActionsFrom3WayMerge()) {
            // Dispatches each merge action on its numeric type. Any other type is printed, and it
            // trips the assertion when assertions are enabled.
            switch (action.GetActionType()) {
                case 4 :
                    runModificationAction (action);
                    break;
                case 1 :
                    runCreationAction (action);
                    break;
                case 2 :
                    runDeletionAction (action);
                    break;
                default :
                    System.out.println ("RUNUPDNOTYETMANAGED"+String.valueOf(action.GetActionType()));
                    assert (false) : ("Not implemented yet");
                    break;
            }
        }
    }

    /**
     * Adds a universe object for a table or fact created in PowerDesigner. The source object's
     * class name and code attribute form the lookup key, compared case-insensitively through the
     * inverse map. A match means the object is already mapped, so the action is only printed.
     * Other classes produce no change. A null source object gives empty strings, which match
     * neither class test.
     */
    private void runCreationAction (ComparisonAction action) {
        String outbuff ;

        BaseObject sobj = action.GetSourceObject();
        String classname =  sobj.isNull() ? "" :  sobj.GetClassName ();
        String objname =  sobj.isNull() ? "" :  sobj.GetAttributeText (BridgeHelper.CstPdAttrCode) ;

        outbuff = "RUNCRTACTION:"+classname+";"+objname;

        if (findObjectByName(classname,objname) != null) {
            outbuff = "EXISTSALREADY! "+outbuff ;
            System.out.println (outbuff);
            return ;
        }

        if (classname.equals(BridgeHelper.CstPdMetaClssTabl)) {
            bobjects.createBoTable(new BridgeTableFactory(new Table (sobj))) ;
        }

        if (classname.equals(BridgeHelper.CstPdMetaClssFact)) {
            bobjects.createBoFolder (new BridgeFactFactory(new Fact(sobj)));
        }

    }

    /**
     * Builds a line from the action type, the property name, and the class, code and property
     * value of both the source and target objects, then prints it. No universe object is changed.
     * Property values are read only when the action names a property.
     */
    private void runDeletionAction (ComparisonAction action) {
        String outbuff ;

        String actionvalue = String.valueOf (action.GetActionType ());
        String propertyname = (action.GetPropertyName() == null) ? "" : action.GetPropertyName() ;

        // building source object string building blocks
        BaseObject sobj = action.GetSourceObject();
        String classname =  sobj.isNull() ? "" :  sobj.GetClassName ();
        String objname =  sobj.isNull() ? "" :  sobj.GetAttributeText (BridgeHelper.CstPdAttrCode);
        String propertyvalue = propertyname.isEmpty() ? "" : sobj.GetAttributeText (propertyname);

        // building target object string building blocks
        BaseObject tobj = action.GetTargetObject();
        String tclassname =  tobj.isNull() ? "" :  tobj.GetClassName ();
        String tobjname =  tobj.isNull() ? "" :  tobj.GetAttributeText (BridgeHelper.CstPdAttrCode);
        String tpropertyvalue = propertyname.isEmpty() ? "" : tobj.GetAttributeText (propertyname);

        outbuff = "RUNDELACTION"+actionvalue+";"+propertyname+";"+classname+";"+objname+";"+propertyvalue+";"+tclassname+";"+tobjname+";"+tpropertyvalue;
        System.out.println (outbuff);

        assert (false) : ("Not implemented yet");

    }



    /**
     * Applies a property change from the merge to the matching universe object, found by the
     * source object's class and code. When no object is mapped, the line is printed with a CANNOT
     * prefix. A comment change becomes the universe description and a code change becomes the
     * universe name, both taken from the source object's value. Any other property is only
     * printed.
     */
    private void runModificationAction (ComparisonAction action) {
        String outbuff ;

        String propertyname = (action.GetPropertyName() == null) ? "" : action.GetPropertyName() ;

        // building source object string building blocks
        BaseObject sobj = action.GetSourceObject();
        String classname =  sobj.isNull() ? "" :  sobj.GetClassName ();
        String objname =  sobj.isNull() ? "" :  sobj.GetAttributeText (BridgeHelper.CstPdAttrCode);
        String propertyvalue = propertyname.isEmpty() ? "" : sobj.GetAttributeText (propertyname);

        // building target object string building blocks
        BaseObject tobj = action.GetTargetObject();
        String tclassname =  tobj.isNull() ? "" :  tobj.GetClassName ();
        String tobjname =  tobj.isNull() ? "" :  tobj.GetAttributeText (BridgeHelper.CstPdAttrCode);
        String tpropertyvalue = propertyname.isEmpty() ? "" : tobj.GetAttributeText (propertyname);

        outbuff = "RUNMDFACTION;"+propertyname+";"+classname+";"+objname+";"+propertyvalue+";"+tclassname+";"+tobjname+";"+tpropertyvalue;
        BridgeCommonProperties bocommon = findObjectByName(classname,objname);

        if (bocommon == null) {
            outbuff = "CANNOT "+outbuff ;
            System.out.println (outbuff) ;
            return ;
        }

        if (propertyname.equals(BridgeHelper.CstPdAttrCmmt)) {
            bocommon.setBoDescription (propertyvalue);
            return ;
        }

        if (propertyname.equals(BridgeHelper.CstPdAttrCode)) {
            bocommon.setBoName(propertyvalue);
            return ;
        }

        System.out.println ("TODO: "+outbuff);

        return ;
    }



    /*
     * interface with static mapping table
     */

    public static Collection <BridgeCommonProperties> getMappedObjects () {
        // Returns the values view of the id map, which reflects later additions; start must have
        // created the map first.
        return mappedobjects.values();
    }

    /**
     * Lookup in two steps: the class and name become the lowercased key, the inverse map turns
     * that key into an internal id, and the id fetches the object. A key that is not present
     * returns null.
     */
    public static BridgeCommonProperties findObjectByName (String classname, String bobjectname)
    {
        String internalid = inversemap.get(buildinversemapid(classname, bobjectname));
        if (internalid == null) {
            return null ;
        }
        return getMappedObject (internalid) ;
    }

    public static BridgeCommonProperties getMappedObject (String internalid)
    {
        return mappedobjects.get (internalid) ;
    }

    /**
     * Registers an object in both indexes. A second object with the same internal id, or with the
     * same class and lowercased name, replaces the earlier entry in that map.
     */
    public static void addMappedObject (BridgeCommonProperties bobject)
    {
        String internalid = bobject.getInternalId();
        mappedobjects.put (internalid,bobject);
        inversemap.put (buildinversemapid(bobject),internalid);
    }

    /**
     * Translates the factory type into the matching PowerDesigner metaclass name, so keys built
     * here match the keys findObjectByName builds from PowerDesigner class names. Any other type
     * falls back to its Java class name.
     */
    private static String buildinversemapid (BridgeCommonProperties bobject)
    {
        String classname = "";

        if ( bobject instanceof BridgeTableFactory) {
            classname = BridgeHelper.CstPdMetaClssTabl;
        } else if (bobject instanceof BridgeColumnFactory) {
            classname = BridgeHelper.CstPdMetaClssColn;
        } else if (bobject instanceof  BridgeFactFactory) {
            classname = BridgeHelper.CstPdMetaClssFact;
        } else if (bobject instanceof  BridgeDimensionFactory) {
            classname = BridgeHelper.CstPdMetaClssDimn;
        } else if (bobject instanceof BridgeMeasureFactory) {
            classname = BridgeHelper.CstPdMetaClssMsur;
        } else if (bobject instanceof BridgeReferenceFactory) {
            classname = BridgeHelper.CstPdMetaClssRefr;
        } else  {
            classname = bobject.getClass().getName ();
        }

        return buildinversemapid (classname,bobject.getName());
    }

    /**
     * Lowercases both parts and joins them with ":$:". For example, ("Table", "Orders") and
     * ("TABLE", "ORDERS") both give "table:$:orders".
     */
    private static String buildinversemapid (String classname, String name)
    {
        return classname.toLowerCase() + ":$:" + name.toLowerCase();
    }

    /**
     * Static accessors for the shared default login name.
     */
    public static String getdefaultloginname() { return _defaultloginname; }
    public static void setdefaultloginname (String logonname) { _defaultloginname = logonname ; }

}
