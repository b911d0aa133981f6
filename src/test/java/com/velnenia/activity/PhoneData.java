package com.velnenia.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's contacts and call log for the screens that read them: contacts (id, name, number) as phone
 * rows, a picked contact (contacts/id), and calls (number, cached name), newest first.
 */
public class PhoneData extends ContentProvider {

	static final List<String[]> contacts = new ArrayList<String[]>();
	static final List<String[]> calls = new ArrayList<String[]>();

	/** Empties both and registers the provider for the contacts and the call log. */
	static void install() {
		contacts.clear();
		calls.clear();
		Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(PhoneData.class, CallLog.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
			MatrixCursor cursor = new MatrixCursor(new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME });
			for (String[] call : calls) {
				cursor.addRow(call);
			}
			return cursor;
		}
		boolean phones = uri.getPath().startsWith("/data/phones");
		String[] columns = projection != null ? projection
				: phones ? new String[] { "contact_id", "display_name", "data1" } : new String[] { "_id", "display_name" };
		MatrixCursor cursor = new MatrixCursor(columns);
		for (String[] contact : contacts) {
			String id = contact[0];
			if (phones ? selection == null || selection.equals("contact_id=" + id) : uri.getLastPathSegment().equals(id)) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					row[i] = columns[i].endsWith("_id") ? id : columns[i].equals("data1") ? contact[2] : contact[1];
				}
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
