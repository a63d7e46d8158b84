-- King James Version (1769), public domain: a few verses.
INSERT INTO books VALUES (10, 'Gen', 'Genesis');
INSERT INTO books VALUES (20, 'Exo', 'Exodus');
INSERT INTO books VALUES (30, 'Lev', 'Leviticus');
INSERT INTO verses (book_number, chapter, verse, text, verse_note, verse_tag, verse_favorite) VALUES (10, 1, 1, 'In the beginning God created the heaven and the earth.', 'The first verse', 'creation', 1);
INSERT INTO verses (book_number, chapter, verse, text) VALUES (10, 1, 2, 'And the earth was without form, and void; and darkness was upon the face of the deep. And the Spirit of God moved upon the face of the waters.');
INSERT INTO verses (book_number, chapter, verse, text, verse_tag) VALUES (10, 1, 3, 'And God said, Let there be light: and there was light.', 'light');
INSERT INTO verses (book_number, chapter, verse, text) VALUES (10, 1, 4, 'And God saw the light, that it was good: and God divided the light from the darkness.');
INSERT INTO verses (book_number, chapter, verse, text) VALUES (10, 1, 5, 'And God called the light Day, and the darkness he called Night. And the evening and the morning were the first day.<pb/>');
INSERT INTO verses (book_number, chapter, verse, text) VALUES (10, 2, 1, 'Thus the heavens and the earth were finished, and all the host of them.');
INSERT INTO verses (book_number, chapter, verse, text, verse_note) VALUES (10, 2, 2, 'And on the seventh day God ended his work which he had made; and he rested on the seventh day from all his work which he had made.', 'The seventh day');
INSERT INTO verses (book_number, chapter, verse, text) VALUES (20, 1, 1, 'Now these are the names of the children of Israel, which came into Egypt; every man and his household came with Jacob.');
INSERT INTO verses (book_number, chapter, verse, text, verse_favorite) VALUES (20, 1, 2, 'Reuben, Simeon, Levi, and Judah,', 1);
INSERT INTO verses (book_number, chapter, verse, text) VALUES (30, 1, 1, 'And the LORD called unto Moses, and spake unto him out of the tabernacle of the congregation, saying,');
