/*
 * Stores tracking events in a local SQLite table so they can be kept while the device is offline
 * and sent later. addEvent writes one event per transaction. readDatabase rebuilds every stored
 * row into EventTrack objects in date-time order, and deleteEvent removes rows matched by action
 * and date-time. The schema is a single table, and any version change, up or down, drops it and
 * recreates it empty, discarding stored events. The short constructor fixes the file name and
 * version, while the others let the caller choose them.
 */
package vl.analytics.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import vl.analytics.model.EventTrack;
import vl.analytics.model.Item;

public class DBHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "tracking.db";
    /**
     * The item columns are optional: an event without an item leaves label, quantity and amounts
     * empty, and readDatabase relies on that to tell item kinds apart.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + "tb_event" + " (" +
                    "_id" + " INTEGER PRIMARY KEY," +
                    "cl_date_time" + " TEXT," +
                    "cl_session_id" + " TEXT," +
                    "cl_item_label" + " TEXT," +
                    "cl_item_quantity" + " SMALLINT," +
                    "cl_item_usd" + " DOUBLE," +
                    "cl_item_mmk" + " DOUBLE," +
                    "cl_action" + " TEXT" +
                    ")";
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + "tb_event";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public void addEvent(EventTrack eventTrack) {
        SQLiteDatabase db = getWritableDatabase();

        // The insert runs in a transaction. If insertOrThrow throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back, so the event is logged and dropped rather than
        // thrown to the caller.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("cl_action", eventTrack.getAction());
            values.put("cl_date_time", eventTrack.getDateTime());
            values.put("cl_session_id", eventTrack.getSessionId());
            values.put("cl_item_label", eventTrack.getLabel());
            values.put("cl_item_usd", eventTrack.getUSD());
            values.put("cl_item_mmk", eventTrack.getMMK());
            values.put("cl_item_quantity", eventTrack.getQuantity());
            db.insertOrThrow("tb_event", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("ttt", "Error while trying to add post to database");
        } finally {
            db.endTransaction();
        }
    }

    public void deleteEvent(EventTrack eventTrack) {
        SQLiteDatabase db = getWritableDatabase();

        // Rows are matched only on action and date-time, so every stored row sharing both values
        // is removed, whatever its session or item columns hold.
        String selection = "cl_action" + " LIKE ? AND " + "cl_date_time" + " LIKE ?";
        String[] selectionArgs = { eventTrack.getAction(), eventTrack.getDateTime() };

        db.delete("tb_event", selection, selectionArgs);

        db.close();
    }

    public List<EventTrack> readDatabase() {
        List<EventTrack> eventTracks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        String[] projection = {
                "_id",
                "cl_action",
                "cl_date_time",
                "cl_session_id",
                "cl_item_label",
                "cl_item_usd",
                "cl_item_mmk",
                "cl_item_quantity",
        };

        String selection = null;

        // Ordering is a text sort of the stored date-time strings, so rows come back in the order
        // their formatted timestamps compare.
        String sortOrder =
                "cl_date_time" + " ASC";

        Cursor cursor = db.query(
                "tb_event",   // The table to query
                projection,
                selection,
                null,
                null,
                null,
                sortOrder
        );

       // moveToFirst returns false on an empty table, so the loop is skipped and an empty list is
       // returned.
       if (cursor.moveToFirst()){
            do {
                String cl_action = cursor.getString(cursor.getColumnIndex("cl_action"));
                String cl_date_time = cursor.getString(cursor.getColumnIndex("cl_date_time"));
                String cl_session_id = cursor.getString(cursor.getColumnIndex("cl_session_id"));
                String cl_item_label = cursor.getString(cursor.getColumnIndex("cl_item_label"));
                double cl_item_usd = cursor.getDouble(cursor.getColumnIndex("cl_item_usd"));
                double cl_item_mmk = cursor.getDouble(cursor.getColumnIndex("cl_item_mmk"));
                int cl_item_quantity = cursor.getInt(cursor.getColumnIndex("cl_item_quantity"));

                EventTrack eventTrack = null;

                // Rebuilds the event's shape from its columns. No label and both amounts zero
                // gives an event without an item, no label but an amount gives an amount-only Item
                // as topUpEvent records, and a label gives a full Item as purchaseEvent records.
                // For example, usd 2.5, mmk 0 and label null take the middle branch.
                if (cl_item_label == null || cl_item_label.isEmpty()) {
                    if (cl_item_usd == 0 && cl_item_mmk == 0) {
                        eventTrack = new EventTrack(cl_action, cl_date_time, cl_session_id);
                    } else {
                        eventTrack = new EventTrack(cl_action, cl_date_time, cl_session_id, new Item(cl_item_usd, cl_item_mmk));
                    }
                } else {
                    eventTrack = new EventTrack(cl_action, cl_date_time, cl_session_id, new Item(cl_item_label, cl_item_quantity, cl_item_usd, cl_item_mmk));
                }

                eventTracks.add(eventTrack);

            } while (cursor.moveToNext());

        }

        cursor.close();

        return eventTracks;

    }
}
