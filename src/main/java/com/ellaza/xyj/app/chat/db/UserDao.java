/*
 * Replaces the stored contact list in a local SQLite table keyed by user name. saveContactList
 * deletes every row and inserts the new list inside one transaction. If an exception occurs before
 * setTransactionSuccessful, endTransaction rolls back and the previous contents stay.
 */
package com.ellaza.xyj.app.chat.db;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellaza.xyj.app.chat.domain.User;

/**
 * 联系人存入本地数据库
 */
public class UserDao {
	private static final String TABLE_NAME = "users";
	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = new DbOpenHelper(context);
	}

	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("header", user.getHeader());
				// Using replace rather than insert means a repeated user name keeps the last entry
				// instead of failing on the primary key.
				db.replace(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static class DbOpenHelper extends SQLiteOpenHelper {

		DbOpenHelper(Context context) {
			// Sets the database file name and schema version 1; onCreate builds the table the
			// first time the database is opened.
			super(context, "chat_users.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
