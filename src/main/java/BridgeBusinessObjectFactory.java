/*
 * Shared base for bridge objects built either from a business layer object or from a reference
 * join. It reads the SQL select and where text, derives the columns and tables they touch, and
 * uses these to build PowerDesigner fact or dimension attributes with source mappings. Both
 * constructors compute columns before tables, because setMappedtables adds the table of each
 * mapped column. setPdMappedTo then chooses between a direct column mapping and a formula.
 */
import com.sap.sl.sdk.authoring.businesslayer.BlItem;
import com.sap.sl.sdk.authoring.businesslayer.BusinessObject;
import com.sap.sl.sdk.authoring.businesslayer.Folder;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBinding;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;
import com.sybase.stf.powerdesigner.PdPDM.AttributeMapping;
import com.sybase.stf.powerdesigner.PdPDM.Dimension;
import com.sybase.stf.powerdesigner.PdPDM.DimensionAttribute;
import com.sybase.stf.powerdesigner.PdPDM.DimensionMapping;
import com.sybase.stf.powerdesigner.PdPDM.Fact;
import com.sybase.stf.powerdesigner.PdPDM.FactAttribute;
import com.sybase.stf.powerdesigner.PdPDM.FactAttributeMapping;
import com.sybase.stf.powerdesigner.PdPDM.FactMapping;

import java.util.ArrayList;
import java.util.List;

