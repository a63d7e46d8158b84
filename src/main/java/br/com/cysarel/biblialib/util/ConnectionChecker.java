/*
 * Lazily created singleton whose isConnected returns true only when ConnectivityManager has an
 * active network that is both available and connected.
 */
package br.com.cysarel.biblialib.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Classe responsável por conferir se o dispositivo possui uma conexão à internet
 */
public class ConnectionChecker {
   private static ConnectionChecker instance;

    public static ConnectionChecker getInstance(){
        if(instance == null){
            instance = new ConnectionChecker();
        }
        return instance;
    }

    public boolean isConnected(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager)
                                        context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The null test comes first so the short-circuiting && never calls isAvailable or
        // isConnected on a missing network; getActiveNetworkInfo is queried up to three times.
        return ((connectivityManager.getActiveNetworkInfo() != null)
                    && (connectivityManager.getActiveNetworkInfo().isAvailable())) &&
                    connectivityManager.getActiveNetworkInfo().isConnected();

    }
}
