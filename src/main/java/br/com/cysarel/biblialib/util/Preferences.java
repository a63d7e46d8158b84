/*
 * Static getters and setters over the app's default SharedPreferences, each pair sharing one
 * string key and a default returned when the key is absent. They cover font size and typeface,
 * night mode, animations, tag and note visibility, verse layout, ad consent, the selected Bible,
 * the reading position and more. Every write uses apply(), which updates memory at once and saves
 * to disk in the background, except setShowNotes, which uses a synchronous commit().
 * Downloaded-Bible state lives in a separate private file named configuracoes. Reading-position
 * keys end with the Bible version's id, so each version keeps its own position.
 */
package br.com.cysarel.biblialib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.vo.LastReadVO;

import com.google.ads.consent.ConsentStatus;
import com.jsm.publicdomainbible.bso.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class Preferences {
    /**
     * The file every accessor here uses, except the two BANCO_FOI_INSTALADO methods, which open
     * configuracoes.
     */
    public static SharedPreferences getPreferences(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    public static final void setFonteSize(Context c, Long size) {
        putLong(c, "fonte_size", size);
    }

    public static final Long getFonteSize(Context c) {
        // Stored as a long; 12 when the size was never set.
        return getPreferences(c).getLong("fonte_size", 12L);
    }

    public static void setFonteType(Context c, String font) {
        putString(c, "fonte_type", font);
    }

    public static final String getFonteType(Context c) {
        return getPreferences(c).getString("fonte_type", "fonts/OpenSans-Regular.ttf");
    }

    /**
     * Each put helper opens its own editor and applies one key, so a series of puts, as in
     * saveLastRead, makes separate apply calls.
     */
    public static void putInt(Context c, String key, int value){
        getPreferences(c).edit().putInt(key, value).apply();
    }

    public static void putLong(Context c, String key, Long value){
        // The Long is unboxed for the editor, so value must not be null.
        getPreferences(c).edit().putLong(key, value).apply();
    }

    public static void putString(Context c, String key, String value){
        getPreferences(c).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context c, String key, boolean value){
        getPreferences(c).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context c, String key, boolean defaultValue){
        return getPreferences(c).getBoolean(key, defaultValue);
    }

    public static int getInt(Context c, String key, int defaultValue){
        return getPreferences(c).getInt(key, defaultValue);
    }

    /**
     * Lemos do arquivo prefereces se modo noturno está ou não ativo
     * @return se modo noturno está ou não ativo
     */
    public static boolean isModoNoturno(Context context) {
        // Night mode defaults to off, while animations, tags and notes default to on.
        boolean modo_noturno = getPreferences(context).getBoolean("modo_noturno", false);

        return modo_noturno;
    }

    public static void setModoNoturno(Context context, boolean modoNoturno) {
        putBoolean(context, "modo_noturno", modoNoturno);
    }

    /**
     * Lemos do arquivo prefereces se as animações estão ou não ativas
     * @return se as animações estão ou não ativas
     */
    public static boolean isAnimations(Context context) {
        boolean animations = getPreferences(context).getBoolean("animations", true);

        return animations;
    }

    /**
     * Ativa ou desativa as animações dentro do aplicativo
     */
    public static void setAnimations(Context context, boolean animations) {
        putBoolean(context, "animations", animations);
    }

    /**
     * Lemos do arquivo prefereces se as tags estão ou não ativadas
     * @return se as tags estão ou não ativadas
     */
    public static boolean isShowTags(Context context) {
        boolean showtags = getBoolean(context, "show_tags", true);

        return showtags;
    }

    /**
     * Ativa ou desativa as tags dentro do aplicativo
     */
    public static void setShowTags(Context context, boolean showtags) {
        putBoolean(context, "show_tags", showtags);
    }

    /**
     * Lemos do arquivo prefereces se as notas estão ou não ativadas
     * @return se as notas estão ou não ativadas
     */
    public static boolean isShowNotes(Context c) {
        boolean showtags = getPreferences(c).getBoolean("show_notes", true);

        return showtags;
    }

    /**
     * Ativa ou desativa as notas dentro do aplicativo
     */
    public static void setShowNotes(Context context, boolean shownotes) {
        getPreferences(context).edit().putBoolean("show_notes", shownotes).commit();
    }

    public static int getVerseLayout(Context c) {
        // Layout 1 is returned until a layout is saved.
        return getInt(c, "verse_layout", 1);
    }

    public static void setVerseLayout(Context c, int layout) {
        getPreferences(c).edit().putInt("verse_layout", layout).apply();
    }

    public static boolean isDatabaseMain(Context c) {
        return getPreferences(c).getBoolean("database_main", false);
    }

    public static void saveInstallDate(Context c) {
        // No locale is given, so the pattern uses the default locale. The stored value is
        // day/month/year hour:minute, a "-" and the locale's display name, which includes the
        // language and, if set, the country; the en_US locale, for instance, adds "English (United
        // States)".
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Calendar calendar = Calendar.getInstance();
        String dataAtual = sdf.format(calendar.getTime());

        String countryName = Locale.getDefault().getDisplayName();
        putString(c, "data_instalacao", dataAtual + "-" + countryName);
    }

    public static String getDataInstalacao(Context c) {
        // "*" means no install date was ever saved.
        return getPreferences(c).getString("data_instalacao", "*");
    }

    public static void setDatabaseMain(Context c, boolean isMain) {
        putBoolean(c, "database_main", isMain);
    }

    public static boolean isAppFree(Context c) {
        // Treated as free until setAppFree(false) is stored.
        return getPreferences(c).getBoolean("is_app_free", true);
    }

    public static void setAppFree(Context c, boolean isFree) {
        putBoolean(c, "is_app_free", isFree);
    }

    public static void saveLastSyncronization(Context c) {
        // Year-first, zero-padded fields make these strings sort in time order when compared as
        // text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        String dataAtual = sdf.format(calendar.getTime());

        // The localized resource sentence gets its {data_hora} placeholder replaced with the
        // timestamp. Both the sentence and the raw timestamp are stored, and "-" is returned for
        // either one before the first sync.
        String s = c.getString(R.string.ultima_sincronizacao).replace("{data_hora}", dataAtual);
        putString(c, "last_syncronization", s);
        putString(c, "last_sync_date", dataAtual);
    }

    public static String getLastSyncDate(Context c) {
        return getPreferences(c).getString("last_sync_date", "-");
    }

    public static String getLastSyncronization(Context c) {
        return getPreferences(c).getString("last_syncronization", "-");
    }

    public static int getDisablePersonalizedAds(Context c) {
        // Stored as an enum ordinal, so reordering ConsentStatus constants would change what saved
        // values mean; the default is the ordinal of PERSONALIZED.
        return getPreferences(c).getInt("disable_personalized_ads", ConsentStatus.PERSONALIZED.ordinal());
    }

    public static void setDisablePersonalizedAds(Context c, int value) {
        putInt(c, "disable_personalized_ads", value);
    }

    public static Long getUltimaBibliaSelecionada(Context c) {
        // -1 means no Bible chosen yet; hasInstalledVersion checks for a value above 0, so 0 also
        // counts as none.
        return getPreferences(c).getLong("ultima_biblia_selecionada", -1);
    }

    public static void setUltimaBibliaSelecionada(Context c, Long bibliaSelecionadaId) {
        putLong(c, "ultima_biblia_selecionada", bibliaSelecionadaId);
    }

    public static String getDeviceId(Context c) {
        // "-" marks a missing id. The first call generates a random UUID and stores it, and later
        // calls return that same string.
        String deviceId = getPreferences(c).getString("device_id", "-");
        if (deviceId.equals("-")) {
            UUID uniqueKey = UUID.randomUUID();
            deviceId = uniqueKey.toString();
            putString(c, "device_id", deviceId);
        }

        return deviceId;
    }

    public static void setUniqueUserId(Context c, String uniqueUserId) {
        putString(c, "unique_user_id", uniqueUserId);
    }

    public static boolean isBancoFoiInstalado(Context c) {
        // Kept as an int rather than a boolean, and only an exact 1 reads as true.
        return c.getSharedPreferences("configuracoes", Context.MODE_PRIVATE).getInt("BANCO_FOI_INSTALADO", 0) == 1;
    }

    public static void setBibleDownloaded(Context c, boolean downloaded) {
        c.getSharedPreferences("configuracoes", Context.MODE_PRIVATE).edit().putInt("BANCO_FOI_INSTALADO", downloaded ? 1 : 0).apply();
    }

    public static boolean hasInstalledVersion(Context c) {
        return getUltimaBibliaSelecionada(c) > 0;
    }

    public static String getVersionFilter(Context c) {
        // "*" is returned while no filter is stored; resetVersionFilter removes the key, which
        // brings this default back.
        return getPreferences(c).getString("version_filter", "*");
    }

    public static void resetVersionFilter(Context c) {
        getPreferences(c).edit().remove("version_filter").apply();
    }

    public static boolean areProductsEnabled(Context c) {
        return getBoolean(c, "products_enabled", true);
    }

    public static void setDisplayBookTypeOn(Context c) {
        // display_book_type holds 1 for on and 0 for off, and reads as 0 when unset.
        putInt(c, "display_book_type", 1);
    }

    public static void setDisplayBookTypeOff(Context c) {
        putInt(c, "display_book_type", 0);
    }

    public static int getDisplayBookType(Context c) {
        return getInt(c, "display_book_type", 0);
    }

    public static void setFontTTS(Context c, String font) {
        putString(c, "font_tts", font);
    }

    public static boolean isMostrouFormConsenting(Context c) {
        return getPreferences(c).getBoolean("mostrou_form_consenting", false);
    }

    public static void setMostrouFormConsenting(Context c, boolean value) {
        putBoolean(c, "mostrou_form_consenting", value);
    }

    public static int getLastBook(Context c, BibliaVersao versao) {
        // The key ends with the version id; for id 3 it is "last_book-3". Defaults are book 10,
        // chapter 1 and verse index 0.
        return getPreferences(c).getInt("last_book-" + versao.getId(), 10);
    }

    public static int getLastChapter(Context c, BibliaVersao versao) {
        return getPreferences(c).getInt("last_chapter-" + versao.getId(), 1);
    }

    public static void setLastVerseIndex(Context c, BibliaVersao versao, int index) {
        putInt(c, "last_verse_index-" + versao.getId(), index);
    }

    public static int getLastVerseIndex(Context c, BibliaVersao versao) {
        return getPreferences(c).getInt("last_verse_index-" + versao.getId(), 0);
    }

    public static void saveLastRead(Context c, LastReadVO lastReadVO) {
        // Keys are built from lastReadVO.getBibliaId(), so it must equal the version id that
        // getLastRead is later given, or the saved values are not found.
        putInt(c, "last_book-" + lastReadVO.getBibliaId(), lastReadVO.getUltimoLivroSelecionado());
        putInt(c, "last_chapter-" + lastReadVO.getBibliaId(), lastReadVO.getUltimoCapituloSelecionado());
        putInt(c, "last_verse_index-" + lastReadVO.getBibliaId(), lastReadVO.getUltimoVersiculoSelecionado());
    }

    public static LastReadVO getLastRead(Context c, BibliaVersao versao) {
        // Builds a new object on each call from the three per-version keys, with their defaults
        // filling any that were never saved.
        LastReadVO lastReadVO = new LastReadVO();
        lastReadVO.setBibliaId(versao.getId());
        lastReadVO.setUltimoLivroSelecionado(getLastBook(c, versao));
        lastReadVO.setUltimoCapituloSelecionado(getLastChapter(c, versao));
        lastReadVO.setUltimoVersiculoSelecionado(getLastVerseIndex(c, versao));
        return lastReadVO;
    }

    public static void markElaBookSelecionada(Context c) {
        // ELA_BOOK_SELECIONADA holds 1 when marked and 0 when cleared, and reads as 0 when never
        // set.
        getPreferences(c).edit().putInt("ELA_BOOK_SELECIONADA", 1).apply();
    }

    public static void clearElaBookSelecionada(Context c) {
        getPreferences(c).edit().putInt("ELA_BOOK_SELECIONADA", 0).apply();
    }

    public static int getElaBookSelecionada(Context c) {
        return getInt(c, "ELA_BOOK_SELECIONADA", 0);
    }
}
