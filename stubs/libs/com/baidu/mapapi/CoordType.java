/*
 * Plain stand-in for the map SDK's CoordType (the map SDK is not rebuilt here).
 */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
