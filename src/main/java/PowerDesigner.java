/*
 * Drives a running PowerDesigner instance over COM to build a physical model from bridge data and
 * merge it into the active model. The constructor initializes COM and takes the active model,
 * which must have the physical-model class kind. createRevModel then chooses the target revModel:
 * either that same model or a new empty one with the same DBMS. startBridgeProcess opens an
 * optional progress dialog and a transaction and tunes options. The create and attach methods fill
 * revModel, mergeIntoActiveModel runs a three-way comparison against the archive model, and
 * endBridgeProcess commits. finalize closes the extra models and uninitializes COM.
 */
import com.sybase.stf.powerdesigner.PdCommon.Application;
import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.ComparisonAction;
import com.sybase.stf.powerdesigner.PdCommon.ComparisonHelper;
import com.sybase.stf.powerdesigner.PdCommon.ExtendedDependency;
import com.sybase.stf.powerdesigner.PdCommon.ExternalModelConnection;
import com.sybase.stf.powerdesigner.PdCommon.FileObject;
import com.sybase.stf.powerdesigner.PdCommon.NamedLinkObject;
import com.sybase.stf.powerdesigner.PdCommon.NamingConvention;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;
import com.sybase.stf.powerdesigner.PdCommon.ProgressDialog;
import com.sybase.stf.powerdesigner.PdCommon.Shortcut;
import com.sybase.stf.powerdesigner.PdPDM.BaseColumn;
import com.sybase.stf.powerdesigner.PdPDM.BaseTable;
import com.sybase.stf.powerdesigner.PdPDM.Column;
import com.sybase.stf.powerdesigner.PdPDM.CubeDimensionAssociation;
import com.sybase.stf.powerdesigner.PdPDM.DBMS;
import com.sybase.stf.powerdesigner.PdPDM.DataSource;
import com.sybase.stf.powerdesigner.PdPDM.Dimension;
import com.sybase.stf.powerdesigner.PdPDM.Fact;
import com.sybase.stf.powerdesigner.PdPDM.Model;
import com.sybase.stf.powerdesigner.PdPDM.ModelOptions;
import com.sybase.stf.powerdesigner.PdPDM.MultidimensionalDiagram;
import com.sybase.stf.powerdesigner.PdPDM.PackageOptions;
import com.sybase.stf.powerdesigner.PdPDM.PhysicalDiagram;
import com.sybase.stf.powerdesigner.PdPDM.Reference;
import com.sybase.stf.powerdesigner.PdPDM.Table;
import com.sybase.stf.powerdesigner.PdPDM.View;
import com.sybase.stf.powerdesigner.PdPDM.ViewReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.internal.ole.win32.COM;

public class PowerDesigner 
{
	//----------------------------------------------------------------------------------------------------------------
	// Constants
	private final int  mrgopt_NoDialog        = 0;
	/**
	 * Merge modes passed to ExecuteMerge; mergeIntoActiveModel picks one from the launch options.
	 */
	private final int  mrgopt_Dialog          = 1;
	private final int  mrgopt_DialofIfConflict = 2;
	/**
	 * Open flags given to CreateModel and OpenModel: debug runs use omf_DontOpenView, all other
	 * runs omf_Hidden.
	 */
	private final int  omf_DontOpenView = 1;
	private final int  omf_Hidden       = 8;
	/**
	 * Interactive modes used by odbcreverse: dialog mode while connecting, batch mode during the
	 * reverse.
	 */
	private final int  im_Batch  = 0;
	private final int  im_Dialog = 1;
	// COM initialization result
	private int comhr = 0;
	//----------------------------------------------------------------------------------------------------------------
	// Embedded objects
	private Application pdApp     = null;
	/**
	 * pdModel is the model active at construction; revModel receives every create call and may be
	 * the same object as pdModel.
	 */
	private Model       pdModel;
	private Model       revModel;
	private Model       arcModel  = null;
	/**
	 * Filled by createMDDiagram so DeleteEmptyMDDs looks only at diagrams made in this run.
	 */
	private List<MultidimensionalDiagram> _createdMDDs = new ArrayList<MultidimensionalDiagram>();  // list of created multidimensional diagrams
	private Fact        _activefact;
	/**
	 * Set by createDataSource or setActiveDataSource; createFact and createDimension map new
	 * objects to it, so it must be set first.
	 */
	private DataSource  _activedatasource;
	public Fact getActiveFact() {
		return _activefact;
	}	
	/**
	 * Default diagram of revModel, set in createRevModel; used for display preferences, auto
	 * layout and link symbols.
	 */
	private PhysicalDiagram _physicaldiagram = null;
	/**
	 * Stays null in debug runs, and then showProgressMessage writes to the output window instead.
	 */
	private ProgressDialog _progress         = null; // progress bar	
	//----------------------------------------------------------------------------------------------------------------
	public Application getApplication() {
		return pdApp;
	}	
	public Model getModel() {
		return pdModel;
	}
	
