/*
 * Bridges a Business Layer dimension, or a reference, to a PowerDesigner dimension and links that
 * dimension to facts through cube-dimension associations. A dimension belongs to a folder bridge,
 * which is also where a sibling or first dimension is looked up for reuse and whose
 * multidimensional diagram receives link symbols. Facts are reached either directly, when a fact's
 * tables cover every table of the dimension, or through paths of references stored per fact.
 * Launch options decide reuse, naming and whether symbols are attached.
 */
import com.sap.sl.sdk.authoring.businesslayer.BlItem;
import com.sybase.stf.powerdesigner.PdPDM.CubeDimensionAssociation;
import com.sybase.stf.powerdesigner.PdPDM.Dimension;
import com.sybase.stf.powerdesigner.PdPDM.DimensionMapping;
import com.sybase.stf.powerdesigner.PdPDM.Fact;
import com.sybase.stf.powerdesigner.PdPDM.MultidimensionalDiagram;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 *	DimensionFactory contains properties and bridge between PowerDesigner Dimension and BusinessLayer Dimension object. It extends BridgeBusinessObjectFactory 
 *   
 */
public class BridgeDimensionFactory extends BridgeBusinessObjectFactory
{
 
	private Dimension _pddimension;
	private com.sap.sl.sdk.authoring.businesslayer.Dimension _bodimension;
	/**
	 * Per fact, the reference paths from this dimension's tables; in each path the last reference
	 * is put on the association and the earlier ones become mapping sources.
	 */
	private Map<BridgeFactFactory,List<List<BridgeReferenceFactory>>> _dimtofactMap= new Hashtable<BridgeFactFactory,List<List<BridgeReferenceFactory>>>( );

	public Dimension getPdDimension() { return _pddimension; }
	public com.sap.sl.sdk.authoring.businesslayer.Dimension getBoDimension() { return _bodimension; }  
	
	public static  BridgeDimensionFactory get(BlItem item) { return (BridgeDimensionFactory)BridgeCommonProperties.get(item); }


	public BridgeDimensionFactory(BridgeFolderFactory folderfactory,com.sap.sl.sdk.authoring.businesslayer.Dimension bodimension )
	{
		super( bodimension,bodimension.getName(),bodimension.getDescription()); 
		// The parent must be set before the paths are computed, since setParent supplies the
		// business layer whose facts are scanned.
		setParent(folderfactory);
		((BridgeFolderFactory)getParent()).addDimension( this);
		_bodimension=bodimension;
		setDimToFactReferencePaths();
	}
	 
	public BridgeDimensionFactory(BridgeReferenceFactory reffactory,BridgeFolderFactory folderfactory) 
	{
		// This dimension is registered under the reference factory and has no Business Layer
		// dimension.
		super( reffactory,reffactory.getName(), reffactory.getComment()); 
		setFolder(folderfactory);
		_bodimension=null; 
	}

	// Generate DimToFact ReferencePath
	private void setDimToFactReferencePaths()
	{
		// Paths are built from the tables mapped at call time; a later table pair reaching the
		// same fact replaces the earlier entry, so each fact keeps one set of paths.
		_dimtofactMap= new Hashtable<BridgeFactFactory,List<List<BridgeReferenceFactory>>>( );
		for ( BridgeTableFactory tablefactory : _mappedtables)	
			for (BridgeFactFactory factfactory: _bridgeBL.getFacts()) 	
				for (BridgeTableFactory facttable: factfactory.getMappedTables()) 	
				{
					List<List<BridgeReferenceFactory>> refpath=tablefactory.findPathToChild( facttable);
					if (refpath!=null) _dimtofactMap.put(factfactory, refpath);
				} 
	}

