/*
 * A new instance is made for every catalog row, so equality by id is what lets rows of one
 * language share a map key; the names take no part in equality or hashing.
 */
package br.com.cysarel.biblialib.model;

/**
 * A language of the catalog, with its own name and its English name. Two languages with the same id are
 * equal, so they find the same entry of DadosBibliaVersao's map.
 */
public class Idioma {
    private long id;
    private String localName;
    private String englishName;

    public Idioma(long id, String localName, String englishName) {
        this.id = id;
        this.localName = localName;
        this.englishName = englishName;
    }

    public long getId() { return id; }

    public String getLocalName() { return localName; }

    public String getEnglishName() { return englishName; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Idioma && ((Idioma) o).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, consistent with equals, which HashMap lookups need.
        return Long.hashCode(id);
    }
}
