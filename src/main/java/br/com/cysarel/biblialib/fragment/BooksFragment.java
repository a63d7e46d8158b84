/*
 * Shows the books of one Bible version in a single-column grid. A tap opens the book's verses, a
 * long press opens a dialog that marks the whole book read or unread, and a search box in the
 * options menu filters the list as the user types. The version arrives as a parcelable argument
 * and is read in onCreateView, which also builds the BookRepository from it. onResume then loads
 * the books and builds the adapter, so search and the status dialog rely on both already existing.
 * Search clears and refills the same list object the adapter holds, so the adapter shows the new
 * contents without being replaced.
 */
package br.com.cysarel.biblialib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.cysarel.biblialib.activity.LivroActivity;
import br.com.cysarel.biblialib.activity.VersiculoActivity;
import br.com.cysarel.biblialib.adapter.BookListAdapter;
import br.com.cysarel.biblialib.ads.AdManager;
import br.com.cysarel.biblialib.repository.BookRepository;
import br.com.cysarel.biblialib.repository.VersiculoRepository;
import br.com.cysarel.biblialib.listener.ItemClickListener;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Livro;
import br.com.cysarel.biblialib.services.ConfigurationsService;

import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the search view's query listener and the adapter's click listener, so every user
 * action on the list comes back into this fragment.
 */
public class BooksFragment extends Fragment implements SearchView.OnQueryTextListener, ItemClickListener {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private BookRepository bookDao;
    private BookListAdapter bookAdapter;
    private AlertDialog statusDialog;
    private BibliaVersao version;
    /**
     * Replaced by loadBooks on every resume; from then on the adapter holds this same list object,
     * which is why onQueryTextChange edits it in place instead of assigning a new list.
     */
    private List<Livro> books = new ArrayList<Livro>();

    /**
     * Asking for an options menu here makes onCreateOptionsMenu run, which adds the search and
     * list-type items; onActivityCreated asks again.
     */
    public BooksFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * The version is stored under "BIBLIA_VERSAO", the key readArguments reads back, so the two
     * keys must stay equal.
     */
    public static BooksFragment newInstance(BibliaVersao versao) {
        Bundle args = new Bundle();
        args.putParcelable("BIBLIA_VERSAO", versao);
        BooksFragment livrosFragment = new BooksFragment();
        livrosFragment.setArguments(args);
        return livrosFragment;
    }

    /**
     * Builds a fresh adapter on each call, with this fragment as its click listener, so read
     * counts changed elsewhere show up when the screen returns; 0 is passed just as in the search
     * query.
     */
    private void loadBooks() {

        books = bookDao.getLivros(0);

        bookAdapter = new BookListAdapter(getActivity(), books, this);
        recyclerView.setAdapter(bookAdapter);
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * With a null bundle the version keeps its current value, which is null on a new fragment, and
     * onCreateView then builds the repository with that null.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            version = bundle.getParcelable("BIBLIA_VERSAO");
        }
    }

    /**
     * Both buttons share one listener that tells them apart by view id. Each button writes status
     * 1 or 0 for the whole book and then closes the dialog kept in statusDialog. The in-memory
     * count and the row at index change only when the count returned equals the book's verse
     * total.
     */
    private void showStatusDialog(final Livro book, final int index) {

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                VersiculoRepository verseDao = null;
                long readCount = 0;
                switch (v.getId()) {
                    case R.id.btSetRead:
                        verseDao = new VersiculoRepository(getActivity(), version);
                        // 1 marks the book read, 0 marks it unread.
                        readCount = verseDao.updateReadStatus(book, 1);

                        // Example: for a book of 50 verses, a returned 50 sets the read count to
                        // 50 and redraws the row; a returned 48 leaves the row as it was, but the
                        // dialog still closes.
                        if (readCount == book.getTotalVersiculos()) {
                            book.setTotalVersiculosLido((int) readCount);
                            bookAdapter.notifyItemChanged(index);
                        }
                        if (statusDialog != null && statusDialog.isShowing()) {
                            statusDialog.dismiss();
                        }
                        break;

                    case R.id.btUnsetRead:
                        verseDao = new VersiculoRepository(getActivity(), version);
                        readCount = verseDao.updateReadStatus(book, 0);

                        if (readCount == book.getTotalVersiculos()) {
                            // On a full match the read count becomes 0, not readCount, because
                            // here the returned count is compared against the total of verses that
                            // were cleared.
                            book.setTotalVersiculosLido(0);
                            bookAdapter.notifyItemChanged(index);
                        }
                        if (statusDialog != null && statusDialog.isShowing()) {
                            statusDialog.dismiss();
                        }
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.view_mudar_status_livro, null);

        Button btSetRead = (Button) view.findViewById(R.id.btSetRead);
        btSetRead.setOnClickListener(listener);

        Button btUnsetRead = (Button) view.findViewById(R.id.btUnsetRead);
        btUnsetRead.setOnClickListener(listener);

        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(getActivity().getResources().getString(R.string.modificar_status));
        // The cancel button has no listener, so it only closes the dialog.
        builder.setNegativeButton(android.R.string.cancel, null).setView(view);
        statusDialog = builder.create();
        statusDialog.show();
    }

    /**
     * Always opens at chapter 1 with index 0 selected and passes the book and version along. The
     * intent goes to AdManager.startWithAd, not straight to startActivity.
     */
    public void openVerses(View view, int position, Livro book) {
        Intent intent = new Intent(getActivity(), VersiculoActivity.class);
        intent.putExtra("BOOK", book);
        intent.putExtra("CHAPTER", 1);
        intent.putExtra("INDEX_SELECTED", 0);
        intent.putExtra("BIBLIA_VERSAO", version);
        AdManager adManager = AdManager.getInstance();
        adManager.startWithAd(intent);
    }

    @Override
    public void onItemLongClick(View view, int position, Object item) {
        // The cast assumes every adapter item is a Livro; position becomes the row index that the
        // status dialog refreshes.
        onBookSelected(view, position, (Livro) item);
    }

    public void onBookSelected(View view, int position, final Livro book) {
        showStatusDialog(book, position);
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        openVerses(view, position, (Livro) item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.livros, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item's action view must be a SearchView, or the cast fails when the menu is
        // built.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        // The list-type icon is set to the grid drawable each time the menu is created.
        menu.findItem(R.id.action_list_type).setIcon(R.drawable.ic_grid_white);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A GridLayoutManager with a span of 1 gives a single column. readArguments must run
        // before the repository is built, or the repository gets no version. The cast assumes the
        // host is an AppCompatActivity with a support action bar.
        View view = inflater.inflate(R.layout.fragment_livros, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.livros);
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        readArguments(getArguments());
        bookDao = new BookRepository(getActivity(), version);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_list_type) {
            // This cast ties the menu item to a LivroActivity host; any other host throws when the
            // item is tapped.
            LivroActivity activity = (LivroActivity) getActivity();
            activity.showListaFragment();
            // Stores displayBookType as 1 after switching the host to its list fragment.
            ConfigurationsService.enviarConfiguracao(getActivity(), "displayBookType", 1);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on each change of the query text. It needs onResume to have run first, because
        // before that bookAdapter is null.
        books.clear();
        books.addAll(bookDao.searchLivros(newText, 0));
        bookAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Filtering already happens on every change, so a submit only consumes the event.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here also drops any search filter that was active when the screen was left.
        loadBooks();
    }
}
