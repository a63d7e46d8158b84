/*
 * Built row by row from BibliaDatabase's ordered query; the map keys keep insertion order, and
 * idiomas holds the same languages as a list for positional access.
 */
package br.com.cysarel.biblialib.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Versions grouped by language: getIdiomas() in display order, getMapa() the versions of each.
 */
public class DadosBibliaVersao {
    private final List<Idioma> idiomas = new ArrayList<>();
    private final Map<Idioma, List<BibliaVersao>> mapa = new LinkedHashMap<>();

    /**
     * The first version of a language creates its list and later ones append, so versions keep the
     * query's order; this relies on Idioma.equals comparing ids.
     */
    public void add(Idioma idioma, BibliaVersao versao) {
        if (!mapa.containsKey(idioma)) {
            idiomas.add(idioma);
            mapa.put(idioma, new ArrayList<BibliaVersao>());
        }
        mapa.get(idioma).add(versao);
    }

    public List<Idioma> getIdiomas() { return idiomas; }

    public Map<Idioma, List<BibliaVersao>> getMapa() { return mapa; }
}
