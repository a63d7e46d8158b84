/*
 * Wraps the Play Billing client around the in-app product that removes ads, and stores the result
 * in the app-free preference that the ad code reads. connect keeps a listener, opens the
 * connection and then asks for details of the products listed in resources. purchase launches the
 * purchase flow with that data, first building and connecting a new client if the old one was
 * ended. Results arrive in onPurchasesUpdated, which marks the app as paid, records the sale and
 * shows dialogs; restorePurchases reconnects and reads owned purchases again. The context must be
 * an Activity for the purchase flow and the dialogs.
 */
package br.com.cysarel.biblialib.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import br.com.cysarel.biblialib.model.Venda;
import br.com.cysarel.biblialib.util.Preferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Creates one shared manager on the first call; later calls ignore their context, so the first
     * caller's context stays in use.
     */
    public static BillingManager getInstance(Context context) {
        if (instance == null)
            instance = new BillingManager(context);
        return instance;
    }

    public static BillingManager instance;

    private Context context;
    private BillingClient billingClient;
    /**
     * Set by connect and reported to by querySkuDetails; restorePurchases uses the listener passed
     * to it instead.
     */
    private BillingListener listener;

    public interface BillingListener {
        void onSkuDetailsLoaded(List<SkuDetails> skuDetails);

        void onPurchasesLoaded(List<Purchase> purchases);
    }

    public BillingManager(Context context) {
        this.context = context;
        initBillingClient(context);
    }

    private void queryOwnedPurchases(BillingListener listener) {
        // The app starts as free and turns paid only when an owned purchase matches the remove-ads
        // sku, so a failed query leaves ads on.
        Preferences.setAppFree(context, true);
        List<Purchase> purchaseList = new ArrayList<>();
        try {
            Log.i("BillingActivity", "PURCHASES");
            Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
            purchaseList = result.getPurchasesList();
            Log.i("BillingActivity", "PURCHASES SIZE " + purchaseList.size());
            // Response code 0 is the billing OK code.
            if (result.getResponseCode() == 0 && purchaseList != null) {
                for (Purchase purchase : purchaseList) {
                    if (purchase.getSku().equals(context.getString(R.string.sku_remove_ads))) {
                        Log.i("BillingActivity", "O produto remover ads está ativo....");
                        Venda o = new Venda(purchase);
                        Log.i("BillingActivity", o.toString());
                        Preferences.setAppFree(context, false);
                        Log.i("BillingActivity", "Aplicativo setado como pago [Destativando propagandas....]");
                    }
                }
            }

            if (listener != null) {
                listener.onPurchasesLoaded(purchaseList);
            }
        } catch (Exception ex) {
            Log.w("BillingActivity", ex.getMessage(), ex);
            if (listener != null) {
                // After an exception, the listener still receives what was gathered so far, which
                // may be the empty starting list.
                listener.onPurchasesLoaded(purchaseList);
            }
        }
    }

    private void initBillingClient(Context context) {
        billingClient = BillingClient.newBuilder(context).setListener(this).build();
    }

    private void launchPurchaseFlow(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // The cast requires the constructor's context to be an Activity.
        billingClient.launchBillingFlow((Activity) context, flowParams);
    }

    private void querySkuDetails() {
        // Product ids come from the inapp_products string array.
        String[] prodArray = context.getResources().getStringArray(R.array.inapp_products);
        List<String> skuList = new ArrayList<>();
        for (String id : prodArray) {
            skuList.add(id);
        }

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType("inapp")
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // Details reach the listener only when the response is OK and the list is
                // non-null; any other response is dropped without a callback.
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    if (listener != null) {
                        listener.onSkuDetailsLoaded(skuDetailsList);
                    }
                }
            }
        });
    }

    private void showSuccessDialog() {
        new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.venda_concluida)
                .setMessage(R.string.msg_venda_concluida)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false).create().show();
    }

    public void endConnection() {
        Log.d("BillingActivity", "Destroying the manager.");

        // The client is cleared only when it was ready; a null client makes connect, purchase and
        // restorePurchases build a new one.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A null purchase list means nothing is handled for this update.
        if (purchases == null) {
            return;
        }

        for (Purchase purchase : purchases) {
            String message = null;
            switch (purchase.getSku()) {
                // Only this sku is handled; any other purchase in the list is skipped.
                case "remover_ads_app":
                    switch (responseCode) {
                        case BillingClient.BillingResponse.OK:
                            // OK marks the app as paid, records the sale on Firebase and confirms
                            // with a dialog.
                            Preferences.setAppFree(context, false);
                            new Venda(purchase).registerOnFirebase(context);
                            showSuccessDialog();
                            break;
                        case BillingClient.BillingResponse.USER_CANCELED:
                            // A cancel keeps ads on and records the cancellation.
                            Preferences.setAppFree(context,true);
                            new Venda(purchase).registerCancelledOnFirebase(context);
                            break;
                        case BillingClient.BillingResponse.SERVICE_DISCONNECTED:
                            message = "SERVICE_DISCONNECTED";
                            break;
                        case BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED:
                            message = "FEATURE_NOT_SUPPORTED";
                            break;
                        case BillingClient.BillingResponse.BILLING_UNAVAILABLE:
                            message = "BILLING_UNAVAILABLE";
                            break;
                        case BillingClient.BillingResponse.ITEM_UNAVAILABLE:
                            message = "ITEM_UNAVAILABLE";
                            break;
                        case BillingClient.BillingResponse.DEVELOPER_ERROR:
                            message = "DEVELOPER_ERROR";
                            break;
                        case BillingClient.BillingResponse.ERROR:
                            message = "ERROR";
                            break;
                        case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
                            message = "ITEM_ALREADY_OWNED";
                            break;
                        case BillingClient.BillingResponse.ITEM_NOT_OWNED:
                            message = "ITEM_NOT_OWNED";
                            break;
                    }
                    // Any other listed code is shown to the user by its name; codes not listed
                    // show nothing.
                    if (message != null)
                        showDialog(message);
                    break;
            }
        }
    }

    public void connect(BillingListener listener) {
        // Replaces any earlier listener. If setup fails, the failure is only logged and the
        // listener receives nothing.
        this.listener = listener;
        if (billingClient == null)
            initBillingClient(context);

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    querySkuDetails();
                } else {

                    Log.i("BillingActivity", "Error: " + billingResponseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void purchase(SkuDetails skuDetails) {
        // With an existing client the flow launches at once, without waiting for a connection; a
        // new client launches only after setup succeeds, and the request is dropped otherwise.
        if (billingClient == null) {
            initBillingClient(context);
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int billingResponseCode) {
                    if (billingResponseCode == BillingClient.BillingResponse.OK) {
                        launchPurchaseFlow(skuDetails);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } else {
            launchPurchaseFlow(skuDetails);
        }
    }

    public void showDialog(String message) {
        new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false).create().show();
    }

    public void restorePurchases(BillingListener listener) {
        Log.i("BillingActivity", "PURCHASES");
        if (billingClient == null) {
            initBillingClient(context);
        }
        // A new connection is always started; on failure the listener receives an empty list so
        // callers can stop waiting.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    queryOwnedPurchases(listener);
                } else {
                    Log.i("BillingActivity", "Error: " + billingResponseCode);
                    if (listener != null) {
                        listener.onPurchasesLoaded(new ArrayList<>());
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
