/*
 * Creates and opens the app's local SQLite store of chat messages, chat users, groups, offers and
 * requirements, using the name and version held in DBAdapter. SQLiteOpenHelper calls onCreate the
 * first time the database file is made, and calls onUpgrade when DBAdapter.DATABASE_VERSION is
 * raised above the stored version. Both of them route into createDataBaseTable, which issues one
 * CREATE TABLE statement per table in a fixed order. Every table gets an autoincrementing integer
 * _id key, and every other column is stored as text.
 */
package com.chat.loha.controller.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
    public static final String LOG_TAG = "DataBaseHelper";

    public DataBaseHelper(Context context) {
        // The null argument makes SQLite use its default cursor factory; the name and version both
        // come from DBAdapter.
        super(context, DBAdapter.DATABASE_NAME, null, DBAdapter.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If a statement throws, the statements after it in createDataBaseTable do not run, and
        // the exception goes no further than this catch, so the caller of onCreate sees no error.
        try {
            createDataBaseTable(db);
        } catch (Exception e) {

        }

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the same table creation again on the existing database; nothing is dropped or
        // migrated here first.
        onCreate(db);
    }

    private void createDataBaseTable(SQLiteDatabase dataBase) {

        String TblGroupMessage = "create table group_message_table( " +
                " _id integer primary key autoincrement, " +
                "group_id text, message text, date_time text, customer_id text, customer_name text, message_id text, is_viewed text, img_link text " +
                ");";
        dataBase.execSQL(TblGroupMessage);

        // Offer chat messages, keyed by offer_id and by sender and receiver user ids;
        // requirement_message_table below has exactly the same columns.
        String TblOfferMessage = "create table offer_message_table( " +
                " _id integer primary key autoincrement, " +
                "offer_id text, message text, date_time text, from_user_id text, to_user_id text, message_id text, img_link text, customer_name text, is_viewed text, product_type text " +
                ");";
        dataBase.execSQL(TblOfferMessage);

        // Offer chat contacts as id and name pairs; requirement_user_table has the same two
        // columns.
        String TblOfferUser = "create table offer_user_table( " +
                " _id integer primary key autoincrement, " +
                "customer_id text , customer_name text " +
                ");";
        dataBase.execSQL(TblOfferUser);

        String TblReqMessage = "create table requirement_message_table( " +
                " _id integer primary key autoincrement, " +
                "offer_id text, message text, date_time text, from_user_id text, to_user_id text, message_id text, img_link text, customer_name text, is_viewed text, product_type text " +
                ");";
        dataBase.execSQL(TblReqMessage);

        String TblReqUser = "create table requirement_user_table( " +
                " _id integer primary key autoincrement, " +
                "customer_id text , customer_name text " +
                ");";
        dataBase.execSQL(TblReqUser);

        String TblGroup = "create table group_table( " +
                " _id integer primary key autoincrement, " +
                "subject_id text, subject_name text, added_by text " +
                ");";
        dataBase.execSQL(TblGroup);


        // Unlike requirement_table, this table also stores delivery_terms, price and currency for
        // each offer.
        String TblOffer = "create table offer_table( " +
                " _id integer primary key autoincrement, " +
                "unitName text, quantity text, userEmailId text, offerRequirementId text, offerReqType text, userPhone text, productSpecification text, offerReqImage text, country_name text, productName text, sender_name text, sender_id text, date_time text, delivery_terms text, price text, currency text, id text, user_id text" +
                ");";
        dataBase.execSQL(TblOffer);


        String TblRequirement = "create table requirement_table( " +
                " _id integer primary key autoincrement, " +
                "unitName text, quantity text, userEmailId text, offerRequirementId text, offerReqType text, userPhone text, productSpecification text, offerReqImage text, country_name text, productName text, sender_name text, sender_id text, date_time text, id text, user_id text  " +
                ");";
        dataBase.execSQL(TblRequirement);
    }
}
