/*
 * Lists purchasable products and starts a purchase when one is tapped. onCreate connects the
 * shared BillingManager with this activity as its listener and shows a progress dialog. When the
 * manager reports product details, they replace the list contents in place, the adapter redraws
 * and the dialog closes. A failure while connecting, loading details or purchasing closes the
 * screen, and onDestroy ends the connection.
 */
package br.com.cysarel.biblialib.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import br.com.cysarel.biblialib.adapter.BillingAdapter;
import br.com.cysarel.biblialib.billing.BillingManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;

public class BillingActivity extends BaseActivity implements BillingAdapter.ProductClickListener, BillingManager.BillingListener {

    private RecyclerView recyclerView;
    /**
     * Handed to the adapter in onCreate, so it is refilled in place rather than replaced.
     */
    private List<SkuDetails> products;
    private RecyclerView.LayoutManager layoutManager;
    private BillingAdapter adapter;
    private ProgressDialog progressDialog;
    private BillingManager billingManager;

    public BillingActivity() {
        this.products = new ArrayList<>();
    }

    private void showProgress(){
        if(progressDialog == null) {
            // ProgressDialog.show creates and shows the dialog, indeterminate and cancelable;
            // later calls reuse this one instance.
            progressDialog =  ProgressDialog.show(this, "Wait!", "Loading.....", true, true);
        }

        // Shows the kept dialog again if it was dismissed or cancelled since.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }

    }

    private void hideProgress(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public void purchase(SkuDetails details){
        try {
            billingManager.purchase(details);
        }catch(Exception e){
            finish();
        }
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> products) {
        try {
            // Replaces the product list with the loaded details; an exception here, for example
            // after onDestroy cleared the list, finishes the activity.
            this.products.clear();
            this.products.addAll(products);
            adapter.notifyDataSetChanged();
            hideProgress();
        }catch(Exception e){
            finish();
        }
    }

    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {

    }

    @Override
    public void onClick(View v) {
        try {
            // The tapped view's tag must hold the SkuDetails of its product; a failed cast is only
            // logged here, while a purchase error finishes the activity inside purchase.
            purchase((SkuDetails) v.getTag());
        } catch (Exception e) {
            Log.e(BillingActivity.class.getSimpleName(), e.getMessage(), e);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_billing);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.comprar);

        layoutManager = new GridLayoutManager(this, 1);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BillingAdapter(this, products, this);
        recyclerView.setAdapter(adapter);

        try {
            billingManager = BillingManager.getInstance((Context) this);
            billingManager.connect(this);
            // The dialog is shown after connect is called and stays up until onSkuDetailsLoaded
            // hides it.
            showProgress();
        }catch(Exception e){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if(billingManager != null){
            billingManager.endConnection();
        }
        adapter = null;
        products = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}
