/*
 * Holds the application's user-visible texts as public static String fields that NLS fills from
 * the "messages" resource bundle when the class is first loaded. Each field is matched to the
 * bundle key with the same name. Callers read the fields directly and append their own details, as
 * the measure code does with its progress text.
 */
import org.eclipse.osgi.util.NLS;

/**
 * This class centralizes all the strings of the application in order to ease translations and
 * improve consistency.
 *
 */
public class BridgeMessages extends NLS {
	/**
	 * Base name resolved on the class path: messages.properties, plus locale variants such as
	 * messages_fr.properties.
	 */
	private static final String BUNDLE_NAME = "messages"; //$NON-NLS-1$

	// static holder, not meant to be instantiated
	private BridgeMessages() {
	}

	static {  NLS.initializeMessages(BUNDLE_NAME, BridgeMessages.class); }
	
	/**
	 * Fields must stay public, static and non-final so that NLS can assign them by reflection.
	 */
	public static String MsgAllowManyFacts;
	public static String MsgStartingReverse;
	public static String MsgCreateDimension;
	public static String MsgCreateMeasure;
	public static String MsgCreateTable;
	public static String MsgCreateView;
	public static String MsgCreateReference;
	public static String MsgCreateMDDiagram;
	public static String MsgCreateSymbols;
	
	public static String MsgActivePDMNotFound;
	public static String MsgCOMInitializationFailed;
	public static String MsgGotBOInstance;
	public static String MsgGotBOUniverse;
	// Class Bridge
	public static String MsgSequenceInternalError;
	public static String MsgMustBeLaunchedByPD;
	public static String MsgNeedParameter;
	public static String MsgOpeningBLXFailed;
	public static String MsgOpeningCNXFailed;
	public static String MsgOpeningDFXFailed;
	public static String MsgPDMCreationFailed;

	public static String MsgCannnotOpenResource;
	public static String MsgFileNotFound;
	public static String MsgNotABOFile;
	
	public static String MsgInternalError;
	public static String MsgUserCancel;
	public static String MsgIdentifyDimensionWithPath;
	public static String MsgReverseActiveModel;
	public static String MsgReverseBusinessLayer;
	public static String MsgReverseNewModel;
	public static String MsgReviewColumnNames;
	public static String MsgUpdateUniverse;
	public static String MsgFilePath;
	public static String MsgAddODBCReverse;
	public static String MsgPDesConnectionFailed;
	public static String MsgUseFolderAsDimension;

}
