/*
 * Holds one catalog row of a Bible version and carries it between Android components as a
 * Parcelable. BibliaDatabase fills it from a query and writes it back, and DatabaseHelper receives
 * an instance to open a database file. For the catalog itself, that instance has only bancoNome
 * set.
 */
package br.com.cysarel.biblialib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Bible version of the catalog. getLocalInstalacao() == 1 means its file is kept on external storage,
 * and getInstalado() == 1 that it has been downloaded.
 */
public class BibliaVersao implements Parcelable {

    /**
     * Android looks up this field by name to rebuild instances from a Parcel; it hands the Parcel
     * to the protected constructor.
     */
    public static final Creator<BibliaVersao> CREATOR = new Creator<BibliaVersao>() {
        @Override
        public BibliaVersao createFromParcel(Parcel in) {
            return new BibliaVersao(in);
        }

        @Override
        public BibliaVersao[] newArray(int size) {
            return new BibliaVersao[size];
        }
    };

    private long id;
    private String versaoNome;
    private String sigla;
    private String anoPublicacao;
    /**
     * Name of the version's own database file, taken from the catalog column banco_nome.
     */
    private String bancoNome;
    private String urlDownload;
    /**
     * Kept as an int to mirror the catalog column; only BibliaDatabase.setInstalled changes it in
     * the database, and saveVersion never writes it.
     */
    private int instalado;
    private int localInstalacao;

    public BibliaVersao() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: a long, five strings, then two ints;
     * changing one side alone shifts every later field.
     */
    protected BibliaVersao(Parcel in) {
        id = in.readLong();
        versaoNome = in.readString();
        sigla = in.readString();
        anoPublicacao = in.readString();
        bancoNome = in.readString();
        urlDownload = in.readString();
        instalado = in.readInt();
        localInstalacao = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(versaoNome);
        dest.writeString(sigla);
        dest.writeString(anoPublicacao);
        dest.writeString(bancoNome);
        dest.writeString(urlDownload);
        dest.writeInt(instalado);
        dest.writeInt(localInstalacao);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getVersaoNome() { return versaoNome; }

    public void setVersaoNome(String versaoNome) { this.versaoNome = versaoNome; }

    public String getSigla() { return sigla; }

    public void setSigla(String sigla) { this.sigla = sigla; }

    public String getAnoPublicacao() { return anoPublicacao; }

    public void setAnoPublicacao(String anoPublicacao) { this.anoPublicacao = anoPublicacao; }

    public String getBancoNome() { return bancoNome; }

    public void setBancoNome(String bancoNome) { this.bancoNome = bancoNome; }

    public String getUrlDownload() { return urlDownload; }

    public void setUrlDownload(String urlDownload) { this.urlDownload = urlDownload; }

    public int getInstalado() { return instalado; }

    public void setInstalado(int instalado) { this.instalado = instalado; }

    public int getLocalInstalacao() { return localInstalacao; }

    public void setLocalInstalacao(int localInstalacao) { this.localInstalacao = localInstalacao; }
}