	public String getName()
	{
		// The constructor throws unless pdModel wraps a model, so only an emptied COM reference
		// leads to the placeholder name.
		return pdModel.isNull() ? BridgeHelper.CstNoModelName : pdModel.GetName();
	}
	
	@Override
	protected void finalize() 
	{
        // revModel is closed only when it is a separate model, so the active model is never closed
        // here.
        if (revModel != null && revModel != pdModel && !revModel.isNull())
        	revModel.Close(false);
        if (arcModel != null && !arcModel.isNull())
        	arcModel.Close(false);        
		// COM is uninitialized only when OleInitialize returned 0 in the constructor.
		if (comhr == 0)
		    COM.OleUninitialize();
	}

	// Create a new physical model using the DBMS of the active model
	void createEmptyRevModel()
	{
		// The DBMS is reached through the shortcut target; its filename attribute names the
		// definition, and the DBMS name is used when that attribute is empty.
		Shortcut dbmsShortcut = new Shortcut(pdModel.GetDBMS());
		DBMS dbms = new DBMS(dbmsShortcut.GetTargetObject());
		String dbmsFile = dbms.GetAttributeText(BridgeHelper.CstPdAttrFilename);
		if (dbmsFile.isEmpty())
			dbmsFile = dbms.GetName();
		// Uses the same class kind the constructor requires of the active model, with a hidden
		// window outside debug runs.
		revModel = new Model(pdApp.CreateModel(-840675807, BridgeHelper.CstFileDBMSPrfx + dbmsFile, Bridge.LaunchOptions.isDebug() ? omf_DontOpenView : omf_Hidden));
	}

	/**
	 * Must run before startBridgeProcess, because setModelOptions reads both revModel and
	 * _physicaldiagram.
	 */
	boolean createRevModel() 
	{
		// Create or reuse model to reverse
		assert pdModel != null;
		if (Bridge.LaunchOptions.reverseNewModel()) 
		{
           // Reuse the physical model
		   revModel = pdModel;           
		} 
		else if (Bridge.LaunchOptions.reverseActiveModel()) 
		{
			// Reverse into a new empty model
			createEmptyRevModel();
		}
		else if (Bridge.LaunchOptions.updateUniverse()) 
		{
			createEmptyRevModel();
		} 
		else if (Bridge.LaunchOptions.generateActiveModel()) 
		{
			revModel = pdModel;
		}
		
		if (Bridge.LaunchOptions.isDebug()) 
		{
			// Debug mode: give the reverse model a recognizable name
		   revModel.SetName("ReverseBO-Debug-revModel");
		}
		
		// When revModel is pdModel, both wrappers hold the same diagram and the renaming leaves it
		// unchanged.
		_physicaldiagram = new PhysicalDiagram(revModel.GetDefaultDiagram());
		PhysicalDiagram  _active = new PhysicalDiagram(pdModel.GetDefaultDiagram());
		// Give the reverse model diagram the name and code of the active model's default diagram
	    _physicaldiagram.SetNameAndCode(_active.GetName(), _active.GetCode());
		
		// Always returns true.
		return true;
	}