public abstract class BridgeBusinessObjectFactory extends
		BridgeCommonProperties {

	/**
	 * _fullselectclause keeps the bound select with comments; _selectclause is the
	 * comment-stripped text used to find columns and as the mapped-to value.
	 */
	protected String _fullselectclause = "";
	protected String _selectclause = "";
	protected String _whereclause = "";
	protected List<BridgeColumnFactory> _mappedcolumns = new ArrayList<BridgeColumnFactory>();
	private RelationalBinding _binding = null;
	private BusinessObject _boobject = null;

	/**
	 * The identifier becomes the object code, and a missing binding leaves select and where empty.
	 * When the direct parent is not a folder, e.g. an attribute inside a dimension, the
	 * grandparent becomes the parent.
	 */
	public BridgeBusinessObjectFactory(BusinessObject bobject,
			String objectname, String parentname) {

		super(bobject, objectname, parentname);
		_boobject = bobject;
		_objectcode = bobject.getIdentifier();

		_binding = (RelationalBinding) bobject.getBinding();
		_fullselectclause = (_binding != null ? _binding.getSelect() : "");
		_selectclause = BridgeHelper.removeSqlComments(_fullselectclause);
		_whereclause = (_binding != null ? _binding.getWhere() : "");
		BlItem parent = bobject.getParent();
		if (!(parent instanceof Folder)) {
			parent = parent.getParent();
		}
		setParent(BridgeCommonProperties.get(parent));
		assert (getParent() != null);
		setMappedColumns();
		setMappedtables();

	}

	/**
	 * From a reference, the where text is the parent join SQL and no business object or binding
	 * exists, so the tables come only from the join's columns.
	 */
	public BridgeBusinessObjectFactory(BridgeReferenceFactory reffactory,
			String objectname, String parentname) {
		super(reffactory, objectname, parentname);
		_selectclause = "";
		_whereclause = reffactory.getParentJoinSql();
		setMappedColumns();
		setMappedtables();

	}

	/**
	 * Gathers columns from select, then where, without repeats and in first-seen order. E.g.
	 * select T.A with where T.A = T.B gives [A, B]. With T.A alone in both, the single column can
	 * be renamed to the object name.
	 */
	private void setMappedColumns() {

		_mappedcolumns.clear();
		for (BridgeColumnFactory column : BridgeHelper
				.getSqlTextColumns(_selectclause)) {
			if (!_mappedcolumns.contains(column)) {
				_mappedcolumns.add(column);
			}
		}
		for (BridgeColumnFactory column : BridgeHelper
				.getSqlTextColumns(_whereclause)) {
			if (!_mappedcolumns.contains(column)) {
				_mappedcolumns.add(column);
			}
		}
		if (Bridge.LaunchOptions.reviewColumnNames() && _mappedcolumns.size() == 1) {
			_mappedcolumns.get(0).editPdColumnName(_objectname);
		}
	}

	/**
	 * Tables are added in this order: the binding's extra tables, the implicit tables the service
	 * reports for the object, then each mapped column's table.
	 */
	private void setMappedtables() {
		_mappedtables.clear();
		if (_binding != null) {
			for (String tablename : _binding.getExtraTables()) {
				addMappedTable(_bridgeBL.findTable(tablename));
			}
		}
		if (_bridgeBL != null && _boobject != null) {
			BridgeUniverse universe = _bridgeBL.getUniverse();
			for (BridgeTableFactory extratable : universe.bridgeblx()
					.getImplicitTables(_boobject)) {
				addMappedTable(extratable);
			}
		}
		if (_mappedcolumns != null) {
			for (BridgeColumnFactory colfactory : _mappedcolumns) {
				addMappedTable(colfactory.getTable());
			}
		}
	}

	/**
	 * A direct mapping is tried only for exactly one column that has a PowerDesigner column, and
	 * the value read back decides whether it took. When stripping comments changed the select, the
	 * full text is kept as an annotation. Every other case, such as two columns or an empty
	 * read-back, marks the object as a formula holding the full select.
	 */
	public void setPdMappedTo(NamedObject namedobject) {

		boolean isMapped = false;
		if (_mappedcolumns.size() == 1) {
			if (_mappedcolumns.get(0).getPdColumn() != null) {
				namedobject.SetAttributeText(BridgeHelper.CstPdAttrMappedTo, _selectclause);
				String mappedto = namedobject.GetAttributeText(BridgeHelper.CstPdAttrMappedTo);
				if (mappedto != null) {
					isMapped = !mappedto.isEmpty();
					if (!_fullselectclause.equals(_selectclause)) {
						namedobject.SetAttributeText(BridgeHelper.CstPdAttrAnnotation,
								_fullselectclause);
					}
				}
			}
		}
		if (!isMapped) {
			namedobject.SetAttributeText(BridgeHelper.CstPdAttrFormula, "True");
			namedobject.SetAttributeText(BridgeHelper.CstPdAttrFormulaExpression,
					_fullselectclause);
		}
	}

	/**
	 * Without a default fact mapping, the attribute gets only its named properties, with no source
	 * map or mapped-to text.
	 */
	public FactAttribute createFactAttribute(Fact pdfact) {
		FactAttribute pdfactattribute = new FactAttribute(pdfact
				.GetAttributes().CreateNew());
		setPdNamedObjectProperties(pdfactattribute);
		FactMapping factmapping = new FactMapping(pdfact.GetDefaultMapping());
		if (!factmapping.isNull()) {
			// PowerDesigner class kind of a fact attribute mapping
			FactAttributeMapping fattmapping = new FactAttributeMapping(
					factmapping.GetStructuralFeatureMaps().CreateNew(
							-176860739));
			pdfactattribute.GetSourceMaps().Add(fattmapping);
			for (BridgeColumnFactory colfactory : _mappedcolumns) {
				colfactory.editPdColumnMapping(fattmapping);
			}
			setPdMappedTo(pdfactattribute);
		}
		return pdfactattribute;
	}

	/**
	 * Same pattern for a dimension attribute, but every mapped column is written into the
	 * attribute map before it is attached as a source.
	 */
	public DimensionAttribute createPdAttribute(Dimension dimension) {
		DimensionAttribute pdAttribute = new DimensionAttribute(dimension
				.GetAttributes().CreateNew());
		setPdNamedObjectProperties(pdAttribute);
		DimensionMapping dimmapping = new DimensionMapping(
				dimension.GetDefaultMapping());
		if (!dimmapping.isNull()) {
			// PowerDesigner class kind of an attribute mapping
			AttributeMapping attribmapping = new AttributeMapping(dimmapping
					.GetAttributeMaps().CreateNew(1174907845));
			for (BridgeColumnFactory colfactory : _mappedcolumns) {
				colfactory.editPdColumnMapping(attribmapping);
			}
			pdAttribute.GetSourceMaps().Add(attribmapping);
			setPdMappedTo(pdAttribute);
		}
		return pdAttribute;
	}

	/**
	 * Copies this object's name and comment back onto a business layer item.
	 */
	void setBoBlItemProperties(BlItem blitem) {
		blitem.setName(_objectname);
		blitem.setDescription(_comment);
	}

}
