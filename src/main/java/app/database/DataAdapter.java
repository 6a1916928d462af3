/*
 * Reads and writes the app's SQLite database: on-call numbers, specialties, outside opinions,
 * favourites, a validation row, and protocols with their linked protocols, sheets, scores and
 * formulas. Every public method calls open(), runs its queries, copies the rows into model objects
 * and calls helper.close() before returning, so no connection stays open between calls.
 * DatabaseHelper supplies the file path and the copy from assets; refreshDatabase uses it to swap
 * in a fresh copy while carrying user-entered rows across. Each open() replaces the shared
 * database field and closes the helper's previous handle, so a nested call made while a cursor is
 * still open closes that cursor's database.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.CodedItem;
import app.model.GardeNumber;
import app.model.IdLabel;
import app.model.LabelItem;
import app.model.Protocol;
import app.model.Protocole;
import app.model.ScoreItem;
import app.model.SerialEntry;
import app.model.StatusPair;
import app.model.TaggedItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataAdapter {

	/**
	 * Holds the file path logic and the asset copy; also owns the handle that helper.close() shuts
	 * after every call.
	 */
	public DatabaseHelper helper;
	/**
	 * Replaced by each open(); only valid until the next helper.close().
	 */
	public SQLiteDatabase database;
	
	/**
	 * Only builds the helper, which also sets DatabaseHelper.dbPath; nothing is opened until
	 * open().
	 */
	public DataAdapter(Context context){
		helper = new DatabaseHelper(context);
	}
	
	/**
	 * Called at the start of every query method, so each call gets its own fresh handle.
	 */
	public DataAdapter open(){
		try{
			// Opening the file directly with CREATE_IF_NECESSARY makes sure a file exists at
			// dbPath. helper.close() then shuts this handle and the helper's cached one, and
			// getReadableDatabase hands back the new handle kept in database.
			helper.database = SQLiteDatabase.openDatabase(DatabaseHelper.dbPath + DatabaseHelper.DATABASE_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
			helper.close();
			this.database = helper.getReadableDatabase();
		}catch(SQLException ex){
			Log.i("DataAdapter", "open >>"+ex.toString());
			// Rethrown after logging, so callers still see the failure.
			throw ex;
		}
		return this;
	}
	
	/**
	 * Keeps the existing file unless its Version id says it must be replaced by the packaged copy.
	 */
	public DataAdapter refreshDatabase(){
		
		// A result of 1 means the file was just copied from assets, so there is no user data to
		// carry over.
		int copied = helper.copyIfMissing();
		if(copied==0){
			// A Version id of 0 leaves the file as it is. Any other value, including -1 from an
			// empty Version table, replaces the file.
			if(getDatabaseVersion() == 0)
				Log.i("db version",String.valueOf(getDatabaseVersion()));
			else{

				// Replace the database with the bundled copy, then restore the user's data
				StatusPair v = getValidation();
				// These rows exist only in memory between the delete below and the reinserts, so
				// they must be read before the file goes.
				List<GardeNumber> gardes = getNumerosDeGarde();
				List<GardeNumber> specialites = getSpecialitesMedicales();
				List<GardeNumber> avis = getAvisExterieurs();
				List<TaggedItem> favoris = getFavoris();
				File dbFile = new File(DatabaseHelper.dbPath + DatabaseHelper.DATABASE_NAME);
				// Deleting the file makes copyIfMissing see it as missing, so the next line copies
				// the asset again.
				dbFile.delete();
				helper.copyIfMissing();
				// A status of "0" is not written back, and the fresh copy's own Validation row is
				// kept.
				if(!v.status.equals("0")){
					updateValidation(v.status,v.message);
				}

				// The id column is inserted as null, so restored rows get new ids. Favourites keep
				// their old ids because insertFavoriteEntry writes ti.id.
				for(GardeNumber gn:gardes){
					insertNumeroDeGarde(gn);
				}
				for(GardeNumber gn:specialites){
					insertSpecialiteMedicale(gn);
				}
				for(GardeNumber gn:avis){
					insertAvisExterieur(gn);
				}
				for(TaggedItem gn:favoris){
					insertFavoriteEntry(gn);
				}
			}
		}
		return this;
	}

	/**
	 * categoryId goes into the idStatut column, which getNumerosDeGarde reads back as the last
	 * constructor argument.
	 */
	public void insertNumeroDeGarde(GardeNumber gn){

		open();
		String requete = "INSERT INTO NumerosDeGardeData (id, specialite, nom, statut, telephone, bip, idStatut) VALUES " +
				"(null, ?, ?, ?, ?, ?, ?)";
		String[] args = {String.valueOf(gn.specialite), String.valueOf(gn.nom), String.valueOf(gn.statut),
				String.valueOf(gn.telephone), String.valueOf(gn.bip), String.valueOf(gn.categoryId)};
		// rawQuery does not run the statement until the cursor is stepped, so the moveToFirst
		// below is what actually executes the INSERT.
		Cursor cursor = database.rawQuery(requete,args);
		cursor.moveToFirst();
		cursor.close();
		// The entry takes the id its row got, so an edit or delete right after finds that row.
		gn.id = (int) DatabaseUtils.longForQuery(database, "SELECT last_insert_rowid()", null);
		// Closed only after last_insert_rowid is read, because that value belongs to this
		// connection.
		helper.close();
	}

	public void insertSpecialiteMedicale(GardeNumber gn){

		open();
		String requete = "INSERT INTO SpecialiteMedicaleData (id, specialite, nom, statut, telephone, bip) VALUES " +
				"(null, ?, ?, ?, ?, ?)";
		// categoryId is written into the specialite column. getSpecialitesMedicales reads that
		// column both as the specialite string and as the category int, so the value comes back in
		// both places.
		String[] args = {String.valueOf(gn.categoryId), String.valueOf(gn.nom), String.valueOf(gn.statut),
				String.valueOf(gn.telephone), String.valueOf(gn.bip)};
		Cursor cursor = database.rawQuery(requete,args);
		cursor.moveToFirst();
		cursor.close();
		gn.id = (int) DatabaseUtils.longForQuery(database, "SELECT last_insert_rowid()", null);
		helper.close();
	}

	public void insertAvisExterieur(GardeNumber gn){

		open();
		String requete = "INSERT INTO AvisExterieursData (id, specialite, nom, hopital, telephone) VALUES " +
				"(null, ?, ?, ?, ?)";
		// statut is written into the hopital column, and getAvisExterieurs puts hopital back into
		// the statut slot.
		String[] args = {String.valueOf(gn.specialite), String.valueOf(gn.nom), String.valueOf(gn.statut),
				String.valueOf(gn.telephone)};
		Cursor cursor = database.rawQuery(requete,args);
		cursor.moveToFirst();
		cursor.close();
		gn.id = (int) DatabaseUtils.longForQuery(database, "SELECT last_insert_rowid()", null);
		helper.close();
	}

	/**
	 * Writes the same row shape as insertFavoriteEntry, but from separate values. The restore in
	 * refreshDatabase uses the TaggedItem form.
	 */
	public void insertFavorite(int id, String title, String type){

		open();
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("title", title);
		cv.put("type", type);
		database.insert("Favoris",null,cv);
		helper.close();
	}

	public void insertFavoriteEntry(TaggedItem ti){

		open();
		ContentValues cv = new ContentValues();
		cv.put("id", ti.id);
		cv.put("title", ti.label);
		cv.put("type", ti.tag);
		database.insert("Favoris",null,cv);
		helper.close();
	}

	/**
	 * A null where clause updates every row in Validation, not one selected row.
	 */
	public void updateValidation(String code, String id){

		open();

		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("id", id);
		database.update("Validation", cv, null, null);
		helper.close();
	}

	/**
	 * Both id and type must match, because the same id can be a favourite under different types.
	 */
	public void deleteFavorite(int id, String type){
		String[] where = {String.valueOf(id),type};
		open();
		database.delete("Favoris", "id = ? AND type = ?", where);
		helper.close();
	}

	/**
	 * Reads only the first row, so Validation must hold at least one row; on an empty table,
	 * reading from the cursor throws.
	 */
	public StatusPair getValidation(){
		StatusPair found;
		open();
		String sql = "SELECT * FROM Validation";
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		found = new StatusPair(cursor.getString(cursor.getColumnIndex("code")),
				cursor.getString(cursor.getColumnIndex("id")));
		cursor.close();
		helper.close();
		return found;
	}

	/**
	 * Returns the id of the last row the query returns, or -1 if Version is empty.
	 */
	public int getDatabaseVersion(){
		int id = -1;
		
		open();
		String sql = "SELECT id FROM Version";
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()){
			id = cursor.getInt(cursor.getColumnIndex("id"));
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return id;
	}

	/**
	 * Builds one GardeNumber per row, in the order the query returns them.
	 */
	public List<GardeNumber> getNumerosDeGarde(){

		List<GardeNumber> numerosDeGarde = new ArrayList<GardeNumber>();
		open();
		String sql = "SELECT * FROM NumerosDeGardeData";
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		GardeNumber gn;
		while(!cursor.isAfterLast()){
			gn = new GardeNumber(cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getString(cursor.getColumnIndex("nom")),
					cursor.getString(cursor.getColumnIndex("statut")),
					cursor.getString(cursor.getColumnIndex("specialite")),
					cursor.getInt(cursor.getColumnIndex("bip")),
					cursor.getString(cursor.getColumnIndex("telephone")),
					cursor.getInt(cursor.getColumnIndex("idStatut")));
			numerosDeGarde.add(gn);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return numerosDeGarde;
	}

	public List<GardeNumber> getSpecialitesMedicales(){

		List<GardeNumber> specialitesMedicales = new ArrayList<GardeNumber>();
		open();
		String sql = "SELECT * FROM SpecialiteMedicaleData";
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		GardeNumber gn;
		while(!cursor.isAfterLast()){
			gn = new GardeNumber(cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getString(cursor.getColumnIndex("nom")),
					cursor.getString(cursor.getColumnIndex("statut")),
					cursor.getString(cursor.getColumnIndex("specialite")),
					cursor.getInt(cursor.getColumnIndex("bip")),
					cursor.getString(cursor.getColumnIndex("telephone")),
					cursor.getInt(cursor.getColumnIndex("specialite")));
			specialitesMedicales.add(gn);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return specialitesMedicales;
	}

	/**
	 * Sorted by hospital. The fixed -1 and 0 fill the two constructor slots that this table has no
	 * columns for.
	 */
	public List<GardeNumber> getAvisExterieurs(){

		List<GardeNumber> avisExterieurs = new ArrayList<GardeNumber>();
		open();
		String sql = "SELECT * FROM AvisExterieursData ORDER BY hopital";
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		GardeNumber gn;
		while(!cursor.isAfterLast()){
			gn = new GardeNumber(cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getString(cursor.getColumnIndex("nom")),
					cursor.getString(cursor.getColumnIndex("hopital")),
					cursor.getString(cursor.getColumnIndex("specialite")),
					-1,
					cursor.getString(cursor.getColumnIndex("telephone")),
					0);
			avisExterieurs.add(gn);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return avisExterieurs;
	}
	
	/**
	 * Every domain gets the same fixed 0 and -1 for the two trailing constructor values.
	 */
	public List<Protocole> getDomaines(){
		
		List<Protocole> domaines = new ArrayList<Protocole>();
		open();
		String sql = "SELECT * FROM Domaines";
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		Protocole dom;
		while(!cursor.isAfterLast()){
			dom = new Protocole(cursor.getInt(cursor.getColumnIndex("idDomaine")),
					cursor.getString(cursor.getColumnIndex("nomDomaine")),
					0, -1);
			domaines.add(dom);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return domaines;
	}
	
	public List<TaggedItem> getFavoris(){
		
		List<TaggedItem> favoris = new ArrayList<TaggedItem>();
		open();
		// LOCALIZED is Android's collation that sorts titles by the device's current locale.
		String sql = "SELECT * FROM Favoris ORDER BY title COLLATE LOCALIZED"; //ORDER BY for alphabetical
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		TaggedItem fav;
		while(!cursor.isAfterLast()){
			fav = new TaggedItem(cursor.getInt(cursor.getColumnIndex("id")), 
					cursor.getString(cursor.getColumnIndex("title")), 
					cursor.getString(cursor.getColumnIndex("type")));
			favoris.add(fav);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return favoris;
	}

	/**
	 * Returns true as soon as the query returns any row. The int id is joined into the SQL text,
	 * and type is passed as a bound argument.
	 */
	public Boolean isFavorite(int id, String type){

		Boolean isFavorite = false;
		open();
		String sql = "SELECT id FROM Favoris WHERE id = " + id + " AND type = ?";
		Cursor cursor = database.rawQuery(sql,new String[]{String.valueOf(type)});
		cursor.moveToFirst();

		while(!cursor.isAfterLast()){
			isFavorite = true;
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return isFavorite;
	}
	
	/**
	 * Expects a row with this id. The column reads come before the four nested calls in the
	 * argument list, and Java evaluates arguments left to right. This order matters because each
	 * nested call runs open() and helper.close(), which closes the handle this cursor came from.
	 */
	public Protocol getProtocole(int id){
		
		open();
		String sql = "SELECT * FROM Protocoles WHERE idProtocole = " + id;
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		Protocol ptc = new Protocol(id,
						cursor.getString(cursor.getColumnIndex("nomProtocole")),
						cursor.getString(cursor.getColumnIndex("auteur")),
						cursor.getString(cursor.getColumnIndex("definition")),
						cursor.getString(cursor.getColumnIndex("iao")),
						cursor.getString(cursor.getColumnIndex("medical")),
						cursor.getString(cursor.getColumnIndex("orientation")),
						getLinkedProtocoles(id),
						getFichesForProtocole(id),
						getScoresForProtocole(id),
						getFormulesForProtocole(id));
				cursor.moveToNext();
		cursor.close();
		helper.close();
		return ptc;
	}

	/**
	 * Returns null when no score has this id, and the last row when several do.
	 */
	public LabelItem getScore(int id){

		LabelItem score = null;
		open();
		String sql = "SELECT * FROM Scores WHERE idScore = " + id;
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			score = new LabelItem(cursor.getInt(cursor.getColumnIndex("idScore")),
								cursor.getString(cursor.getColumnIndex("titreScore")));
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();

		return score;
	}

	public CodedItem getFormule(int id){

		CodedItem formule = null;
		open();
		// If several rows share this id, the last one by title is returned. With no match the
		// result is null.
		String sql = "SELECT * FROM Formules WHERE id = " + id + " ORDER BY title";
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			formule = new CodedItem(cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getString(cursor.getColumnIndex("title")),
					cursor.getString(cursor.getColumnIndex("protocole")),
					cursor.getInt(cursor.getColumnIndex("protocoleID")));
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();

		return formule;
	}

	/**
	 * Returns null when no sheet has this id.
	 */
	public IdLabel getFiche(int id){
		
		IdLabel fiche = null;
		open();
		String sql = "SELECT * FROM Fiches WHERE idFiche =" + id;
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			fiche = new IdLabel(cursor.getInt(cursor.getColumnIndex("idFiche")),
								cursor.getString(cursor.getColumnIndex("titreFiche")));
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		
		return fiche;
	}
	
	/**
	 * Each entry is tagged "Pr"; the other lists here use "Form", "Fi" and "Sc", so the caller can
	 * tell which table an entry came from.
	 */
	public List<SerialEntry> getLinkedProtocoles(int id){
		
		List<SerialEntry> list = new ArrayList<SerialEntry>();
		SerialEntry ptc;
		open();
		String sql = "SELECT * FROM Protocoles p JOIN ProtocolesProtocoles pp ON " +
					 "p.idProtocole = pp.idProtocoleRef WHERE " +
					 "idProtocoleOuvert = " + id;
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()){
			// idProtocoleRef equals p.idProtocole through the join condition.
			ptc = new SerialEntry(cursor.getInt(cursor.getColumnIndex("idProtocoleRef")),
								cursor.getString(cursor.getColumnIndex("nomProtocole")),
								"Pr");
			list.add(ptc);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return list;
	}

	public List<SerialEntry> getFormulesForProtocole(int id){

		List<SerialEntry> list = new ArrayList<SerialEntry>();
		SerialEntry form;
		open();
		String sql = "SELECT * FROM Formules " +
				"WHERE protocoleID = " + id;
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();

		while(!cursor.isAfterLast()){
			form = new SerialEntry(cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getString(cursor.getColumnIndex("title")),
					"Form");
			list.add(form);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return list;
	}

	public List<SerialEntry> getFichesForProtocole(int id){
		
		List<SerialEntry> list = new ArrayList<SerialEntry>();
		SerialEntry fich;
		open();
		String sql = "SELECT * FROM Fiches f JOIN ProtocolesFiches pf ON " +
					 "f.idFiche = pf.idFiche WHERE idProtocole = " + id;
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()){
			fich = new SerialEntry(cursor.getInt(cursor.getColumnIndex("idFiche")),
								cursor.getString(cursor.getColumnIndex("titreFiche")),
								"Fi");
			list.add(fich);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return list;
	}

	public List<SerialEntry> getScoresForProtocole(int id){
		
		List<SerialEntry> list = new ArrayList<SerialEntry>();
		SerialEntry score;
		open();
		String sql = "SELECT * FROM Scores s JOIN ProtocolesScores ps ON " +
					 "s.idScore = ps.idScore WHERE idProtocole = " + id;
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()){
			score = new SerialEntry(cursor.getInt(cursor.getColumnIndex("idScore")),
								cursor.getString(cursor.getColumnIndex("titreScore")),
								"Sc");
			list.add(score);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return list;
	}

	/**
	 * The ordre column sets the display order of the numbers.
	 */
	public List<ScoreItem> getNumerosDeGardeForSpecialite(int specialiteId){

		List<ScoreItem> numeros = new ArrayList<ScoreItem>();
		open();
		String sql = "SELECT * FROM NumerosDeGarde WHERE specialiteLinked = " + specialiteId + " ORDER BY ordre";
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();

		while(!cursor.isAfterLast()){
			numeros.add(new ScoreItem(cursor.getInt(cursor.getColumnIndex("id")),
					cursor.getString(cursor.getColumnIndex("title")),
					cursor.getInt(cursor.getColumnIndex("specialiteLinked"))));
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return numeros;
	}

	/**
	 * Takes the first row returned with a larger id in the domain, or -1 if there is none. There
	 * is no ORDER BY, so SQLite decides which row comes first.
	 */
	public int getNextProtocoleId(int protocoleId, int domaineId){
		int id = -1;

		open();
		String sql = "SELECT idProtocole FROM DomainesProtocoles WHERE idDomaine = " + domaineId
				+ " AND idProtocole > " + protocoleId;
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		
		if(!cursor.isAfterLast()){
			id = cursor.getInt(cursor.getColumnIndex("idProtocole"));
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return id;
	}
	
	/**
	 * Takes the last row returned with a smaller id in the domain, or -1 if there is none. As
	 * above, there is no ORDER BY.
	 */
	public int getPreviousProtocoleId(int protocoleId, int domaineId){
		int id = -1;

		open();
		String sql = "SELECT idProtocole FROM DomainesProtocoles WHERE idDomaine = " + domaineId
				+ " AND idProtocole < " + protocoleId;
		Cursor cursor = database.rawQuery(sql,null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()){
			id = cursor.getInt(cursor.getColumnIndex("idProtocole"));
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();
		return id;
	}
}
