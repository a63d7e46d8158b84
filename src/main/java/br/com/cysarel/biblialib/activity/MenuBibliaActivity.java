/*
 * Shows the menu screen for one Bible version, which comes from the launching Intent's
 * "BIBLIA_VERSAO" extra. onCreate saves that version's id as the last selected Bible in
 * Preferences, shows a banner ad and puts a MenuBibliaFragment in R.id.container. Activity results
 * go to that fragment first. When request code 1000 returns RESULT_OK, three listener services are
 * started, but only if FirebaseHelper has a current user.
 */
package br.com.cysarel.biblialib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import br.com.cysarel.biblialib.ads.AdManager;
import br.com.cysarel.biblialib.fragment.MenuBibliaFragment;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.services.ListenerCapitulosLidosService;
import br.com.cysarel.biblialib.services.ListenerConfigurationsService;
import br.com.cysarel.biblialib.services.ListenerVersiculoPropertiesService;
import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.jsm.publicdomainbible.bso.R;

public class MenuBibliaActivity extends AppCompatActivity {

    MenuBibliaFragment fragment;
    private BibliaVersao bibliaVersao;

    /**
     * replace swaps out whatever is already in R.id.container, so calling this again leaves one
     * fragment, not two.
     */
    private void setupFragment() {
        this.fragment = MenuBibliaFragment.newInstance(this.bibliaVersao, "");

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    /**
     * The three services start together and only while FirebaseHelper reports a signed-in user.
     * With no user, none of them start.
     */
    private void startListenerServices() {
        if (FirebaseHelper.getCurrentUser() != null) {
            ListenerCapitulosLidosService.startListening(this);
            ListenerConfigurationsService.startListening(this);
            ListenerVersiculoPropertiesService.startListening(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment is set in onCreate through setupFragment, so it gets every result before
        // the activity's own request-code check.
        fragment.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            startListenerServices();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_biblia);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The caller must supply this extra, because the next line reads its id with no fallback.
        this.bibliaVersao = getIntent().getParcelableExtra("BIBLIA_VERSAO");
        Preferences.setUltimaBibliaSelecionada(this, bibliaVersao.getId());

        AdManager.getInstance().showBanner(this, R.string.banner_menu_biblia);
        setupFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow acts like Back, and the item is still passed to the superclass afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

}
