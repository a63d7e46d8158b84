package br.com.cysarel.biblialib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.cysarel.biblialib.adapter.VerseAdapter;
import br.com.cysarel.biblialib.ads.AdManager;
import br.com.cysarel.biblialib.listener.ItemClickListener;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Versiculo;
import br.com.cysarel.biblialib.repository.VersiculoRepository;

import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite verses of the version in "BIBLIA_VERSAO". A tap opens the verse in its chapter.
 */
public class FavoritosActivity extends AppCompatActivity implements ItemClickListener<Versiculo> {

    private BibliaVersao version;
    private final List<Versiculo> favorites = new ArrayList<>();

    @Override
    public void onItemClick(View view, int position, Versiculo v) {
        Intent intent = new Intent(this, VersiculoActivity.class);
        intent.putExtra("BOOK", v.getBook());
        intent.putExtra("CHAPTER", v.getChapter());
        intent.putExtra("INDEX_SELECTED", v.getVerse() - 1);
        intent.putExtra("BIBLIA_VERSAO", version);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);
        version = getIntent().getParcelableExtra("BIBLIA_VERSAO");
        getSupportActionBar().setTitle(R.string.favoritos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdManager.getInstance().showBanner(this, R.string.banner_favoritos);

        findViewById(R.id.progressBar).setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(new VerseAdapter(this, favorites, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        favorites.clear();
        favorites.addAll(new VersiculoRepository(this, version).search(VersiculoRepository.SearchType.FAVORITOS, ""));
        ((RecyclerView) findViewById(R.id.recyclerView)).getAdapter().notifyDataSetChanged();
        ((TextView) findViewById(R.id.tvInfo)).setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
