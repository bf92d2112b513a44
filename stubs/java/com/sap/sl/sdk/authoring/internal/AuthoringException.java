/* Stand-in for the semantic-layer SDK (stubs/, see README). */
package com.sap.sl.sdk.authoring.internal;

/** Stand-in for the semantic-layer SDK: a resource refused to load (here: secured by a CMS). */
public class AuthoringException extends RuntimeException {
    public AuthoringException(String message, Throwable cause) {
        super(message, cause);
    }
}
