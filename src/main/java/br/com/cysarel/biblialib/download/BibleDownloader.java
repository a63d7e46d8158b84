/*
 * Downloads a Bible version's database file, records the install and moves on to the next screen.
 * startDownload checks connectivity and runs DownloadTask, which streams the URL into the path
 * chosen in the constructor while updating a progress dialog, then saves the version, marks it
 * installed and starts the listening services. On success, handleResult opens nextIntent, going
 * through the ad provider when the context is not StartActivity, and finishes the current
 * activity. uninstall deletes the file from both locations and resets the related preferences.
 * Only the four-argument constructor creates the store used for saving the version and for
 * uninstall.
 */
package br.com.cysarel.biblialib.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import br.com.cysarel.biblialib.activity.StartActivity;
import br.com.cysarel.biblialib.controller.AdsController;
import br.com.cysarel.biblialib.repository.BibliaDatabase;
import br.com.cysarel.biblialib.database.DatabaseHelper;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.services.BibliaInstaladaService;
import br.com.cysarel.biblialib.services.ListenerCapitulosLidosService;
import br.com.cysarel.biblialib.services.ListenerVersiculoPropertiesService;
import br.com.cysarel.biblialib.util.ConnectionChecker;
import br.com.cysarel.biblialib.util.Preferences;

