/*
 * Exercises the reading side of one installed version: the Bible menu, the book list and grid,
 * chapter reading and its menu, listening, search, tags, notes, favourites and the read chart.
 * Before each test, version 1 is installed, a MainActivity is built and book 10 is loaded. That
 * book is Genesis, as the titles show. Every screen is then opened with that version under the
 * BIBLIA_VERSAO extra. The counts, indexes and percentages all come from the installed fixture
 * data, so changing that data changes these numbers.
 */
package br.com.cysarel.biblialib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SearchView;

import br.com.cysarel.biblialib.activity.AnotacoesActivity;
import br.com.cysarel.biblialib.activity.BillingActivity;
import br.com.cysarel.biblialib.activity.CapituloActivity;
import br.com.cysarel.biblialib.activity.FavoritosActivity;
import br.com.cysarel.biblialib.activity.LivroActivity;
import br.com.cysarel.biblialib.activity.MainActivity;
import br.com.cysarel.biblialib.activity.MenuBibliaActivity;
import br.com.cysarel.biblialib.activity.PesquisaActivity;
import br.com.cysarel.biblialib.activity.ReadBookChartsActivity;
import br.com.cysarel.biblialib.activity.TagsActivity;
import br.com.cysarel.biblialib.activity.VersiculoActivity;
import br.com.cysarel.biblialib.activity.VersiculosPorTagActivity;
import br.com.cysarel.biblialib.fragment.BookListFragment;
import br.com.cysarel.biblialib.fragment.BooksFragment;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Livro;
import br.com.cysarel.biblialib.model.Versiculo;
import br.com.cysarel.biblialib.repository.BookRepository;
import br.com.cysarel.biblialib.repository.VersiculoRepository;
import br.com.cysarel.biblialib.services.CapitulosLidosService;
import br.com.cysarel.biblialib.services.ConfigurationsService;
import br.com.cysarel.biblialib.services.VerseListen;
import br.com.cysarel.biblialib.services.VersiculosPropertiesService;
import br.com.cysarel.biblialib.util.Preferences;

