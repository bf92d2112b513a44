/*
 * Turns a data foundation SQL join into a PowerDesigner reference between two tables, or into a
 * view reference when either end is not a plain table. The constructor picks parent and child from
 * the join's cardinality, looks up both table wrappers and registers itself on each.
 * createPdReference then either reuses a matching reference already in the model or creates one
 * and parses the join expression into column pairs. The table wrappers must already hold their
 * PowerDesigner tables and columns when createPdReference runs, and getParentJoinSql reads the
 * reference's joins back as text.
 */
import com.sap.sl.sdk.authoring.datafoundation.Cardinality;
import com.sap.sl.sdk.authoring.datafoundation.SQLJoin;
import com.sap.sl.sdk.authoring.datafoundation.Table;
import com.sybase.stf.powerdesigner.PdCommon.NamedLinkObject;
import com.sybase.stf.powerdesigner.PdCommon.ObjectCol;
import com.sybase.stf.powerdesigner.PdPDM.BaseTable;
import com.sybase.stf.powerdesigner.PdPDM.Column;
import com.sybase.stf.powerdesigner.PdPDM.Reference;
import com.sybase.stf.powerdesigner.PdPDM.ReferenceJoin;
import com.sybase.stf.powerdesigner.PdPDM.ViewReference;
import com.sybase.stf.powerdesigner.PdPDM.ViewReferenceJoin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BridgeReferenceFactory extends BridgeCommonProperties {
	private Reference              		_pdReference = null;	// foreign key
	/**
	 * Set in place of _pdReference when either end is not a plain table.
	 */
	private ViewReference				_pdViewReference = null;
	private SQLJoin						_boreference = null;
	private BridgeTableFactory                  _parenttable = null;
	private BridgeTableFactory                  _childtable  = null;

	public BridgeTableFactory getParentTable() { return _parenttable; }
	public BridgeTableFactory getChildTable() { return _childtable; }
	
	/**
	 * Returns the table reference if there is one, otherwise the view reference, which is still
	 * null before createPdReference.
	 */
	public NamedLinkObject getPdReference() {
		if ( this._pdReference != null )
			return this._pdReference;
		else
			return this._pdViewReference;
	}
	
	/**
	 * A foreign key between two tables, possibly a "degenerated" one(without defined join conditions)
	 */
	public BridgeReferenceFactory(SQLJoin sqljoin) {
		// with a 1-n cardinality the left table is the parent
		super(sqljoin, sqljoin.getLeftTable().getName() + ">" + sqljoin.getRightTable().getName(), "");
		
		// The name always reads left>right, for example A>B, whichever side becomes the parent.
		// Any cardinality other than 1-n makes the right table the parent.
		Table parent, child;
		if (sqljoin.getCardinality() == Cardinality.C1_N) {
			parent = sqljoin.getLeftTable();
			child = sqljoin.getRightTable();
		}
		else {
			parent = sqljoin.getRightTable();
			child = sqljoin.getLeftTable();
		}

		// The wrappers come from the registry, so both tables must be wrapped before any join on
		// them.
		_parenttable 	= BridgeTableFactory.get(parent);
		_childtable		= BridgeTableFactory.get(child);
		
		assert(_childtable != null && _parenttable != null) : "One reference extremity is null !";

		// The child records this reference as outgoing, and the parent records it as incoming.
		_childtable.addOutReference(this);
		_parenttable.addInReference(this);
		
		this._boreference = sqljoin;
	}

    /**
     * Creates the PowerDesigner reference (or view reference) with its joins.
     */
    public void createPdReference(PowerDesigner pd) {
        // Creates nothing when the join or either wrapper is missing.
        if (this._boreference == null) return;
        if (this._childtable == null) return;
        if (this._parenttable == null) return;

        BaseTable childTable = this._childtable.getPDTable();
        BaseTable parentTable = this._parenttable.getPDTable();

        if ( (parentTable instanceof com.sybase.stf.powerdesigner.PdPDM.Table)
                && (childTable instanceof com.sybase.stf.powerdesigner.PdPDM.Table) ) {

            // check if added by odbc "default table reverse" option
            if ( Bridge.LaunchOptions.addODBCReverse() ) {
              // An existing reference is searched for only when the ODBC reverse option is set. A
              // hit is reused as it stands, with no new joins or properties.
              this._pdReference = findExistingReference( parentTable, childTable, this._boreference.getExpression() );
            } //if

            // add reference only if not already in the model
            if (this._pdReference == null) {
                // build a new reference
                this._pdReference = pd.createReference(childTable, parentTable);
                setPdNamedObjectProperties(_pdReference);
                // add the joins
                this.createPdJoins(this._boreference.getExpression());
                // A reference that touches a replica table on either side is marked as not
                // generated.
                if ( parentTable.GetReplica() || childTable.GetReplica() ) {
                	this._pdReference.SetGenerated(false);
                }                
            }
        } else {
            // No existing view reference is searched for; a new one is always created.
            this._pdViewReference = pd.createViewReference(childTable, parentTable);
            setPdNamedObjectProperties(_pdViewReference);
            this.createPdJoins(this._boreference.getExpression());
        }
    }

    /**
     * Each "left = right" pair in the expression becomes one join. For x.a = y.b, x.a is looked up
     * first in the parent table and then in the child table. y.b is then looked up on whichever
     * side is still empty. A pair where either side stays unresolved adds no join.
     */
    private void createPdJoins(String joinString) {

    	// remove all outer join markers (+)
    	if (joinString.contains("(+)")) {
    		// Outer join markers are dropped, so A.ID(+) = B.ID becomes A.ID = B.ID.
    		joinString = joinString.replaceAll("\\(\\+\\)", "");
    	}
    	
    	// get the item list
    	Pattern pattern = Pattern.compile("([^\\s^\\(]+)\\s*=\\s*([^\\s^\\)]+)");
        // Operands are runs without whitespace or parentheses on either side of "=". A caret that
        // is not first inside a character class is a literal, so a caret also ends an operand.
        // (A.ID = B.ID AND X.K=Y.K) yields two pairs.
        Matcher matcher = pattern.matcher(joinString);
        
        // parse the items
        while (matcher.find()) {

            BridgeColumnFactory childItem  = null;
            Pattern splitPattern = Pattern.compile(BridgeHelper.CstNamePartSeparator);
        	
            // first operand: look in the parent table, then in the child table
            String[] matchInfo = splitPattern.split(matcher.group(1));
            BridgeColumnFactory parentItem = this._parenttable.findColumnByQualifiedName( matchInfo );
            if ( parentItem == null ) {
                childItem = this._childtable.findColumnByQualifiedName( matchInfo );
            } //if
            // second operand: look for the side not found yet
            matchInfo = splitPattern.split(matcher.group(2));
            if ( parentItem == null ) {
                parentItem = this._parenttable.findColumnByQualifiedName( matchInfo );
            } else if ( childItem == null ) {
                childItem = this._childtable.findColumnByQualifiedName( matchInfo );
            } else {
                // Unreachable: the child table is searched for the first operand only when the
                // parent lookup failed.
                assert false;
            } //if

            // If both operands resolve in the parent table, the second one's child lookup fails
            // and no join is added.
            if ( ( childItem != null ) && ( parentItem != null ) ) {
            	if (this._pdReference != null) {
            		// build a ReferenceJoin instance
                    ReferenceJoin joinItem = new ReferenceJoin(this._pdReference.GetJoins().CreateNew());
                	// Order in the expression does not matter: the column found in the child table
                	// always becomes the child column.
                	joinItem.SetChildTableColumn(childItem.getPdColumn());
                	joinItem.SetParentTableColumn(parentItem.getPdColumn());
            	}
            	
            	if (this._pdViewReference != null) {
                	// build a ViewReferenceJoin instance
                    ViewReferenceJoin joinItemView = new ViewReferenceJoin(this._pdViewReference.GetJoins().CreateNew());
                    // Column1 gets the child column and Column2 the parent column.
                    joinItemView.SetColumn1(childItem.getPdColumn());
                    joinItemView.SetColumn2(parentItem.getPdColumn());
            	}
            }
            
        }
    }

	/**
	 * Gets the reference factory registered for a BO join
	 * @param sqljoin BO join
	 * @return the corresponding reference factory
	 */
	public static BridgeReferenceFactory get(SQLJoin sqljoin) {
		return (BridgeReferenceFactory)BridgeCommonProperties.get(sqljoin);
	}
	
    /**
     * Returns the first incoming reference of the parent table that comes from the child table and
     * whose joins name both of their columns somewhere in the join expression. Each column is
     * named by the text of its %Table.Code%.%Code% template. For ORDERS.CUST_ID = CUSTOMERS.ID, a
     * reference joining those two columns matches. A matching reference with no joins is returned
     * at once.
     */
    public Reference findExistingReference(BaseTable parentTable, BaseTable childTable, String joinExpression) {
        
        // check if the reference between the two given tables exists in the PDM model
        assert parentTable instanceof com.sybase.stf.powerdesigner.PdPDM.Table;
        assert childTable instanceof com.sybase.stf.powerdesigner.PdPDM.Table;
            
        com.sybase.stf.powerdesigner.PdPDM.Table parentTableJ = (com.sybase.stf.powerdesigner.PdPDM.Table)parentTable;
        com.sybase.stf.powerdesigner.PdPDM.Table childTableJ = (com.sybase.stf.powerdesigner.PdPDM.Table)childTable;
            
        Column c1,c2;
        Reference currentReference;
        ReferenceJoin currentJoin;
            
        // The expression and the evaluated column texts are both lower-cased, so the comparison
        // ignores case.
        joinExpression = joinExpression.toLowerCase();
            
        // Each reference from childTable into parentTable is checked in turn; one with a missing
        // column is passed over, and null means none matches.
        references:
        for ( int i = 0; i < parentTableJ.GetInReferences().GetCount(); i++ ) {
                
            currentReference = new Reference(parentTableJ.GetInReferences().Item(i));
                
            // References coming from any other child table are skipped.
            if ( currentReference.GetChildTable().equals( childTableJ ) ) {
                for ( int j = 0; j < currentReference.GetJoins().GetCount(); j++ ) {
                    currentJoin =  new ReferenceJoin(currentReference.GetJoins().Item(j) );
                        
                    c1 = new Column( currentJoin.GetChildTableColumn() );
                        
                    if ( !joinExpression.contains( c1.EvaluateTextFor("%Table.Code%.%Code%").toLowerCase() ) ) {
                        continue references;
                    }
                        
                    c2 = new Column( currentJoin.GetParentTableColumn() );
                    if ( !joinExpression.contains( c2.EvaluateTextFor("%Table.Code%.%Code%").toLowerCase()  ) ) {
                        continue references;
                    }
                }
                    
                return currentReference;
            }
        }
        
        return null;
    } //findExistingReference

    
	/**
	 * Builds one string of the parent columns' fully qualified codes, each preceded by " ; ", such
	 * as " ; P1 ; P2" for two joins. The result is empty when there are no joins. It needs a table
	 * reference, so it does not apply to view references.
	 */
	public String getParentJoinSql(){
		assert(_pdReference != null);
		String joinString = "";
		ObjectCol pdjoins = _pdReference.GetJoins();
		for (int i=0; i<pdjoins.GetCount(); i++){
			ReferenceJoin join = new ReferenceJoin(pdjoins.Item(i));

			Column col = new Column(join.GetParentTableColumn());
			joinString += " ; " + col.GetFullyQualifiedCode();
		}
		return joinString;
	}
}
