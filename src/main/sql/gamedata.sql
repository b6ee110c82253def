-- The game data, from which the build makes the SQLite asset that GameDataDBHelper.DATABASE_NAME names.
-- Tables and columns are those that GameDataProvider reads. Z_ENT gives the kind of a row:
-- info screens 16 audio, 17 text, 18 video; tasks 4 crossword, 5 gap text, 6 image association,
-- 7 memory, 8 multiple choice, 10 word/sentence ordering, 11 simple choice, 12 text association,
-- 13 word grid. A left pair's ZPAIRREF is the Z_PK of its right partner.

CREATE TABLE ZBLMEDIAASSET (Z_PK INTEGER PRIMARY KEY, ZMEDIAPATH VARCHAR, ZTYPE VARCHAR, ZCOPYRIGHT VARCHAR);
CREATE TABLE ZBLUEBUNGSSET (Z_PK INTEGER PRIMARY KEY, ZTITLE VARCHAR, ZINTROMESSAGE VARCHAR, ZFACEBOOKMESSAGE VARCHAR,
    ZTWITTERMESSAGE VARCHAR, ZACHIEVEDSCORE INTEGER, ZCURRENTAUFGABEINDEX INTEGER, ZHIGHSCORE INTEGER, ZPLAYED INTEGER,
    ZSTARTED INTEGER, ZTEASERIMAGE INTEGER, ZVIDEOCOVER INTEGER);
CREATE TABLE ZBLINFOSCREEN (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, ZUEBUNGSSET INTEGER, ZTITLE VARCHAR,
    ZSET_DESCRIPTION VARCHAR, ZINFOTEXT VARCHAR, ZAUDIOURL VARCHAR, ZVIDEOURL VARCHAR);
CREATE TABLE ZBLAUFGABE (Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, ZUEBUNGSSET INTEGER, ZNAME VARCHAR, ZQUESTION VARCHAR,
    ZHINT VARCHAR, ZSCORE INTEGER, ZASSET INTEGER, ZANSWERTYPE VARCHAR, ZTEXT VARCHAR, ZANSWER VARCHAR);
CREATE TABLE ZBLANSWER (Z_PK INTEGER PRIMARY KEY, ZANSWER VARCHAR, ZISCORRECT INTEGER, ZFEEDBACK VARCHAR, ZHINT VARCHAR,
    ZSIMPLECHOICEAUFGABE INTEGER, ZMULTIPLECHOICEAUFGABE INTEGER);
CREATE TABLE ZBLPAIR (Z_PK INTEGER PRIMARY KEY, ZTEXT VARCHAR, ZMEDIAASSET INTEGER, ZPAIRREF INTEGER, ZPOSITION VARCHAR,
    ZTYPE VARCHAR, ZIMAGEASSOCIATIONAUFGABEREF INTEGER, ZMEMORYAUFGABEREF INTEGER, ZTEXTASSOCIATIONAUFGABEREF INTEGER);
CREATE TABLE ZBLSENTENCE (Z_PK INTEGER PRIMARY KEY, ZSENTENCE VARCHAR, ZPOSITION INTEGER, ZSENTENCEREF INTEGER);
CREATE TABLE ZBLGRIDENTITY (Z_PK INTEGER PRIMARY KEY, ZQUESTION VARCHAR, ZANSWER VARCHAR, ZPOS_X INTEGER, ZPOS_Y INTEGER,
    ZHORIZONTAL INTEGER, ZWORDGRIDTEXT VARCHAR, ZCROSSWORD INTEGER, ZWORDGRID INTEGER);

INSERT INTO ZBLMEDIAASSET VALUES
    (1, 'teaser_begruessung.png', 'image', 'Grafik: Deutsch-Trainer'),
    (2, 'teaser_familie.png', 'image', 'NO_COPYRIGHT'),
    (3, 'teaser_wohnen.png', 'image', 'Grafik: Deutsch-Trainer'),
    (4, 'teaser_einkaufen.png', 'image', 'NO_COPYRIGHT'),
    (5, 'teaser_satzbau.png', 'image', 'NO_COPYRIGHT'),
    (6, 'cover_wohnen.png', 'image', 'NO_COPYRIGHT'),
    (7, 'guten_morgen.mp3', 'audio', 'Sprachausgabe: eSpeak NG'),
    (8, 'mutter.png', 'image', 'NO_COPYRIGHT'),
    (9, 'vater.png', 'image', 'NO_COPYRIGHT'),
    (10, 'kind.png', 'image', 'NO_COPYRIGHT'),
    (11, 'haus.png', 'image', 'Grafik: Deutsch-Trainer'),
    (12, 'tisch.png', 'image', 'NO_COPYRIGHT'),
    (13, 'bett.png', 'image', 'NO_COPYRIGHT');

