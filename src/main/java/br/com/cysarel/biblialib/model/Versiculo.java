/*
 * Carries one verse: its place (book, chapter, verse number), its text, and per-verse marks such
 * as background and text color strings, a note, a tag and integer read, favorite and selected
 * values, plus seven integer sync counters. It implements Android's Parcelable so it can travel in
 * a Parcel: writeToParcel flattens the fields, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Getters and setters cover every field except the
 * sync counters, and getText strips markup before returning the text.
 */
package br.com.cysarel.biblialib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Versiculo implements Parcelable{

    /**
     * Eleven column names. The class has eleven fields besides its seven sync counters, and none
     * of these names refers to a sync counter.
     */
    public static final String[] COLUMNS =
            new String[]{
                    "book_number", "chapter", "verse", "text", "verse_text_background", "verse_text_color", "verse_note", "verse_read",
                    "verse_favorite", "verse_selected", "verse_tag"
            };

    /**
     * Android's Parcelable contract looks up this public static field to rebuild instances;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<Versiculo> CREATOR = new Creator<Versiculo>() {
        @Override
        public Versiculo createFromParcel(Parcel in) {
            return new Versiculo(in);
        }

        @Override
        public Versiculo[] newArray(int size) {
            return new Versiculo[size];
        }
    };

    /**
     * Nested Parcelable. A null book is written as a null marker and read back as null.
     */
    private Livro book;

    private int chapter;

    private int verse;

    private String text;

    private String verseTextBackground;

    private String verseTextColor;

    private String verseNote;

    private int verseRead;

    private int verseFavorite;

    private int verseSelected;

    /**
     * Only the parcel code touches this and the other sync counters, so a new Versiculo keeps them
     * at 0 and a parcel round trip preserves them.
     */
    private int verseSinc;

    private String verseTag;

    private int tagSync;

    private int noteSync;

    private int backgroundColorSync;

    private int textColorSync;

    private int verseFavoriteSync;

    private int chapterReadSync;

    /**
     * Leaves the ints at 0 and the book and strings null; call setText before getText, which
     * dereferences text.
     */
    public Versiculo(){
    }

    /**
     * Reads must follow writeToParcel's order field for field; a reordered or missing read shifts
     * every later value into the wrong field.
     */
    protected Versiculo(Parcel in) {
        book = in.readParcelable(Livro.class.getClassLoader());
        chapter = in.readInt();
        verse = in.readInt();
        text = in.readString();
        verseTextBackground = in.readString();
        verseTextColor = in.readString();
        verseNote = in.readString();
        verseRead = in.readInt();
        verseFavorite = in.readInt();
        verseSelected = in.readInt();
        verseSinc = in.readInt();
        verseTag = in.readString();
        tagSync = in.readInt();
        noteSync = in.readInt();
        backgroundColorSync = in.readInt();
        textColorSync = in.readInt();
        verseFavoriteSync = in.readInt();
        chapterReadSync = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(book, flags);
        dest.writeInt(chapter);
        dest.writeInt(verse);
        dest.writeString(text);
        dest.writeString(verseTextBackground);
        dest.writeString(verseTextColor);
        dest.writeString(verseNote);
        dest.writeInt(verseRead);
        dest.writeInt(verseFavorite);
        dest.writeInt(verseSelected);
        dest.writeInt(verseSinc);
        dest.writeString(verseTag);
        dest.writeInt(tagSync);
        dest.writeInt(noteSync);
        dest.writeInt(backgroundColorSync);
        dest.writeInt(textColorSync);
        dest.writeInt(verseFavoriteSync);
        dest.writeInt(chapterReadSync);
    }

    public Livro getBook() {
        return book;
    }

    public int getChapter() {
        return chapter;
    }

    public String getText() {
        // Order matters here: removing every "<" first would turn "<pb/>" into "pb/>" and leave it
        // in the text. Example: "a<pb/>b<i>" becomes "ab<i>", then "abi>". The stripped value is
        // stored back into the field, so later parcels carry it.
        text = text.replace("<pb/>", "");
        text = text.replace("<", "");
        return text;
    }

    public int getVerse() {
        return verse;
    }

    public int getVerseFavorite() {
        return verseFavorite;
    }

    public String getVerseNote() {
        return verseNote;
    }

    public int getVerseRead() {
        return verseRead;
    }

    public int getVerseSelected() {
        return verseSelected;
    }

    public String getVerseTag() {
        return verseTag;
    }

    public String getVerseTextBackground() {
        return verseTextBackground;
    }

    public String getVerseTextColor() {
        return verseTextColor;
    }

    public void setBook(Livro book) {
        this.book = book;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVerse(int verse) {
        this.verse = verse;
    }

    public void setVerseFavorite(int verseFavorite) {
        this.verseFavorite = verseFavorite;
    }

    public void setVerseNote(String verseNote) {
        this.verseNote = verseNote;
    }

    public void setVerseRead(int verseRead) {
        this.verseRead = verseRead;
    }

    public void setVerseSelected(int verseSelected) {
        this.verseSelected = verseSelected;
    }

    public void setVerseTag(String verseTag) {
        this.verseTag = verseTag;
    }

    public void setVerseTextBackground(String verseTextBackground) {
        this.verseTextBackground = verseTextBackground;
    }

    public void setVerseTextColor(String verseTextColor) {
        this.verseTextColor = verseTextColor;
    }
}
