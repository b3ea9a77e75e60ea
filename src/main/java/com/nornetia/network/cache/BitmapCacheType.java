/*
 * Lists the kinds of bitmap cache; disk is the only one declared.
 */
package com.nornetia.network.cache;

public enum BitmapCacheType {
    DISK
}
