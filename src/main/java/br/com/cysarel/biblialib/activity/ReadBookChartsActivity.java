/*
 * Lists the books of the Bible version from the "BIBLIA_VERSAO" extra in a two-column grid, with
 * the version name in upper case as the title. A BookRepository built for that version fills a
 * list that LivroAdapter shares. The list is filled once at the end of onCreate, after the adapter
 * is attached. Book clicks reach onBookClick, which does nothing.
 */
package br.com.cysarel.biblialib.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import br.com.cysarel.biblialib.adapter.LivroAdapter;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Livro;
import br.com.cysarel.biblialib.repository.BookRepository;

import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;

public class ReadBookChartsActivity extends AppCompatActivity implements
        LivroAdapter.OnBookClickListener {

    private LivroAdapter adapter;
    private BookRepository bookRepository;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Shared with the adapter by reference, so it is changed in place rather than replaced.
     */
    private List<Livro> books = new ArrayList<>();
    private BibliaVersao bibliaVersao;

    /**
     * Clears the list and adds everything getLivros(0) returns, then notifies the adapter so the
     * grid redraws.
     */
    private void loadBooks() {
        books.clear();
        books.addAll(bookRepository.getLivros(0));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBookClick(Livro book) { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_book_charts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This extra is required, since its name is read on the next line.
        bibliaVersao = getIntent().getParcelableExtra("BIBLIA_VERSAO");
        getSupportActionBar().setTitle(bibliaVersao.getVersaoNome().toUpperCase());

        bookRepository = new BookRepository(this, bibliaVersao);

        layoutManager = new GridLayoutManager(this, 2);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LivroAdapter(this, books, this);
        recyclerView.setAdapter(adapter);
        // Runs only after the adapter has been set on the RecyclerView, so the notify reaches the
        // attached grid.
        loadBooks();
    }

    @Override
    protected void onDestroy() {
        // The fields are dropped before the superclass teardown runs.
        recyclerView = null;
        layoutManager = null;
        bookRepository = null;
        books = null;
        adapter = null;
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
}
