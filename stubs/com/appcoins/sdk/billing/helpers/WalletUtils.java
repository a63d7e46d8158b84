// Stand-in for the AppCoins wallet helper: the wallet is not rebuilt, so there is no context to hand it.
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

public class WalletUtils {
    public static void setContext(Context appContext) {
    }
}
