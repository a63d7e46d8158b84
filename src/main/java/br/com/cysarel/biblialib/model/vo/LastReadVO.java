/*
 * A plain holder with no parcel or map form; every field is 0 until it is set.
 */
package br.com.cysarel.biblialib.model.vo;

/**
 * The last place read in a version: book number, chapter and zero-based verse index.
 */
public class LastReadVO {
    private long bibliaId;
    /**
     * A book number as stored in the database, e.g. 10, not a position in the book list.
     */
    private int ultimoLivroSelecionado;
    private int ultimoCapituloSelecionado;
    /**
     * An index, so it differs from VersiculoVO.verseNumber, which is matched against the verse
     * column.
     */
    private int ultimoVersiculoSelecionado;

    public long getBibliaId() { return bibliaId; }

    public void setBibliaId(long bibliaId) { this.bibliaId = bibliaId; }

    public int getUltimoLivroSelecionado() { return ultimoLivroSelecionado; }

    public void setUltimoLivroSelecionado(int ultimoLivroSelecionado) { this.ultimoLivroSelecionado = ultimoLivroSelecionado; }

    public int getUltimoCapituloSelecionado() { return ultimoCapituloSelecionado; }

    public void setUltimoCapituloSelecionado(int ultimoCapituloSelecionado) { this.ultimoCapituloSelecionado = ultimoCapituloSelecionado; }

    public int getUltimoVersiculoSelecionado() { return ultimoVersiculoSelecionado; }

    public void setUltimoVersiculoSelecionado(int ultimoVersiculoSelecionado) { this.ultimoVersiculoSelecionado = ultimoVersiculoSelecionado; }
}
