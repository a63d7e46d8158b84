/*
 * Shows the verses that match a tag passed in by intent, searched in a given Bible version.
 * onCreate reads the TAG and BIBLIA_VERSAO extras, then setupViews builds the repository and the
 * list and starts SearchTagsTask. The task queries off the main thread and hands its results to
 * showResults. Tapping a verse opens VersiculoActivity at that verse and closes this screen, while
 * selecting a verse does nothing.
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
import android.widget.TextView;

import br.com.cysarel.biblialib.adapter.VerseAdapter;
import br.com.cysarel.biblialib.listener.ItemClickListener;
import br.com.cysarel.biblialib.ads.AdManager;
import br.com.cysarel.biblialib.repository.VersiculoRepository;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Versiculo;

import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;

public class VersiculosPorTagActivity extends AppCompatActivity implements ItemClickListener {
    private ProgressBar progressBar;
    private TextView infoText;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private VerseAdapter adapter;
    private VersiculoRepository repository;
    /**
     * Defaults to empty until onCreate overwrites it with the TAG extra.
     */
    private String tag = "";


    /**
     * The single list instance handed to the adapter; showResults refills it in place instead of
     * replacing it.
     */
    private List<Versiculo> versiculos = new ArrayList<>();
    private BibliaVersao version;

    /**
     * Must run after tag and version are set, because the repository is built with version and the
     * task is started with tag.
     */
    private void setupViews() {
        this.repository = new VersiculoRepository(this, version);
        // A grid with one column, so the verses appear as a single vertical list.
        this.layoutManager = new GridLayoutManager(this, 1);

        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new VerseAdapter(this, versiculos, this);
        this.recyclerView.setAdapter(adapter);

        this.infoText = (TextView) findViewById(R.id.tvInfo);
        // Both start hidden; onPreExecute shows the progress bar and showResults decides whether
        // the empty-state text appears.
        this.infoText.setVisibility(View.GONE);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.progressBar.setVisibility(View.GONE);
        //executa a tarefa
        new SearchTagsTask().execute(tag);
    }

    //abre a activity de versículos na página e capítulo selecionado
    public void openVersiculo(View view, int position, Versiculo v) {
        Intent i = new Intent(this, VersiculoActivity.class);
        i.putExtra("BOOK", v.getBook());
        i.putExtra("CHAPTER", v.getChapter());
        // Verse numbers are 1-based while the index extra is 0-based, so verse 5 is sent as index
        // 4.
        i.putExtra("INDEX_SELECTED", v.getVerse() - 1);
        i.putExtra("BIBLIA_VERSAO", this.version);

        startActivity(i);
        // finish() removes this screen, so pressing Back on the verse screen does not return to
        // these results.
        finish();
    }

    //método que mostra os resultados da pesquisa
    private void showResults(List<Versiculo> resultados) {
        progressBar.setVisibility(View.GONE);

        this.versiculos.clear();
        this.versiculos.addAll(resultados);
        adapter.notifyDataSetChanged();

        // The info text appears only when the result is empty, for example when 0 verses are found
        // or the tag is blank.
        infoText.setVisibility(versiculos.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemSelected(View view, int position, Object item) {
        onVersiculoSelected(view, position, (Versiculo) item);
    }

    //sem ação para a seleção de versículos
    public void onVersiculoSelected(View view, int position, Versiculo v) {

    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        openVersiculo(view, position, (Versiculo) item);
    }

    //Task que pesquisa e mostra os dados
    private class SearchTagsTask extends AsyncTask<String, Void, List> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List doInBackground(String... params) {
            return searchTags(params);
        }

        @Override
        protected void onPostExecute(List result) {
            showResults(result);
        }

        /**
         * Método que pesquisa as tag
         */
        protected List<Versiculo> searchTags(String... params) {
            String search = params[0];
            // A tag made only of whitespace returns an empty list without querying the repository.
            if (search.trim().isEmpty()) return new ArrayList<>();
            return repository.search(VersiculoRepository.SearchType.TAGS, search);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //layout
        setContentView(R.layout.activity_versiculos_por_tag);
        tag = getIntent().getStringExtra("TAG");
        version = getIntent().getParcelableExtra("BIBLIA_VERSAO");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setTitle("Pesquisa por Tags");
        getSupportActionBar().setSubtitle(tag);
        AdManager.getInstance().showBanner(this, R.string.banner_versiculo_por_tag);

        //pega os componentes visuais da tela
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow is handled like Back, and the item still falls through to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
