package br.com.cysarel.biblialib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.cysarel.biblialib.listener.ItemClickListener;
import br.com.cysarel.biblialib.model.Livro;

import com.jsm.publicdomainbible.bso.R;

import java.util.List;

/**
 * Books as list rows or grid cells: the name and how many of its verses are read. Tap and long press go to
 * the listener with the book.
 */
public class BookListAdapter extends RecyclerView.Adapter<LivroAdapter.ChartViewHolder> {
    private final Context context;
    private final List<Livro> books;
    private final ItemClickListener<Livro> listener;

    public BookListAdapter(Context context, List<Livro> books, ItemClickListener<Livro> listener) {
        this.context = context;
        this.books = books;
        this.listener = listener;
    }

    @Override
    public LivroAdapter.ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LivroAdapter.ChartViewHolder holder = new LivroAdapter.ChartViewHolder(LayoutInflater.from(context).inflate(R.layout.linha_livro, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                listener.onItemClick(v, position, books.get(position));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                listener.onItemLongClick(v, position, books.get(position));
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LivroAdapter.ChartViewHolder holder, int position) {
        Livro book = books.get(position);
        holder.nameView.setText(book.getFullName());
        holder.progressBar.setProgress(LivroAdapter.readPercentage(book));
        holder.infoView.setText(book.getTotalVersiculosLido() + " / " + book.getTotalVersiculos());
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
