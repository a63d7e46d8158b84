/*
 * Built from a Play Billing Purchase by copying the sku, order id and purchase time, then written
 * to the Firebase database with a status. Both register methods write to the same path for an
 * order. A cancellation recorded later therefore replaces the completed record.
 */
package br.com.cysarel.biblialib.model;

import android.content.Context;

import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.android.billingclient.api.Purchase;

/**
 * A sale of an in-app product, recorded under /vendas/{package}/{device id}/{order id} with its status.
 */
public class Venda {
    private final String sku;
    private final String orderId;
    private final long purchaseTime;
    private String status;

    public Venda(Purchase purchase) {
        this.sku = purchase.getSku();
        this.orderId = purchase.getOrderId();
        this.purchaseTime = purchase.getPurchaseTime();
    }

    public void registerOnFirebase(Context context) {
        register(context, "COMPLETED");
    }

    public void registerCancelledOnFirebase(Context context) {
        register(context, "CANCELLED");
    }

    private void register(Context context, String status) {
        // Set before setValue so that the written record carries it.
        this.status = status;
        // Firebase keys may not contain '.', so dots become dashes, e.g. com.example.app becomes
        // com-example-app.
        String path = "/vendas/" + context.getPackageName().replace(".", "-") + "/" + Preferences.getDeviceId(context) + "/" + orderId;
        FirebaseHelper.getDatabaseReference().child(path).setValue(this);
    }

    public String getSku() { return sku; }

    public String getOrderId() { return orderId; }

    public long getPurchaseTime() { return purchaseTime; }

    public String getStatus() { return status; }

    @Override
    public String toString() {
        return "Venda{sku=" + sku + ", orderId=" + orderId + ", purchaseTime=" + purchaseTime + "}";
    }
}
