/*
 * Wraps a business layer measure and turns it into a PowerDesigner fact measure. The constructor
 * collects the tables the measure reads, then attaches the measure to a fact found for those
 * tables. When none is found, it creates a new fact from the current folder and registers it.
 * createPdMeasure runs later, needs that fact's PowerDesigner fact, and ends by asking the fact
 * for a measure mapping, which comes back through addSourceMapping.
 */
import com.sap.sl.sdk.authoring.businesslayer.BlItem;
import com.sap.sl.sdk.authoring.businesslayer.Measure;
import com.sybase.stf.powerdesigner.PdPDM.Fact;
import com.sybase.stf.powerdesigner.PdPDM.FactMeasure;
import com.sybase.stf.powerdesigner.PdPDM.MeasureMapping;

import java.util.List;

public class BridgeMeasureFactory extends BridgeBusinessObjectFactory {
	private Measure					_bomeasure;
	private FactMeasure				_pdmeasure;

	private String					_agregate;	// aggregate function, taken from the measure's projection function
	
	public FactMeasure                getPdMeasure() { return _pdmeasure; }
	public Measure                    getBoMeasure() { return _bomeasure; }
	
	/**
	 * The constructor always sets the parent to a fact, so this holds after construction.
	 */
	public BridgeFactFactory fact() {
		assert(_parentfactory != null);
		assert(_parentfactory instanceof BridgeFactFactory);
		return (BridgeFactFactory)_parentfactory;
	}
	
	// constructor taking a real measure
	public BridgeMeasureFactory(BridgeFolderFactory crtFolder, Measure boMeasure) {
		super(boMeasure, boMeasure.getName(), boMeasure.getDescription());
		this._bridgeBL = crtFolder.getBridgeBL();
		
		// build the list of associated tables
		List<BridgeTableFactory> implicittables = _bridgeBL.getImplicitTables(boMeasure);
		for (BridgeTableFactory table : implicittables) {
				addMappedTable(table);
		}
		
		PowerDesigner design = _bridgeBL.getPowerDesigner();
	    design.showProgressMessage( BridgeMessages.MsgCreateMeasure + ": " + _objectname );
		
	    this._bomeasure = boMeasure;
		// Keeps the projection function literal as is; it is upper-cased only when written to the
		// PowerDesigner measure.
		this._agregate = boMeasure.getProjectionFunction().getLiteral();
		
		// The lookup uses the mapped tables gathered above. Only on a miss is a fact created from
		// the current folder, given its PowerDesigner fact and registered with the business layer.
		BridgeFactFactory myFact = _bridgeBL.findFact(this._mappedtables); 
		if (myFact == null) {
			myFact = new BridgeFactFactory(crtFolder);
			myFact.createPdFact(design);
			_bridgeBL.addFact(myFact);
		}
		
		_parentfactory = myFact;
		myFact.addMeasure(this);
	}

	void createPdMeasure() {
		BridgeFactFactory myFact = this.fact();
		Fact pdFact = myFact.getPdFact();
		assert(pdFact != null);

 		// Must come before setMappingFor below, because addSourceMapping writes into _pdmeasure.
 		this._pdmeasure = new FactMeasure(pdFact.GetMeasures().CreateNew());
 		setPdNamedObjectProperties(_pdmeasure);
		_pdmeasure.SetAggregateFunction(_agregate.toUpperCase());
		
		// The fact calls back into addSourceMapping with the newly created mapping.
		myFact.setMappingFor(this);
	}
	
	public static BridgeMeasureFactory get(BlItem blItem) {
		return (BridgeMeasureFactory)BridgeCommonProperties.get(blItem);
	}

	public void addSourceMapping(MeasureMapping measuremap) {
		_pdmeasure.GetSourceMaps().Add(measuremap);
		
		for (BridgeColumnFactory colfactory : _mappedcolumns) {
			colfactory.editPdColumnMapping(measuremap);
			addMappedTable(colfactory.getTable());
		}

		setPdMappedTo(_pdmeasure);
	}

}
