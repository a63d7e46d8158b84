/*
 * An immutable pair of chapter number and read flag; VersiculoRepository.getChapters builds it,
 * and it is parcelled so it can pass between screens.
 */
package br.com.cysarel.biblialib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chapter of a book; lido is 1 when all its verses are read.
 */
public class Capitulo implements Parcelable {

    public static final Creator<Capitulo> CREATOR = new Creator<Capitulo>() {
        @Override
        public Capitulo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readInt becomes capituloNumero
            // and the second lido, matching writeToParcel's order.
            return new Capitulo(in.readInt(), in.readInt());
        }

        @Override
        public Capitulo[] newArray(int size) {
            return new Capitulo[size];
        }
    };

    private int capituloNumero;
    /**
     * Comes from MIN(verse_read) over the chapter, so one unread verse makes it 0.
     */
    private int lido;

    public Capitulo(int capituloNumero, int lido) {
        this.capituloNumero = capituloNumero;
        this.lido = lido;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(capituloNumero);
        dest.writeInt(lido);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCapituloNumero() { return capituloNumero; }

    public int getLido() { return lido; }
}
