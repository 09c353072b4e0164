/*
 * A checked exception that callers must declare or catch, with the four usual Exception
 * constructors: a message, a cause, both, or neither.
 */
package com.melvenor.game.sdk;

public  class SDKCallbackListenerNullException extends Exception {
    public SDKCallbackListenerNullException() {
    }

    public SDKCallbackListenerNullException(String message) {
        super(message);
    }

    public SDKCallbackListenerNullException(String message, Throwable cause) {
        super(message, cause);
    }

    public SDKCallbackListenerNullException(Throwable cause) {
        super(cause);
    }
}
