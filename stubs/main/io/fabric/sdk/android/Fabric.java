// Stand-in for Fabric (no registry here serves it): starts no crash reporting.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
