/*
 * Collects the navigation drawer's actions: consent form, privacy page, store, sharing, Facebook
 * and other-apps links, and menu setup. setupNavigationMenu needs a layout holding nav_view, and
 * closeDrawer one holding drawer_layout, because both look their views up by id. The menu setup
 * syncs two switches with stored preferences and shows or hides items based on consent
 * availability, a products flag and sign-in state. Each switch toggle closes the drawer, saves the
 * preference, shows a toast and sends the setting through ConfigurationsService.
 */
package br.com.cysarel.biblialib.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Toast;

import br.com.cysarel.biblialib.gdpr.GdprHelper;
import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;
import br.com.cysarel.biblialib.services.ConfigurationsService;

import com.b.a.d_2;
import com.google.firebase.auth.FirebaseAuth;
import com.jsm.publicdomainbible.bso.R;

public class NavigationActivity extends AppCompatActivity {

    /**
     * Builds a consent helper from the publisher ids and the privacy URL and calls show();
     * nextIntent is handed to the helper unchanged.
     */
    public void showPrivacyForm(Intent nextIntent) {
        GdprHelper.create(this, getResources().getStringArray(R.array.publisherIds), getString(R.string.url_privacidade), nextIntent).show();
    }

    public void openPrivacyPolicy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacidade)));
        startActivity(browserIntent);
    }

    /**
     * Same helper setup as showPrivacyForm, but calls load() instead of show().
     */
    public void loadPrivacyForm(Intent nextIntent) {
        GdprHelper.create(this, getResources().getStringArray(R.array.publisherIds), getString(R.string.url_privacidade), nextIntent).load();
    }

    public void showRateDialog() {
        d_2.a(this, 5.0F);
    }

    public void openStore() {
        // Tries the market-style store URL first. If starting that activity throws, for example
        // when no installed app handles it, it falls back to the web store URL. Both URLs end with
        // this app's package name.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.base_url_market) + getPackageName())));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.base_url_play_store) + getPackageName())));
        }
    }

    public void shareApp() {

        // The tracking parameters start with &, so they extend whatever query the base URL plus
        // the package name already forms.
        String urlWithTracker = getString(R.string.base_url_play_store) + getPackageName() + "&utm_source=app&utm_medium=share_app&utm_campaign=default&utm_content=app";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        String message = getString(R.string.share_text) + " \nDownload on:: " + urlWithTracker;
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
        // Wraps the send intent in a chooser and starts it with request code 20.
        startActivityForResult(Intent.createChooser(sendIntent, "Compartilhar."), 20);


    }

    public void openFacebook() {
        String facebookUrl = getString(R.string.facebook_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
        startActivity(intent);
    }

    public void openOtherApps() {
        // Joins the tracking parameters with & as shareApp does, but with utm_medium set to
        // outros_apps.
        String url = getString(R.string.url_outros_apps) + "&utm_source=app&utm_medium=outros_apps&utm_campaign=default&utm_content=app";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    public void setupNavigationMenu() {
        NavigationView navigationView = findViewById(R.id.nav_view);

        Menu menu = navigationView.getMenu();

        MenuItem classificarItem = menu.findItem(R.id.nav_classificar);

        SwitchCompat modoNoturno = (SwitchCompat) navigationView.getMenu().findItem(R.id.nav_modo_noturno).getActionView();
        // The listener is cleared before setChecked so that setting the switch to the stored value
        // does not fire the handler, which would save, toast and send the setting again.
        modoNoturno.setOnCheckedChangeListener(null);
        modoNoturno.setChecked(Preferences.isModoNoturno(this));
        modoNoturno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                closeDrawer();

                Preferences.setModoNoturno(NavigationActivity.this, isChecked);

                Toast toast = Toast.makeText(NavigationActivity.this, getString(isChecked ? R.string.modo_noturno_ativado : R.string.modo_noturno_desativado), Toast.LENGTH_SHORT);
                toast.show();

                // Sends the new value under the key modoNoturno after it has been stored locally.
                ConfigurationsService.enviarConfiguracao(NavigationActivity.this, "modoNoturno", isChecked);

            }
        });

        MenuItem privacyForm = menu.findItem(R.id.nav_gdpr);
        String[] publisherIds = getResources().getStringArray(R.array.publisherIds);
        // The consent helper is built here only to call isAvailable(); the privacy item is hidden
        // when that returns false.
        Intent nextIntent = new Intent(this, BillingActivity.class);

        if (!GdprHelper.create(this, publisherIds, getString(R.string.url_privacidade), nextIntent).isAvailable())
            privacyForm.setVisible(false);

        MenuItem billingItem = menu.findItem(R.id.item_produtos);
        if (!Preferences.areProductsEnabled(this))
            billingItem.setVisible(false);

        // The delete-account item is shown only while FirebaseHelper reports a current user.
        MenuItem deleteAccount = menu.findItem(R.id.nav_delete_account);
        if (FirebaseHelper.getCurrentUser() == null)
            deleteAccount.setVisible(false);
        else
            deleteAccount.setVisible(true);

        SwitchCompat animations = (SwitchCompat) navigationView.getMenu().findItem(R.id.nav_enable_animacoes).getActionView();
        // Cleared for the same reason as the night-mode switch, so syncing from preferences stays
        // silent.
        animations.setOnCheckedChangeListener(null);
        animations.setChecked(Preferences.isAnimations(this));
        animations.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                closeDrawer();

                Preferences.setAnimations(NavigationActivity.this, isChecked);

                Toast toast = Toast.makeText(NavigationActivity.this, getString(isChecked ? R.string.animacoes_ativado : R.string.animacoes_desativado), Toast.LENGTH_SHORT);
                toast.show();

                ConfigurationsService.enviarConfiguracao(NavigationActivity.this, "enableAnimations", isChecked);

            }
        });

        MenuItem signInSignOut = menu.findItem(R.id.nav_signInSignOut);

        // The title and icon follow FirebaseAuth's current user: signed out shows login, signed in
        // shows sign-out.
        int icone = 0;
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            signInSignOut.setTitle(R.string.login);
            icone = R.drawable.ic_login_black;
        } else {
            signInSignOut.setTitle(R.string.signout);
            icone = R.drawable.ic_signout_black;
        }
        signInSignOut.setIcon(icone);

    }

    /**
     * Checks isDrawerOpen first so a closed drawer is left alone; both switch handlers call this
     * before saving.
     */
    public void closeDrawer(){
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }

}
