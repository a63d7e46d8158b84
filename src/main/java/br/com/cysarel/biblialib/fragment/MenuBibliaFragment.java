/*
 * Main menu for one Bible version. It shows a set of cards that each open a screen for that
 * version, a pie chart of the share of verses read, and a card with the sync state. onCreateView
 * reads the version, binds and animates the cards, draws the pie and binds the sync card. onResume
 * redraws the pie and refreshes the sync card, so changes made elsewhere show on return. Sync
 * listeners start only when request code 1000 comes back with RESULT_OK and a user is signed in.
 */
package br.com.cysarel.biblialib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import az.plainpie.PieView;
import az.plainpie.animation.PieAngleAnimation;

import br.com.cysarel.biblialib.activity.AnotacoesActivity;
import br.com.cysarel.biblialib.activity.BillingActivity;
import br.com.cysarel.biblialib.activity.FavoritosActivity;
import br.com.cysarel.biblialib.activity.LivroActivity;
import br.com.cysarel.biblialib.activity.PesquisaActivity;
import br.com.cysarel.biblialib.activity.ReadBookChartsActivity;
import br.com.cysarel.biblialib.activity.TagsActivity;
import br.com.cysarel.biblialib.activity.VersiculoActivity;
import br.com.cysarel.biblialib.ads.AdManager;
import br.com.cysarel.biblialib.helper.AccountDeleter;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Livro;
import br.com.cysarel.biblialib.model.vo.LastReadVO;
import br.com.cysarel.biblialib.repository.BookRepository;
import br.com.cysarel.biblialib.repository.VersiculoRepository;
import br.com.cysarel.biblialib.services.ListenerCapitulosLidosService;
import br.com.cysarel.biblialib.services.ListenerConfigurationsService;
import br.com.cysarel.biblialib.services.ListenerVersiculoPropertiesService;
import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jsm.publicdomainbible.bso.R;

public class MenuBibliaFragment extends Fragment implements View.OnClickListener {

    /**
     * Passed on in every intent, so each opened screen works on the same version.
     */
    private BibliaVersao versao;
    private View rootView;
    private PieView pieView;
    private CardView cardLivros;
    private CardView cardUltimaLeitura;
    private CardView cardFavoritos;
    private CardView cardChart;
    private CardView cardPesquisar;
    private CardView cardTags;
    private CardView cardAnotacoes;
    private CardView cardRemoverPropaganda;
    /**
     * Bound apart from the other cards, in onCreateView after bindCards, and it gets no fade-in
     * animation.
     */
    private CardView cardSync;
    private String billingClass;

    public MenuBibliaFragment() {
        // Required empty public constructor
        setHasOptionsMenu(true);
    }

