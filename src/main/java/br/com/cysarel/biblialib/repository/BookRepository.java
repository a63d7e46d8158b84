/*
 * Reads book lists from a version's database by joining books to verses and aggregating per book.
 * All three public methods go through query(). It appends a clause to SELECT_LIVROS and maps the
 * five result columns into a Livro. Each call opens and closes the database.
 */
package br.com.cysarel.biblialib.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.cysarel.biblialib.database.DatabaseHelper;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Livro;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of one version, each with its verse count and how many of them are read.
 */
public class BookRepository {
    /**
     * LEFT JOIN keeps books without verses, which give COUNT 0 and TOTAL 0.0; SQLite's TOTAL
     * returns 0.0 where SUM would return NULL for no rows.
     */
    private static final String SELECT_LIVROS = "SELECT b.book_number, b.short_name, b.long_name, COUNT(v.verse), "
            + "TOTAL(v.verse_read) FROM books b LEFT JOIN verses v ON v.book_number = b.book_number ";

    private final DatabaseHelper helper;

    public BookRepository(Context context, BibliaVersao versao) {
        helper = new DatabaseHelper(context, versao);
    }

    private List<Livro> query(String where, String[] args) {
        List<Livro> livros = new ArrayList<>();
        try (SQLiteDatabase db = helper.getReadableDatabase(); Cursor c = db.rawQuery(SELECT_LIVROS + where, args)) {
            while (c.moveToNext()) {
                Livro livro = new Livro();
                livro.setBookNumber(c.getInt(0));
                livro.setShortName(c.getString(1));
                livro.setFullName(c.getString(2));
                livro.setTotalVersiculos(c.getInt(3));
                // TOTAL yields a float, and getInt truncates it, e.g. 12.0 becomes 12.
                livro.setTotalVersiculosLido(c.getInt(4));
                livros.add(livro);
            }
        }
        return livros;
    }

    /** The books in their order, skipping the first offset of them. */
    public List<Livro> getLivros(int offset) {
        // SQLite allows OFFSET only after a LIMIT, and -1 means no limit, so an offset of 10
        // returns the 11th book onward.
        return query("GROUP BY b.book_number ORDER BY b.book_number LIMIT -1 OFFSET ?", new String[]{String.valueOf(offset)});
    }

    /** The books whose short or long name holds the text, skipping the first offset of them. */
    public List<Livro> searchLivros(String text, int offset) {
        String like = "%" + text + "%";
        // WHERE must come before GROUP BY; the text is bound unescaped, so % or _ within it act as
        // LIKE wildcards.
        return query("WHERE b.long_name LIKE ? OR b.short_name LIKE ? GROUP BY b.book_number ORDER BY b.book_number LIMIT -1 OFFSET ?",
                new String[]{like, like, String.valueOf(offset)});
    }

    public Livro getBook(int bookNumber) {
        List<Livro> livros = query("WHERE b.book_number = ? GROUP BY b.book_number", new String[]{String.valueOf(bookNumber)});
        // Null when no book has that number.
        return livros.isEmpty() ? null : livros.get(0);
    }
}
