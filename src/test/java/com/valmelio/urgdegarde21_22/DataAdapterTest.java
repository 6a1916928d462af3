/*
 * Checks DataAdapter against the real database file. First, a refresh keeps or replaces the file
 * depending on the stored version, while carrying the user's entries, favourites and validation
 * across. Then it checks the previous and next lookups inside a domain and the favourite flags for
 * each type.
 */
package com.valmelio.urgdegarde21_22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.database.DataAdapter;
import app.model.GardeNumber;

import org.junit.Test;

import java.util.List;

/**
 * The database refresh: a current file (Version 0) is kept; any other version is replaced by the
 * bundled copy with the user's own rows written back.
 */
public class DataAdapterTest extends AppTest {

    @Test
    public void refreshReplacesOldDatabaseAndKeepsUserRows() {
        installDatabase();
        DataAdapter data = new DataAdapter(app);
        data.insertNumeroDeGarde(new GardeNumber(0, "Dr Garde", "Senior", "Urgences", 4512, "0102030405", 3));
        data.insertSpecialiteMedicale(new GardeNumber(0, "Dr Spé", "Chef", "Cardiologie", -1, "0607080910", 7));
        data.insertAvisExterieur(new GardeNumber(0, "Dr Avis", "CHU Nord", "Neurologie", -1, "0611223344", 0));
        data.insertFavorite(12, "Protocole 12", "P");
        data.updateValidation("1234", "device");
        // A row in a bundled table, used to tell a kept file from a replaced one.
        sql("INSERT INTO Domaines (idDomaine, nomDomaine) VALUES (?, ?)", 1, "Domaine A");

        // Version is still 0, so this refresh keeps the file and the added domain stays.
        data.refreshDatabase();
        assertEquals(1, data.getDomaines().size());

        // Any version other than 0 makes the next refresh copy the bundled file again.
        sql("UPDATE Version SET id = ?", 2);
        data.refreshDatabase();

        // The added domain is gone and the version now reads 1, while the directory entries, the
        // favourite and the validation written before all survive.
        assertEquals(0, data.getDomaines().size());
        assertEquals(1, data.getDatabaseVersion());
        assertEquals("1234", data.getValidation().status);
        assertEquals("device", data.getValidation().message);
        List<GardeNumber> gardes = data.getNumerosDeGarde();
        assertEquals(1, gardes.size());
        assertEquals("Dr Garde", gardes.get(0).nom);
        assertEquals(4512, gardes.get(0).bip);
        assertEquals(3, gardes.get(0).categoryId);
        assertEquals("0607080910", data.getSpecialitesMedicales().get(0).telephone);
        assertEquals(7, data.getSpecialitesMedicales().get(0).categoryId);
        assertEquals("CHU Nord", data.getAvisExterieurs().get(0).statut);
        assertTrue(data.isFavorite(12, "P"));
    }

    @Test
    public void neighboursInDomainAndFavouriteType() {
        installDatabase();
        // Domain 1 holds protocols 2, 5 and 9, and domain 2 only 6, so 6 must never appear as a
        // neighbour in domain 1.
        for (int protocole : new int[] {2, 5, 9}) {
            sql("INSERT INTO DomainesProtocoles (idDomaine, idProtocole) VALUES (?, ?)", 1, protocole);
        }
        sql("INSERT INTO DomainesProtocoles (idDomaine, idProtocole) VALUES (?, ?)", 2, 6);
        DataAdapter data = new DataAdapter(app);
        assertEquals(2, data.getPreviousProtocoleId(5, 1));
        assertEquals(9, data.getNextProtocoleId(5, 1));
        // The first and last protocols of the domain have no neighbour on that side and get -1.
        assertEquals(-1, data.getPreviousProtocoleId(2, 1));
        assertEquals(-1, data.getNextProtocoleId(9, 1));

        data.insertFavorite(5, "Protocole 5", "P");
        assertTrue(data.isFavorite(5, "P"));
        // The same id with another type tag is a separate favourite.
        assertEquals(false, data.isFavorite(5, "F"));
        data.deleteFavorite(5, "P");
        assertEquals(false, data.isFavorite(5, "P"));
    }
}
