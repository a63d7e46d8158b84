/*
 * Hosts the installed-versions fragment under an action bar with Up enabled and a banner ad, and
 * builds that fragment on every onResume rather than once. Permission results with code 9999 go to
 * whichever fragment setupFragment created most recently.
 */
package br.com.cysarel.biblialib.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import br.com.cysarel.biblialib.fragment.InstalledVersionsFragment;
import br.com.cysarel.biblialib.ads.AdManager;

import com.jsm.publicdomainbible.bso.R;

public class VersoesInstaladasActivity extends AppCompatActivity {
    private InstalledVersionsFragment fragment;

    /**
     * Each call replaces the container's content and overwrites the field, so the field and the
     * displayed fragment are always the same instance.
     */
    private void setupFragment() {
        String database = getString(R.string.database_name);
        fragment = InstalledVersionsFragment.newInstance(database);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    //OVERRIDES
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No fragment is added here; the container stays empty until onResume runs setupFragment.
        setContentView(R.layout.activity_versoes_instaladas);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.biblias_instaladas);
        AdManager.getInstance()
                .showBanner(this, R.string.banner_versoes_instaladas);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow behaves like Back, and the superclass still handles the item afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only 9999 is forwarded; other codes stop at the superclass call.
        if (requestCode == 9999) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The fragment is created here rather than in onCreate. A new one is built and replaces the
     * previous one every time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupFragment();
    }
}
