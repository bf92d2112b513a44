/*
 * Wraps a relational business layer of the universe and exports its contents into the
 * PowerDesigner model. The constructor opens the loaded resource or creates and saves a new one,
 * and every later method reads the _blx and services it sets. copy2PowerDesigner walks the root
 * folder and, when enabled, each business layer view. In each it first creates measures and loose
 * attributes, then dimensions with their attributes, through factories whose get() lookups stop an
 * item from being created twice. Fact factories pile up in _facts, and findFact and
 * getAttachedFacts match them to table factories that the universe resolves.
 */
import com.sap.sl.sdk.authoring.businesslayer.Attribute;
import com.sap.sl.sdk.authoring.businesslayer.BlItem;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayerFactory;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayerService;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayerView;
import com.sap.sl.sdk.authoring.businesslayer.Dimension;
import com.sap.sl.sdk.authoring.businesslayer.Folder;
import com.sap.sl.sdk.authoring.businesslayer.Measure;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBusinessLayer;

import java.util.ArrayList;
import java.util.List;

public class BridgeBusinessLayer extends BridgeResource {
	private BusinessLayerFactory _factory = null;
	private BusinessLayerService _service = null;
	private RelationalBusinessLayer _blx = null;
	/**
	 * Fact factories in the order they were added; findFact and getAttachedFacts scan this list
	 * front to back, so an earlier fact wins when several match.
	 */
	private List<BridgeFactFactory> _facts = new ArrayList<BridgeFactFactory>();
	private PowerDesigner _pdesigner = null;

	public List<BridgeFactFactory> getFacts() {
		return _facts;
	}

	public String getName() {
		return _blx.getName();
	}

	public RelationalBusinessLayer getRelationalBL() {
		return _blx;
	}

	/**
	 * Besides listing the fact, links its PowerDesigner fact into this layer's traceability, as
	 * ExportDimension does for dimensions.
	 */
	public void addFact(BridgeFactFactory fact) {
		_facts.add(fact);
		attachtotraceability(fact.getPdFact());
	}

	/**
	 * Picks the fact that should hold a set of tables, and null means no fact fits. With many
	 * facts disallowed, the first fact takes everything. Otherwise a fact whose tables cover the
	 * request is reused, or a fact whose tables all lie inside the request is widened to cover it.
	 * E.g. request [A,B] with facts F1{C} and F2{A}: F1 fails both tests, F2{A} lies inside [A,B],
	 * so A and B are added to F2 and it is returned.
	 */
	public BridgeFactFactory findFact(List<BridgeTableFactory> tables) {

		if (_facts.size() == 0) {
			return null;
		}
		if (!Bridge.LaunchOptions.allowManyFacts()) {
			return _facts.get(0);
		}
		// An empty request prefers a fact with no tables; otherwise the loop below would return
		// the first fact, since every list contains an empty list.
		if (tables.size() == 0) {
			for (BridgeFactFactory fact : _facts) {
				if (fact.getMappedTables().size() == 0) {
					return fact;
				}
			}
		}
		// A fact with no mapped tables passes the second test for any request, so it absorbs the
		// tables unless an earlier fact matched first.
		for (BridgeFactFactory fact : _facts) {
			if (fact.getMappedTables().containsAll(tables)) {
				return fact;
			} else if (tables.containsAll(fact.getMappedTables())) {
				for (BridgeTableFactory table : tables) {
					fact.addMappedTable(table);
				}
				return fact;
			}
		}
		return null;
	}

	/**
	 * Resolves each implicit table name through the universe, dropping names with no table factory
	 * and repeated tables, and keeps first-seen order.
	 */
	public List<BridgeTableFactory> getImplicitTables(BlItem blitem) {
		assert _service != null;
		List<BridgeTableFactory> implicitTables = new ArrayList<BridgeTableFactory>();
		for (String tablename : _service.getImplicitTables(blitem)) {
			BridgeTableFactory tf = _universe.findTable(tablename);
			if (tf != null && !implicitTables.contains(tf)) {
				implicitTables.add(tf);
			}
		}
		return implicitTables;
	}