	//----------------------------------------------------------------------------------------------------------------
	// Constructor
	public PowerDesigner() throws Exception
	{		
  	    try
  	    {
			// The result is kept so finalize uninitializes only after a successful start; on
			// failure pdModel stays null and the check below throws.
			comhr     = COM.OleInitialize(0);
			if (comhr != 0)
				Bridge.setExitCode(BridgeHelper.errCOMInitFailed);
			else
			{
				pdApp     = Application.getInstance();
				pdModel   = new Model(pdApp.GetActiveModel());
			}
  	    }
  	    catch (Exception e)
  	    	{Bridge.setExitCode(BridgeHelper.errCOMInitFailed);}
  	    
		// The active model must be a physical data model
		if (pdModel == null || pdModel.isNull() || pdModel.GetClassKind() != -840675807)
		{
			Bridge.setExitCode(BridgeHelper.errPDesSettingError);
			throw new Exception(BridgeMessages.MsgMustBeLaunchedByPD);
		}		
	}
	
	/**
	 * Case-insensitive match of the metaclass names whose code naming conventions setModelOptions
	 * relaxes.
	 */
	private boolean isSupportedClassName(String name)
	{
		if (name.equalsIgnoreCase(BridgeHelper.CstPdMetaClssColn)) return true;
		if (name.equalsIgnoreCase(BridgeHelper.CstPdMetaClssDAtt)) return true;
		if (name.equalsIgnoreCase(BridgeHelper.CstPdMetaClssDimn)) return true;
		if (name.equalsIgnoreCase(BridgeHelper.CstPdMetaClssFact)) return true;
		if (name.equalsIgnoreCase(BridgeHelper.CstPdMetaClssFAtt)) return true;
		if (name.equalsIgnoreCase(BridgeHelper.CstPdMetaClssFMes)) return true;
		if (name.equalsIgnoreCase(BridgeHelper.CstPdMetaClssMsur)) return true;
		if (name.equalsIgnoreCase(BridgeHelper.CstPdMetaClssRefr)) return true;
		if (name.equalsIgnoreCase(BridgeHelper.CstPdMetaClssTabl)) return true;
		return false;
	}
	
	// Prepare naming conventions, model options and display preferences before the bridge process
	private void setModelOptions()
	{
		assert revModel != null;		
		// Allow all characters in the code naming conventions of the supported classes
		ModelOptions rmodelopt = new ModelOptions(pdModel.GetModelOptions());
		// The conventions are copied to a list first, so the collection is not changed while it is
		// walked by index; each match is removed, changed and added back.
		List<NamingConvention> names = new ArrayList<NamingConvention>();
		for (int i = 0; i < rmodelopt.GetCodeNamingConventions().GetCount(); i++)
		{
			NamingConvention convention = new NamingConvention(rmodelopt.GetCodeNamingConventions().Item(i));
			names.add(convention);
		}
		for (NamingConvention convention : names)
		{
			if (isSupportedClassName(convention.GetName()))
			{   
				rmodelopt.GetCodeNamingConventions().Remove(convention);
				convention.SetAllCharactersValid(true);
			    rmodelopt.GetCodeNamingConventions().Add(convention);
			}
		}
		// The active model's options are committed and saved before their text is copied to
		// revModel below.
		rmodelopt.CommitNamingOpts();
		rmodelopt.Save();
		
		// When revModel is pdModel, these two calls copy the model onto itself.
		revModel.SetName(pdModel.GetName());
		revModel.SetModelOptionsText(pdModel.GetModelOptionsText());  
		
		// Reverse model: references do not migrate columns automatically and link on creation
		ModelOptions revModelOpt = new ModelOptions(revModel.GetModelOptions());
		// Set after the options text is copied, so these two values are the ones left on revModel.
		revModelOpt.SetReferenceAutoMigrateColumns(false);
		revModelOpt.SetReferenceDefaultLinkOnCreation(true);
		revModelOpt.Save();
				
		// Prevent link intersection display and automatic link routing
		String _pref    = _physicaldiagram.GetDisplayPreferences();
		// replaceAll treats its first argument as a regex, and these texts have no special
		// characters. A preference text without the Yes setting passes through unchanged.
		String _newpref = _pref.replaceAll("Show Links intersections=Yes", "Show Links intersections=No");
        String _autorouting = "Activate automatic link routing=Yes";
        if (_newpref.contains(_autorouting))	
        	_newpref = _newpref.replaceAll(_autorouting, "Activate automatic link routing=No");
        
        _physicaldiagram.SetDisplayPreferences(_newpref);
	}
	
