/*
 * Home screen built from cards: installed Bibles, available versions, the last Bible opened, sync
 * and sign-in, and settings. onCreateView finds the cards, sends all their clicks to onClick, and
 * creates the BibliaDatabase. onResume refreshes two cards each time: the last-Bible card from the
 * id saved in Preferences, and the sync card from the Firebase sign-in state. Sign-in is handed to
 * AccountDeleter, which launches it from the host activity, so its result goes to the activity
 * rather than to this fragment.
 */
package br.com.cysarel.biblialib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cysarel.biblialib.activity.ConfiguracaoActivity;
import br.com.cysarel.biblialib.activity.MenuBibliaActivity;
import br.com.cysarel.biblialib.activity.VersoesDisponiveisActivity;
import br.com.cysarel.biblialib.activity.VersoesInstaladasActivity;
import br.com.cysarel.biblialib.repository.BibliaDatabase;
import br.com.cysarel.biblialib.helper.AccountDeleter;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.jsm.publicdomainbible.bso.R;

public class DashboardFragment extends Fragment implements View.OnClickListener {

    private CardView cardInstalledBibles;
    private CardView cardAvailableVersions;
    private CardView cardLastBible;
    private CardView cardSync;
    private CardView cardTools;
    private ImageView syncStatusIcon;
    private TextView syncInfoText;
    private TextView loginStatusText;
    private FirebaseAuth firebaseAuth;
    /**
     * Opened in onCreateView with the database name from resources; both updateBibleName and
     * openLastBible read versions through it.
     */
    private BibliaDatabase bibliaDao;

    public DashboardFragment() {
    }

    /**
     * An id above 0 shows the card and fills it with the version's upper-cased sigla and year.
     * Example: sigla "abc" and year 2000 give "ABC - 2000". An id of 0 or less hides the card and
     * resets its text to "...". A positive id with no matching version keeps the card visible with
     * its earlier text. Returns the version found, or null.
     */
    private BibliaVersao updateBibleName() {
        long idBibleAtiva = Preferences.getUltimaBibliaSelecionada(getActivity());
        BibliaVersao versaoAtiva = null;
        TextView tvUltimaBiblia = (TextView) cardLastBible.findViewById(R.id.tvNomeBiblia);

        if (idBibleAtiva > 0) {
            cardLastBible.setVisibility(View.VISIBLE);

            versaoAtiva = bibliaDao.findVersao(idBibleAtiva);
            if (versaoAtiva != null) {
                tvUltimaBiblia.setText(versaoAtiva.getSigla().toUpperCase() + " - " + versaoAtiva.getAnoPublicacao());
            }
        } else {
            cardLastBible.setVisibility(View.GONE);
            tvUltimaBiblia.setText("...");
        }

        return versaoAtiva;
    }

    private void openSettings() {
        Intent intent = new Intent(getActivity(), ConfiguracaoActivity.class);
        startActivity(intent);
    }

    /**
     * Falls back to FirebaseHelper.getAuth when the field is unset. The connected look is shown
     * only when firebaseAuth.getCurrentUser() is non-null. Before the first sync ("-") the default "enabled"
     * text shows.
     */
    private void updateSyncStatus() {

        if (firebaseAuth == null) {
            firebaseAuth = FirebaseHelper.getAuth();
        }

        if (firebaseAuth != null && firebaseAuth.getCurrentUser() != null) {
            syncStatusIcon.setImageResource(R.drawable.ic_connected_white);
            syncStatusIcon.setBackgroundResource(R.drawable.background_circle_lime);
            loginStatusText.setText(R.string.conectado);

            // The stored value must be non-null, because equals is called on it.
            String infoSinc = Preferences.getLastSyncronization(getActivity());
            if (infoSinc.equals("-") == false) {
                syncInfoText.setText(infoSinc);
            } else {
                syncInfoText.setText(R.string.sincroinizacao_ativada);
            }
        } else {
            // Disconnected look: red circle, disconnected icon and the prompt to turn on sync.
            syncStatusIcon.setImageResource(R.drawable.ic_desconnected_white);
            syncStatusIcon.setBackgroundResource(R.drawable.background_circle_red);
            syncInfoText.setText(getString(R.string.ativar_sincronizacao));
            loginStatusText.setText(R.string.desconectado);
        }
    }

    /**
     * Starts sign-in only while firebaseAuth.getCurrentUser() is null. A click while connected does nothing.
     */
    private void enableSync() {
        // firebaseAuth is set in onCreateView, so this runs only after the view exists.
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

        if (firebaseUser == null) {
            // The instance is bound to the host activity, which receives the sign-in result under
            // request code 1000.
            AccountDeleter.getInstance(getActivity()).startSignIn();
        }
    }

    public void openInstalledBibles() {
        Intent intent = new Intent(getActivity(), VersoesInstaladasActivity.class);
        // The extra carries the class name of the available-versions screen under the key
        // "versoes_disponives_class", spelled exactly as written here.
        intent.putExtra("versoes_disponives_class", VersoesDisponiveisActivity.class.getName());
        startActivity(intent);
    }

    public void openAvailableVersions() {
        Intent intent = new Intent(getActivity(), VersoesDisponiveisActivity.class);
        startActivity(intent);
    }


    /**
     * Reads the stored id again rather than reusing updateBibleName's result. With an id of 0 or
     * less the click does nothing, and the card is hidden in that case anyway. A version that
     * findVersao cannot find is still put in the intent as null.
     */
    public void openLastBible() {
        long idBibleAtiva = Preferences.getUltimaBibliaSelecionada(getActivity());
        if (idBibleAtiva > 0) {
            BibliaVersao versaoAtiva = bibliaDao.findVersao(idBibleAtiva);
            Intent intent = new Intent(getActivity(), MenuBibliaActivity.class);
            intent.putExtra("BIBLIA_VERSAO", versaoAtiva);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only forwards to the superclass; the sign-in result is not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, and an id not listed below is ignored.
        int id = v.getId();

        if (id == R.id.cardBibliasInstaladas) {
            openInstalledBibles();
        } else if (id == R.id.cardVersoesDisponiveis) {
            openAvailableVersions();
        } else if (id == R.id.cardUltimaBiblia) {
            openLastBible();
        } else if (id == R.id.cardViewEnableSync) {
            enableSync();
        } else if (id == R.id.cardTools) {
            openSettings();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        firebaseAuth = FirebaseAuth.getInstance();

        cardInstalledBibles = (CardView) view.findViewById(R.id.cardBibliasInstaladas);
        cardInstalledBibles.setOnClickListener(this);

        cardAvailableVersions = (CardView) view.findViewById(R.id.cardVersoesDisponiveis);
        cardAvailableVersions.setOnClickListener(this);

        cardLastBible = (CardView) view.findViewById(R.id.cardUltimaBiblia);
        cardLastBible.setOnClickListener(this);

        cardSync = (CardView) view.findViewById(R.id.cardViewEnableSync);
        cardSync.setOnClickListener(this);

        cardTools = (CardView) view.findViewById(R.id.cardTools);
        cardTools.setOnClickListener(this);

        syncInfoText = (TextView) view.findViewById(R.id.tvSincInfo);
        // This text stays until onResume runs updateSyncStatus.
        syncInfoText.setText(R.string.ativar_sincronizacao);

        syncStatusIcon = (ImageView) view.findViewById(R.id.ivStatuSinc);
        loginStatusText = (TextView) view.findViewById(R.id.tvLoginStatus);
        bibliaDao = new BibliaDatabase(getActivity(), getString(R.string.database_name));
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        updateBibleName();
        updateSyncStatus();
    }

}
