-- Bundled database: the tables and columns the app reads. No content except the Version
-- and Validation rows; tests put their own rows in. The build turns this file into
-- assets/urg2122.sqlite with the sqlite3 command.

CREATE TABLE Version (id INTEGER);
CREATE TABLE Validation (code TEXT, id TEXT);
CREATE TABLE Favoris (id INTEGER, title TEXT, type TEXT);

CREATE TABLE Domaines (idDomaine INTEGER, nomDomaine TEXT);
CREATE TABLE DomainesProtocoles (idDomaine INTEGER, idProtocole INTEGER);
CREATE TABLE Protocoles (idProtocole INTEGER, nomProtocole TEXT, auteur TEXT, definition TEXT, iao TEXT, medical TEXT, orientation TEXT);
CREATE TABLE ProtocolesProtocoles (idProtocoleOuvert INTEGER, idProtocoleRef INTEGER);
CREATE TABLE Fiches (idFiche INTEGER, titreFiche TEXT);
CREATE TABLE ProtocolesFiches (idProtocole INTEGER, idFiche INTEGER);
CREATE TABLE Scores (idScore INTEGER, titreScore TEXT);
CREATE TABLE ProtocolesScores (idProtocole INTEGER, idScore INTEGER);
CREATE TABLE Formules (id INTEGER, title TEXT, protocole TEXT, protocoleID INTEGER);
CREATE TABLE Recherche (id INTEGER, nom TEXT, type TEXT);

CREATE TABLE NumerosDeGarde (id INTEGER, title TEXT, specialiteLinked INTEGER, ordre INTEGER);
CREATE TABLE SpecialiteMedicale (id INTEGER, title TEXT, ordre INTEGER);
CREATE TABLE NumerosDeGardeData (id INTEGER PRIMARY KEY, specialite TEXT, nom TEXT, statut TEXT, telephone TEXT, bip INTEGER, idStatut INTEGER);
CREATE TABLE SpecialiteMedicaleData (id INTEGER PRIMARY KEY, specialite TEXT, nom TEXT, statut TEXT, telephone TEXT, bip INTEGER, idSpecialite INTEGER);
CREATE TABLE AvisExterieursData (id INTEGER PRIMARY KEY, specialite TEXT, nom TEXT, hopital TEXT, telephone TEXT);

INSERT INTO Version (id) VALUES (1);
INSERT INTO Validation (code, id) VALUES ('0', '0');
