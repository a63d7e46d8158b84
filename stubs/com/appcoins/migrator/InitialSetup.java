// Stand-in for the AppCoins migration set-up: the AppCoins wallet is not rebuilt, so there is nothing to start.
package com.appcoins.migrator;

import android.app.Application;
import android.content.Context;

public class InitialSetup {
    public static void startPOA(Application application, Context context) {
    }
}
