/*
 * Serves quiz questions and saved game results from an SQLite database that is bundled in the
 * app's assets. The one-argument constructor copies the asset over a fresh database file on first
 * run. getQuestion draws random unseen questions from a per-language table and questionReaded
 * marks them seen; when none remain, getQuestion resets the flags and draws again. The userdata
 * table stores results: addUserData inserts them, getLeaderbordUsersData lists them by numeric
 * prize, the two getMaxPriceUser methods each fetch one row, and deleteUserData clears them.
 */
package com.brimetia.kbcquiz2019.util;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brimetia.kbcquiz2019.model.IQQuizLeaderbordUser;
import com.brimetia.kbcquiz2019.model.IQQuizQuestion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class IQQuizDBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DbHelper";
    private Context context;
    /**
     * Asset file name under databases/; it differs from the name passed to super, which names the
     * on-device file the copy overwrites.
     */
    private String dbName = "kbcquiz2019.sqlite";
    private File dbFile;

    public IQQuizDBHelper(Context context) {
        super(context, "kbc2019.sqlite", null, 1);
        Log.e(TAG, "DBHelper: construction");
        this.context = context;
        // getDatabaseName returns the name given to super, so this is the on-device path of that
        // file.
        dbFile = context.getDatabasePath(getDatabaseName());
        if (!dbFile.exists()) {
            // Opening once makes the helper create the databases directory and an empty file
            // (onCreate runs and only logs); the file is closed before the copy so the asset bytes
            // replace it. Only this constructor copies, and only when the file is missing, so
            // later runs keep the seen flags and saved results.
            SQLiteDatabase db = super.getReadableDatabase();
            db.close();
            copyDataBase(db.getPath());
        }
    }

    @TargetApi(28)
    public IQQuizDBHelper(Context context, String name, int version, SQLiteDatabase.OpenParams openParams) {
        // Passes straight to the superclass; helpers built this way or with the next constructor
        // get no context field and no asset copy.
        super(context, name, version, openParams);
    }

    public IQQuizDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {

        super(context, name, factory, version, errorHandler);

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    // Tables come from the bundled asset database, so nothing is created here
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "onCreate: -----------------");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.e(TAG, "onUpgrade oldVersion :: " + oldVersion + " newVersion :: " + newVersion);

        // Overwrites the file with the bundled asset bytes, so rows written since the first copy,
        // seen flags and saved results alike, give way to the asset's contents.
        if (newVersion > oldVersion) {
            copyDataBase(sqLiteDatabase.getPath());
        }
    }

    /**
     * Streams the asset to path in 1 KB chunks until read reports no more bytes. An IOException is
     * only printed, so the caller goes on with whatever the file holds.
     */
    private void copyDataBase(String path) {
        //Open your local db as the input stream and the just created empty db at path as the
        //output stream; the try closes both, on the error path too
        try (InputStream myInput = context.getAssets().open("databases/" + dbName);
             OutputStream myOutput = new FileOutputStream(path)) {
            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            Log.e(TAG, "copyDataBase: database copied...");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one random question whose Viewq is 0 from the table named by language, or an empty
     * IQQuizQuestion if the query gives no cursor. It does not mark the row seen; that is left to
     * questionReaded, which takes the returned id.
     */
    public IQQuizQuestion getQuestion(String language) {

        IQQuizQuestion iQQuizQuestion = new IQQuizQuestion();

        SQLiteDatabase db = this.getReadableDatabase();

        // language is spliced in as the table name, since table names cannot be bound parameters;
        // it must name a table with id, question, A to D, Answer and Viewq columns, or
        // getColumnIndexOrThrow below throws.
        Cursor cursor = db.rawQuery("SELECT * FROM " + language + " WHERE id IN (select id from " + language + " where Viewq = ?)  ORDER BY RANDOM() LIMIT 1", new String[]{"0"});

        if (cursor == null)
            return iQQuizQuestion;

        // LIMIT 1 means the count is 0 or 1; 0 means every question in the table has Viewq set,
        // which the else branch handles.
        if (cursor.getCount() == 1) {

            int question_ID = cursor.getColumnIndexOrThrow("id");
            int question_Question = cursor.getColumnIndexOrThrow("question");
            int question_Ans_A = cursor.getColumnIndexOrThrow("A");
            int question_OptionB = cursor.getColumnIndexOrThrow("B");
            int question_OptionC = cursor.getColumnIndexOrThrow("C");
            int question_OptionD = cursor.getColumnIndexOrThrow("D");
            int question_Answer = cursor.getColumnIndexOrThrow("Answer");

            if (cursor.moveToFirst()) {
                iQQuizQuestion.setId(cursor.getInt(question_ID));
                iQQuizQuestion.setQuestion(cursor.getString(question_Question));
                iQQuizQuestion.setAns(cursor.getString(question_Answer));
                iQQuizQuestion.setOptionA(cursor.getString(question_Ans_A));
                iQQuizQuestion.setOptionB(cursor.getString(question_OptionB));
                iQQuizQuestion.setOptionC(cursor.getString(question_OptionC));
                iQQuizQuestion.setOptionD(cursor.getString(question_OptionD));

            }
        } else {
            Log.e(TAG, "getQuestion: There is not record present with viewQ == 0 Updating Data");
            cursor.close();
            db.close();

            // All questions were seen: mark them unseen again and retry
            SQLiteDatabase updateDb = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Viewq", 0);

            // Only rows with Viewq 1 are reset; for example, if all 50 questions had been seen,
            // all 50 go back to 0 and the recursive call then finds a row.
            updateDb.update(language, values, "Viewq = ?", new String[]{String.valueOf(1)});

            // Both connections are closed before recursing; the recursive call reopens through
            // getReadableDatabase.
            updateDb.close();

            iQQuizQuestion = getQuestion(language);
            iQQuizQuestion.prityPrint();

            return iQQuizQuestion;
        }


        cursor.close();
        db.close();

        return iQQuizQuestion;
    }

    /**
     * Sets Viewq to 1 for the question with this id in the language table, removing it from the
     * pool getQuestion draws from until the next reset. Returns true only when exactly one row
     * changed, so an unknown id gives false.
     */
    public boolean questionReaded(int id, String language) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Viewq", 1);

        long updated = db.update(language, values, "id = ?", new String[]{String.valueOf(id)});
        return updated == 1;
    }

    /**
     * Reads every userdata row, highest prize first, into a new list; an empty table or a null
     * cursor gives an empty list.
     */
    public ArrayList<IQQuizLeaderbordUser> getLeaderbordUsersData() {
        ArrayList<IQQuizLeaderbordUser> leaderbordUserArrayList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // The cast sorts by number rather than text: "1000" ranks above "200", though as text
        // "200" would come first.
        Cursor cursor = db.rawQuery("SELECT * FROM userdata ORDER BY CAST(winprice as integer) DESC", null);
        if (cursor == null)
            return leaderbordUserArrayList;

        int columnIndex_id = cursor.getColumnIndexOrThrow("id");
        int columnIndex_name = cursor.getColumnIndexOrThrow("name");
        int coulumnIndex_audiencepoll = cursor.getColumnIndexOrThrow("audiencepoll");
        int columnIndex_fiftyfifty = cursor.getColumnIndexOrThrow("fiftyfifty");
        int columnIndex_phonefriend = cursor.getColumnIndexOrThrow("phonefriend");
        int columnIndex_swap = cursor.getColumnIndexOrThrow("swap");
        int columnIndex_winprice = cursor.getColumnIndexOrThrow("winprice");
        int columnIndex_language = cursor.getColumnIndexOrThrow("lan");

        int columnIndex_gameQuite = cursor.getColumnIndexOrThrow("gameQuite");


        int columnIndex_createdAt = cursor.getColumnIndexOrThrow("createdAt");

        if (cursor.moveToFirst()) {

            do {

                int id = cursor.getInt(columnIndex_id);
                String name = cursor.getString(columnIndex_name);
                String createdAt = cursor.getString(columnIndex_createdAt);

                boolean audiencepoll = false, fiftyfifty, phonefriend, swap, gameQuite;

                // Each flag is true only when the stored value is exactly 1; 0, 2 or any other
                // value gives false.
                if (cursor.getInt(coulumnIndex_audiencepoll) == 1) {
                    audiencepoll = true;
                }


                if (cursor.getInt(columnIndex_fiftyfifty) == 1) {
                    fiftyfifty = true;
                } else {
                    fiftyfifty = false;
                }


                if (cursor.getInt(columnIndex_phonefriend) == 1) {
                    phonefriend = true;
                } else {
                    phonefriend = false;
                }

                if (cursor.getInt(columnIndex_swap) == 1) {
                    swap = true;
                } else {
                    swap = false;
                }

                if (cursor.getInt(columnIndex_gameQuite) == 1) {
                    gameQuite = true;
                } else {
                    gameQuite = false;
                }

                String language = cursor.getString(columnIndex_language);

                String priceWon = cursor.getString(columnIndex_winprice);

                // The constructor takes name before createdAt and the prize last, matching
                // IQQuizLeaderbordUser's parameter order.
                IQQuizLeaderbordUser iQQuizLeaderbordUser = new IQQuizLeaderbordUser(id, name, createdAt, audiencepoll, fiftyfifty, phonefriend, swap, gameQuite, language, priceWon);

                leaderbordUserArrayList.add(iQQuizLeaderbordUser);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return leaderbordUserArrayList;
    }

    /**
     * The keys in values must be userdata column names; returns false when insert reports failure
     * with -1.
     */
    public boolean addUserData(ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.insert("userdata", null, values) != -1;
    }

    /**
     * Fetches the first userdata row whose winprice equals the largest prize read as an integer,
     * or null when no row matches.
     */
    public IQQuizLeaderbordUser getMaxPriceUser() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM userdata WHERE winprice = (SELECT MAX(CAST(winprice as integer)) FROM userdata)", null);
        if (cursor == null)
            return null;

        int columnIndex_id = cursor.getColumnIndexOrThrow("id");
        int columnIndex_name = cursor.getColumnIndexOrThrow("name");
        int coulumnIndex_audiencepoll = cursor.getColumnIndexOrThrow("audiencepoll");
        int columnIndex_fiftyfifty = cursor.getColumnIndexOrThrow("fiftyfifty");
        int columnIndex_phonefriend = cursor.getColumnIndexOrThrow("phonefriend");
        int columnIndex_swap = cursor.getColumnIndexOrThrow("swap");
        int columnIndex_winprice = cursor.getColumnIndexOrThrow("winprice");
        int columnIndex_language = cursor.getColumnIndexOrThrow("lan");

        int columnIndex_gameQuite = cursor.getColumnIndexOrThrow("gameQuite");

        int columnIndex_createdAt = cursor.getColumnIndexOrThrow("createdAt");

        IQQuizLeaderbordUser iQQuizLeaderbordUser = null;
        if (cursor.moveToFirst()) {

            int id = cursor.getInt(columnIndex_id);
            String name = cursor.getString(columnIndex_name);
            String createdAt = cursor.getString(columnIndex_createdAt);

            boolean audiencepoll = cursor.getInt(coulumnIndex_audiencepoll) == 1;
            boolean fiftyfifty = cursor.getInt(columnIndex_fiftyfifty) == 1;
            boolean phonefriend = cursor.getInt(columnIndex_phonefriend) == 1;
            boolean swap = cursor.getInt(columnIndex_swap) == 1;

            boolean gameQuite = cursor.getInt(columnIndex_gameQuite) == 1;

            String language = cursor.getString(columnIndex_language);

            String priceWon = cursor.getString(columnIndex_winprice);

            iQQuizLeaderbordUser = new IQQuizLeaderbordUser(id, name, createdAt, audiencepoll, fiftyfifty, phonefriend, swap, gameQuite, language, priceWon);

        }
        cursor.close();
        return iQQuizLeaderbordUser;
    }


    /**
     * Looks up the userdata row with the given id and builds it the same way as the no-argument
     * version; returns null when no row has that id.
     */
    public IQQuizLeaderbordUser getMaxPriceUser(int id1) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM userdata WHERE id = " + id1, null);
        if (cursor == null)
            return null;

        int columnIndex_id = cursor.getColumnIndexOrThrow("id");
        int columnIndex_name = cursor.getColumnIndexOrThrow("name");
        int coulumnIndex_audiencepoll = cursor.getColumnIndexOrThrow("audiencepoll");
        int columnIndex_fiftyfifty = cursor.getColumnIndexOrThrow("fiftyfifty");
        int columnIndex_phonefriend = cursor.getColumnIndexOrThrow("phonefriend");
        int columnIndex_swap = cursor.getColumnIndexOrThrow("swap");
        int columnIndex_winprice = cursor.getColumnIndexOrThrow("winprice");
        int columnIndex_language = cursor.getColumnIndexOrThrow("lan");

        int columnIndex_gameQuite = cursor.getColumnIndexOrThrow("gameQuite");

        int columnIndex_createdAt = cursor.getColumnIndexOrThrow("createdAt");

        IQQuizLeaderbordUser iQQuizLeaderbordUser = null;
        if (cursor.moveToFirst()) {

            int id = cursor.getInt(columnIndex_id);
            String name = cursor.getString(columnIndex_name);
            String createdAt = cursor.getString(columnIndex_createdAt);

            boolean audiencepoll = cursor.getInt(coulumnIndex_audiencepoll) == 1;
            boolean fiftyfifty = cursor.getInt(columnIndex_fiftyfifty) == 1;
            boolean phonefriend = cursor.getInt(columnIndex_phonefriend) == 1;
            boolean swap = cursor.getInt(columnIndex_swap) == 1;

            boolean gameQuite = cursor.getInt(columnIndex_gameQuite) == 1;

            String language = cursor.getString(columnIndex_language);

            String priceWon = cursor.getString(columnIndex_winprice);

            iQQuizLeaderbordUser = new IQQuizLeaderbordUser(id, name, createdAt, audiencepoll, fiftyfifty, phonefriend, swap, gameQuite, language, priceWon);

        }
        cursor.close();
        return iQQuizLeaderbordUser;
    }

    /**
     * Deletes every row of userdata, clearing the leaderboard; the question tables and their Viewq
     * flags are untouched.
     */
    public void deleteUserData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("userdata", null, null);
    }
}
