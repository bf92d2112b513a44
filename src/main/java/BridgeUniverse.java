/*
 * Opens a semantic-layer universe from the launch file path and holds its connection, data
 * foundation and business layer wrappers, along with the SlContext and local resource service they
 * load through. The constructor checks the file, creates the context, then opens files by
 * extension. A business layer leads to its data foundation and then its connection; a data
 * foundation leads to its connection. Legacy and .unx files are first converted or retrieved into
 * a temporary folder, then reopened by recursion. copy2PowerDesigner walks the connection, data
 * foundation and business layer in that order and stops at the first missing part.
 */
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlContext;

import java.io.File;

public class BridgeUniverse
{
	private LocalResourceService _localservice;
	
	private BridgeConnection _bridgecnx;
	private BridgeDataFoundation _bridgedfx;
	private BridgeBusinessLayer _bridgeblx;
	
	private SlContext _bridgecontext;
	private String _name;

	
	
	private BridgeCMS _cms;
	
	private Bridge _bridge;
	

	
	public String getName(){
		return _name;
	}
	
	public LocalResourceService getLRService()
	{
		return _localservice;
	}
	
	public SlContext getContext()
	{
		return _bridgecontext;
	}
	

	
	
	public BridgeCMS getCMS()
	{
		return _cms;
	}
	
	
	// just to get the code more readable
	public BridgeConnection bridgecnx()
	{
		return _bridgecnx;
	}
	
	public BridgeDataFoundation bridgedfx()
	{
		return _bridgedfx;
	}
	
	public BridgeBusinessLayer bridgeblx()
	{
		return _bridgeblx;
	}
	
	
	@Override
	protected void finalize() {


		// Closes the context only if the constructor got far enough to create it.
		if (_bridgecontext!=null)
			_bridgecontext.close();

	}

	
	public BridgeUniverse(Bridge bridge) throws Exception
	{
		_bridgecontext = null;
		_bridgecnx=null;
		_bridgedfx=null;
		_bridgeblx=null;
		_bridge=null;
		_name = null;


		_bridge = bridge;
		
			
	String filepath = Bridge.LaunchOptions.getFilePath();
	
	// An empty path is rejected without setting an exit code, unlike a missing file.
	if ("".equals(filepath)) 
		
		throw new Exception(BridgeMessages.MsgCannnotOpenResource);
	
	File resource_file = new File(filepath);
 
	 if (!resource_file.exists())
	 {
		 Bridge.setExitCode(BridgeHelper.errFileNotFound);
		throw new Exception(BridgeMessages.MsgFileNotFound);
	 }
	
	try {
		
		_bridgecontext = SlContext.create();
		_localservice =  _bridgecontext.getService(LocalResourceService.class);
	
		// The PowerDesigner model name becomes the universe name, which later names converted and
		// saved files.
		_name = _bridge.getPowerDesigner().getName();

		
	} catch (Exception e) 
		{
		    Bridge.setExitCode(BridgeHelper.errContextCreationFailed);
			throw new Exception(e.getMessage());	
		}
	
	openUniverseFiles(filepath);
	
	
}
	
	private void openUniverseFiles(String resource_name) throws Exception
	
