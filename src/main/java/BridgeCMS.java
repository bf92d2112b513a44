/*
 * Asks for CMS connection details in a modal dialog, logs on with enterprise authentication and
 * hands the session to the universe's authoring context. The constructor does all of it: on
 * success the object registers itself with the universe and getConnected reports true. On a closed
 * dialog or any logon error it stays disconnected.
 */
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.sl.sdk.authoring.cms.CmsResourceService;
import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.framework.cms.CmsSessionService;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class BridgeCMS {
	private String _cmsHost;
	private String _cmsUser;
	private String _cmsPass;
	/**
	 * Turns true only after logon, session setup and resource service lookup all succeed.
	 */
	private boolean _connected = false;
	private IEnterpriseSession _entsession;
	private CmsResourceService _cmsResourceService;
	private static final String _cmsAuthMode = "secEnterprise";

	public boolean getConnected() {
		return _connected;
	}

	public BridgeCMS(BridgeUniverse universe, String cmshost) {
		_cmsHost = cmshost;
		// A closed dialog returns here before any logon, so setCMS is never called.
		if (!getCMSConnectionInfo())
			return;
		try {
			_entsession = CrystalEnterprise.getSessionMgr().logon(_cmsUser,
					_cmsPass, _cmsHost, _cmsAuthMode);
			universe.getContext().getService(
					CmsSessionService.class).setSession(_entsession);
			_cmsResourceService = universe.getContext()
					.getService(CmsResourceService.class);
			universe.setCMS(this);
			_connected = true;
		} catch (Exception e) {
			_connected = false;
		}

	}

	public SlResource loadCMSResource(String resourcetype) {
		assert (_connected == true);

		_cmsResourceService.publish(resourcetype, "C:\\docs\\_temp_\\test.blx",
				true);

		return null;
	}

	/**
	 * Shows a modal dialog prefilled with the current host; setVisible blocks until it is
	 * dismissed. Closing the window leaves the pane value null and returns false, while pressing
	 * the button reads back all three fields. The pane's component at index 1 is removed and
	 * re-added after the input grid, placing it below the fields.
	 */
	private boolean getCMSConnectionInfo() {
		boolean isOK = false;
		JPanel panel = new JPanel();
		JTextField txtCmsHost = new JTextField();
		JLabel lblCmsHost = new JLabel("CMS Host/Port:");
		txtCmsHost.setText(_cmsHost);
		JLabel lblUsr = new JLabel("Username:");
		JTextField txtUsr = new JTextField();
		JLabel lblPass = new JLabel("Password:");
		JPasswordField txtPass = new JPasswordField();
		panel.setLayout(new GridLayout(3, 2));
		panel.add(lblCmsHost);
		panel.add(txtCmsHost);
		panel.add(lblUsr);
		panel.add(txtUsr);
		panel.add(lblPass);
		panel.add(txtPass);
		JOptionPane pane = new JOptionPane(
				"The File you want to open is from a CMS\nPlease enter the connection information:");
		Component messageComponent = pane.getComponent(1);
		pane.remove(messageComponent);
		pane.setLayout(new GridLayout(3, 1));
		pane.add(panel);
		pane.add(messageComponent);
		JDialog dialog = pane.createDialog(null, "Enter connection options:");

		dialog.setResizable(true);

		dialog.setAlwaysOnTop(true); // Keep as a topmost window
		dialog.setVisible(true); // Show the dialog

		Object selectedValue = pane.getValue();
		if (selectedValue != null) {
			_cmsHost = txtCmsHost.getText();
			_cmsUser = txtUsr.getText();
			_cmsPass = String.valueOf(txtPass.getPassword());
			isOK = true;
		}
		dialog.dispose();
		return isOK;
	}
}
