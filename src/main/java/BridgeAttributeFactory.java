/*
 * Wraps a business-layer attribute or dimension item and later creates the matching PowerDesigner
 * dimension or fact attribute under the object it belongs to. The attribute constructor records
 * the parent factory. createPdMDAttribute then checks the parent's type to choose between the
 * dimension and fact paths and stores the result, which getPdAttribute returns. The item's state
 * literal is captured at construction.
 */
import com.sap.sl.sdk.authoring.businesslayer.Attribute;
import com.sap.sl.sdk.authoring.businesslayer.BlItem;
import com.sap.sl.sdk.authoring.businesslayer.Dimension;
import com.sybase.stf.powerdesigner.PdCommon.NamedObject;
import com.sybase.stf.powerdesigner.PdPDM.DimensionAttribute;
import com.sybase.stf.powerdesigner.PdPDM.FactAttribute;

public class BridgeAttributeFactory extends BridgeBusinessObjectFactory {

    /**
     * The business-layer item this factory wraps: the Attribute or the Dimension passed to a
     * constructor.
     */
    private BlItem _boattribute ;

    private String _state;
    private DimensionAttribute _pddimensionattribute = null;
    private FactAttribute _pdfactattribute = null;

    /**
     * Returns whichever PowerDesigner attribute was created, checking the dimension attribute
     * first. It returns null before createPdMDAttribute has run, or when the parent type matched
     * neither path.
     */
    public NamedObject getPdAttribute() {
        if (_pddimensionattribute != null) {
            return _pddimensionattribute ;
        }
        if (_pdfactattribute != null) {
            return  _pdfactattribute ;
        }
        return null ;
    }

    public String getState() {
        return _state;
    }

    public BridgeAttributeFactory(BridgeCommonProperties bobjectparent, Attribute attribute) {
        super (attribute,attribute.getName(),attribute.getDescription() );

        _boattribute = attribute ;
        _parentfactory = bobjectparent;

        _state = attribute.getState().getLiteral();

    }
    /**
     * A dimension item is wrapped without this constructor setting a parent factory.
     */
    public BridgeAttributeFactory(Dimension dimension) {

        super (dimension,dimension.getName(), dimension.getDescription() );

        _boattribute = dimension ;
        _state = dimension.getState().getLiteral();

    }

    /**
     * Looks the item up in the shared BridgeCommonProperties registry and casts the result; an
     * entry of another factory type raises ClassCastException.
     */
    public static BridgeAttributeFactory get (BlItem dimensionitem) {
        return (BridgeAttributeFactory)BridgeCommonProperties.get (dimensionitem) ;
    }


    /*
     * ----------------------------------
     * Create PD attribute under its parent dimension or fact
     * ----------------------------------
     */

    public void createPdMDAttribute(PowerDesigner pdprocess) {

        assert (_boattribute != null) ;
        if (_boattribute == null)
        {
            return ;
        }

        // A dimension parent gets a dimension attribute and a fact parent gets a fact attribute.
        // Any other parent, including none, creates nothing and only fails the assertion when
        // assertions are enabled.
        if (_parentfactory instanceof BridgeDimensionFactory) {

            BridgeDimensionFactory bobjectparent = (BridgeDimensionFactory) _parentfactory;
            assert (bobjectparent != null);

            _pddimensionattribute = createPdAttribute(bobjectparent.getPdDimension());

        } else if ( _parentfactory instanceof  BridgeFactFactory) {
            BridgeFactFactory bobjectparent = (BridgeFactFactory) _parentfactory ;
            assert (bobjectparent != null);

            _pdfactattribute = createFactAttribute(bobjectparent.getPdFact());
        } else {
            assert (false) : ("DID NOT FIND PARENT FOR boattribute:"+_boattribute.getName());
        }

        return;

    }


}
