/*
 * Shows the chapters of one book in a grid and returns the chosen chapter number to the caller.
 * The version, book and current chapter come from the launching intent, and a repository built
 * from the version supplies the chapter list. A tap puts the chapter number in the result intent
 * under CAPITULO with RESULT_OK and finishes the activity. finish plays slide animations only when
 * animations are enabled in preferences.
 */
package br.com.cysarel.biblialib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import br.com.cysarel.biblialib.adapter.ChapterAdapter;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Capitulo;
import br.com.cysarel.biblialib.model.Livro;
import br.com.cysarel.biblialib.repository.VersiculoRepository;
import br.com.cysarel.biblialib.util.Preferences;

import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;

public class CapituloActivity extends AppCompatActivity{

    private GridView gridView;
    private ChapterAdapter adapter;
    private VersiculoRepository repository;
    private List<Capitulo> chapters;
    private int selectedChapter = 1;
    private Livro book;
    private int currentChapter;
    private BibliaVersao version;

    public CapituloActivity() {
        this.chapters = new ArrayList<>();
    }

    private void showChapters(){
        // The list may be null; the adapter is still set, but the title, which states the chapter
        // count, is set only for a non-null list.
        chapters = repository.getChapters(book);
        adapter = new ChapterAdapter(this, chapters, book, currentChapter);
        gridView.setAdapter(adapter);
        if(chapters != null){
            getSupportActionBar().setTitle(getResources().getString(R.string.este_livro_tem) + " " + chapters.size() + " " + getResources().getString(R.string.capitulos));
        }
        // Scrolls to the zero-based position of the current chapter, clamped at 0: chapter 5 gives
        // position 4, while chapter 1, 0 or a negative value gives 0.
        gridView.setSelection(currentChapter - 1 > 0 ? (currentChapter - 1): 0);
    }

    @Override
    public void finish(){
        if(Preferences.isAnimations(this)){
            // Applied only when the animations preference is on; otherwise the default transition
            // is used.
            this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
        super.finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_capitulo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.version = this.getIntent().getParcelableExtra("BIBLIA_VERSAO");
        book = getIntent().getParcelableExtra("BOOK");
        // Defaults to chapter 1 when the caller sends none.
        currentChapter = getIntent().getIntExtra("CAPITULO_ATUAL", 1);

        repository = new VersiculoRepository(this, version);

        gridView = (GridView)findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
                Capitulo chapter = (Capitulo)adapter.getItemAtPosition(pos);
                Intent intent= new Intent();
                intent.putExtra("CAPITULO", chapter.getCapituloNumero());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        showChapters();
    }

    protected void onDestroy() {
        adapter = null;
        chapters = null;
        repository = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }
}
