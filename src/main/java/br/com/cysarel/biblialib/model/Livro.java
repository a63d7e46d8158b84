/*
 * Carries one book's names and reading progress between screens as a Parcelable. BookRepository
 * fills all five fields from an aggregate query. VersiculoRepository sets only the number and
 * names, so the counts stay 0 there.
 */
package br.com.cysarel.biblialib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book of a version, numbered as in its database (10, 20, 30 ...), with its verse count and how many of
 * them are read.
 */
public class Livro implements Parcelable {

    /**
     * Android finds this field by name to recreate instances from a Parcel.
     */
    public static final Creator<Livro> CREATOR = new Creator<Livro>() {
        @Override
        public Livro createFromParcel(Parcel in) {
            return new Livro(in);
        }

        @Override
        public Livro[] newArray(int size) {
            return new Livro[size];
        }
    };

    private int bookNumber;
    private String shortName;
    private String fullName;
    private int totalVersiculos;
    /**
     * Sum of verse_read over the book's verses; with flags of 0 or 1 it equals the number of read
     * verses, e.g. flags 1,0,1 give 2.
     */
    private int totalVersiculosLido;

    public Livro() {
    }

    /**
     * Field order must match writeToParcel: an int, two strings, two ints.
     */
    protected Livro(Parcel in) {
        bookNumber = in.readInt();
        shortName = in.readString();
        fullName = in.readString();
        totalVersiculos = in.readInt();
        totalVersiculosLido = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookNumber);
        dest.writeString(shortName);
        dest.writeString(fullName);
        dest.writeInt(totalVersiculos);
        dest.writeInt(totalVersiculosLido);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBookNumber() { return bookNumber; }

    public void setBookNumber(int bookNumber) { this.bookNumber = bookNumber; }

    public String getShortName() { return shortName; }

    public void setShortName(String shortName) { this.shortName = shortName; }

    public String getFullName() { return fullName; }

    public void setFullName(String fullName) { this.fullName = fullName; }

    public int getTotalVersiculos() { return totalVersiculos; }

    public void setTotalVersiculos(int totalVersiculos) { this.totalVersiculos = totalVersiculos; }

    public int getTotalVersiculosLido() { return totalVersiculosLido; }

    public void setTotalVersiculosLido(int totalVersiculosLido) { this.totalVersiculosLido = totalVersiculosLido; }
}
