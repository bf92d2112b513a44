/* Stand-in for the CMS sign-in SDK (stubs/, see README). */
package com.crystaldecisions.sdk.framework;

/** Stand-in for the CMS SDK: logon calls no server; any non-empty user name gets a session. */
public final class CrystalEnterprise {
    private CrystalEnterprise() {
    }

    public static SessionMgr getSessionMgr() {
        return new SessionMgr();
    }

    public static final class SessionMgr {
        public IEnterpriseSession logon(String user, String password, String cms, String authentication) throws Exception {
            if (user == null || user.isEmpty())
                throw new Exception("Logon to " + cms + " refused: no user name");
            return new IEnterpriseSession() {
            };
        }
    }
}
