package br.com.cysarel.biblialib.fragment;

import android.os.Bundle;

import br.com.cysarel.biblialib.model.DadosBibliaVersao;
import br.com.cysarel.biblialib.repository.BibliaDatabase;

/**
 * The version list limited to installed versions; taps and long presses act as in the full list.
 */
public class InstalledVersionsFragment extends AvailableVersionsFragment {

    public static InstalledVersionsFragment newInstance(String databaseName) {
        Bundle args = new Bundle();
        args.putString("database_name", databaseName);
        InstalledVersionsFragment fragment = new InstalledVersionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DadosBibliaVersao loadDados(BibliaDatabase repository) {
        return repository.getDadosInstaladas();
    }
}
