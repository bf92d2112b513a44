/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.framework.cms;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;

/** Stand-in for the semantic-layer SDK: keeps the CMS session of a context. */
public class CmsSessionService {
    private IEnterpriseSession session;

    public IEnterpriseSession getSession() {
        return session;
    }

    public void setSession(IEnterpriseSession session) {
        this.session = session;
    }
}