import com.jsm.publicdomainbible.bso.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BibleDownloader {
	private String downloadUrl, databaseName, destinationPath, userKey;
	private Context context;
	private Intent nextIntent;
	private BibliaVersao bible;
	private long totalBytes;
	private boolean localInstall, forceDownload;
	private BibliaDatabase bibleStore;

	public BibleDownloader(Context context, BibliaVersao bible, Intent nextIntent) {
		this.bible = bible;
		this.databaseName = bible.getBancoNome();
		this.downloadUrl = bible.getUrlDownload();
		this.context = context;
		this.localInstall = bible.getLocalInstalacao() == 1;
		this.nextIntent = nextIntent;
		this.forceDownload = false;

		// Both constructors pick the same path that DatabaseHelper opens, so the two must stay in
		// step.
		destinationPath = localInstall ? buildLocalPath(context, this.databaseName) : buildInternalPath(this.databaseName, context);
	}

	public BibleDownloader(Context context, BibliaVersao bible, Intent nextIntent, String userKey) {
		this.bible = bible;
		this.databaseName = bible.getBancoNome();
		this.downloadUrl = bible.getUrlDownload();
		this.context = context;
		this.localInstall = bible.getLocalInstalacao() == 1;
		this.nextIntent = nextIntent;
		this.forceDownload = false;

		destinationPath = localInstall ? buildLocalPath(context, this.databaseName) : buildInternalPath(this.databaseName, context);
		this.userKey = userKey;
		this.bibleStore = new BibliaDatabase(context, userKey);
	}

	public static String buildLocalPath(Context context, String databaseName) {
		// A public external directory named after the package, with a fixed subfolder that is
		// created when missing.
		String path = Environment.getExternalStoragePublicDirectory(context.getPackageName()) + "/bible/9e665f6e-11b8-11e9-ab14-d663bd873d93";
		File file = new File(path);
		if(!file.exists()) file.mkdirs();

		// Swaps the extension, so "kjv.sqlite" becomes ".../kjv.bsf"; replace changes every
		// "sqlite" in the name, not only the last one.
		return path + "/" + databaseName.replace("sqlite", "bsf");
	}

	public static String buildInternalPath(String databaseName, Context context) {
		// For example, "kjv.sqlite" ends up at the files directory plus "/kjv.sqlite", with the
		// name unchanged.
		return context.getFilesDir() + "/" + databaseName;
	}

	private void showNoInternetDialog() {
		new AlertDialog.Builder(context).setIcon(R.drawable.ic_no_internet_connection_available)
										.setTitle(R.string.sem_conexao)
										.setPositiveButton(android.R.string.ok, null).create().show();
	}

	public void startDownload() {
		boolean possuiConexao = ConnectionChecker.getInstance().isConnected(context);
		// With no connection only the dialog shows, and no task starts.
		if(!possuiConexao) {
			showNoInternetDialog();
		}
		else {
			String wifiOnly = localInstall ? "1" : "0";
			String force = forceDownload ? "1" : "0";
			// download reads these by position 0 to 3, so the order must match.
			String params[] =  {downloadUrl, databaseName, wifiOnly, force};
			new DownloadTask().execute(params);
		}
	}

	public int uninstall() {
		int totalDeletedAnotations = 0;
		try {
			int deleted = 0;
			// Both locations are checked because the file may sit in either one; annotations are
			// deleted once for each file found.
			File[] files = {new File(buildLocalPath(context, bible.getBancoNome())), new File(buildInternalPath(bible.getBancoNome(), context))};
			for(File file : files) {
				if(file.exists()) {
					file.delete();
					deleted += bibleStore.deleteAnnotations(bible);
				}
			}

			bible.setInstalado(0);
			// Clears the last selected Bible if it was this one, so that this uninstalled version
			// is not selected again.
			if(Preferences.getUltimaBibliaSelecionada(context) == bible.getId())
				Preferences.setUltimaBibliaSelecionada(context, 0L);

			// Marks this version's read chapters and verse properties to be uploaded again.
			Preferences.putBoolean(context, "fazer_upload_capitulos_from_biblia-" + bible.getId(), true);
			Preferences.putBoolean(context, "fazer_upload_versiculos_from_biblia-" + bible.getId(), true);

			ListenerCapitulosLidosService.liberarVersao(bible);
			ListenerVersiculoPropertiesService.forgetUploaded(bible);
			// Assigned only at the end, so any exception returns 0 even if files or annotations
			// were already deleted.
			totalDeletedAnotations = deleted;
		}
		catch(Exception ex) {
			Log.e("DownloadBible", ex.getMessage(), ex);
		}
		return totalDeletedAnotations;
	}

	class DownloadTask extends AsyncTask<String, Long, Integer> {
		private ProgressDialog progressDialog;
		private String message;
		@Override
		protected void onProgressUpdate(Long... values) {
			updateProgress(values);
		}

		@Override
		protected void onPostExecute(Integer sucess) {
			handleResult(sucess);
		}

		@Override
		protected void onPreExecute() {
			message = context.getString(R.string.aguarde);
			// The dialog stays indeterminate until the first progress update.
			progressDialog = ProgressDialog.show(context, "Download", message, true);
			progressDialog.setIcon(R.drawable.ic_file_download);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(String... params) {
			return download(params);
		}

		protected void updateProgress(Long... values) {
			progressDialog.setIndeterminate(false);
			// totalBytes comes from getContentLength, which is -1 when the server sends no length.
			progressDialog.setMax((int)totalBytes);
			// The conversion through a string throws NumberFormatException for totals above
			// Integer.MAX_VALUE.
			int atual = Integer.parseInt(String.valueOf(values[0]));
			progressDialog.setProgress(atual);
			// Integer division by 1024: 5120 bytes shows as "5 KB".
			message = values[0] / 1024 + " KB";
			progressDialog.setMessage(message);

		}

		protected Integer download(String... params) {
			int result = 0;
			String downloadUrl = params[0];
			String databaseName = params[1];
			String wifiOnly = params[2];
			String allowForceDownload = params[3];
			boolean force = allowForceDownload.equals("1");
			Log.i("DownloadBible", "Iniciando download....");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
				conn.setDoInput(true);
				InputStream stream = conn.getInputStream();
				OutputStream output = new FileOutputStream(destinationPath);
				Log.i("DownloadBible", "Destino: " + destinationPath);
				int read = 0;
				long atual = 0;

				byte[] datas = new byte[1024];
				totalBytes = conn.getContentLength();
				Log.i("DownloadBible", "Copiando Inputstream....");

				// Copies 1 KiB at a time until read returns 0 or -1, publishing the running total
				// after each chunk.
				while ((read = stream.read(datas)) > 0) {
					output.write(datas, 0, read);
					atual += read;
					publishProgress(atual);
				}


				stream.close();
				output.flush();
				output.close();

				// The file is complete at this point; the steps below record the install.
				Preferences.setBibleDownloaded(context, true);
				if (Preferences.getVersionFilter(context).equals("*")) {
					Preferences.resetVersionFilter(context);
				}

				// Saving needs the store and a version name; without them the file is kept but no
				// version is recorded.
				if(bible != null && bibleStore != null && bible.getVersaoNome() != null && !bible.getVersaoNome().isEmpty()) {
					bibleStore.saveVersion(bible);
					bibleStore.setInstalled(bible, 1);
					bible.setInstalado(1);
				}

				new DatabaseHelper(context, bible);
				// From here on the download counts as successful even if a later step fails
				result = 1;

				ListenerCapitulosLidosService.startListening(context);
				ListenerVersiculoPropertiesService.startListening(context);

				BibliaInstaladaService.salvarBiblia(context, bible);
				progressDialog.dismiss();
				return 1;
			} catch (Exception e) {
				if (progressDialog != null){
					progressDialog.dismiss();
				}
				Log.e("DownloadBible", e.getMessage(), e);
				// A copy that stopped midway leaves no partial file behind.
				if (result == 0) new File(destinationPath).delete();
			}
			return result;
		}

		protected void handleResult(Integer sucess) {
			// Only success navigates. On failure the user stays on the current screen and is told
			// the download did not complete.
			if (sucess == 1) {
				// From StartActivity the next screen opens directly and StartActivity closes.
				if(context instanceof StartActivity) {
					context.startActivity(nextIntent);
					((StartActivity)context).finish();
				}
				else{
					// Elsewhere, an ad provider handles navigation when present; a null nextIntent
					// opens nothing, but the activity is still finished.
					if(AdsController.getInstance().getAdsProvider() != null) {
						if (nextIntent != null)
							AdsController.getInstance().getAdsProvider().startWithAd(nextIntent);
					}
					else context.startActivity(nextIntent);

					((Activity) context).finish();
				}
			} else {
				showNoInternetDialog();
			}
		}
	}
}
