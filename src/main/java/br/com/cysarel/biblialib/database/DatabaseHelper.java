/*
 * Opens a Bible version's SQLite file at the same path BibleDownloader writes to: external storage
 * when getLocalInstalacao is 1, otherwise the app's files directory. onCreate and onUpgrade are
 * empty, so the helper never creates or changes tables and relies on the downloaded file's
 * contents.
 */
package br.com.cysarel.biblialib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.cysarel.biblialib.download.BibleDownloader;
import br.com.cysarel.biblialib.model.BibliaVersao;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static Context appContext = null;

	public DatabaseHelper(Context context, BibliaVersao biblia) {
		// Passes schema version 5 to SQLiteOpenHelper.
		super(context, biblia.getLocalInstalacao() == 1 ?
						BibleDownloader.buildLocalPath(context, biblia.getBancoNome()) :
						BibleDownloader.buildInternalPath(biblia.getBancoNome(), context), null, 5);
		// Static, so each new helper overwrites the context stored by the one before.
		appContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
