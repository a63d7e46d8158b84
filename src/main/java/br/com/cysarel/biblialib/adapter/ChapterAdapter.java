package br.com.cysarel.biblialib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.cysarel.biblialib.model.Capitulo;
import br.com.cysarel.biblialib.model.Livro;

import com.jsm.publicdomainbible.bso.R;

import java.util.List;

/**
 * Chapter numbers of a book for a grid: the current chapter stands out, and read chapters are green.
 */
public class ChapterAdapter extends BaseAdapter {
    private final Context context;
    private final List<Capitulo> chapters;
    private final Livro book;
    private final int currentChapter;

    public ChapterAdapter(Context context, List<Capitulo> chapters, Livro book, int currentChapter) {
        this.context = context;
        this.chapters = chapters;
        this.book = book;
        this.currentChapter = currentChapter;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return chapters.get(position).getCapituloNumero();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.linha_capitulo, parent, false);
        }
        Capitulo chapter = chapters.get(position);
        TextView number = (TextView) view.findViewById(R.id.tvNumber);
        number.setText(String.valueOf(chapter.getCapituloNumero()));
        number.setContentDescription(book.getFullName() + " " + chapter.getCapituloNumero());
        number.setBackgroundColor(chapter.getCapituloNumero() == currentChapter ? Color.parseColor("#1E88E5")
                : chapter.getLido() == 1 ? Color.parseColor("#C8E6C9") : Color.TRANSPARENT);
        number.setTextColor(chapter.getCapituloNumero() == currentChapter ? Color.WHITE : Color.BLACK);
        return view;
    }
}
