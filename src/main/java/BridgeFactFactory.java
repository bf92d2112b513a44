/*
 * Groups measures into one fact and turns that fact into a PowerDesigner fact with a default fact
 * mapping. A fact built from a root folder registers itself as that folder's fact. Each measure
 * added to it passes its mapped tables into the fact's own table list through addMappedTable.
 * createPdFact must run before setMappingFor, because setMappingFor creates measure mappings on
 * the fact mapping that createPdFact builds and adds the measure's tables as sources of that
 * mapping.
 */
import com.sybase.stf.powerdesigner.PdPDM.Fact;
import com.sybase.stf.powerdesigner.PdPDM.FactMapping;
import com.sybase.stf.powerdesigner.PdPDM.MeasureMapping;

import java.util.ArrayList;
import java.util.List;

public class BridgeFactFactory extends BridgeCommonProperties {
	/**
	 * Dimensions passed to attachDimension, recorded whether or not the PowerDesigner fact exists
	 * yet.
	 */
	private List<BridgeDimensionFactory> _dimensions 	= new ArrayList<BridgeDimensionFactory>();
	private List<BridgeMeasureFactory> _measures		= new ArrayList<BridgeMeasureFactory>();
	private List<BridgeAttributeFactory> _attributes	= new ArrayList<BridgeAttributeFactory>();
    private List<BridgeFolderFactory>  _folders         = new ArrayList<BridgeFolderFactory>();

	private Fact 		_pdFact 		= null;
	private FactMapping _pdfactmapping 	= null;
	
	public Fact 		getPdFact() { return _pdFact; }
	

	/**
	 * The folder's name and its business layer folder description become this fact's name and
	 * comment.
	 */
	public BridgeFactFactory(BridgeFolderFactory rootFolder) {
		super(rootFolder, rootFolder.getName(), rootFolder.getBoFolder().getDescription());
		this.addFolder(rootFolder);
	}
	
	/**
	 * Takes the code and comment of an existing PowerDesigner fact as name and comment.
	 */
	public BridgeFactFactory(Fact fact) {
		super(fact, fact.GetCode(), fact.GetComment());
		// ToDo: Map real fact datas
	} 

    public void addFolder(BridgeFolderFactory folder) {
        _folders.add(folder);
        // Keeps the link two-way: the folder's getFact returns this fact afterwards.
        folder.setFact(this);            
    }
    
    public void addMeasure(BridgeMeasureFactory measure) {
        _measures.add(measure);
        // Only the tables the measure maps at call time are copied into this fact.
        for(BridgeTableFactory table : measure.getMappedTables()) {
            addMappedTable(table);
        }
    }

    public void addAttribute(BridgeAttributeFactory childAttribute) {
        _attributes.add(childAttribute);
    }

	public void createPdFact(PowerDesigner pd) {
		_pdFact = pd.createFact();
		super.setPdNamedObjectProperties(_pdFact);

		// Wraps the fact's default mapping. setMappingFor depends on it, so a fact that never went
		// through createPdFact cannot map measures.
		_pdfactmapping = new FactMapping(_pdFact.GetDefaultMapping());
	}

	public void attachDimension(BridgeDimensionFactory dimension) {
		_dimensions.add(dimension);
		if (_pdFact == null) return;

		if (dimension.getPdDimension() == null) return;
	}

	public void setMappingFor(BridgeMeasureFactory measure) {
		assert(_pdfactmapping != null);
		// Creates a new entry in the fact mapping's measure maps and hands it to the measure,
		// which adds it to its own source maps.
		MeasureMapping measuremapping = new MeasureMapping(_pdfactmapping.GetMeasureMaps().CreateNew(1174907843));
		measure.addSourceMapping(measuremapping);

		// Each table mapped by the measure is added as a source of the fact mapping.
		for (BridgeTableFactory table : measure.getMappedTables()) {
			_pdfactmapping.AddSource(table.getPDTable());
		}
	}
	
	public void createBoFolder(BridgeBusinessLayer bridgeBl) {
		// Creates a business layer folder named after this fact and copies the comment into its
		// description.
		bridgeBl.createFolder(_objectname).setDescription(_comment);
    }
}