	public void createPdDimension(PowerDesigner pd) 
	{
		BridgeDimensionFactory dim_existing=null;
		// With folder-as-dimension, the folder's first dimension is reused unless it is this one;
		// otherwise a sibling dimension is searched.
		if (Bridge.LaunchOptions.useFolderAsDimension())
		{
			dim_existing=((BridgeFolderFactory)getParent()).getFirstDimension(); 
			if (dim_existing.equals(this)) dim_existing=null; 
		}
		else dim_existing= ((BridgeFolderFactory)getParent()).findSibblingDimension(this);
		
		if ( dim_existing!=null)
		{
			// A reused dimension gets no new associations. Existing ones to facts it reaches are only
			// attached to the folder's multidimensional diagram, when symbols are shown.
			_pddimension=dim_existing.getPdDimension();
			for (int i=0;i<_pddimension.GetCubeDimensionAssociations().GetCount();i++)
			{
				CubeDimensionAssociation cubedimensionAssociation=new CubeDimensionAssociation(_pddimension.GetCubeDimensionAssociations().Item(i));
				Fact cubefact=new Fact(cubedimensionAssociation.GetCube());
				boolean mappedfact=false;
				for (BridgeFactFactory factfactory: _dimtofactMap.keySet()) mappedfact|=cubefact.equals(factfactory.getPdFact());
				if (mappedfact && Bridge.LaunchOptions.showSymbols())
				{
					assert(getParent() instanceof BridgeFolderFactory); 
					if (getParent() instanceof BridgeFolderFactory)
					{
						MultidimensionalDiagram mdd=((BridgeFolderFactory)getParent()).getPdMDDiagram();
						if (mdd != null && ! mdd.isNull())
						{
							mdd.AttachObject(_pddimension);
							mdd.AttachLinkObject(cubedimensionAssociation);	
						}
					}
				}
			}
		}
		else
		{
			// create dimension and default mapping 
			_pddimension=pd.createDimension();
			super.setPdNamedObjectProperties(_pddimension);
			// The new dimension is renamed after its folder, or, when reviewing column names,
			// after its only mapped table; the code is kept.
			if (Bridge.LaunchOptions.useFolderAsDimension())
			{
				String foldername= ((BridgeFolderFactory)getParent()).getName();
				_pddimension.SetNameAndCode(foldername,_pddimension.GetCode(),true );
			}
			else if (_mappedtables.size()==1 && Bridge.LaunchOptions.reviewColumnNames())
			{
				String singletablemappingname= _mappedtables.get(0).getName();
				_pddimension.SetNameAndCode(singletablemappingname,_pddimension.GetCode(),true );
			}
			
			DimensionMapping defaultmapping=new DimensionMapping(_pddimension.GetDefaultMapping());
			// Default pattern: find facts mapped to every table of this dimension
			for (BridgeFactFactory factfactory: _bridgeBL.getFacts())
			{
				// A fact qualifies when its tables include all of this dimension's tables, e.g.
				// dimension {A} and fact {A,B} qualify but dimension {A,C} does not. With no
				// mapped tables every fact qualifies.
				List<BridgeTableFactory> notmappedtables=new ArrayList<BridgeTableFactory>(_mappedtables );	
				notmappedtables.removeAll(factfactory.getMappedTables()); 
				if (notmappedtables.size()>0) continue;
				assert(_dimtofactMap.size()==0);
				createFactDimAssociation(factfactory,null,pd);	
				// A fact linked directly gets no second association through references.
				_dimtofactMap.remove(factfactory);
				if (! defaultmapping.isNull()) for (BridgeTableFactory tablefactory : _mappedtables)	defaultmapping.AddSource(tablefactory.getPDTable());
			}
			for ( BridgeFactFactory factfactory: _dimtofactMap.keySet())
			{
				for (List<BridgeReferenceFactory> refpath: _dimtofactMap.get(factfactory))
				{  
					// For a path [r1,r2,r3] size is 2: r3 goes on the association and r1 and r2
					// are added as default mapping sources.
					int size=refpath.size()-1;
					createFactDimAssociation(factfactory,refpath.get(size),pd);	
		 			if (! defaultmapping.isNull()) for (int i=0;i<size;i++)	defaultmapping.AddSource(refpath.get(i).getPdReference());
				}
			}
		}
		// Attributes are created in both branches, on a reused or a new dimension.
		createPdAttribute(_pddimension);
	}

	private void createFactDimAssociation(BridgeFactFactory factfactory ,BridgeReferenceFactory refPath,PowerDesigner pd) 
	{
		assert(factfactory.getPdFact()!=null);
		CubeDimensionAssociation cubedimensionAssociation=pd.createCubeDimensionAssociation();
		cubedimensionAssociation.SetCube(factfactory.getPdFact()  );
		cubedimensionAssociation.SetDimension(_pddimension );
		// A null reference gives a direct association with no reference set.
		if (refPath!=null)  cubedimensionAssociation.SetReference(refPath.getPdReference()  );
		if (getParent() instanceof BridgeFolderFactory) 	pd.attachMDDLinkAssociation( ((BridgeFolderFactory)getParent()).getPdMDDiagram(),cubedimensionAssociation );
	}
	
	
	
	/**
	 * Sets the parent and registers this dimension with the folder; the folder must be a
	 * BridgeFolderFactory.
	 */
	public void setFolder(BridgeFolderFactory parent)
	{ 
		setParent( parent);
		((BridgeFolderFactory)getParent()).addDimension( this);
	}
	
	public void addDimensionAttribute(BridgeAttributeFactory factoryattribute)
	{
	}
	
}
