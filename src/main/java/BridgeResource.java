/*
 * Wraps one semantic-layer resource loaded through the universe's local resource service, along
 * with a traceability file object created in the PowerDesigner model. The constructor loads the
 * file at the given path. If loading raises an AuthoringException, it pulls a quoted "name:port"
 * pair out of the cause's message, opens a BridgeCMS with it, and retries the load only when that
 * connection succeeds. With an empty path no resource is loaded, and the path getters fall back to
 * the stored file name. The save methods replace the held resource and write it beside a sibling
 * resource file; releaseResource closes whatever is held at that moment.
 */
import com.sap.sl.sdk.authoring.businesslayer.RelationalBusinessLayer;
import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.datafoundation.MonoSourceDataFoundation;
import com.sap.sl.sdk.authoring.internal.AuthoringException;
import com.sybase.stf.powerdesigner.PdCommon.BaseObject;
import com.sybase.stf.powerdesigner.PdCommon.FileObject;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//basic resource layout class
public class BridgeResource
{
	public SlResource getSlResource(){

		 return _resource; 
		
	}
	
	public BridgeUniverse getUniverse(){
		
		return _universe; 
	}
	
	 public String getResourcePath()
	 {
		  // With no resource held, the path passed to the constructor is returned unchanged, so an
		  // empty path stays empty.
		  return (_resource==null?_filename:_resource.getResourcePath());
	
	 }
	 
	 public String getOSResourcePath(){
		 // Only a loaded resource's path goes through getOSPath; the fallback file name is
		 // returned as given.
		 return (_resource==null?_filename:BridgeHelper.getOSPath(_resource.getResourcePath()));
		
	 }
	 
	protected SlResource _resource;
	protected BridgeUniverse _universe;
	
	private FileObject _traceabilityfile;

	private String _filename;
	public BridgeResource(BridgeUniverse universe, String filename  ) throws Exception
	{
		
		 try {
			 
			 _universe = universe;
			 _filename = filename;
	
			 // The traceability file is created for every instance, even one with an empty path or
			 // a failed load, so the traceability methods below always have an object to work on.
			 _traceabilityfile = _universe.getPowerDesigner().createTraceabilityFile();
			 
			 if (! filename.isEmpty())	 
			 	 _resource =  _universe.getLRService().load(filename);
			 else 
				 _resource = null;
			
		} catch (AuthoringException e) {
		    
			// The CMS retry reuses _filename, which was stored before the first load attempt.
			String cmsname = ExtractFromErrorMessage(e.getCause().getMessage());
			
			BridgeCMS cms = new BridgeCMS(_universe, cmsname);

			
	    	if (cms.getConnected())
			 	_resource =  _universe.getLRService().load(_filename);  
			 else {
				 // A failed CMS connection sets the exit code but does not throw out of the
				 // constructor; the caller only sees a null resource.
				 Bridge.setExitCode(BridgeHelper.errCMSConnectionFailed);
			     _resource = null;
	         }
		}
		catch (Exception e)
		{
			 // Any other failure is swallowed and leaves the resource null, with no exit code set.
			 _resource = null;
		}
		
	
	}	
	
	public String ExtractFromErrorMessage (String errormsg)
	{
		
		// The quotes must enclose the whole pair, the part before the colon must hold no colon,
		// and the part after it must be digits only. For example, a message containing "@srv:6400"
		// in double quotes gives group 1 "@srv" and group 2 "6400". Only the first match is used,
		// and no match returns "".
		Pattern p = Pattern.compile("\"([^:]+):(\\d+)\"");
		Matcher m = p.matcher(errormsg);
		
		if (m.find())
		{
			String name = m.group(1) + ":" + m.group(2);
			// names like @mysql can arrive in the message ... get rid of @
			if (name.startsWith("@")) name = name.substring(1);
			return name;
		}
			
		else 
			return "";
		
		
	}
	
	public void setTraceabilityFileInfo(String resourcename){
		
		if (Bridge.LaunchOptions.skipTracabilityLinks()) return ;
		
		// The location attribute is set to the OS path of the held resource, or to the raw file
		// name when nothing is loaded.
		_traceabilityfile.SetAttributeText(BridgeHelper.CstPdAttrLocation, getOSResourcePath());
		_traceabilityfile.SetNameAndCode(resourcename, resourcename, true);		
	}
	
	public void attachtotraceability(BaseObject  bo)
	{
		if (Bridge.LaunchOptions.skipTracabilityLinks()) return ;
		
		_universe.getPowerDesigner().attachTraceability(_traceabilityfile,bo);
		
	}

	public void saveBusinessLayer(RelationalBusinessLayer rbl) throws Exception
	{
		_resource = rbl;
		
		try {
			
			// The business layer is written into the folder of the data foundation file, as that
			// folder, a separator, the universe name and CstBLExtension.
			File bridgedfxfile = new File(_universe.bridgedfx().getResourcePath());
			File bridgeblxfile = new File(bridgedfxfile.getParentFile() + File.separator + _universe.getName() + BridgeHelper.CstBLExtension);
			_universe.getLRService().save(_resource, BridgeHelper.getOSPath(bridgeblxfile.toString()), true);
		}
		catch (Exception ex)
		{
			// The exit code is set before rethrowing; only the message is carried over, so the
			// original exception type and stack are lost.
			Bridge.setExitCode(BridgeHelper.errBLXSaveError);
			throw new Exception(ex.getMessage());
		}
		
					
	}
	

	public void saveDataFoundation(MonoSourceDataFoundation mdf) throws Exception
	{
		_resource = mdf;
		
		try {
			
			// The data foundation is written beside the connection file, named from the universe
			// name plus CstDFExtension.
			File bridgecnxfile = new File(_universe.bridgecnx().getResourcePath());
			File bridgedfxfile = new File(bridgecnxfile.getParentFile() + File.separator + _universe.getName() + BridgeHelper.CstDFExtension);
			_universe.getLRService().save(_resource, BridgeHelper.getOSPath(bridgedfxfile.toString()), true);
			
		}
		catch (Exception ex)
		{
			Bridge.setExitCode(BridgeHelper.errDFXSaveError);
			throw new Exception(ex.getMessage());
		}
					
	}
	
	
	public void releaseResource(){
		// Closes the current resource; after a save this is the layer or foundation just assigned,
		// not the one loaded by the constructor.
		_universe.getLRService().close(_resource);
	}
	
	
	
	
}