INSERT INTO ZBLUEBUNGSSET VALUES
    (1, 'Begrüßung', 'Hallo! Hier lernst du, wie man sich auf Deutsch begrüßt und vorstellt.',
        'Ich habe das Übungsset „Begrüßung“ geschafft!', 'Ich habe das Übungsset „Begrüßung“ geschafft!', 0, 0, 0, 0, 0, 1, NULL),
    (2, 'Familie', 'Mutter, Vater, Kind: Wörter rund um die Familie.',
        'Ich habe das Übungsset „Familie“ geschafft!', 'Ich habe das Übungsset „Familie“ geschafft!', 0, 0, 0, 0, 0, 2, NULL),
    (3, 'Wohnen', 'Haus, Möbel und Räume: So sprichst du über deine Wohnung.',
        'Ich habe das Übungsset „Wohnen“ geschafft!', 'Ich habe das Übungsset „Wohnen“ geschafft!', 0, 0, 0, 0, 0, 3, 6),
    (4, 'Einkaufen', 'Im Supermarkt: Lebensmittel finden und nach dem Preis fragen.',
        'Ich habe das Übungsset „Einkaufen“ geschafft!', 'Ich habe das Übungsset „Einkaufen“ geschafft!', 0, 0, 0, 0, 0, 4, NULL),
    (5, 'Satzbau', 'Wörter und Sätze in die richtige Reihenfolge bringen.',
        'Ich habe das Übungsset „Satzbau“ geschafft!', 'Ich habe das Übungsset „Satzbau“ geschafft!', 0, 0, 0, 0, 0, 5, NULL);

INSERT INTO ZBLINFOSCREEN VALUES
    (1, 17, 1, 'Begrüßung', 'Begrüßen und vorstellen',
        'Am Morgen sagt man „Guten Morgen“, am Tag „Guten Tag“ und am Abend „Guten Abend“.', NULL, NULL),
    (2, 16, 2, 'Familie', 'Die Familie', NULL, 'familie_intro.mp3', NULL),
    (3, 18, 3, 'Wohnen', 'Die Wohnung', NULL, NULL, 'https://media.deutsch-trainer.example/videos/wohnen.mp4'),
    (4, 17, 5, 'Satzbau', 'Die Wortstellung', 'Im Aussagesatz steht das Verb an zweiter Stelle.', NULL, NULL);

INSERT INTO ZBLAUFGABE VALUES
    (1, 11, 1, 'Guten Morgen', 'Was sagt man am Morgen?', 'Es ist früh am Tag.', 10, 7, NULL, NULL, NULL),
    (2, 8, 1, 'Begrüßungen', 'Welche Sätze sind eine Begrüßung?', 'Zwei Antworten sind richtig.', 12, NULL, NULL, NULL, NULL),
    (3, 5, 1, 'Sich vorstellen', 'Ergänze den Text.', NULL, 9, NULL, 'picker',
        'Ich *heiße Anna. Ich *komme aus Berlin. Wie *heißt du?', NULL),
    (4, 7, 2, 'Familien-Memory', 'Finde die Paare.', NULL, 12, NULL, NULL, NULL, NULL),
    (5, 12, 2, 'Plural', 'Ordne die Pluralformen zu.', NULL, 9, NULL, NULL, NULL, NULL),
    (6, 6, 3, 'Möbel', 'Ordne die Wörter den Bildern zu.', NULL, 9, NULL, NULL, NULL, NULL),
    (7, 4, 3, 'Räume', 'Löse das Kreuzworträtsel.', NULL, 12, NULL, NULL, NULL, NULL),
    (8, 13, 4, 'Lebensmittel', 'Finde die Wörter im Gitter.', NULL, 9, NULL, NULL, NULL, NULL),
    (9, 5, 4, 'An der Kasse', 'Schreibe die fehlenden Wörter.', NULL, 6, NULL, 'free',
        'Ich *kaufe Brot und Milch. Das *kostet zwei Euro.', NULL),
    (10, 10, 5, 'Wortstellung', 'Bringe die Wörter in die richtige Reihenfolge.', NULL, 10, NULL, NULL, NULL, NULL),
    (11, 10, 5, 'Tagesablauf', 'Bringe die Sätze in die richtige Reihenfolge.', NULL, 9, NULL, NULL, NULL, NULL);

