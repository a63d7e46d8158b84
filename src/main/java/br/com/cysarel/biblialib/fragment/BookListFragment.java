/*
 * Shows the books of one Bible version in a grid whose column count follows screen width, with a
 * search box that filters the same list. The version comes from the arguments and feeds
 * BookRepository. onResume reloads the books each time the fragment returns, and the search
 * callback refills the list the adapter already holds. A tap opens a dialog that marks every verse
 * of a book read or unread, updating that grid cell when the repository reports the whole book
 * changed. A long tap opens the book at chapter 1 through AdManager.
 */
package br.com.cysarel.biblialib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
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
import br.com.cysarel.biblialib.listener.ItemClickListener;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Livro;
import br.com.cysarel.biblialib.repository.BookRepository;
import br.com.cysarel.biblialib.repository.VersiculoRepository;
import br.com.cysarel.biblialib.services.ConfigurationsService;

import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.List;

public class BookListFragment extends Fragment implements SearchView.OnQueryTextListener, ItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference, so the search callback changes its contents in place
     * rather than replacing it.
     */
    private List<Livro> livros = new ArrayList<Livro>();
    private BookListAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private BibliaVersao versao;
    private BookRepository bookRepository;
    /**
     * Kept in a field so the button listener, created before the dialog exists, can dismiss it.
     */
    private AlertDialog dialog;

    public BookListFragment() {
        // Required empty public constructor
        setHasOptionsMenu(true);
    }

    public static BookListFragment newInstance(BibliaVersao versao) {
        Bundle args = new Bundle();
        args.putParcelable("BIBLIA_VERSAO", versao);
        BookListFragment fragment = new BookListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onResume, so read counts changed elsewhere show up when the user comes back. It
     * also creates the adapter that the search callback needs.
     */
    private void loadBooks() {
        livros = bookRepository.getLivros(0);

        adapter = new BookListAdapter(getActivity(), livros,this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            versao = args.getParcelable("BIBLIA_VERSAO");
        }
    }

    /**
     * The two buttons live in a custom view and do not close the dialog on their own, so each
     * branch dismisses it itself.
     */
    private void showStatusDialog(final Livro book, final int adapterPosition) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btSetRead:

                        // The returned count is compared with the book's total. Only a full match,
                        // for example 50 updated for a 50-verse book, stores 50 as read and
                        // redraws just the cell at adapterPosition; a partial count leaves the
                        // cell unchanged.
                        long totalVersiculosLidos = new VersiculoRepository(getActivity(), versao).updateReadStatus(book, 1);
                        if (totalVersiculosLidos == book.getTotalVersiculos()) {

                            book.setTotalVersiculosLido((int) totalVersiculosLidos);
                            adapter.notifyItemChanged(adapterPosition);
                        }
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        break;

                    case R.id.btUnsetRead:
                        // The same rule applies to unmarking: the cell is reset to zero read only
                        // when the count equals the book's total.
                        if (new VersiculoRepository(getActivity(), versao).updateReadStatus(book, 0) == book.getTotalVersiculos()) {
                            book.setTotalVersiculosLido(0);
                            adapter.notifyItemChanged(adapterPosition);
                        }
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View viewDialog = View.inflate(getActivity(), R.layout.view_mudar_status_livro, null);
        Button btSetRead = (Button) viewDialog.findViewById(R.id.btSetRead);
        Button btUnsetRead = (Button) viewDialog.findViewById(R.id.btUnsetRead);
        btSetRead.setOnClickListener(listener);
        btUnsetRead.setOnClickListener(listener);

        builder.setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(getActivity().getResources().getString(R.string.modificar_status))
                .setNegativeButton(android.R.string.cancel, null)
                .setView(viewDialog);

        dialog = builder.create();

        dialog.show();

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
        // This fragment receives each change to the query, which drives the filtering in
        // onQueryTextChange.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        MenuItem listItem = menu.findItem(R.id.action_list_type);
        listItem.setIcon(R.drawable.ic_list_white);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livros, container, false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(R.string.livros);

        // One grid column per 90dp of screen width
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dpWidth = (int) (metrics.widthPixels / metrics.density);
        float cellWidthDp = 90.0F;
        // The casts floor each step. 1080 px at density 3.0 is 360 dp, which gives 4 columns; 1200
        // px at density 2.0 is 600 dp, and 6.66 floors to 6.
        int numberOfColumns = (int) (dpWidth / cellWidthDp);
        layoutManager = new GridLayoutManager(getActivity(), numberOfColumns);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Arguments are read before BookRepository is built, since the repository takes the
        // version.
        this.readArguments(getArguments());
        bookRepository = new BookRepository(getActivity(), versao);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Switching to the grid layout is left to the host activity, which must be a LivroActivity
        // for this cast to work. The choice is also sent as displayBookType 0.
        if (id == R.id.action_list_type) {
            LivroActivity activity = ((LivroActivity) getActivity());
            activity.showGridFragment();

            ConfigurationsService.enviarConfiguracao(getActivity(), "displayBookType", 0);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        livros.clear();
        livros.addAll(bookRepository.searchLivros(query, 0));
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns true because filtering already happens on every change, so a submit needs no
        // further handling.
        return true;
    }


    /**
     * Always starts at chapter 1 with index 0, and the launch goes through AdManager rather than
     * startActivity.
     */
    public void openBook(View v, int position, Livro data) {
        Intent intent = new Intent(getActivity(), VersiculoActivity.class);
        intent.putExtra("BOOK", data);
        intent.putExtra("CHAPTER", 1);
        intent.putExtra("INDEX_SELECTED", 0);
        intent.putExtra("BIBLIA_VERSAO", versao);
        AdManager.getInstance().startWithAd(intent);
    }

    @Override
    public void onItemClick(View v, int pos, Object obj) {
        onBookClick(v, pos, (Livro) obj);
    }

    public void onBookClick(View v, int position, final Livro data) {
        showStatusDialog(data, position);
    }

    @Override
    public void onItemLongClick(View v, int pos, Object obj) {
        openBook(v, pos, (Livro) obj);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBooks();
    }
}