    public static MenuBibliaFragment newInstance(BibliaVersao versao, String billingClass) {
        Bundle args = new Bundle();
        args.putParcelable("BIBLIA_VERSAO", versao);
        args.putString("billing_class", billingClass);

        MenuBibliaFragment fragment = new MenuBibliaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            versao = args.getParcelable("BIBLIA_VERSAO");
            billingClass = args.getString("billing_class");
        }
    }

    /**
     * Looks up the eight menu cards, routes their clicks to onClick, plays the fade-in when
     * enabled, sets the title and hides the ad card when needed. hideRemoveAds must come last,
     * because it uses cardRemoverPropaganda found above.
     */
    private void bindCards(View view) {
        cardLivros = (CardView) view.findViewById(R.id.cardLivros);
        cardUltimaLeitura = (CardView) view.findViewById(R.id.cardUltimaLeitura);
        cardFavoritos = (CardView) view.findViewById(R.id.cardFavoritos);
        cardChart = (CardView) view.findViewById(R.id.cardChart);
        cardPesquisar = (CardView) view.findViewById(R.id.cardPesquisar);
        cardTags = (CardView) view.findViewById(R.id.cardTags);
        cardAnotacoes = (CardView) view.findViewById(R.id.cardAnotacoes);
        cardRemoverPropaganda = (CardView) view.findViewById(R.id.cardRemoverPropaganda);
        setClickListeners(
                cardLivros,
                cardUltimaLeitura,
                cardFavoritos,
                cardChart,
                cardPesquisar,
                cardTags,
                cardAnotacoes,
                cardRemoverPropaganda);

        animateCards(cardLivros,
                cardUltimaLeitura,
                cardFavoritos,
                cardChart,
                cardPesquisar,
                cardTags,
                cardAnotacoes,
                cardRemoverPropaganda);


        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(com.firebase.ui.auth.R.string.app_name));

        hideRemoveAds();
    }

    /**
     * Recounts the verses on each call, from onCreateView and again in onResume, and replays a
     * one-second animation.
     */
    private void setupPie(View v) {
        pieView = (PieView) v.findViewById(R.id.pieView);

        pieView.setPieInnerPadding(10);

        pieView.setMaxPercentage(100.0F);

        int totalVersiculos = (int) new VersiculoRepository(getActivity(), versao).countVersiculos();
        int totalLido = (int) new VersiculoRepository(getActivity(), versao).countVersiculosLidos();
        // The float division keeps the fraction before scaling, and the int cast truncates: 15,000
        // read of 31,000 gives 48.38, shown as 48. With no verses at all, 0/0 is NaN, which the
        // cast turns into 0.
        int percentage = (int) (((float) totalLido / totalVersiculos) * 100.0F);

        pieView.setPercentage(percentage);
        PieAngleAnimation animation = new PieAngleAnimation(pieView);
        animation.setDuration(1000);
        pieView.startAnimation(animation);
    }

    /**
     * With animations off in Preferences, the cards appear without any effect.
     */
    private void animateCards(View... views) {
        if (Preferences.isAnimations(getActivity())) {
            for (View view : views) {
                YoYo.with(Techniques.FadeInUp).playOn(view);
            }
        }
    }

    /**
     * The ad-removal card stays visible only when Preferences.isAppFree is true.
     */
    private void hideRemoveAds() {
        if (!Preferences.isAppFree(getActivity()))
            cardRemoverPropaganda.setVisibility(View.GONE);
    }

    private void openBilling() {
        Intent intent = new Intent(getActivity(), BillingActivity.class);

        startActivity(intent);
    }

    /**
     * Needs cardSync, which onCreateView binds before onResume calls this. When signed out it
     * shows a prompt to log in. When signed in it fills the {data_hora} placeholder of the
     * last-sync text with the stored date. Either way, the info text's content description follows
     * whichever text was set.
     */
    private void updateSyncStatus() {
        ImageView ivStatus = (ImageView) cardSync.findViewById(R.id.ivStatus);
        TextView tvTitle = (TextView) cardSync.findViewById(R.id.tvTitle);
        TextView tvInfo = (TextView) cardSync.findViewById(R.id.tvInfo);

        String contentDescription;
        if (FirebaseHelper.getCurrentUser() == null) {
            ivStatus.setImageResource(R.drawable.ic_desconnected_white);
            ivStatus.setBackgroundResource(R.drawable.background_circle_orange);

            tvTitle.setText(R.string.click_to_enable_sync);
            tvTitle.setContentDescription(getString(R.string.click_to_enable_sync));

            tvInfo.setText(R.string.login);
            contentDescription = getString(R.string.login);
        } else {
            ivStatus.setImageResource(R.drawable.ic_connected_white);
            ivStatus.setBackgroundResource(R.drawable.background_circle_lime);


            tvTitle.setText(R.string.sincroinizacao_ativada);
            tvTitle.setContentDescription(getString(R.string.sincroinizacao_ativada));

            String dataUltimaSincrinizacao = getString(R.string.ultima_sincronizacao).replace("{data_hora}", Preferences.getLastSyncDate(getActivity()));
            tvInfo.setText(dataUltimaSincrinizacao);
            contentDescription = dataUltimaSincrinizacao;
        }

        tvInfo.setContentDescription(contentDescription);
    }

    /**
     * Does nothing without a signed-in user, and it is called only from onActivityResult.
     */
    private void startSyncListeners(){
        if (FirebaseHelper.getCurrentUser() != null) {
            ListenerCapitulosLidosService.startListening(getActivity());
            ListenerConfigurationsService.startListening(getActivity());
            ListenerVersiculoPropertiesService.startListening(getActivity());
        }
    }

    private void openChart(){
        Intent intent = new Intent(getActivity(), ReadBookChartsActivity.class);
        intent.putExtra("BIBLIA_VERSAO", versao);
        startActivity(intent);
    }

    public void openBooks(){
        Intent intent = new Intent(getActivity(), LivroActivity.class);
        intent.putExtra("BIBLIA_VERSAO", versao);
        startActivity(intent);
    }

    /**
     * Registers this fragment as the click handler for every view given; onClick then tells the
     * views apart by id.
     */
    void setClickListeners(View... view) {
        int len = view.length;
        for (int i = 0; i < len; i++) {
            view[i].setOnClickListener(this);
        }
    }

    /**
     * Reads the last book, chapter and verse saved for this version in Preferences. It looks the
     * book up by that saved value and opens the reader at that position through AdManager.
     */
    public void openLastRead() {
        LastReadVO lastReadVO = Preferences.getLastRead(getActivity(), versao);
        BookRepository book_dao = new BookRepository(getActivity(), versao);
        Livro book = book_dao.getBook(lastReadVO.getUltimoLivroSelecionado());

        int chapterSelected = lastReadVO.getUltimoCapituloSelecionado();
        int verseSelected = lastReadVO.getUltimoVersiculoSelecionado();

        Intent nav_intent = new Intent(getActivity(), VersiculoActivity.class);
        nav_intent.putExtra("INDEX_SELECTED", verseSelected);
        nav_intent.putExtra("CHAPTER", chapterSelected);
        nav_intent.putExtra("BOOK", book);
        nav_intent.putExtra("BIBLIA_VERSAO", versao);
        AdManager.getInstance().startWithAd(nav_intent);
    }

    /**
     * Favorites, search, tags and notes open through AdManager.startWithAd, while books, chart and
     * billing use startActivity directly.
     */
    public void openFavorites(){
        Intent intent = new Intent(getActivity(), FavoritosActivity.class);
        intent.putExtra("BIBLIA_VERSAO", versao);
        AdManager.getInstance().startWithAd(intent);
    }

    public void openSearch() {
        Intent intent = new Intent(getActivity(), PesquisaActivity.class);
        intent.putExtra("BIBLIA_VERSAO", versao);
        AdManager.getInstance().startWithAd(intent);
    }

    public void openTags() {
        Intent intent = new Intent(getActivity(), TagsActivity.class);
        intent.putExtra("BIBLIA_VERSAO", versao);
        AdManager.getInstance().startWithAd(intent);
    }

    public void openNotes() {
        Intent intent = new Intent(getActivity(), AnotacoesActivity.class);
        intent.putExtra("BIBLIA_VERSAO", versao);
        AdManager.getInstance().startWithAd(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts the sync listeners only when request code 1000 returns RESULT_OK; every result
        // still goes on to super.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                startSyncListeners();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cardLivros:
                openBooks();
                break;
            case R.id.cardUltimaLeitura:
                openLastRead();
                break;
            case R.id.cardFavoritos:
                openFavorites();
                break;
            case R.id.cardChart:
                openChart();
                break;
            case R.id.cardPesquisar:
                openSearch();
                break;
            case R.id.cardTags:
                openTags();
                break;
            case R.id.cardAnotacoes:
                openNotes();
                break;
            case R.id.cardRemoverPropaganda:
                openBilling();
                break;
            // Acts only when no user is signed in; for a signed-in user a tap does nothing.
            case R.id.cardSync:
                if (FirebaseHelper.getCurrentUser() == null){
                    AccountDeleter.getInstance(getActivity()).startSignIn();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu_biblia, container, false);
        this.readArguments(getArguments());
        bindCards(rootView);
        setupPie(rootView);
        cardSync = (CardView) rootView.findViewById(R.id.cardSync);
        cardSync.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupPie(rootView);
        updateSyncStatus();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

}
