package br.com.cysarel.biblialib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.cysarel.biblialib.model.Livro;

import com.jsm.publicdomainbible.bso.R;

import java.util.List;

/**
 * Chart cells: each book with the share of its verses that is read.
 */
public class LivroAdapter extends RecyclerView.Adapter<LivroAdapter.ChartViewHolder> {
    private final Context context;
    private final List<Livro> books;
    private final OnBookClickListener listener;

    public interface OnBookClickListener {
        void onBookClick(Livro book);
    }

    public LivroAdapter(Context context, List<Livro> books, OnBookClickListener listener) {
        this.context = context;
        this.books = books;
        this.listener = listener;
    }

    /** Read share in whole percent; a book with no verses counts as 0. */
    public static int readPercentage(Livro book) {
        return book.getTotalVersiculos() == 0 ? 0 : book.getTotalVersiculosLido() * 100 / book.getTotalVersiculos();
    }

    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ChartViewHolder holder = new ChartViewHolder(LayoutInflater.from(context).inflate(R.layout.linha_livro, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBookClick(books.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ChartViewHolder holder, int position) {
        Livro book = books.get(position);
        int percentage = readPercentage(book);
        holder.nameView.setText(book.getFullName());
        holder.progressBar.setProgress(percentage);
        holder.infoView.setText(percentage + "%");
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class ChartViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final ProgressBar progressBar;
        final TextView infoView;

        ChartViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvNome);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            infoView = (TextView) itemView.findViewById(R.id.tvInfo);
        }
    }
}
