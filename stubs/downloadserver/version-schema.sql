-- Schema shared by every version database; kjv.sql and rv1909.sql add their books and verses.
CREATE TABLE books (book_number INTEGER PRIMARY KEY, short_name TEXT NOT NULL, long_name TEXT NOT NULL);
CREATE TABLE verses (book_number INTEGER NOT NULL, chapter INTEGER NOT NULL, verse INTEGER NOT NULL, text TEXT NOT NULL,
    verse_text_background TEXT NOT NULL DEFAULT '#ffffff', verse_text_color TEXT NOT NULL DEFAULT '#000000', verse_note TEXT NOT NULL DEFAULT '',
    verse_read INTEGER NOT NULL DEFAULT 0, verse_favorite INTEGER NOT NULL DEFAULT 0, verse_selected INTEGER NOT NULL DEFAULT 0,
    verse_tag TEXT NOT NULL DEFAULT '', PRIMARY KEY (book_number, chapter, verse));
