/*
 * Works on one version's SQLite file, which DatabaseHelper opens lazily on first use. Reads go
 * through query(), which joins verses to books and maps each row into a Versiculo with a partly
 * filled Livro. Writes are single-row or bulk updates keyed by book number, chapter and verse. For
 * sync, listVerses and naoSincronizados turn local state into VersiculoVO and CapituloLido.
 * updateVerses and salvar apply received lists, each in one transaction.
 */
package br.com.cysarel.biblialib.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.cysarel.biblialib.database.DatabaseHelper;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Capitulo;
import br.com.cysarel.biblialib.model.Livro;
import br.com.cysarel.biblialib.model.Versiculo;
import br.com.cysarel.biblialib.model.vo.CapituloLido;
import br.com.cysarel.biblialib.model.vo.VersiculoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The verses of one version (table verses, columns as in Versiculo.COLUMNS): reading, searching, the marks a
 * reader puts on them, the read status, and the sync of both with the cloud.
 */
public class VersiculoRepository {

    /**
     * Chooses the filter that search() applies; VERSICULOS is also what the default branch covers.
     */
    public enum SearchType {
        VERSICULOS,
        TAGS,
        ANOTACOES,
        FAVORITOS
    }

    /**
     * Column positions 0 to 12 are fixed because query() reads them by index, so adding or
     * reordering columns means changing those getters.
     */
    private static final String SELECT_VERSICULOS = "SELECT v.book_number, v.chapter, v.verse, v.text, v.verse_text_background, "
            + "v.verse_text_color, v.verse_note, v.verse_read, v.verse_favorite, v.verse_selected, v.verse_tag, b.short_name, b.long_name "
            + "FROM verses v JOIN books b ON b.book_number = v.book_number ";
    /**
     * Column names are unqualified, so this fits only updates on the verses table alone.
     */
    private static final String WHERE_VERSICULO = "book_number = ? AND chapter = ? AND verse = ?";

    private final Context context;
    private final BibliaVersao versao;
    /**
     * Null until db() first runs, then reused by every later call.
     */
    private DatabaseHelper helper;

    /**
     * The file opens on the first query, so a screen may make its repository before it knows the version
     * and replace it once it does.
     */
    public VersiculoRepository(Context context, BibliaVersao versao) {
        this.context = context;
        this.versao = versao;
    }

    /**
     * Creates the helper on first call; every public method gets its connection here.
     */
    private SQLiteDatabase db() {
        if (helper == null) helper = new DatabaseHelper(context, versao);
        return helper.getWritableDatabase();
    }

