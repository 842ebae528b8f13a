// Stand-in for the Baidu map SDK (com.baidu.mapapi): the SDK start. There is no map engine to load
// here, so both calls do nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context ctx) {
    }

    public static void setCoordType(CoordType type) {
    }
}
