/*
 * Stores favourite recipes in one SQLite table keyed by id, and maps each row to and from a Tarif
 * whose five stored fields match the table's five columns in order. Callers use getir to check
 * whether an id is saved, addTarif to add a row and deleteTarif to remove one, and getTarif or
 * getAllTarifler to read rows back. Each call opens the database itself, so the calls need no
 * particular order.
 */
package com.dranefen.oktayusta.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dranefen.oktayusta.model.Tarif;

import java.util.ArrayList;
import java.util.List;

public class FavoriSQLiteOpenHelper extends SQLiteOpenHelper {

    private final static int DATABASE_VERSION = 1;
    private final static String DATABASE_NAME = "favoriler";
    private final static String TABLE_FAVORI = "favori";

    private final static String KEY_ID = "id";
    private final static String KEY_TARIFADI = "tarifAdi";
    private final static String KEY_TARIFRESIM = "tarifResimi";
    private final static String KEY_TARIFHAZIRLANISI = "tarifHazirlanisi";
    private final static String KEY_URLPAYLAS = "urlPaylas";

    public FavoriSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the indexes 0 to 4 that getTarif and getAllTarifler read by
        // position, so any new or reordered column must be matched in both.
        String CREATE_FAVORI_TABLE = "CREATE TABLE " + TABLE_FAVORI + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TARIFADI + " TEXT,"
                + KEY_TARIFRESIM + " TEXT,"
                + KEY_TARIFHAZIRLANISI + " TEXT,"
                + KEY_URLPAYLAS + " TEXT)";
        db.execSQL(CREATE_FAVORI_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping and recreating the table discards every stored favourite whenever
        // DATABASE_VERSION is raised.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORI);
        onCreate(db);
    }
    public boolean getir(String id) {
        Log.e("gelen",id);
        SQLiteDatabase db = this.getWritableDatabase();
        String Query = "SELECT * FROM " + TABLE_FAVORI + " WHERE " + KEY_ID + "=?";
        // Any matching row makes the count non-zero, so true means the id is already a favourite;
        // because id is the primary key, the count is only ever 0 or 1.
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});
        int temp =cursor.getCount() ;
        cursor.close();
        db.close();
        return temp != 0;

    }
    public void addTarif(Tarif tarif) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, tarif.get_id());
        values.put(KEY_TARIFADI, tarif.getTarifAdi());
        values.put(KEY_TARIFRESIM, tarif.getTarifResim());
        values.put(KEY_TARIFHAZIRLANISI, tarif.getTarifHazirlanisi());
        values.put(KEY_URLPAYLAS, tarif.getUrl());

        // insert reports a constraint failure by returning -1 rather than throwing, so adding an
        // id that is already stored leaves the existing row unchanged.
        db.insert(TABLE_FAVORI, null, values);
        db.close();
    }
    public Tarif getTarif(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_FAVORI, new String[]
                        { KEY_ID,
                                KEY_TARIFADI,
                                KEY_TARIFRESIM,
                                KEY_TARIFHAZIRLANISI,
                                KEY_URLPAYLAS },
                KEY_ID + "=?", new String[]{String.valueOf(id)},
                null, null, null, null);

        // An id that is not stored gives null.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // These indexes follow the column array passed to query above: id, name, image,
        // preparation, then url.
        Tarif tarif = new Tarif(
                cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4));
        cursor.close();
        return tarif;
    }
    public List<Tarif> getAllTarifler() {
        List<Tarif> tarifList = new ArrayList<Tarif>();
        String selectQuery = "SELECT * FROM " + TABLE_FAVORI;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table makes moveToFirst return false, so the result is an empty list rather
        // than null.
        if (cursor.moveToFirst()) {
            do {
                Tarif tarifler = new Tarif();
                tarifler.set_id(cursor.getString(0));
                tarifler.setTarifAdi(cursor.getString(1));
                tarifler.setTarifResim(cursor.getString(2));
                tarifler.setTarifHazirlanisi(cursor.getString(3));
                tarifler.setUrl(cursor.getString(4));
                tarifList.add(tarifler);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tarifList;
    }
    public void deleteTarif(Tarif tarif) {
        SQLiteDatabase db = this.getWritableDatabase();
        // An id with no stored row deletes nothing and raises no error.
        db.delete(TABLE_FAVORI, KEY_ID + " = ?", new String[]{String.valueOf(tarif.get_id())});
        db.close();
    }


}
