/*
 * An empty interface that declares no methods, so implementing it requires nothing.
 */
package com.melnolix.android.common.widget.photoview;

public abstract interface PhotoViewCallback
{
}
