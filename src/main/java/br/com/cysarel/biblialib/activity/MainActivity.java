package br.com.cysarel.biblialib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;

import br.com.cysarel.biblialib.ads.AdManager;
import br.com.cysarel.biblialib.controller.AdsController;
import br.com.cysarel.biblialib.fragment.DashboardFragment;
import br.com.cysarel.biblialib.helper.AccountDeleter;
import br.com.cysarel.biblialib.helper.AnalyticsTracker;
import br.com.cysarel.biblialib.services.ListenerCapitulosLidosService;
import br.com.cysarel.biblialib.services.ListenerConfigurationsService;
import br.com.cysarel.biblialib.services.ListenerVersiculoPropertiesService;
import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.jsm.publicdomainbible.bso.R;

/**
 * Home screen: the dashboard cards, and the drawer whose items NavigationActivity carries out.
 */
public class MainActivity extends NavigationActivity implements NavigationView.OnNavigationItemSelectedListener {

    private void startListenerServices() {
        if (FirebaseHelper.getCurrentUser() != null) {
            ListenerCapitulosLidosService.startListening(this);
            ListenerConfigurationsService.startListening(this);
            ListenerVersiculoPropertiesService.startListening(this);
        }
    }

    private void signInOrOut() {
        if (FirebaseHelper.getCurrentUser() == null) {
            startActivityForResult(new Intent(this, LoginFirebaseActivity.class), 1000);
        } else {
            AccountDeleter.signOut(this, new AccountDeleter.SignOutCallback() {
                @Override
                public void onSignOut(boolean success) {
                    recreate();
                }
            });
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_classificar) {
            showRateDialog();
        } else if (id == R.id.nav_loja) {
            openStore();
        } else if (id == R.id.nav_compartilhar) {
            shareApp();
            AnalyticsTracker.getInstance(this).trackShare();
        } else if (id == R.id.nav_facebook) {
            openFacebook();
        } else if (id == R.id.nav_outros_apps) {
            openOtherApps();
        } else if (id == R.id.nav_politica_privacidade) {
            openPrivacyPolicy();
        } else if (id == R.id.nav_gdpr) {
            showPrivacyForm(null);
        } else if (id == R.id.item_produtos) {
            startActivity(new Intent(this, BillingActivity.class));
        } else if (id == R.id.nav_delete_account) {
            AccountDeleter.confirmDeleteAccount(this, new AccountDeleter.DeleteCallback() {
                @Override
                public void onDeleted() {
                    recreate();
                }
            });
        } else if (id == R.id.nav_signInSignOut) {
            signInOrOut();
        }
        closeDrawer();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            startListenerServices();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdsController.getInstance().setAdsProvider(new AdManager(this));

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.inflateMenu(R.menu.activity_main_drawer);
        navigationView.setNavigationItemSelectedListener(this);
        // Once per home screen: a user already signed in gets changes from other devices.
        startListenerServices();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new DashboardFragment()).commit();
            // The install date is saved on the first run and then goes with every app-open event.
            if (Preferences.getDataInstalacao(this).equals("*")) {
                Preferences.saveInstallDate(this);
            }
            AnalyticsTracker.getInstance(this).trackAppOpen();
            if (!Preferences.isMostrouFormConsenting(this)) {
                loadPrivacyForm(null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupNavigationMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