import com.jsm.publicdomainbible.bso.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import az.plainpie.PieView;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadingTest extends AppTestCase {
    private BibliaVersao kjv;
    private MainActivity main;
    private Livro genesis;

    @Before
    public void installKjv() throws Exception {
        kjv = install(1);
        // main is kept so starts made by other screens can be read through its shadow. This relies
        // on Robolectric keeping one started-activity queue shared by all activities.
        main = (MainActivity) Robolectric.buildActivity(MainActivity.class).setup().get();
        genesis = new BookRepository(app, kjv).getBook(10);
    }

    /**
     * Sets the target class on the caller's intent and adds the version. It runs the full
     * lifecycle through setup, then idles so any posted list loading finishes before rows are
     * counted. The given intent is changed in place.
     */
    private <T extends Activity> T open(Class<T> type, Intent extras) {
        T activity = Robolectric.buildActivity(type, extras.setClass(app, type).putExtra("BIBLIA_VERSAO", kjv)).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens Genesis at the given chapter with the verse at the given zero-based index preselected.
     */
    private VersiculoActivity read(int chapter, int index) {
        return open(VersiculoActivity.class, new Intent().putExtra("BOOK", genesis).putExtra("CHAPTER", chapter).putExtra("INDEX_SELECTED", index));
    }

    private String startedFrom(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }


    @Test
    public void bibleMenuShowsReadShareAndEveryCardOpensItsScreen() {
        // Marking Genesis chapter 1 read is what brings the menu's pie to 70 percent below.
        new VersiculoRepository(app, kjv).updateReadStatus(genesis, 1);
        // Recreated, the menu shows its one fragment, not the restored one under a new one.
        MenuBibliaActivity menu = Robolectric.buildActivity(MenuBibliaActivity.class,
                new Intent(app, MenuBibliaActivity.class).putExtra("BIBLIA_VERSAO", kjv)).setup().recreate().get();
        // After recreate, the container must hold one fragment. A restored fragment left under a
        // newly added one would make the count 2.
        idle();
        assertEquals(1, ((ViewGroup) menu.findViewById(R.id.container)).getChildCount());

        assertEquals(70, (int) ((PieView) menu.findViewById(R.id.pieView)).getPercentage());
        // Opening the menu records this version's id as the last selected Bible.
        assertEquals(1L, (long) Preferences.getUltimaBibliaSelecionada(app));
        menu.findViewById(R.id.cardLivros).performClick();
        assertEquals(LivroActivity.class.getName(), startedFrom(menu));
        menu.findViewById(R.id.cardChart).performClick();
        assertEquals(ReadBookChartsActivity.class.getName(), startedFrom(menu));
        menu.findViewById(R.id.cardRemoverPropaganda).performClick();
        assertEquals(BillingActivity.class.getName(), startedFrom(menu));
        // The two arrays are paired by index: cards[i] must open screens[i], so both must keep the
        // same order and length.
        int[] cards = {R.id.cardUltimaLeitura, R.id.cardFavoritos, R.id.cardPesquisar, R.id.cardTags, R.id.cardAnotacoes};
        Class<?>[] screens = {VersiculoActivity.class, FavoritosActivity.class, PesquisaActivity.class, TagsActivity.class, AnotacoesActivity.class};
        for (int i = 0; i < cards.length; i++) {
            menu.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), startedFrom(main));
        }
    }

    @Test
    public void booksSwitchBetweenListAndGridFilterAndChangeReadStatus() {
        // The fixture has three books. The first assertions run in the default layout, which uses
        // BooksFragment.
        LivroActivity books = open(LivroActivity.class, new Intent());
        BooksFragment list = (BooksFragment) books.getFragmentManager().findFragmentById(R.id.container);
        RecyclerView rows = books.findViewById(R.id.recyclerView);
        assertEquals(3, count(rows));

        // "Exo" leaves one book. The empty query restores all three, so row 0 is Genesis again for
        // the long press.
        list.onQueryTextChange("Exo");
        assertEquals(1, count(rows));
        list.onQueryTextChange("");
        item(rows, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btSetRead).performClick();
        // Set-read marks every verse of Genesis read, which is 7 in the fixture.
        assertEquals(7, new BookRepository(app, kjv).getBook(10).getTotalVersiculosLido());
        item(rows, 0).performClick();
        assertEquals(VersiculoActivity.class.getName(), startedFrom(main));

        // The list-type action swaps in BookListFragment, stores type 1 and sends the
        // displayBookType field. Idling lets the fragment transaction commit.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_list_type));
        idle();
        assertTrue(books.getFragmentManager().findFragmentById(R.id.container) instanceof BookListFragment);
        assertEquals(1, Preferences.getDisplayBookType(app));
        assertEquals("displayBookType", startedService(ConfigurationsService.class).getStringExtra("br.com.cysarel.biblialib.services.extra.FIELD"));
        // In the list layout, a plain tap opens the read-status dialog, and unset-read returns the
        // read count to 0.
        item((RecyclerView) books.findViewById(R.id.recyclerView), 0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btUnsetRead).performClick();
        assertEquals(0, new BookRepository(app, kjv).getBook(10).getTotalVersiculosLido());
    }

    @Test
    public void readingShowsTheChapterRemembersThePlaceAndSavesMarks() {
        VersiculoActivity reading = read(1, 2);
        RecyclerView verses = reading.findViewById(R.id.recyclerView);
        // Genesis 1 has five verses, and opening it at index 2 saves 2 as the last selected verse.
        assertEquals(5, count(verses));
        assertEquals("Genesis 1", reading.getActionBar().getTitle());
        assertEquals(2, Preferences.getLastRead(app, kjv).getUltimoVersiculoSelecionado());

        // A row from before the list was rebuilt has no position: it ignores a tap and a long press.
        View stale = item(verses, 1);
        // Rebuilding the adapter leaves the old row with no adapter position, so both of its
        // handlers must do nothing.
        verses.getAdapter().notifyDataSetChanged();
        stale.performLongClick();
        stale.performClick();
        assertEquals(0, new VersiculoRepository(app, kjv).getVersiculos(genesis, 1).get(1).getVerseSelected());
        // A fresh row toggles selection from 0 to 1 and sends just that one verse to
        // VersiculosPropertiesService.
        item(verses, 1).performClick();
        assertEquals(1, new VersiculoRepository(app, kjv).getVersiculos(genesis, 1).get(1).getVerseSelected());
        assertEquals(1, startedService(VersiculosPropertiesService.class)
                .getParcelableArrayListExtra("br.com.cysarel.biblialib.services.extra.ARRAY_LIST_VERSICULOS").size());

        // The long-press dialog's item 0 marks a favourite. Item 1 opens a note editor whose
        // positive button saves the typed text.
        item(verses, 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        item(verses, 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(note).getView()).setText("Void and dark");
        tap(DialogInterface.BUTTON_POSITIVE);
        Versiculo marked = new VersiculoRepository(app, kjv).getVersiculos(genesis, 1).get(1);
        assertEquals(1, marked.getVerseFavorite());
        assertEquals("Void and dark", marked.getVerseNote());
    }

    @Test
    public void readingMenuPicksChaptersMarksReadListensAndSwitchesLayout() {
        VersiculoActivity reading = read(1, 0);
        // The chapter picker is started for a result with the current chapter, 1, in
        // CAPITULO_ATUAL.
        shadowOf(reading).clickMenuItem(R.id.itemCapitulos);
        Intent picker = shadowOf(reading).getNextStartedActivityForResult().intent;
        assertEquals(1, picker.getIntExtra("CAPITULO_ATUAL", 0));

        CapituloActivity chapters = Robolectric.buildActivity(CapituloActivity.class, picker).setup().get();
        GridView grid = chapters.findViewById(R.id.gridView);
        // Grid position 1 is chapter 2. The picker's result intent is fed back to the reading
        // screen, which reloads and retitles itself.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 2);
        shadowOf(reading).receiveResult(picker, Activity.RESULT_OK, shadowOf(chapters).getResultIntent());
        assertEquals("Genesis 2", reading.getActionBar().getTitle());

        shadowOf(reading).clickMenuItem(R.id.itemMarcarLido);
        // Chapter 2 sits at list index 1; marking it read stores 1 and sends status 1 to
        // CapitulosLidosService.
        assertEquals(1, new VersiculoRepository(app, kjv).getChapters(genesis).get(1).getLido());
        assertEquals(1, startedService(CapitulosLidosService.class).getIntExtra("br.com.cysarel.biblialib.services.extra.STATUS", -1));

        shadowOf(reading).clickMenuItem(R.id.itemOuvir);
        assertEquals("br.com.cysarel.biblialib.services.action.VerseListen.PLAY", startedService(VerseListen.class).getAction());

        // The layout item toggles the stored layout to 0, and rows still have tvVerse after the
        // switch.
        shadowOf(reading).clickMenuItem(R.id.itemLayout);
        assertEquals(0, Preferences.getVerseLayout(app));
        assertNotNull(item((RecyclerView) reading.findViewById(R.id.recyclerView), 0).findViewById(R.id.tvVerse));
        // Any stored layout other than 1 shows cards.
        Preferences.setVerseLayout(app, 2);
        // A newly opened reading screen is checked so the stored value 2 is what decides the
        // layout.
        assertNotNull(item((RecyclerView) read(1, 0).findViewById(R.id.recyclerView), 0).findViewById(R.id.tvVerse));
    }

    @Test
    public void listeningThatNeverStartsClearsItsNotificationEvenAfterTheServiceEnds() throws Exception {
        // The callback is left empty; the service is then built from the intent startPlayback sent
        // and started with startId 1.
        VerseListen.startPlayback(app, new ArrayList<>(new VersiculoRepository(app, kjv).getVersiculos(genesis, 1)), started -> { });
        ServiceController<VerseListen> listen = Robolectric.buildService(VerseListen.class, startedService(VerseListen.class)).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        listen.destroy();
        // The test polls for up to 150 × 100 ms, that is 15 seconds, and stops as soon as the
        // notification is gone. So the clearing may land after destroy returns.
        for (int i = 0; i < 150 && shadowOf(notifications).size() > 0; i++) Thread.sleep(100);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void searchNeedsThreeLettersAndALongPressOpensTheVerse() {
        PesquisaActivity search = open(PesquisaActivity.class, new Intent());
        RecyclerView results = search.findViewById(R.id.recyclerView);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("light", false);
        idle();
        // Three fixture verses contain "light". A two-letter query must clear the results rather
        // than leave the previous matches showing.
        assertEquals(3, count(results));
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("li", false);
        idle();
        assertEquals(0, count(results));

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("void", false);
        idle();
        // The only match for "void" is the second verse, so the long press opens it with
        // INDEX_SELECTED 1.
        item(results, 0).performLongClick();
        Intent verse = shadowOf(search).getNextStartedActivity();
        assertEquals(VersiculoActivity.class.getName(), verse.getComponent().getClassName());
        assertEquals(1, verse.getIntExtra("INDEX_SELECTED", -1));
    }

    @Test
    public void aSearchAddressReopensTheLastVersionAndSearches() {
        // The deep link carries no version extra, so the screen must reopen the version whose id
        // was stored as last selected.
        Preferences.setUltimaBibliaSelecionada(app, 1L);
        PesquisaActivity search = Robolectric.buildActivity(PesquisaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("biblia://pesquisa?q=seventh"))).setup().get();
        idle();
        // The q parameter is run as the query, and "seventh" matches one verse.
        assertEquals(1, count((RecyclerView) search.findViewById(R.id.recyclerView)));
    }

    @Test
    public void tagsAreFilteredAndATagListsItsVerses() {
        TagsActivity tags = open(TagsActivity.class, new Intent());
        RecyclerView list = tags.findViewById(R.id.recyclerView);
        // Two tags exist, and "lig" narrows them to the one named "light".
        assertEquals(2, count(list));
        tags.onQueryTextChange("lig");
        idle();
        assertEquals(1, count(list));
        item(list, 0).performLongClick();
        Intent byTag = shadowOf(tags).getNextStartedActivity();
        assertEquals("light", byTag.getStringExtra("TAG"));
        // A tag that holds the other's name lists only its own verses.
        VersiculoRepository repository = new VersiculoRepository(app, kjv);
        // Tagging the fifth verse "daylight" puts "light" inside another tag's name. The count of
        // 1 below shows tags match whole names, not substrings.
        Versiculo day = repository.getVersiculos(genesis, 1).get(4);
        day.setVerseTag("daylight");
        repository.saveVerse(day);

        VersiculosPorTagActivity verses = Robolectric.buildActivity(VersiculosPorTagActivity.class, byTag).setup().get();
        idle();
        RecyclerView found = verses.findViewById(R.id.recyclerView);
        assertEquals(1, count(found));
        item(found, 0).performClick();
        // The one verse tagged "light" is the third of chapter 1, so it opens with INDEX_SELECTED
        // 2.
        assertEquals(2, shadowOf(verses).getNextStartedActivity().getIntExtra("INDEX_SELECTED", -1));
    }

    @Test
    public void notesAreListedAndDeletedOneOrAll() {
        AnotacoesActivity notes = open(AnotacoesActivity.class, new Intent());
        RecyclerView list = notes.findViewById(R.id.recyclerView);
        assertEquals(2, count(list));
        notes.onQueryTextChange("seventh");
        idle();
        assertEquals(1, count(list));

        // Deleting one note after confirming leaves one note, counted by a notes search with an
        // empty query.
        item(list, 0).performLongClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, new VersiculoRepository(app, kjv).search(VersiculoRepository.SearchType.ANOTACOES, "").size());

        // Delete-all asks for confirmation and reports the number removed in a toast.
        shadowOf(notes).clickMenuItem(R.id.actionDeleteAnotacoes);
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1 items deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(list));

        // A query that ends after the screen is gone leaves it alone.
        ActivityController<AnotacoesActivity> closing = Robolectric.buildActivity(AnotacoesActivity.class,
                new Intent(app, AnotacoesActivity.class).putExtra("BIBLIA_VERSAO", kjv)).setup();
        closing.get().onQueryTextChange("light");
        closing.destroy();
        idle();
    }

    @Test
    public void favouritesAreListedAndATapOpensOne() {
        FavoritosActivity favorites = open(FavoritosActivity.class, new Intent());
        RecyclerView list = favorites.findViewById(R.id.recyclerView);
        assertEquals(2, count(list));
        // The second favourite belongs to book number 20, and its intent carries that book.
        item(list, 1).performClick();
        Intent verse = shadowOf(favorites).getNextStartedActivity();
        assertEquals(20, ((Livro) verse.getParcelableExtra("BOOK")).getBookNumber());
    }

    @Test
    public void chartShowsEachBookWithItsReadShare() {
        // With chapter 1 of Genesis marked read, the chart's first cell shows 71%.
        new VersiculoRepository(app, kjv).updateChapterRead(genesis, 1, 1);
        ReadBookChartsActivity chart = open(ReadBookChartsActivity.class, new Intent());
        RecyclerView cells = chart.findViewById(R.id.recyclerView);
        assertEquals(3, count(cells));
        assertEquals("71%", ((android.widget.TextView) item(cells, 0).findViewById(R.id.tvInfo)).getText().toString());
    }
}
