-- Catalog database served as biblias.sqlite: languages and the versions the app can download.
CREATE TABLE idiomas (id INTEGER PRIMARY KEY, local_name TEXT NOT NULL, english_name TEXT NOT NULL);
CREATE TABLE versoes (id INTEGER PRIMARY KEY, idioma_id INTEGER NOT NULL REFERENCES idiomas(id), nome TEXT NOT NULL, sigla TEXT NOT NULL,
    ano TEXT, banco_nome TEXT NOT NULL, url_download TEXT NOT NULL, instalado INTEGER NOT NULL DEFAULT 0, local_instalacao INTEGER NOT NULL DEFAULT 0);
INSERT INTO idiomas VALUES (1, 'English', 'English');
INSERT INTO idiomas VALUES (2, 'Español', 'Spanish');
INSERT INTO versoes (id, idioma_id, nome, sigla, ano, banco_nome, url_download) VALUES (1, 1, 'King James Version', 'kjv', '1769', 'kjv.sqlite', 'http://127.0.0.1:8089/kjv.sqlite');
INSERT INTO versoes (id, idioma_id, nome, sigla, ano, banco_nome, url_download) VALUES (2, 2, 'Reina-Valera', 'rv', '1909', 'rv1909.sqlite', 'http://127.0.0.1:8089/rv1909.sqlite');
