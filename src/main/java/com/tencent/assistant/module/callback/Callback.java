/*
 * Marker interface with no methods that bounds the listener types CallbackRegistry accepts.
 */
package com.tencent.assistant.module.callback;

public interface Callback {
}