	public ComparisonHelper prepareMerge(Model oldmodel, Model revmodel, Model orgmodel)
	{
		// Compares from oldmodel's side with revmodel as the other model and orgmodel as the
		// common original; data sources are matched by code.
		ComparisonHelper mergeHelper = new ComparisonHelper(oldmodel.CreateComparisonHelper(revmodel, orgmodel));		
		mergeHelper.SetClassComparable(BridgeHelper.CstPDAllMetaData, true);                 // all classes
		mergeHelper.SetIdentifierAttribute(BridgeHelper.CstPdMetaClssDSrc, BridgeHelper.CstPdAttrCode);  // match data sources by code
		return mergeHelper;
	}
	
	/*
	 * Returns the selected actions of the comparison of the reverse model with the
	 * active model, using the archive model as original.
	 */
	public List<ComparisonAction> getActionsFrom3WayMerge()
	{	
		List<ComparisonAction> actions = new ArrayList<ComparisonAction>();
		
		// revModel is the base here and pdModel the other side, the reverse of
		// mergeIntoActiveModel.
		ComparisonHelper merge = prepareMerge(revModel, pdModel, arcModel);
		ObjectCol cols = merge.GetComparisonActions();

		for (int i=0; i < cols.GetCount(); i++)
		{
			ComparisonAction act = new ComparisonAction(cols.Item(i));
			// Keep only the selected actions
		
			if (act.GetSelected())
			{
			   actions.add(act);
			}
		}
		return actions;	
	}

	public DataSource getActiveDataSource()
	{
		return _activedatasource;
	}
	public void setActiveDataSource(DataSource ds)
	{
		_activedatasource = ds;
	}		
	/**
	 * Intentionally empty.
	 */
	public void attachBaseTableSymbol(BaseTable v_baseTable)
	{	
	    // No symbols are attached here
    }
		
	public Dimension createDimension()
	{
		assert revModel != null;
		// Needs an active data source, which gets a mapping for the new dimension.
		Dimension dimension = new Dimension(revModel.GetDimensions().CreateNew());
		_activedatasource.CreateMapping(dimension);
	    return dimension;
	}
	    
	public CubeDimensionAssociation createCubeDimensionAssociation()
	{
		assert revModel != null;
	    return new CubeDimensionAssociation(revModel.GetCubeDimensionAssociations().CreateNew());
    }	
	public BaseTable createTable()
	{
		assert revModel != null;
		// New tables go into revModel and are returned as BaseTable.
		return new Table(revModel.GetTables().CreateNew());
	}
	public BaseTable createReplica(View oLookupView)
	{
		assert oLookupView != null;
		assert revModel != null;

		// The replica of the lookup object is placed in revModel; the Table overload below does
		// the same for tables.
		return new View(oLookupView.CreateReplica(revModel));
	}	
	public BaseTable createReplica(Table oLookupTable)
	{
		assert oLookupTable != null;
		assert revModel != null;

		return new Table(oLookupTable.CreateReplica(revModel));
	}
    public View createView()
    {
		assert revModel != null;

		return new View(revModel.GetViews().CreateNew());
	}
	
	public DataSource createDataSource()
	 {
		assert revModel != null;
		// The new data source lists revModel as its source model and becomes the active data
		// source for later facts and dimensions.
		DataSource _ds = new DataSource(revModel.GetDataSources().CreateNew());
		_ds.GetSourceModels().Add(revModel);
		_activedatasource = _ds;
		return _ds;
	}

