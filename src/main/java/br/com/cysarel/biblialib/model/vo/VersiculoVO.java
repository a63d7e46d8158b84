/*
 * One verse's user marks, keyed by version id, book number, chapter and verse number.
 * VersiculoRepository.toVO builds it from a Versiculo, and listVerses returns those that carry a
 * mark. updateVerses writes received ones back, turning a null note or tag into an empty string
 * and leaving colours untouched when they are null. It travels both as a Parcelable and as a map
 * keyed by name.
 */
package br.com.cysarel.biblialib.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The marks of one verse as they are synced: favourite, note, tag, colours and selection.
 */
public class VersiculoVO implements Parcelable {

    public static final Creator<VersiculoVO> CREATOR = new Creator<VersiculoVO>() {
        @Override
        public VersiculoVO createFromParcel(Parcel in) {
            return new VersiculoVO(in);
        }

        @Override
        public VersiculoVO[] newArray(int size) {
            return new VersiculoVO[size];
        }
    };

    private long bibliaId;
    /**
     * Holds the book number (10, 20, ...), which updateVerses matches against verses.book_number.
     */
    private int livroId;
    private int chapter;
    private int verseNumber;
    /**
     * 1 marks a favourite; search and listVerses test for exactly 1.
     */
    private int verseFavorite;
    /**
     * listVerses also treats exactly 1 here as a mark worth sending.
     */
    private int verseSelected;
    /**
     * An empty string means no note, since the repository filters notes with <> ''.
     */
    private String verseNote;
    private String verseTag;
    private String verseTextBackground;
    private String verseTextColor;

    /**
     * Used by toVO and by any mapper that builds instances through the setters.
     */
    public VersiculoVO() {
    }

    /**
     * Order is a long, five ints, then four strings; it must match writeToParcel.
     */
    protected VersiculoVO(Parcel in) {
        bibliaId = in.readLong();
        livroId = in.readInt();
        chapter = in.readInt();
        verseNumber = in.readInt();
        verseFavorite = in.readInt();
        verseSelected = in.readInt();
        verseNote = in.readString();
        verseTag = in.readString();
        verseTextBackground = in.readString();
        verseTextColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bibliaId);
        dest.writeInt(livroId);
        dest.writeInt(chapter);
        dest.writeInt(verseNumber);
        dest.writeInt(verseFavorite);
        dest.writeInt(verseSelected);
        dest.writeString(verseNote);
        dest.writeString(verseTag);
        dest.writeString(verseTextBackground);
        dest.writeString(verseTextColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One entry for each field, under the field's own name, so the map and the object describe the
     * same record.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("bibliaId", bibliaId);
        map.put("livroId", livroId);
        map.put("chapter", chapter);
        map.put("verseNumber", verseNumber);
        map.put("verseFavorite", verseFavorite);
        map.put("verseSelected", verseSelected);
        map.put("verseNote", verseNote);
        map.put("verseTag", verseTag);
        map.put("verseTextBackground", verseTextBackground);
        map.put("verseTextColor", verseTextColor);
        return map;
    }

    @Override
    public String toString() {
        // Gives for example "3/10/1:2 {...}" for version 3, book 10, chapter 1, verse 2, followed
        // by the map.
        return bibliaId + "/" + livroId + "/" + chapter + ":" + verseNumber + " " + toMap();
    }

    public long getBibliaId() { return bibliaId; }

    public void setBibliaId(long bibliaId) { this.bibliaId = bibliaId; }

    public int getLivroId() { return livroId; }

    public void setLivroId(int livroId) { this.livroId = livroId; }

    public int getChapter() { return chapter; }

    public void setChapter(int chapter) { this.chapter = chapter; }

    public int getVerseNumber() { return verseNumber; }

    public void setVerseNumber(int verseNumber) { this.verseNumber = verseNumber; }

    public int getVerseFavorite() { return verseFavorite; }

    public void setVerseFavorite(int verseFavorite) { this.verseFavorite = verseFavorite; }

    public int getVerseSelected() { return verseSelected; }

    public void setVerseSelected(int verseSelected) { this.verseSelected = verseSelected; }

    public String getVerseNote() { return verseNote; }

    public void setVerseNote(String verseNote) { this.verseNote = verseNote; }

    public String getVerseTag() { return verseTag; }

    public void setVerseTag(String verseTag) { this.verseTag = verseTag; }

    public String getVerseTextBackground() { return verseTextBackground; }

    public void setVerseTextBackground(String verseTextBackground) { this.verseTextBackground = verseTextBackground; }

    public String getVerseTextColor() { return verseTextColor; }

    public void setVerseTextColor(String verseTextColor) { this.verseTextColor = verseTextColor; }
}
