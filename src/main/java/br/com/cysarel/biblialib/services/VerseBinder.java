/*
 * Binder returned by VerseListen.onBind; it keeps the service instance and adds no methods of its
 * own.
 */
package br.com.cysarel.biblialib.services;

import android.os.Binder;

public class VerseBinder extends Binder {
    private VerseListen service;

    public VerseBinder(VerseListen service){
        this.service = service;
    }
}