	public Fact createFact()
	{
		assert revModel != null;
		assert _activedatasource != null;
	
		Fact _fact = new Fact(revModel.GetFacts().CreateNew());
		_activedatasource.CreateMapping(_fact);
		return _fact;
	 }	
	
	public MultidimensionalDiagram createMDDiagram()
	{
		assert revModel != null;
		// Each diagram made here is recorded for DeleteEmptyMDDs.
		MultidimensionalDiagram _newmdd = new MultidimensionalDiagram(revModel.GetAllDiagrams().CreateNew(-840675805));
		_createdMDDs.add(_newmdd);
	    return _newmdd;
    }	
	
	public void defaultAutoLayout()
	{
		// Auto layout runs only when symbols are shown, and it advances the progress by one step.
		if (!Bridge.LaunchOptions.showSymbols())
			return;
		
		assert _physicaldiagram != null;
		showProgressMessage(BridgeMessages.MsgCreateSymbols);
		_physicaldiagram.AutoLayout();
	}
	
	/*
	 * Merge modes: 0 = with no dialog,
	 *              1 = with dialog,
	 *              2 = with dialog if conflicts exist.
	 */
	public boolean mergeIntoActiveModel()
	{
		assert revModel != null && pdModel != null;
		assert !revModel.isNull() && !pdModel.isNull();
		assert !revModel.equals(pdModel);
	   
	    ComparisonHelper merge;
	    int mergeMode;

	    // pdModel receives the changes, revModel is the incoming side and arcModel the original.
	    merge = prepareMerge(pdModel, revModel, arcModel);	    
		// With the merge dialog option, the dialog appears only if the active model has base
		// tables or, failing that, data sources. Example: 0 tables and 0 data sources give
		// mrgopt_NoDialog. Without the option, mode 2 is used, or mode 1 in debug runs.
		if (Bridge.LaunchOptions.showMergeDialog())
		{
		    // Show the dialog only when the active model has base tables or data sources
		    int sizetables = pdModel.GetBaseTables().GetCount();
		    if (sizetables == 0)
		    	sizetables = pdModel.GetDataSources().GetCount();
		    mergeMode = sizetables == 0 ? mrgopt_NoDialog : mrgopt_Dialog;
		}
		else
		    {mergeMode = Bridge.LaunchOptions.isDebug() ? mrgopt_Dialog : mrgopt_DialofIfConflict;}	

		// A false result records the cancelled-merge exit code before returning it.
		boolean result = merge.ExecuteMerge(mergeMode);
		if (!result)
		    Bridge.setExitCode(BridgeHelper.errMergeCancelled);  

		return result;
	}
	
	public void output(String msg)
	{
		pdApp.Output(msg);
	}
	
	public BaseColumn createTableColumn(BaseTable oTable)
	{
		assert oTable != null;

		// The assert only works with assertions enabled, so this check returns null in normal
		// runs; views also get null.
		if (oTable == null)
			return null;
		
		assert oTable instanceof Table : "Cannot create view columns.";
		if (oTable instanceof Table)
			return new Column(oTable.GetColumns().CreateNew());
		return null;
	}
	