	{
	
	
    try {
		
		
		 // The last four characters are taken as the extension. If that slice does not start with
		 // a dot, no branch matches and the file is rejected. A path shorter than four characters
		 // throws here and is reported as an open failure.
		 String extension = resource_name.substring(resource_name.length()-4);
		 
		 
			if (!extension.startsWith(".")) extension = "";
		 
		
			
			
		 	if (extension.equalsIgnoreCase(BridgeHelper.CstCNExtension))  //*********************************IS a connection *********************************************
            {
			 
		 		_bridgecnx = new BridgeConnection(this,resource_name); 
			
		 		// With the active-model option, the missing layers are created with an empty path,
		 		// which loads no resource.
		 		if (Bridge.LaunchOptions.generateActiveModel())
		 		{
		 			_bridgedfx = new BridgeDataFoundation(this,"");
		 			_bridgeblx = new BridgeBusinessLayer(this,"");
		 		}
		
            }
		 	else if (extension.equalsIgnoreCase(BridgeHelper.CstDFExtension))//*********************************IS a data foundation *********************************************
            {
        		
		 		_bridgedfx = new BridgeDataFoundation(this,resource_name);
		 		String cnxpath = _bridgedfx.getConnectionPath();
		 		_bridgecnx = new BridgeConnection(this,cnxpath);
		 	
		 		if (Bridge.LaunchOptions.generateActiveModel())
		 			_bridgeblx = new BridgeBusinessLayer(this,"");
					
            }
		 	else if (extension.equalsIgnoreCase(BridgeHelper.CstBLExtension))//*********************************IS a business layer *********************************************
            {
        		
		 		_bridgeblx = new BridgeBusinessLayer(this,resource_name);
		 		
				
		 		String dfxpath = _bridgeblx.getDataFoundationPath();
		 		_bridgedfx = new BridgeDataFoundation(this,dfxpath);
		 		String cnxpath = _bridgedfx.getConnectionPath();
		 		
		 		_bridgecnx = new BridgeConnection(this,cnxpath);
		 	
		 		
            }
		 	else if (extension.equalsIgnoreCase(BridgeHelper.CstUNVExtension)) //***********************************IS legacy universe file *********************************************
            {
                
		 		try {
					
					
		 				String temp_dir = BridgeHelper.getTempFolder();
		 				

		 				// The converted business layer is expected in the temp folder, named from
		 				// the universe name plus CstBLExtension, and is opened by recursion.
		 				_localservice.convertUniverse(resource_name,temp_dir, _name, true);
		 				File universe_blx = new File(temp_dir, _name + BridgeHelper.CstBLExtension);
		 				openUniverseFiles(universe_blx.getPath());
					
				} catch (Exception e) {
					
					Bridge.setExitCode(BridgeHelper.errUNVConversionFailed);
					throw new Exception(e.getMessage());
				}
		         		
            }
		 	else if (extension.equalsIgnoreCase(BridgeHelper.CstUNXExtension))//***********************************IS a .unx universe file *********************************************
            {
		 		try {
					
					
		 				String temp_dir = BridgeHelper.getTempFolder();
		 				
		 				
		 				// retrieve returns the path of the extracted file, which is then opened by
		 				// recursion.
		 				String universe_blx = _localservice.retrieve(resource_name, temp_dir);
		 				
						openUniverseFiles(universe_blx);
					
						
				} catch (Exception e) {
					
					Bridge.setExitCode(BridgeHelper.errUNXRetrieveFailed);
					throw new Exception(e.getMessage());

				}

		         		
            }
		 	else   //*********************************IS an unsupported file *********************************************
		 	{
				
		 			Bridge.setExitCode(BridgeHelper.errNotABOFile);
    		        throw new Exception(BridgeMessages.MsgNotABOFile);

		 	}
		} 
		 	catch (Exception ex)
		 	{
				  // Every inner failure, including the specific ones above, also ends here.
				  // setExitCode is called again with errOpenUniverseFailed, and only the message
				  // is kept.
				  Bridge.setExitCode(BridgeHelper.errOpenUniverseFailed);
		          throw new Exception(ex.getMessage());
		 
		 	}
	}



public void SaveUniverse()
{

			
		try {

			// The business layer is saved before the data foundation. A failure is printed and
			// sets exit code 18 or 19, and the data foundation is saved even when the business
			// layer is not.
			if (_bridgeblx != null)
			{
				String blx_path = _bridgeblx.getOSResourcePath();		
				_localservice.save(_bridgeblx.getRelationalBL(), blx_path, true);
			}
		}
		catch (Exception e){
		System.out.println(e.getMessage());	 	  
		Bridge.setExitCode(BridgeHelper.errBLXSaveError);
		}
		try {
			if (_bridgedfx != null)
			{
				String dfx_path = _bridgedfx.getOSResourcePath();		
				_localservice.save(_bridgedfx.getRelationalDF(), dfx_path, true);
			}
			

		}
		catch (Exception e){
		System.out.println(e.getMessage());	 	  
		Bridge.setExitCode(BridgeHelper.errDFXSaveError);
		}
								
}




public boolean isInitialized()
{
	// A connection is always required; a missing business layer only fails the check when the
	// universe is being updated.
	if (_bridgecnx == null) 
		return false;
	
	if (_bridgeblx == null)
		if (Bridge.LaunchOptions.updateUniverse()) return false;
	
	return true;
}



public int countObjects()
{
	// For example, with 10 data-foundation objects, 5 business-layer objects and the reverse
	// option on, the count is 10 + 1 + 5 = 16.
	int counter = (_bridgedfx!=null?_bridgedfx.countObjects():0) + 1;//connection counted -> 1
	
	if (Bridge.LaunchOptions.reverseBusinessLayer())
		counter += (_bridgeblx!=null?_bridgeblx.countObjects():0);

		return counter;
}


public void copy2PowerDesigner(){

	// The connection is used without a null check, so callers should check isInitialized first.
	_bridgecnx.copy2PowerDesigner();

	if (_bridgedfx==null) return;
	
	_bridgedfx.copy2PowerDesigner();
		
	if (_bridgeblx == null) return;
	
	if (Bridge.LaunchOptions.reverseBusinessLayer())
		_bridgeblx.copy2PowerDesigner();
	
}


public PowerDesigner getPowerDesigner()
{
	
	return _bridge.getPowerDesigner();
}


public void createBoTable(BridgeTableFactory tablefactory)
{
	// Delegates to the table factory; the data foundation must already exist for the BO table to
	// be created.
	tablefactory.createBoTable(_bridgedfx);
}


public void createBoFolder(BridgeFactFactory factFactory) {
	factFactory.createBoFolder(_bridgeblx);
}


public void setCMS(BridgeCMS cms) {
	_cms = cms;
}

public BridgeTableFactory findTable(String tableName)
{
	assert _bridgedfx != null;
	
	return _bridgedfx.findTable(tableName);
	
}


}