    /**
     * Binds every value as a string, e.g. args(10, 3, 16) gives {"10", "3", "16"}.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) args[i] = String.valueOf(values[i]);
        return args;
    }

    private List<Versiculo> query(String where, String[] args) {
        List<Versiculo> versiculos = new ArrayList<>();
        // Results always come in book, chapter, verse order, whatever the where clause is.
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(SELECT_VERSICULOS + where + " ORDER BY v.book_number, v.chapter, v.verse", args)) {
            while (c.moveToNext()) {
                Livro livro = new Livro();
                livro.setBookNumber(c.getInt(0));
                // Only the number and names are set, so the book's verse counts stay 0.
                livro.setShortName(c.getString(11));
                livro.setFullName(c.getString(12));
                Versiculo v = new Versiculo();
                v.setBook(livro);
                v.setChapter(c.getInt(1));
                v.setVerse(c.getInt(2));
                v.setText(c.getString(3));
                v.setVerseTextBackground(c.getString(4));
                v.setVerseTextColor(c.getString(5));
                v.setVerseNote(c.getString(6));
                v.setVerseRead(c.getInt(7));
                v.setVerseFavorite(c.getInt(8));
                v.setVerseSelected(c.getInt(9));
                v.setVerseTag(c.getString(10));
                versiculos.add(v);
            }
        }
        return versiculos;
    }

    private long count(String sql) {
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(sql, null)) {
            // Returns 0 when the query yields no row.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public List<Versiculo> getVersiculos(Livro livro, int capitulo) {
        return query("WHERE v.book_number = ? AND v.chapter = ?", args(livro.getBookNumber(), capitulo));
    }

    /** The chapters of a book; a chapter is read when all its verses are. */
    public List<Capitulo> getChapters(Livro livro) {
        List<Capitulo> capitulos = new ArrayList<>();
        // MIN(verse_read) is 1 only if every verse is read; e.g. flags 1,1,0 in a chapter give 0.
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery("SELECT chapter, MIN(verse_read) FROM verses WHERE book_number = ? GROUP BY chapter ORDER BY chapter",
                args(livro.getBookNumber()))) {
            while (c.moveToNext()) capitulos.add(new Capitulo(c.getInt(0), c.getInt(1)));
        }
        return capitulos;
    }

    /** Verses whose text or note holds the text, the verses that carry the tag, or the favourite verses. */
    public List<Versiculo> search(SearchType type, String text) {
        // The like pattern is only used by the ANOTACOES and VERSICULOS branches.
        String like = "%" + text + "%";
        switch (type) {
            case TAGS:
                // Tags match whole and exactly, unlike notes and text; an empty text matches
                // nothing because of the <> '' test.
                return query("WHERE v.verse_tag = ? AND v.verse_tag <> ''", args(text));
            case ANOTACOES:
                // The <> '' test makes an empty text, whose pattern is %%, return only verses that
                // have a note.
                return query("WHERE v.verse_note LIKE ? AND v.verse_note <> ''", args(like));
            case FAVORITOS:
                // The text is ignored and nothing is bound, so args is null.
                return query("WHERE v.verse_favorite = 1", null);
            default:
                // SQLite's LIKE ignores case only for ASCII letters, so accented letters must
                // match in case.
                return query("WHERE v.text LIKE ?", args(like));
        }
    }

    private List<String> tags(String where, String[] args) {
        List<String> tags = new ArrayList<>();
        // The where fragment is appended after the tag filter, so it must begin with AND; DISTINCT
        // lists each tag once, sorted.
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery("SELECT DISTINCT verse_tag FROM verses WHERE verse_tag <> ''" + where + " ORDER BY verse_tag", args)) {
            while (c.moveToNext()) tags.add(c.getString(0));
        }
        return tags;
    }

    public List<String> getAllTags() {
        return tags("", null);
    }

    public List<String> findTags(String text) {
        return tags(" AND verse_tag LIKE ?", args("%" + text + "%"));
    }

    public int deleteNote(Versiculo v) {
        ContentValues values = new ContentValues();
        // Cleared to an empty string rather than NULL, matching the <> '' tests used for notes
        // elsewhere.
        values.put("verse_note", "");
        try (SQLiteDatabase db = db()) {
            return db.update("verses", values, WHERE_VERSICULO, args(v.getBook().getBookNumber(), v.getChapter(), v.getVerse()));
        }
    }

    public int deleteAllNotes() {
        ContentValues values = new ContentValues();
        values.put("verse_note", "");
        try (SQLiteDatabase db = db()) {
            // Returns how many verses had a note.
            return db.update("verses", values, "verse_note <> ''", null);
        }
    }

    /** Keeps the note, tag, favourite and selection of a verse. */
    public int saveVerse(Versiculo v) {
        ContentValues values = new ContentValues();
        // Colours and read status are not written here; only updateVerses sets colours.
        values.put("verse_note", v.getVerseNote());
        values.put("verse_tag", v.getVerseTag());
        values.put("verse_favorite", v.getVerseFavorite());
        values.put("verse_selected", v.getVerseSelected());
        try (SQLiteDatabase db = db()) {
            return db.update("verses", values, WHERE_VERSICULO, args(v.getBook().getBookNumber(), v.getChapter(), v.getVerse()));
        }
    }

    public long countVersiculos() {
        return count("SELECT COUNT(*) FROM verses");
    }

    public long countVersiculosLidos() {
        // Counts verses whose verse_read is exactly 1.
        return count("SELECT COUNT(*) FROM verses WHERE verse_read = 1");
    }

    /** Marks every verse of the book read (1) or unread (0); returns how many verses were marked. */
    public long updateReadStatus(Livro livro, int status) {
        ContentValues values = new ContentValues();
        values.put("verse_read", status);
        try (SQLiteDatabase db = db()) {
            // Returns the rows changed, the book's verse count when the book exists.
            return db.update("verses", values, "book_number = ?", args(livro.getBookNumber()));
        }
    }

    /**
     * Same as updateReadStatus, but for one chapter; returns its verse count, or 0 for a chapter
     * that has no verses.
     */
    public int updateChapterRead(Livro livro, int capitulo, int status) {
        ContentValues values = new ContentValues();
        values.put("verse_read", status);
        try (SQLiteDatabase db = db()) {
            return db.update("verses", values, "book_number = ? AND chapter = ?", args(livro.getBookNumber(), capitulo));
        }
    }

    /** The verses that carry a mark, as they are sent to the cloud. */
    public List<VersiculoVO> listVerses() {
        List<VersiculoVO> verses = new ArrayList<>();
        // One mark is enough; a verse whose only marks are colours is not included.
        for (Versiculo v : query("WHERE v.verse_note <> '' OR v.verse_tag <> '' OR v.verse_favorite = 1 OR v.verse_selected = 1", null)) {
            verses.add(toVO(v));
        }
        return verses;
    }

    public VersiculoVO toVO(Versiculo v) {
        VersiculoVO vo = new VersiculoVO();
        // Takes this repository's version id, so a VO is always keyed to the version the
        // repository was built for.
        vo.setBibliaId(versao.getId());
        vo.setLivroId(v.getBook().getBookNumber());
        vo.setChapter(v.getChapter());
        vo.setVerseNumber(v.getVerse());
        vo.setVerseNote(v.getVerseNote());
        vo.setVerseTag(v.getVerseTag());
        vo.setVerseFavorite(v.getVerseFavorite());
        vo.setVerseSelected(v.getVerseSelected());
        vo.setVerseTextBackground(v.getVerseTextBackground());
        vo.setVerseTextColor(v.getVerseTextColor());
        return vo;
    }

    /** Writes the marks that came from the cloud into the verses. */
    public void updateVerses(List<VersiculoVO> verses) {
        // One connection serves the whole batch. If an update throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every verse in the list.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (VersiculoVO vo : verses) {
                ContentValues values = new ContentValues();
                // A null note or tag becomes an empty string, the form used locally for "none".
                values.put("verse_note", vo.getVerseNote() == null ? "" : vo.getVerseNote());
                values.put("verse_tag", vo.getVerseTag() == null ? "" : vo.getVerseTag());
                values.put("verse_favorite", vo.getVerseFavorite());
                values.put("verse_selected", vo.getVerseSelected());
                // Colours are overwritten only when the VO carries them, so a VO without colours
                // keeps the local ones.
                if (vo.getVerseTextBackground() != null) values.put("verse_text_background", vo.getVerseTextBackground());
                if (vo.getVerseTextColor() != null) values.put("verse_text_color", vo.getVerseTextColor());
                // A verse that does not exist locally updates zero rows and is passed over without
                // error.
                db.update("verses", values, WHERE_VERSICULO, args(vo.getLivroId(), vo.getChapter(), vo.getVerseNumber()));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Closed in finally after the transaction ends, whether it committed or not.
            db.close();
        }
    }

    /** The chapters read in this version, to be sent to the cloud. */
    public ArrayList<CapituloLido> naoSincronizados() {
        ArrayList<CapituloLido> lidos = new ArrayList<>();
        // Every fully read chapter is listed on each call; e.g. book 10, chapter 3 with flags
        // 1,1,1 yields CapituloLido(version id, 10, 3, 1, null).
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery("SELECT book_number, chapter FROM verses GROUP BY book_number, chapter HAVING MIN(verse_read) = 1", null)) {
            while (c.moveToNext()) lidos.add(new CapituloLido(versao.getId(), c.getInt(0), c.getInt(1), 1, null));
        }
        return lidos;
    }

    /** Writes the read status of chapters that came from the cloud. */
    public void salvar(List<CapituloLido> lidos) {
        // Applied in one transaction, so the whole list commits or none of it does.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (CapituloLido lido : lidos) {
                ContentValues values = new ContentValues();
                values.put("verse_read", lido.getStatus());
                // Writes the status into every verse of the chapter, so a received 0 marks a
                // locally read chapter unread.
                db.update("verses", values, "book_number = ? AND chapter = ?", args(lido.getBookNumber(), lido.getChapterNumber()));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
