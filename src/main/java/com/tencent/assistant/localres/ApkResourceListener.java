/*
 * Empty type; the manager holds its instances only through weak references.
 */
package com.tencent.assistant.localres;

public interface ApkResourceListener {
}
