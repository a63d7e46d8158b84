/*
 * Verse search screen for one Bible version. Each time the SearchView text changes, an AsyncTask
 * queries a VersiculoRepository in the background. The results then replace the contents of a list
 * that the VerseAdapter shares. When the activity is launched with a data Uri, the version comes
 * from the last selected id in Preferences, and the Uri's "q" parameter is put in the search box,
 * which runs the same search. Opening a verse sends VersiculoActivity the book, the chapter, a
 * zero-based verse index and the version.
 */
package br.com.cysarel.biblialib.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import br.com.cysarel.biblialib.adapter.VerseAdapter;
import br.com.cysarel.biblialib.ads.AdManager;
import br.com.cysarel.biblialib.listener.ItemClickListener;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Versiculo;
import br.com.cysarel.biblialib.repository.BibliaDatabase;
import br.com.cysarel.biblialib.repository.VersiculoRepository;
import br.com.cysarel.biblialib.util.Preferences;

import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Verse search that updates as the query text changes. A long click opens the verse. A short click
 * goes to onVersiculoClick, which is empty.
 */
public class PesquisaActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
        ItemClickListener {

    private VerseAdapter adapter;
    private SearchView searchView;
    private ProgressBar progressBar;
    private RecyclerView resultsList;
    /**
     * The adapter holds this same list instance. It is only cleared and refilled, never
     * reassigned, so the adapter always sees the current results.
     */
    private List<Versiculo> results = new ArrayList<>();
    private VersiculoRepository bibleRepository;
    private RecyclerView.LayoutManager layoutManager;
    private BibliaVersao bibliaVersao;

    /**
     * Does something only when the Intent carries a data Uri. In that case it replaces the version
     * and repository that onCreate built from the extra. Any exception is logged and swallowed,
     * and fields not yet reassigned keep their earlier values.
     */
    private void handleSearchIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        try {
            Long bibliaVersaoId = Preferences.getUltimaBibliaSelecionada(this);
            bibliaVersao = new BibliaDatabase(this, getString(R.string.database_name)).findVersao(bibliaVersaoId);
            bibleRepository = new VersiculoRepository(this, bibliaVersao);
            String querySearch = uri.getQueryParameter("q");
            if (querySearch != null && !querySearch.isEmpty()) {
                // Setting the query fires onQueryTextChange on the listener installed in
                // setupViews, and that is what starts the search. onQueryTextSubmit returns false
                // and does nothing else.
                searchView.setQuery(querySearch, true);
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    private void setupViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(this);

        // A grid with one column shows the results as a single vertical list.
        layoutManager = new GridLayoutManager(this, 1);

        resultsList = (RecyclerView) findViewById(R.id.recyclerView);
        resultsList.setHasFixedSize(true);
        resultsList.setLayoutManager(layoutManager);

        adapter = new VerseAdapter(this, results, this);
        resultsList.setAdapter(adapter);
    }

    public void openVersiculo(View view, int position, Versiculo ver) {
        Intent intent = new Intent(this, VersiculoActivity.class);
        intent.putExtra("BOOK", ver.getBook());
        intent.putExtra("CHAPTER", ver.getChapter());
        // Verse numbers start at 1 but the index extra starts at 0, so verse 5 is sent as
        // INDEX_SELECTED 4.
        intent.putExtra("INDEX_SELECTED", ver.getVerse() - 1);
        intent.putExtra("BIBLIA_VERSAO", bibliaVersao);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        onVersiculoClick(view, position, (Versiculo) object);
    }

    public void onVersiculoClick(View view, int position, Versiculo object) { }

    @Override
    public void onItemLongClick(View view, int position, Object object) {
        openVersiculo(view, position, (Versiculo) object);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesquisa);

        bibliaVersao = getIntent().getParcelableExtra("BIBLIA_VERSAO");
        // Built from the extra here, and handleSearchIntent may replace it when a Uri is present.
        bibleRepository = new VersiculoRepository(this, bibliaVersao);
        getSupportActionBar().setTitle(com.firebase.ui.auth.R.string.app_name);
        getSupportActionBar().setSubtitle(R.string.pesquisar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdManager.getInstance().showBanner(this, R.string.banner_versiculos_pesquisa);
        setupViews();
        // This must come after setupViews, because it uses searchView and relies on the query
        // listener already being set.
        handleSearchIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each text change starts a new task, and earlier tasks are not cancelled.
        new VerseSearchTask().execute(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private class VerseSearchTask extends AsyncTask<String, Void, List<Versiculo>> {

        protected List<Versiculo> doInBackground(String... params) {
            String query = params[0];

            // Queries shorter than 3 characters return an empty list, which clears the shown
            // results. Typing "ab" empties the list, and "abc" runs a search.
            if (!query.isEmpty() && query.length() >= 3) {
                return bibleRepository.search(VersiculoRepository.SearchType.VERSICULOS, query);
            }

            return new ArrayList<>();
        }

        protected void onPostExecute(List<Versiculo> result) {
            showResults(result);
        }

        /**
         * Runs on the UI thread before the background work. The progress bar stays visible until
         * showResults hides it.
         */
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Refills the shared list in place and notifies the adapter, so the new results replace
         * the old ones entirely.
         */
        protected void showResults(List<Versiculo> vers) {
            progressBar.setVisibility(View.GONE);
            results.clear();
            results.addAll(vers);
            adapter.notifyDataSetChanged();
        }
    }
}
