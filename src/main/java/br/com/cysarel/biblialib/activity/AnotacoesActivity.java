/*
 * Shows the verses that carry notes in a flexbox list, filtered by the search box, and lets the
 * user open or delete them. Every load goes through LoadNotesTask, which queries the repository
 * off the main thread with the current search text and then refills the shared notes list in
 * place, so the adapter built in setupViews keeps pointing at the same list. Tapping a note opens
 * its verse in VersiculoActivity; a long press or the delete-all menu item asks for confirmation,
 * deletes through the repository and reloads. setupViews must run after onCreate reads version,
 * since the repository is built from it.
 */
package br.com.cysarel.biblialib.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.cysarel.biblialib.adapter.VerseAdapter;
import br.com.cysarel.biblialib.ads.AdManager;
import br.com.cysarel.biblialib.listener.ItemClickListener;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Versiculo;
import br.com.cysarel.biblialib.repository.VersiculoRepository;
import br.com.cysarel.biblialib.util.ActivityUtils;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;

public class AnotacoesActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, ItemClickListener {

    private VersiculoRepository repository;
    /**
     * Created in the constructor and handed to the adapter; it is only cleared and refilled, never
     * replaced, until onDestroy sets it to null.
     */
    private List<Versiculo> notes;
    private RecyclerView recyclerView;
    private VerseAdapter notesAdapter;
    private FlexboxLayoutManager layoutManager;
    private SearchView searchView;
    private ProgressBar progressBar;
    private TextView infoText;
    private BibliaVersao version;

    /**
     * Raw AsyncTask: the search text arrives as the first element of a String array, and the
     * result is a List of verses that onPostExecute casts back.
     */
    private class LoadNotesTask extends AsyncTask {
        // The task keeps its own repository, since onDestroy clears the activity's field while a
        // query may still be running.
        private final VersiculoRepository repository = AnotacoesActivity.this.repository;

        protected List<Versiculo> queryNotes(String... params){
            // Only params[0] is used; the screen passes an empty string to load every note.
            return repository.search(VersiculoRepository.SearchType.ANOTACOES, params[0]);
        }

        protected void showNotes(List<Versiculo> notes) {
            // The screen was destroyed while the query ran: there is no list left to fill.
            if (AnotacoesActivity.this.notes == null) return;
            progressBar.setVisibility(View.GONE);
            // Clearing and refilling in place keeps the adapter's list reference valid, so
            // notifyDataSetChanged is enough to redraw.
            AnotacoesActivity.this.notes.clear();
            AnotacoesActivity.this.notes.addAll(notes);
            notesAdapter.notifyDataSetChanged();
            // Exactly one of the info text and the list ends up visible: the info text when no
            // note matched, the list otherwise.
            infoText.setVisibility(AnotacoesActivity.this.notes.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(AnotacoesActivity.this.notes.size() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return queryNotes( (String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showNotes((List)o);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the query starts; showNotes hides the bar again when
            // results arrive.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    public AnotacoesActivity() {
        this.notes = new ArrayList<>();
    }

    /**
     * Builds the list, info text, search box and progress bar, then starts the first load. It
     * reads version, so onCreate must set version first.
     */
    private void setupViews() {
        layoutManager = new FlexboxLayoutManager(this);
        layoutManager.c(1);
        layoutManager.e(0);
        layoutManager.b(0);
        layoutManager.d(2);

        repository = new VersiculoRepository(this, version);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        notesAdapter = new VerseAdapter(this, notes, this);
        recyclerView.setAdapter(notesAdapter);

        infoText = (TextView)findViewById(R.id.tvInfo);
        infoText.setVisibility(View.GONE);
        searchView = (SearchView)findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);

        ActivityUtils.applyTheme(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // The first load has no search text yet, so every note is shown.
        new LoadNotesTask().execute(new String[]{""});
    }

    private void confirmDeleteNote(final Versiculo verse){
        final AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
        alertBox.setIcon(R.drawable.ic_menu_camera);
        alertBox.setTitle("Delete");
        alertBox.setMessage("Realmente desaja excluir a anotação deste versiculo?");
        alertBox.setCancelable(false);
        alertBox.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The list reloads only when the repository reports at least one deleted row; with
                // zero rows the screen stays as it is.
                if(repository.deleteNote(verse) > 0){
                    new LoadNotesTask().execute(new String[]{""});
                }
            }

        });
        alertBox.setNegativeButton(android.R.string.cancel, null);
        alertBox.create().show();
    }

    private void confirmDeleteAll(){
        // Nothing to confirm when the list is empty; the list holds only the notes that match the
        // current search.
        if(notes.size() == 0) return;
        final AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
        alertBox.setIcon(android.R.drawable.ic_dialog_alert);
        alertBox.setTitle("Delete");
        alertBox.setMessage("Realmente deseja excluir todas as anotações?");
        alertBox.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int deleted = repository.deleteAllNotes();

                if(deleted > 0){
                    new LoadNotesTask().execute(new String[]{""});
                }

                // Shown even when nothing was deleted, for example "0 items deleted".
                Toast.makeText(AnotacoesActivity.this, deleted + " items deleted", Toast.LENGTH_LONG).show();
            }

        });
        alertBox.setNegativeButton(android.R.string.cancel, null);
        alertBox.setCancelable(false);
        alertBox.create().show();
    }

    public void openVerse(View v, int index, final Versiculo versiculo){
        Intent versiculoActivity = new Intent(this, VersiculoActivity.class);

        versiculoActivity.putExtra("BOOK", versiculo.getBook());
        versiculoActivity.putExtra("CHAPTER", versiculo.getChapter());
        // Verse numbers start at 1, but the extra holds a zero-based index, so verse 5 is sent as
        // 4.
        versiculoActivity.putExtra("INDEX_SELECTED", versiculo.getVerse() -1);
        versiculoActivity.putExtra("BIBLIA_VERSAO", version);

        startActivity(versiculoActivity);
    }

    @Override
    public void onItemLongClick(View view, int index, Object obj) {
        handleLongClick(view, index, (Versiculo)obj);
    }

    public void handleLongClick(View v, int index, final Versiculo versiculo){
        confirmDeleteNote(versiculo);
    }

    @Override
    public void onItemClick(View view, int index, Object obj) {
        openVerse(view, index, (Versiculo)obj);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_anotacoes);

        // Read before setupViews, which passes it to the repository.
        version = this.getIntent().getParcelableExtra("BIBLIA_VERSAO");

        this.getSupportActionBar().setTitle(com.firebase.ui.auth.R.string.app_name);
        this.getSupportActionBar().setSubtitle(R.string.pesquisar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdManager.getInstance().showBanner(this, R.string.banner_anotacao);

        setupViews();
        ActivityUtils.applyTheme(this);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.anotacoes, menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        // Setting notes to null makes a task that finishes later return early in showNotes.
        notesAdapter = null;
        notes = null;
        repository = null;
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.actionDeleteAnotacoes:
                confirmDeleteAll();
                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every change of the text, clearing it included, starts a new query with the current
        // text.
        new LoadNotesTask().execute(new String[]{query});
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; the list is already filtered
        // as the text changes.
        return false;
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }

}
