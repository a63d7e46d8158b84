/*
 * Lists the Bible versions from a database named in the fragment arguments, and lets the user
 * open, download or uninstall each one. onCreateView reads that name, builds the BibliaDatabase
 * and fills the expandable list. A tap opens MenuBibliaActivity for an installed version; for any
 * other version it asks the user to confirm a download, which BibleDownloader then carries out. On
 * API 23 and up a storage-permission check comes first, and its answer arrives later in
 * onRequestPermissionsResult, so the tapped version is kept in selectedVersao for that callback. A
 * long tap offers to uninstall and reloads the list on success.
 */
package br.com.cysarel.biblialib.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import br.com.cysarel.biblialib.activity.MenuBibliaActivity;
import br.com.cysarel.biblialib.adapter.BibleVersionAdapter;
import br.com.cysarel.biblialib.download.BibleDownloader;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.DadosBibliaVersao;
import br.com.cysarel.biblialib.permission.PermissionHelper;
import br.com.cysarel.biblialib.repository.BibliaDatabase;

import com.jsm.publicdomainbible.bso.R;

public class AvailableVersionsFragment extends Fragment implements BibleVersionAdapter.VersionClickListener {

    private DadosBibliaVersao dados;
    private ExpandableListView listView;
    /**
     * Built in onCreateView from databaseName, so it is null until the view exists.
     */
    private BibliaDatabase repository;
    private BibleVersionAdapter adapter;
    /**
     * Holds the version from the latest tap. The permission callback and the denial dialog both
     * act on it, because they run after onVersionClick has returned.
     */
    private BibliaVersao selectedVersao;
    /**
     * Comes from the "database_name" argument and names the database for both the repository and
     * every BibleDownloader.
     */
    private String databaseName;
    /**
     * The single permission checked before a download on API 23 and up, under request code 9999.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Turning on the options menu here makes onCreateOptionsMenu and onOptionsItemSelected run for
     * this fragment.
     */
    public AvailableVersionsFragment() {
        // Required empty public constructor
        setHasOptionsMenu(true);
    }

    /**
     * The "database_name" key must match the one readArguments reads back.
     */
    public static AvailableVersionsFragment newInstance(String databaseName) {
        Bundle args = new Bundle();
        args.putString("database_name", databaseName);
        AvailableVersionsFragment fragment = new AvailableVersionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new adapter over freshly loaded data on each call instead of refreshing the old
     * one, so after an uninstall the list shows the changed state. It needs listView and
     * repository set, which onCreateView does first.
     */
    private void loadVersions() {
        dados = loadDados(repository);
        adapter = new BibleVersionAdapter(getActivity(), dados,this);
        listView.setAdapter(adapter);
    }

    /**
     * The versions this list shows: the whole catalog.
     */
    protected DadosBibliaVersao loadDados(BibliaDatabase repository) {
        return repository.getDadosBibliaVersao();
    }

    /**
     * With no arguments, databaseName stays null and is passed on as it is.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            databaseName = args.getString("database_name");
        }
    }

    /**
     * Shown when storage permission is refused. Choosing yes still goes on to the usual
     * confirmation, but with install location 0 instead of 1.
     */
    private void showPermissionDenied() {
        new AlertDialog
                .Builder(getActivity())
                .setTitle("Android Permissions")
                .setMessage(R.string.permisao_negada_deseja_instalar_no_dispositivo)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedVersao.setLocalInstalacao(0);
                        confirmDownload(selectedVersao);
                    }
                })
                .create()
                .show();
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void openVersionMenu(BibliaVersao versao) {
        Intent intent = new Intent(getActivity(), MenuBibliaActivity.class);
        intent.putExtra("BIBLIA_VERSAO", versao);
        startActivity(intent);
    }

    /**
     * Nothing starts until the user confirms. The intent built here targets MenuBibliaActivity
     * with the version, and it is handed to BibleDownloader together with databaseName before
     * startDownload takes over.
     */
    private void confirmDownload(final BibliaVersao versao) {
        new AlertDialog
                .Builder(getActivity())
                .setIcon(R.drawable.ic_file_download)
                .setTitle("Download")
                .setMessage(R.string.deseja_instalar_esta_versao)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), MenuBibliaActivity.class);

                        intent.putExtra("BIBLIA_VERSAO", versao);
                        BibleDownloader downloader = new BibleDownloader(getActivity(), versao, intent, databaseName);
                        downloader.startDownload();
                    }
                }).create().show();
    }

    /**
     * An installed version (getInstalado() == 1) opens directly on every API level. Otherwise, on
     * API 23 and up, the install location is set to 1 only once checkPermissions passes. If it
     * returns false, the method stops here, and only onRequestPermissionsResult under code 9999
     * carries on with selectedVersao. Below API 23 the location is set to 0 and no check is made.
     */
    @Override
    public void onVersionClick(BibliaVersao data) {
        // Stored before any branch, so a later permission callback still knows which version was
        // tapped.
        selectedVersao = data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (data.getInstalado() == 1) {
                openVersionMenu(data);
            } else {
                if (!PermissionHelper.checkPermissions(getActivity(), permissions, 9999))
                    return;

                data.setLocalInstalacao(1);
                confirmDownload(data);
            }
        } else {
            if (data.getInstalado() == 1) {
                openVersionMenu(data);
            } else {
                data.setLocalInstalacao(0);
                confirmDownload(data);
            }

        }
    }

    /**
     * Only an installed version can be uninstalled; for any other version a note saying it is not
     * installed is shown instead. Both dialogs are non-cancelable, so they close only through a
     * button.
     */
    @Override
    public void onVersionLongClick(final BibliaVersao data) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

        if (data.getInstalado() == 1) {
            alertBuilder
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.unistall)
                    .setMessage(R.string.deseja_desinstalar_essa_versao)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uninstalling needs no follow-up intent, so null is passed where
                            // confirmDownload passes its MenuBibliaActivity intent.
                            BibleDownloader downloader = new BibleDownloader(getActivity(), data, null, databaseName);
                            long retorno = downloader.uninstall();
                            // A positive count from uninstall counts as success and reloads the
                            // list. Zero or less shows the retry message and leaves the list as it
                            // was.
                            if (retorno > 0) {
                                loadVersions();
                                showToast(getString(R.string.sucesso));
                            } else {
                                showToast(getString(R.string.erro_ao_desinstalar_tente_novamente));
                            }
                        }
                    })
                    .setCancelable(false);
        } else {
            alertBuilder
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(R.string.essa_versao_ainda_nao_foi_instalada);
        }

        Dialog dialog = alertBuilder.create();
        dialog.show();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_versoes_disponiveis, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_versoes_disponiveis, container, false);

        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        this.listView = listView;
        listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);

        this.readArguments(getArguments());

        this.repository = new BibliaDatabase(getActivity(), databaseName);

        this.loadVersions();

        return view;
    }

    /**
     * The info item only shows a hint about removing versions with a long tap. Every item, this
     * one included, still goes to super, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.itemInfo) {
            new AlertDialog
                    .Builder(getActivity())
                    .setIcon(R.drawable.ic_info_white)
                    .setMessage(R.string.msg_para_remover_longo_click)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 9999: {
                boolean permissionsGrantedd = true;

                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        permissionsGrantedd = false;
                        showPermissionDenied();
                        break;
                    }
                }

                if (permissionsGrantedd) {
                    // Granted now, the install uses location 1 as when it was already held.
                    selectedVersao.setLocalInstalacao(1);
                    confirmDownload(selectedVersao);
                }
                break;
            }
        }
    }
}
