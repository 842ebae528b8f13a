/*
 * Translates numeric location type codes from the Baidu client into the labels stored on each
 * UpLoadPosition, using a fixed table filled once in a static initializer.
 */
package com.melnolix.locationlib.gps;

import android.util.SparseArray;

public class LocationTypeNames
{
    private static SparseArray<String> typeNames = new SparseArray<String>();
    static
    {
        typeNames.put(0, "TypeNone");
        typeNames.put(61, "GPS");
        typeNames.put(161, "NET_WORK");
        typeNames.put(62, "TypeCriteriaException");
        typeNames.put(63, "TypeNetWorkException");
        typeNames.put(65, "TypeCacheLocation");
        typeNames.put(66, "TypeOffLineLocation");
        typeNames.put(67, "TypeOffLineLocationFail");
        typeNames.put(68, "TypeOffLineLocationNetworkFail");
        typeNames.put(167, "TypeServerError");
    }

    /**
     * Negative codes give NoPosition (buildPosition passes -1 for a null location); codes missing
     * from the table, e.g. 64, give UNKNOWN.
     */
    public static String getTypeName(int value)
    {
        if (value < 0)
        {
            return "NoPosition";
        }

        String typeName = typeNames.get(value);

        if (typeName == null)
            return "UNKNOWN";
        else
            return typeName;
    }

}