	public void odbcreverse()
	{
		// The caller's interactive mode is saved so it is restored on both the failure path and
		// the success path.
		int _interactmode = pdApp.GetInteractiveMode();
		if (revModel.IsConnectedToDatabase())
			revModel.DisconnectFromDatabase();
		
		pdApp.SetInteractiveMode(im_Dialog);	
		// Empty data source, user and password in dialog mode, so the connection details come from
		// the dialog.
		revModel.ConnectToDatabase("", "", "");
		if (!revModel.IsConnectedToDatabase())
		{
			output(BridgeMessages.MsgPDesConnectionFailed);
			pdApp.SetInteractiveMode(_interactmode);
			return;
		}
		
		PackageOptions 	pdOpt = new PackageOptions(revModel.GetPackageOptions());

		// Selects only the BOBJ table factories to reverse back into a model
		// A selection of the same name is removed before it is filled and again after the reverse,
		// so only this run's tables are selected.
		revModel.RemoveOdbcSelection(BridgeHelper.CstODBCSelectionName);
		// Only BridgeTableFactory entries among the mapped objects are selected, each by name and
		// owner.
		Collection<BridgeCommonProperties> bridgeTables = Bridge.getMappedObjects();
		for (BridgeCommonProperties t : bridgeTables)
		{
			if (t instanceof BridgeTableFactory)
			{
				BridgeTableFactory factoryTable = (BridgeTableFactory) t; 
				String n = factoryTable.getName();
				String o = factoryTable.getOwner();
				// Add the object by name and owner under both selection kinds
				revModel.AddToOdbcSelection(BridgeHelper.CstODBCSelectionName, 940288576, "", n, o);
				revModel.AddToOdbcSelection(BridgeHelper.CstODBCSelectionName, 1433731648, "", n, o);
			}		
		}
		// Reverse engineering options
		pdOpt.SetReversedScript(false);
		pdOpt.SetReverseViewAsTable(true);
		pdOpt.SetReverseForeignKey(true);
		pdOpt.SetReverseAlternateKey(true);
		pdOpt.SetReverseForeignKey(true);
		pdOpt.SetODBCSelectedSelection(BridgeHelper.CstODBCSelectionName);
		pdOpt.Save();
		pdApp.SetInteractiveMode(im_Batch);
		
		// The reverse goes into revModel's default diagram.
		revModel.ReverseDatabase(revModel.GetDefaultDiagram());
		
		pdApp.SetInteractiveMode(_interactmode);
		// The selection is cleared after the reverse, matching the removal done before filling it.
		revModel.RemoveOdbcSelection(BridgeHelper.CstODBCSelectionName);
	}
	public Reference createReference(BaseTable oChildTable, BaseTable oParentTable)
	{
		assert revModel != null;
		assert oChildTable != null && oParentTable != null;
		// Creates the reference in revModel with its child and parent; its symbol is added
		// separately by attachBaseLinkSymbol.
		Reference _reference = new Reference(revModel.GetReferences().CreateNew());
		_reference.SetChildTable(oChildTable);
		_reference.SetParentTable(oParentTable);
	    return _reference;
	}
	
	public ViewReference createViewReference(BaseTable oTable1, BaseTable oTable2)
	{
		assert revModel != null;
		assert oTable1 != null && oTable2 != null;
		// Same pattern as createReference, linking two base tables through a view reference.
		ViewReference _viewReference = new ViewReference(revModel.GetViewReferences().CreateNew());
		_viewReference.SetTableView1(oTable1);
		_viewReference.SetTableView2(oTable2);
	    return _viewReference;

	}
	public void attachBaseLinkSymbol(NamedLinkObject oReference)
	{
		if (!Bridge.LaunchOptions.showSymbols())
			return;   // Symbols are not shown
		
		assert _physicaldiagram != null;
		// Link symbols always go on revModel's default diagram.
		_physicaldiagram.AttachLinkObject(oReference);
	}	
	
	public void attachMDDLinkAssociation(MultidimensionalDiagram activemdd, CubeDimensionAssociation mdlink)
	{
		if (!Bridge.LaunchOptions.showSymbols())
			return;   // Symbols are not shown
		
		assert activemdd != null;
		assert mdlink != null;
		// Repeats the assert for runs without assertions enabled.
		if (activemdd != null)
		   activemdd.AttachLinkObject(mdlink);
	}
	

	public void closeReverseModels()
	{
		assert revModel != null;
		assert !revModel.isNull();
		// Requires revModel to exist; Close(false) is the same call finalize uses for the extra
		// models.
		revModel.Close(false);
    }	
	
