/*
 * Tells a load-completed callback where the bitmap came from.
 */
package org.zalrotor.yjgj.utils.util.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