	/**
	 * Both authoring services come from the universe context. With no loaded resource, a new layer
	 * named after the universe is created at the OS path from bridgedfx() and saved at once;
	 * otherwise the loaded resource is cast and used. Any failure sets the open-error exit code
	 * and throws with the opening-failed message. Traceability info is set last because getName
	 * reads _blx.
	 */
	public BridgeBusinessLayer(BridgeUniverse universe, String filename)
			throws Exception {
		super(universe, filename);
		assert _universe != null;
		if (_universe == null)
			return;
		_pdesigner = _universe.getPowerDesigner();
		try {
			_factory = universe.getContext().getService(
					BusinessLayerFactory.class);
			_service = universe.getContext().getService(
					BusinessLayerService.class);
			if (_resource == null) {
				String plainpath = universe.bridgedfx().getOSResourcePath();
				_blx = _factory.createRelationalBusinessLayer(
						universe.getName(), plainpath);
				saveBusinessLayer(_blx);
			} else {
				_blx = ((RelationalBusinessLayer) _resource);
			}
		} catch (Exception e) {
			Bridge.setExitCode(BridgeHelper.errBLXOpenError);
			throw new Exception(BridgeMessages.MsgOpeningBLXFailed);
		}
		setTraceabilityFileInfo(getName());
	}

	public String getDataFoundationPath() {
		return _blx.getDataFoundationPath();
	}

	public Folder createFolder(String name) {
		return _factory.createFolder(name, _blx.getRootFolder());
	}

	public void copy2PowerDesigner() {

		BridgeFolderFactory defaultView = new BridgeFolderFactory(this, _blx
				.getName());
		if (Bridge.LaunchOptions.useFolderAsDimension()) {
			defaultView.createMDDiagram(_pdesigner);
		}

		// Measures go before dimensions because the measure pass creates the folder factories that
		// ExportAllDimensions later fetches with BridgeFolderFactory.get.
		ExportAllMeasures(defaultView, defaultView.getBoFolder().getChildren());
		ExportAllDimensions(defaultView, defaultView.getBoFolder()
				.getChildren());

		// Views run after the root, so measures and attributes already registered by the root pass
		// are not created again when a view lists them. Layout and empty-diagram deletion come
		// only after all exports.
		if (Bridge.LaunchOptions.reverseByBLViews()) {
			for (BusinessLayerView view : _blx.getBusinessLayerViews()) {
				BridgeFolderFactory viewFolder = new BridgeFolderFactory(this,
						view);
				viewFolder.createMDDiagram(_pdesigner);
				ExportAllMeasures(viewFolder, view.getObjects());
				ExportAllDimensions(viewFolder, view.getObjects());
			}
		}
		defaultView.autolayoutMDD();
		_pdesigner.DeleteEmptyMDDs();
	}

	/**
	 * Recurses through folders at any depth, reusing the folder factory the measure pass
	 * registered and making one only if none exists. Each dimension is exported under the factory
	 * of the folder that holds it.
	 */
	private void ExportAllDimensions(BridgeFolderFactory firstfolder,
			List<BlItem> children) {
		assert (firstfolder != null);
		for (BlItem blitem : children) {
			if (blitem instanceof Dimension) {
				Dimension dim = (Dimension) blitem;
				ExportDimension(firstfolder, dim);
			} else if (blitem instanceof Folder) {
				Folder folder = (Folder) blitem;
				BridgeFolderFactory folderfactory = BridgeFolderFactory
						.get(folder);
				assert (folderfactory != null);
				if (folderfactory == null) {
					folderfactory = new BridgeFolderFactory(firstfolder, folder);
				}
				// When folders are not treated as dimensions, the enclosing folder's diagram is
				// laid out before its subfolder is walked.
				if (!Bridge.LaunchOptions.useFolderAsDimension()) {
					firstfolder.autolayoutMDD();
				}
				ExportAllDimensions(folderfactory, folder.getChildren());
			}
		}
	}

