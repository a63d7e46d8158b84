/*
 * Launch screen that either opens MainActivity or downloads the main database. If a database or
 * version is already installed, it goes to MainActivity right away when offline, or after
 * BillingManager returns restored purchases when online. If nothing is installed and there is a
 * connection, it syncs any signed-in user and starts BibleDownloader with an Intent for
 * MainActivity. Offline, it shows a retry button, a notice and a dialog. Before the first check,
 * onCreate also starts a purchase restore with no listener and syncs a user whose email is
 * verified.
 */
package br.com.cysarel.biblialib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.cysarel.biblialib.billing.BillingManager;
import br.com.cysarel.biblialib.download.BibleDownloader;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.util.ConnectionChecker;
import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jsm.publicdomainbible.bso.R;

import java.util.List;

public class StartActivity extends AppCompatActivity
        implements BillingManager.BillingListener {

    private Button retryButton;
    private TextView noInternetText;

    /**
     * Called from onCreate and from the retry button. It hides the retry controls first, so they
     * reappear only when this pass finds no connection.
     */
    private void checkAndProceed() {
        retryButton.setVisibility(View.GONE);
        noInternetText.setVisibility(View.GONE);
        if (Preferences.isBancoFoiInstalado(this) || Preferences.hasInstalledVersion(this)) {
            if (ConnectionChecker.getInstance().isConnected(this)) {
                // This activity is passed as the listener, and its onPurchasesLoaded opens
                // MainActivity. The online path therefore waits for that callback.
                BillingManager.getInstance((Context) this).restorePurchases(this);
            } else {
                openMainActivity();
            }
        } else if (ConnectionChecker.getInstance().isConnected(this)) {
            if (FirebaseHelper.getCurrentUser() != null) {
                FirebaseHelper.getInstance().syncUser();
            }
            // a failed first attempt is retried once
            try {
                startDatabaseDownload();
            } catch (Exception e) {
                // The second attempt uses the same name, URL and install location, and an
                // exception from it is not caught here.
                startDatabaseDownload();
            }
        } else {
            retryButton.setVisibility(View.VISIBLE);
            noInternetText.setVisibility(View.VISIBLE);
            showNoConnectionDialog();
        }
    }

    private void openMainActivity() {
        Intent mainActivityIntent = new Intent(StartActivity.this, MainActivity.class);
        startActivity(mainActivityIntent);
        finish();
    }

    private void startDatabaseDownload() {
        String databaseName = getString(R.string.database_name);
        String databaseUrl = getString(R.string.database_principal_url);
        Intent intent = new Intent(this, MainActivity.class);

        // The version carries only the database name, the download URL from resources and install
        // location 0.
        BibliaVersao versao = new BibliaVersao();
        versao.setBancoNome(databaseName);
        versao.setUrlDownload(databaseUrl);
        versao.setLocalInstalacao(0);

        new BibleDownloader(this, versao, intent).startDownload();
    }

    private void showNoConnectionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Network")
                .setTitle(R.string.sem_conexao)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {

    }

    @Override
    public void onPurchasesLoaded(final List<Purchase> purchases) {
        openMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getSupportActionBar().hide();

        noInternetText = (TextView) findViewById(R.id.tvAvisoSemInternet);
        noInternetText.setVisibility(View.GONE);

        retryButton = (Button) findViewById(R.id.btTentarNovamente);
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndProceed();
            }
        });

        if (ConnectionChecker.getInstance().isConnected(this)) {
            // Passing null means this restore causes no navigation. The restore started in
            // checkAndProceed is the one that moves on.
            BillingManager.getInstance((Context) this).restorePurchases(null);
        }

        // Only a user whose email is verified is reloaded and synced at startup.
        if (FirebaseHelper.getCurrentUser() != null && FirebaseHelper.getCurrentUser().isEmailVerified()) {
            FirebaseHelper.getCurrentUser().reload();
            FirebaseHelper.getInstance().syncUser();
        }

        checkAndProceed();

    }
}
