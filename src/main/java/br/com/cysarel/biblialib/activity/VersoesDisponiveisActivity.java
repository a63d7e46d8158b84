/*
 * Hosts the available-versions fragment, built with the database name from resources, under an
 * action bar with Up enabled and a banner ad. Permission results with request code 9999 are passed
 * on to that fragment.
 */
package br.com.cysarel.biblialib.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import br.com.cysarel.biblialib.fragment.AvailableVersionsFragment;
import br.com.cysarel.biblialib.ads.AdManager;

import com.jsm.publicdomainbible.bso.R;

public class VersoesDisponiveisActivity extends AppCompatActivity {
    private AvailableVersionsFragment fragment;

    /**
     * Replaces whatever is in the container; the field keeps the new fragment so permission
     * results can be forwarded to it.
     */
    private void setupFragment() {
        String database = getString(R.string.database_name);
        fragment = AvailableVersionsFragment.newInstance(database);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    //OVERRIDES
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versoes_disponiveis);

        getSupportActionBar().setTitle(R.string.versoes_disponíveis);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupFragment();
        AdManager.getInstance()
                .showBanner(this, R.string.banner_versoes_disponives);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow behaves like Back.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 9999 is forwarded, to the fragment created in onCreate; other codes stop at
        // the superclass call.
        if (requestCode == 9999) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
