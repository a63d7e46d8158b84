// Stand-in for the Facebook SDK's initializer under its short name: nothing to set up without the service.
package com.facebook;

import android.content.Context;

public class m {
    public static void a(Context context) {
    }
}
