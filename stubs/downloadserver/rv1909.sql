-- Reina-Valera (1909), public domain: a few verses.
INSERT INTO books VALUES (10, 'Gén', 'Génesis');
INSERT INTO books VALUES (20, 'Éxo', 'Éxodo');
INSERT INTO books VALUES (30, 'Lev', 'Levítico');
INSERT INTO verses (book_number, chapter, verse, text, verse_tag) VALUES (10, 1, 1, 'EN el principio crió Dios los cielos y la tierra.', 'creación');
INSERT INTO verses (book_number, chapter, verse, text) VALUES (10, 1, 2, 'Y la tierra estaba desordenada y vacía, y las tinieblas estaban sobre la haz del abismo, y el Espíritu de Dios se movía sobre la haz de las aguas.');
INSERT INTO verses (book_number, chapter, verse, text, verse_note, verse_favorite) VALUES (10, 1, 3, 'Y dijo Dios: Sea la luz: y fué la luz.', 'La luz', 1);
INSERT INTO verses (book_number, chapter, verse, text) VALUES (20, 1, 1, 'ESTOS son los nombres de los hijos de Israel, que entraron en Egipto con Jacob; cada uno entró con su familia.<pb/>');
INSERT INTO verses (book_number, chapter, verse, text) VALUES (30, 1, 1, 'Y LLAMO Jehová á Moisés, y habló con él desde el tabernáculo del testimonio, diciendo:');
