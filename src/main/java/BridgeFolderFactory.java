/*
 * Wraps a business layer folder, or the business layer root, so it can hold a fact and a
 * PowerDesigner multidimensional diagram. Dimensions found in the folder are collected here, and
 * findSibblingDimension compares their mapped tables to find two dimensions built over the same
 * table set. The fact sets itself as the owning fact through setFact when the folder is added to
 * it. The diagram is built by createMDDiagram or supplied through setPdMDDiagram before
 * autolayoutMDD lays it out.
 */
import com.sap.sl.sdk.authoring.businesslayer.BlContainer;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayerView;
import com.sap.sl.sdk.authoring.businesslayer.Folder;
import com.sybase.stf.powerdesigner.PdPDM.MultidimensionalDiagram;

import java.util.ArrayList;
import java.util.List;

public class BridgeFolderFactory extends BridgeCommonProperties {
	private List<BridgeDimensionFactory> _folderdimensions	= new ArrayList<BridgeDimensionFactory>();
	private MultidimensionalDiagram _folderMDD = null;
	private BlContainer		_boFolder = null;
	private BridgeFactFactory _fact;		// My fact, set by the fact when the folder is added

	/**
	 * Nested folder: the parent wrapper is recorded, and the wrapped folder is also the container
	 * that getBoFolder returns.
	 */
	public BridgeFolderFactory(BridgeFolderFactory parentFolder, Folder folder) {
		super(folder, folder.getName(), folder.getDescription()); 
		setParent(parentFolder);
		this._boFolder = folder;
	}

    /**
     * Root wrapper: uses the given name but takes its description from the root folder, and uses
     * the root folder as its container.
     */
    public BridgeFolderFactory(BridgeBusinessLayer bridge,
			String rootName) {
		super(bridge.getRelationalBL().getRootFolder(), rootName, bridge.getRelationalBL().getRootFolder().getDescription());
		this._bridgeBL = bridge;
		this._boFolder = bridge.getRelationalBL().getRootFolder();
	}
	
    /**
     * A view wrapper uses the business layer's root folder as its container, not the view itself.
     */
    public BridgeFolderFactory(BridgeBusinessLayer bridge,
			BusinessLayerView subfolder) {
		super(subfolder, subfolder.getName(), subfolder.getDescription());
		this._bridgeBL = bridge;
		this._boFolder = bridge.getRelationalBL().getRootFolder();
	}

    public void addDimension(BridgeDimensionFactory dimension) {
		_folderdimensions.add(dimension);
	}
    
	public void setPdMDDiagram(MultidimensionalDiagram mdDiagram) {
		_folderMDD = mdDiagram;
	}

	public MultidimensionalDiagram getPdMDDiagram() {
		return _folderMDD;
	}

	public void createMDDiagram(PowerDesigner pd) {
		_folderMDD = pd.createMDDiagram();
		_folderMDD.SetNameAndCode(_objectname, _objectname, true);
		_folderMDD.SetComment(_comment);
	}

	/**
	 * Casts whatever wrapper is registered for the object, so a wrapper of another kind raises
	 * ClassCastException.
	 */
	public static BridgeFolderFactory get(Object blFolder) {
		return (BridgeFolderFactory)BridgeCommonProperties.get(blFolder);
	}
	
	/**
	 * Finds a dimension that contains the same tables that given dimension - May occur even in a flat business layer.
	 * @param crtdimension
	 * @return returns the sibling dimension
	 */
	public BridgeDimensionFactory findSibblingDimension(BridgeDimensionFactory crtdimension) {
		List<BridgeTableFactory> crttables = crtdimension.getMappedTables();
		for (BridgeDimensionFactory dimension : _folderdimensions) {
			// The given dimension itself is skipped, compared with equals.
			if (dimension.equals(crtdimension)) continue;
			List<BridgeTableFactory> dimtables = dimension.getMappedTables();
			// Sizes must match and every table must be present, so [A,B] matches [B,A]. The first
			// match in list order is returned, and null means no dimension matched.
			if (dimtables.size() != crttables.size()) continue;
			if (crttables.containsAll(dimtables)) return dimension;
		}
	
		return null;
	}

	/** 
	 * in UseFolderAsDimension mode, there is only one dimension per folder
	 */
	public BridgeDimensionFactory getFirstDimension() {
		assert(Bridge.LaunchOptions.useFolderAsDimension());
		if (_folderdimensions.size() > 0)
			return _folderdimensions.get(0);
		return null;
	}

	public BlContainer getBoFolder() { 
		assert(_boFolder != null);
		return _boFolder;
	}
	
	public BridgeFactFactory getFact() { return _fact; }
	public void setFact(final BridgeFactFactory newfact) { _fact = newfact; }

	public void autolayoutMDD() {
	    // Does nothing when no diagram was created or set.
	    if (_folderMDD != null) _folderMDD.AutoLayout();
	}
}