INSERT INTO ZBLANSWER VALUES
    (1, 'Guten Morgen', 1, 'Richtig! „Guten Morgen“ sagt man am Vormittag.', NULL, 1, NULL),
    (2, 'Gute Nacht', 0, 'Leider falsch. „Gute Nacht“ sagt man vor dem Schlafengehen.', NULL, 1, NULL),
    (3, 'Auf Wiedersehen', 0, 'Leider falsch. „Auf Wiedersehen“ sagt man zum Abschied.', NULL, 1, NULL),
    (4, 'Hallo!', 1, NULL, NULL, NULL, 2),
    (5, 'Tschüss!', 0, NULL, NULL, NULL, 2),
    (6, 'Guten Tag!', 1, NULL, NULL, NULL, 2),
    (7, 'Bis morgen!', 0, NULL, NULL, NULL, 2);

INSERT INTO ZBLPAIR VALUES
    (1, NULL, 8, 2, 'left', 'image', NULL, 4, NULL),
    (2, 'die Mutter', NULL, NULL, 'right', 'text', NULL, 4, NULL),
    (3, NULL, 9, 4, 'left', 'image', NULL, 4, NULL),
    (4, 'der Vater', NULL, NULL, 'right', 'text', NULL, 4, NULL),
    (5, NULL, 10, 6, 'left', 'image', NULL, 4, NULL),
    (6, 'das Kind', NULL, NULL, 'right', 'text', NULL, 4, NULL),
    (7, 'die Mutter', NULL, 8, 'left', 'text', NULL, NULL, 5),
    (8, 'die Mütter', NULL, NULL, 'right', 'text', NULL, NULL, 5),
    (9, 'der Bruder', NULL, 10, 'left', 'text', NULL, NULL, 5),
    (10, 'die Brüder', NULL, NULL, 'right', 'text', NULL, NULL, 5),
    (11, 'das Kind', NULL, 12, 'left', 'text', NULL, NULL, 5),
    (12, 'die Kinder', NULL, NULL, 'right', 'text', NULL, NULL, 5),
    (13, NULL, 11, 14, 'left', 'image', 6, NULL, NULL),
    (14, 'das Haus', NULL, NULL, 'right', 'text', 6, NULL, NULL),
    (15, NULL, 12, 16, 'left', 'image', 6, NULL, NULL),
    (16, 'der Tisch', NULL, NULL, 'right', 'text', 6, NULL, NULL),
    (17, NULL, 13, 18, 'left', 'image', 6, NULL, NULL),
    (18, 'das Bett', NULL, NULL, 'right', 'text', 6, NULL, NULL);

INSERT INTO ZBLSENTENCE VALUES
    (1, 'Ich', 0, 10),
    (2, 'lerne', 1, 10),
    (3, 'jeden', 2, 10),
    (4, 'Tag', 3, 10),
    (5, 'Deutsch', 4, 10),
    (6, 'Zuerst stehe ich auf.', 0, 11),
    (7, 'Dann frühstücke ich.', 1, 11),
    (8, 'Danach gehe ich zur Arbeit.', 2, 11);

-- Crossword: FLUR and KELLER cross TREPPE in its R and its last E.
INSERT INTO ZBLGRIDENTITY VALUES
    (1, 'Der Gang hinter der Wohnungstür', 'FLUR', 0, 1, 1, NULL, 7, NULL),
    (2, 'Damit geht man in den ersten Stock.', 'TREPPE', 3, 0, 0, NULL, 7, NULL),
    (3, 'Der Raum unter dem Haus', 'KELLER', 2, 5, 1, NULL, 7, NULL),
    (4, NULL, 'BROT', 1, 2, 1, 'Brot', NULL, 8),
    (5, NULL, 'MILCH', 6, 0, 0, 'Milch', NULL, 8),
    (6, NULL, 'APFEL', 2, 7, 1, 'Apfel', NULL, 8);