    public void startBridgeProcess(int size)
    {
		// size becomes the progress maximum, and every showProgressMessage call adds one step, so
		// size should match the expected messages.
		if (!Bridge.LaunchOptions.isDebug())
		{
   		    _progress = new ProgressDialog(pdApp.Progress(BridgeMessages.MsgStartingReverse, false)); // No Abort
   		    _progress.SetAnimation("*");
   		    _progress.SetMin(0);
   		    _progress.SetMax(size);
   		    _progress.Start();
		}
		
		// Start the necessary transaction
		pdApp.BeginTransaction();
		setModelOptions();
    }	
    
    public void showProgressMessage(String s)
    {
   	   if (_progress != null)
   	   {
   		   // Example: at position 3, the next message moves the bar to 4 and replaces its text.
   		   _progress.SetPosition(_progress.GetPosition() + 1);   // Increment the current position	
   		   _progress.SetText(s);
   	   }
   	   else 
   		   output(s);
    }
	
	public void endBridgeProcess()
	{
		// Commit 
		pdApp.EndTransaction();
		if (_progress != null)
			_progress.Stop();
	}	

    public FileObject	createTraceabilityFile()
    {
    	// Returns null when traceability is skipped; attachTraceability checks the same option, so
    	// that null is never used.
    	if (Bridge.LaunchOptions.skipTracabilityLinks())
    		return null;
    	return new FileObject(revModel.GetFiles().CreateNew());
    }
    
	public void attachTraceability(FileObject bofile, BaseObject object) 
	{
		if (Bridge.LaunchOptions.skipTracabilityLinks())
			return;
				
		// The BO file is the influent object and the given object the dependent, under the fixed
		// link type name.
		ExtendedDependency _dependency = new ExtendedDependency(revModel.GetChildTraceabilityLinks().CreateNew());
		_dependency.SetInfluentObject(bofile);
		_dependency.SetDependentObject(object);
		_dependency.SetLinkType(BridgeHelper.CstTraceabilityName);
	}
	
	// Bracket the SaveAs Archive
	public void saveAsArchive()
	{
		// Any archive opened earlier is closed and dropped before the active model is saved to the
		// archive path; nothing is saved when the path is empty.
		if (arcModel != null)
		{
		   arcModel.Close(false);
		   arcModel = null;
		}
		if (!Bridge.LaunchOptions.getArchivePath().isEmpty())
			pdModel.Save(Bridge.LaunchOptions.getArchivePath(), false, "XML Archive");
	}
	
	public void openArchive()
	{
		File archivefile = new File(Bridge.LaunchOptions.getArchivePath());
		// arcModel is set only when the archive file exists; otherwise it keeps its previous
		// value.
		if (archivefile.exists())
		{
			arcModel = new Model(pdApp.OpenModel(archivefile.getAbsolutePath(), Bridge.LaunchOptions.isDebug() ? omf_DontOpenView : omf_Hidden));
			if (Bridge.LaunchOptions.isDebug())
				arcModel.SetName(arcModel.GetName() + "::arcModel");
		}
	}
    //----------------------------------------------------------------------
    // Return the external URI of the ExternalModelConnection whose code
    // is the upper-cased option name
    public String getBridgeOptions(String OPTION)
    {
    	try
    	{
   			// The option is upper-cased and looked up by code among the children of one class
   			// kind. Example: "server" looks for code "SERVER". Any exception sets the settings
   			// exit code and gives an empty string.
   			ExternalModelConnection connection = new ExternalModelConnection(pdModel.FindChildByCode(OPTION.toUpperCase(), 1572208347));
    	    if (connection == null)
    	 	    return "";
    	    return connection.GetExternalURI(pdModel);
    	}
    	catch (Exception e)
		{
    		Bridge.setExitCode(BridgeHelper.errPDesSettingError);
	    	return "";
    	}
    }
    public void DeleteEmptyMDDs()
    {
		assert revModel != null;
    	// Only diagrams created in this run are checked, and those with no symbols are deleted.
    	for (MultidimensionalDiagram mdd : _createdMDDs)
    		if (mdd.GetSymbols().GetCount() == 0)
    			mdd.Delete();
    }
}
