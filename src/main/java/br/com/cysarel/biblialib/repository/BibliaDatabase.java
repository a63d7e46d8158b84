/*
 * Queries and updates the versoes catalog through one DatabaseHelper opened on the catalog file.
 * All reads share one SELECT that joins each version to its language, and read() maps rows by
 * fixed column positions. group() folds the rows into DadosBibliaVersao by language. Each method
 * opens the database and closes it at the end of its try block, so no connection is held between
 * calls.
 */
package br.com.cysarel.biblialib.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.cysarel.biblialib.database.DatabaseHelper;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.DadosBibliaVersao;
import br.com.cysarel.biblialib.model.Idioma;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog of versions, read from the downloaded catalog database (tables idiomas and versoes), which
 * also records which versions are installed and where.
 */
public class BibliaDatabase {
    /**
     * Positions matter: read() takes 0 to 7 for the version and group() takes 8 to 10 for the
     * language. The trailing space lets callers append WHERE or ORDER clauses directly.
     */
    private static final String SELECT_VERSOES = "SELECT v.id, v.nome, v.sigla, v.ano, v.banco_nome, v.url_download, v.instalado, "
            + "v.local_instalacao, i.id, i.local_name, i.english_name FROM versoes v JOIN idiomas i ON i.id = v.idioma_id ";

    private final DatabaseHelper helper;

    public BibliaDatabase(Context context, String databaseName) {
        // A throwaway version carrying only the catalog file name, so the same DatabaseHelper that
        // opens version files opens the catalog.
        BibliaVersao catalogo = new BibliaVersao();
        catalogo.setBancoNome(databaseName);
        helper = new DatabaseHelper(context, catalogo);
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private BibliaVersao read(Cursor c) {
        BibliaVersao versao = new BibliaVersao();
        versao.setId(c.getLong(0));
        versao.setVersaoNome(c.getString(1));
        versao.setSigla(c.getString(2));
        versao.setAnoPublicacao(c.getString(3));
        versao.setBancoNome(c.getString(4));
        versao.setUrlDownload(c.getString(5));
        versao.setInstalado(c.getInt(6));
        versao.setLocalInstalacao(c.getInt(7));
        return versao;
    }

    private DadosBibliaVersao group(String where, String[] args) {
        DadosBibliaVersao dados = new DadosBibliaVersao();
        // Ordering by language id, then name, keeps each language's versions together and
        // alphabetical; e.g. rows (1,B), (2,A), (1,A) arrive as (1,A), (1,B), (2,A), giving
        // languages [1, 2].
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(SELECT_VERSOES + where + " ORDER BY i.id, v.nome", args)) {
            while (c.moveToNext()) {
                dados.add(new Idioma(c.getLong(8), c.getString(9), c.getString(10)), read(c));
            }
        }
        return dados;
    }

    /** Every version of the catalog, grouped by language. */
    public DadosBibliaVersao getDadosBibliaVersao() {
        return group("", null);
    }

    /** The installed versions, grouped by language. */
    public DadosBibliaVersao getDadosInstaladas() {
        return group("WHERE v.instalado = ?", new String[]{"1"});
    }

    public BibliaVersao findVersao(long id) {
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(SELECT_VERSOES + "WHERE v.id = ?", new String[]{String.valueOf(id)})) {
            // Null when no row has that id.
            return c.moveToFirst() ? read(c) : null;
        }
    }

    /** The installed versions. */
    public List<BibliaVersao> getVersions() {
        List<BibliaVersao> versoes = new ArrayList<>();
        // A flat list ordered by id, unlike getDadosInstaladas, which groups the same rows by
        // language.
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(SELECT_VERSOES + "WHERE v.instalado = ? ORDER BY v.id", new String[]{"1"})) {
            while (c.moveToNext()) versoes.add(read(c));
        }
        return versoes;
    }

    /** Keeps the version's name, file, address and install place as they are now. */
    public void saveVersion(BibliaVersao versao) {
        ContentValues values = new ContentValues();
        values.put("nome", versao.getVersaoNome());
        values.put("sigla", versao.getSigla());
        values.put("ano", versao.getAnoPublicacao());
        values.put("banco_nome", versao.getBancoNome());
        values.put("url_download", versao.getUrlDownload());
        values.put("local_instalacao", versao.getLocalInstalacao());
        try (SQLiteDatabase db = db()) {
            // instalado and id are not written; install state changes only through setInstalled.
            db.update("versoes", values, "id = ?", new String[]{String.valueOf(versao.getId())});
        }
    }

    public int setInstalled(BibliaVersao versao, int instalado) {
        ContentValues values = new ContentValues();
        values.put("instalado", instalado);
        try (SQLiteDatabase db = db()) {
            // Returns the rows updated, 0 when no row has that id.
            return db.update("versoes", values, "id = ?", new String[]{String.valueOf(versao.getId())});
        }
    }

    /**
     * The notes, tags and marks of a version live in its own file, so once that file is deleted what is left
     * is the catalog's record: the version is marked not installed. Returns the catalog rows changed.
     */
    public int deleteAnnotations(BibliaVersao versao) {
        return setInstalled(versao, 0);
    }
}
