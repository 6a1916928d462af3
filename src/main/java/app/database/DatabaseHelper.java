/*
 * Locates the app's SQLite file under the data directory and fills it from the copy packaged in
 * assets. copyIfMissing lets getReadableDatabase create the databases directory and an empty file,
 * closes it, then has copyDatabase overwrite that file. DataAdapter reads dbPath and DATABASE_NAME
 * and stores an extra handle in database, which close() also shuts.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used both as the asset name and as the file name on disk.
     */
    static final String DATABASE_NAME = "urg2122.sqlite";
    /**
     * onUpgrade does nothing, so a change to this number does not change the schema.
     */
    private static final int DATABASE_VERSION = 5;
    public SQLiteDatabase database;
    public final Context context;
    /**
     * Static and empty until the first constructor call sets it, so it must not be read before
     * that.
     */
    public static String dbPath = "";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        dbPath = context.getApplicationInfo().dataDir + "/databases/";
        this.context = context;
    }

    /**
     * Left empty because the schema and data come from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Returns 1 when the asset was copied and 0 when the file already existed.
     */
    public int copyIfMissing() {
        int copied = 0;
        File dbFile = new File(dbPath + DATABASE_NAME);
        if (!dbFile.exists()) {
            // Creates the databases directory and the file, so the FileOutputStream below has
            // somewhere to write.
            this.getReadableDatabase();
            this.close();
            try {
                copyDatabase();
                copied = 1;
            } catch (IOException e) {
                // The IOException is turned into an Error, so callers cannot catch it as a checked
                // exception.
                throw new Error("ErrorCopyingDataBase");
            }
        }
        return copied;
    }

    public final void copyDatabase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        // Path to the just created empty db
        String outFileName = dbPath + DATABASE_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Also closes the handle DataAdapter.open() stored in database, before the helper's own handle
     * is closed.
     */
    @Override
    public synchronized void close() {
        if(database != null)
            database.close();
        super.close();
    }
}
