/*
 * Tag browser for the Bible version in the "BIBLIA_VERSAO" extra. A background TagSearchTask runs
 * once during setup with an empty filter, and again on every filter change. A blank filter loads
 * all tags, and any other filter loads only matching tags. The results replace the contents of a
 * list that TagAdapter shares, which is shown through a FlexboxLayoutManager. When nothing
 * matches, an info text takes the list's place. A long click opens VersiculosPorTagActivity with
 * the tag and the version.
 */
package br.com.cysarel.biblialib.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.cysarel.biblialib.adapter.TagAdapter;
import br.com.cysarel.biblialib.ads.AdManager;
import br.com.cysarel.biblialib.listener.ItemClickListener;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.repository.VersiculoRepository;
import br.com.cysarel.biblialib.util.SpacingItemDecoration;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag browser with a filter box. A long click opens the verses for that tag. A short click goes to
 * onTagClick, which is empty.
 */
public class TagsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
        ItemClickListener {

    private ProgressBar progressBar;
    private SearchView searchView;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same instance, so showTags clears and refills it rather than
     * replacing it.
     */
    private List<String> tags = new ArrayList<>();
    private VersiculoRepository bibleRepository;
    private BibliaVersao bibliaVersao;
    private TagAdapter tagsAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private FlexboxLayoutManager flexboxLayoutManager;
    private TextView infoText;


    private void setupViews() {
        layoutManager = new GridLayoutManager(this, 3);

        flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.c(1);
        flexboxLayoutManager.e(4);
        flexboxLayoutManager.b(0);
        flexboxLayoutManager.d(2);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        recyclerView.setLayoutManager(flexboxLayoutManager);
        // The adapter is given the shared tags list and this activity as its click listener.
        tagsAdapter = new TagAdapter(this, tags, this);
        recyclerView.setAdapter(tagsAdapter);

        // Built from bibliaVersao, which onCreate sets before calling setupViews. The task's
        // background work needs it.
        bibleRepository = new VersiculoRepository(this, bibliaVersao);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        infoText = (TextView) findViewById(R.id.tvInfo);
        infoText.setVisibility(View.GONE);

        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(this);

        // Runs last, because the task's callbacks use progressBar, infoText, recyclerView and the
        // adapter, which are all set up above.
        loadTags();
    }

    private void loadTags() {
        // An empty filter sends the task down the getAllTags path.
        new TagSearchTask().execute("");
    }

    @Override
    public void onItemClick(View v, int position, Object object) {
        onTagClick(v, position, (String) object);
    }

    public void openTagVerses(View view, int position, String tag) {
        Intent intent = new Intent(this, VersiculosPorTagActivity.class);
        intent.putExtra("TAG", tag);
        intent.putExtra("BIBLIA_VERSAO", bibliaVersao);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View v, int position, Object object) {
        // A long click opens the tag's verses, while a short click goes to the empty onTagClick.
        openTagVerses(v, position, (String)object);
    }

    public void onTagClick(View view, int position, String tag) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tags);
        // Must be read before setupViews, which builds the repository from it.
        bibliaVersao = getIntent().getParcelableExtra("BIBLIA_VERSAO");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(com.firebase.ui.auth.R.string.app_name);
        getSupportActionBar().setSubtitle(R.string.tags);
        AdManager.getInstance().showBanner(this, R.string.banner_versiculo_por_tag);

        setupViews();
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
        // Every change reruns the search, including clearing the box, and an empty box brings back
        // the full tag list.
        new TagSearchTask().execute(newText);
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

    private class TagSearchTask extends AsyncTask<String, Void, List<String>> {

        protected List<String> doInBackground(String... params) {
            String filtro = params[0];

            // The filter is trimmed only for this check, and a non-blank filter goes to findTags
            // as typed, spaces included.
            if(filtro.trim().isEmpty()) {
                return bibleRepository.getAllTags();
            } else {
                return bibleRepository.findTags(filtro);
            }
        }

        protected void onPostExecute(List<String> result) {
            showTags(result);
        }

        /**
         * Runs on the UI thread, and showTags hides the progress bar again once results arrive.
         */
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }


        protected void showTags(List<String> tgs) {
            progressBar.setVisibility(View.GONE);
            tags.clear();
            tags.addAll(tgs);
            tagsAdapter.notifyDataSetChanged();
            // Both visibilities are set on every result, so after an empty result, a later
            // non-empty one brings the list back and hides the info text.
            infoText.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(tags.size() > 0 ? View.VISIBLE : View.GONE );
        }

    }
}
