// Stand-in for the AppCoins wallet helper: keeps the context it is given.
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

public class WalletUtils {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