	/**
	 * Exports measures and attributes lying directly in folders, skipping any already registered.
	 * A nested folder shares its parent's diagram when dimensions are identified by path or
	 * folders act as dimensions; otherwise it gets a diagram of its own.
	 */
	private void ExportAllMeasures(BridgeFolderFactory firstfolder,
			List<BlItem> children) {

		for (BlItem blitem : children) {
			if (blitem instanceof Measure) {

				BridgeMeasureFactory measurefactory = BridgeMeasureFactory
						.get(blitem);
				assert (measurefactory == null);
				if (measurefactory == null) {
					new BridgeMeasureFactory(firstfolder, (Measure) blitem)
							.createPdMeasure();
				}
			} else if (blitem instanceof Attribute) {
				BridgeAttributeFactory attrbfactory = BridgeAttributeFactory
						.get(blitem);
				if (attrbfactory == null) {
					new BridgeAttributeFactory(firstfolder, (Attribute) blitem)
							.createPdMDAttribute(_pdesigner);
				}
			} else if (blitem instanceof Folder) {
				Folder folder = (Folder) blitem;
				BridgeFolderFactory folderfactory = new BridgeFolderFactory(
						firstfolder, folder);

				if (Bridge.LaunchOptions.identifyDimensionWithPath()) {
					folderfactory.setPdMDDiagram(firstfolder.getPdMDDiagram());
				} else if (Bridge.LaunchOptions.useFolderAsDimension()) {
					folderfactory.setPdMDDiagram(firstfolder.getPdMDDiagram());
				} else {
					folderfactory.createMDDiagram(_pdesigner);
				}
				ExportAllMeasures(folderfactory, folder.getChildren());
			}
		}
	}

	/**
	 * Creates the dimension only when none is registered, yet always walks its attributes. A
	 * dimension met again in a view therefore still gains attributes not yet exported. Attributes
	 * without a name are skipped.
	 */
	private void ExportDimension(BridgeFolderFactory folderfactory,
			Dimension bldimension) {
		BridgeDimensionFactory dimensionfactory = BridgeDimensionFactory
				.get(bldimension);
		if (dimensionfactory == null) {
			dimensionfactory = new BridgeDimensionFactory(folderfactory,
					bldimension);
			_pdesigner.showProgressMessage(BridgeMessages.MsgCreateDimension
					+ ": " + dimensionfactory.getName());
			dimensionfactory.createPdDimension(_pdesigner);
			attachtotraceability(dimensionfactory.getPdDimension());
		}
		for (BlItem blitem2 : bldimension.getChildren()) {
			if (blitem2 instanceof Attribute) {
				BridgeAttributeFactory attributefactory = BridgeAttributeFactory
						.get(blitem2);
				if (attributefactory == null
						&& ((Attribute) blitem2).getName() != null) {
					attributefactory = new BridgeAttributeFactory(
							dimensionfactory, (Attribute) blitem2);
					attributefactory.createPdMDAttribute(_pdesigner);
					dimensionfactory.addDimensionAttribute(attributefactory);
				}
			}
		}
	}

	/**
	 * Collects facts mapped to the given tables and, recursively, to the child tables of each
	 * table's incoming references. BusinessTables is the caller's visited set and is filled in
	 * place, so a table already in it is skipped, which ends cycles. E.g. A with an incoming
	 * reference whose child is B yields facts on A, then facts on B, each listed once.
	 */
	public List<BridgeFactFactory> getAttachedFacts(
			List<BridgeTableFactory> tables,
			List<BridgeTableFactory> BusinessTables) {
		List<BridgeFactFactory> attachedfacts = new ArrayList<BridgeFactFactory>();
		for (BridgeTableFactory table : tables) {
			if (!BusinessTables.contains(table)) {
				BusinessTables.add(table);
				for (BridgeFactFactory fact : _facts) {
					if (fact.getMappedTables().contains(table)
							&& !attachedfacts.contains(fact)) {
						attachedfacts.add(fact);
					}
				}
				List<BridgeTableFactory> primarytables = new ArrayList<BridgeTableFactory>();
				for (BridgeReferenceFactory reffactory : table
						.getInReferences()) {
					primarytables.add(reffactory.getChildTable());
				}
				for (BridgeFactFactory fact : getAttachedFacts(primarytables,
						BusinessTables)) {
					if (!attachedfacts.contains(fact)) {
						attachedfacts.add(fact);
					}
				}
			}
		}

		return attachedfacts;
	}

	public int countObjects() {
		return countObjects(_blx.getRootFolder());
	}

	/**
	 * Counts measures and dimensions at any folder depth; attributes, and anything inside a
	 * dimension, are not counted.
	 */
	private int countObjects(Folder rootFolder) {
		int count = 0;
		for (BlItem child : rootFolder.getChildren()) {
			if (child instanceof Measure) {
				count++;
			} else if (child instanceof Dimension) {
				count++;
			} else if (child instanceof Folder) {
				count += countObjects((Folder) child);
			}

		}
		return count;
	}

	public BridgeTableFactory findTable(String tablename) {
		assert _universe != null;
		return _universe.findTable(tablename);
	}

	public PowerDesigner getPowerDesigner() {
		return _pdesigner;
	}

}
