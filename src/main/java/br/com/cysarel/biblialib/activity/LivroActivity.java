package br.com.cysarel.biblialib.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import br.com.cysarel.biblialib.fragment.BookListFragment;
import br.com.cysarel.biblialib.fragment.BooksFragment;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.util.Preferences;

import com.jsm.publicdomainbible.bso.R;

/**
 * The books of the version in "BIBLIA_VERSAO", shown by BookListFragment when the stored display type is 1
 * and by BooksFragment otherwise; the fragments' switch item swaps them.
 */
public class LivroActivity extends AppCompatActivity {

    private BibliaVersao version;

    public void showGridFragment() {
        Preferences.setDisplayBookTypeOff(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, BooksFragment.newInstance(version)).commit();
    }

    public void showListaFragment() {
        Preferences.setDisplayBookTypeOn(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, BookListFragment.newInstance(version)).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livro);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        version = getIntent().getParcelableExtra("BIBLIA_VERSAO");
        if (savedInstanceState == null) {
            if (Preferences.getDisplayBookType(this) == 1) {
                showListaFragment();
            } else {
                showGridFragment();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
