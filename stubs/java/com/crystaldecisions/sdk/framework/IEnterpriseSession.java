/* Stand-in for the CMS sign-in SDK (stubs/, see README). */
package com.crystaldecisions.sdk.framework;

/** Stand-in for the CMS SDK: a session opened on a CMS. */
public interface IEnterpriseSession {
}
