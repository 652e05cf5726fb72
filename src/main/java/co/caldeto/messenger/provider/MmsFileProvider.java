/*
 * Content provider that serves only raw file access: query, getType, insert, delete and update do
 * nothing and return null or zero, while openFile opens the file at the URI's path directly.
 */
package co.caldeto.messenger.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

import strings.StringDecoder;

public class MmsFileProvider extends BaseProvider {

	@Override
	public boolean onCreate() {

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		return null;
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		return 0;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {

		// A mode equal to the decoded constant opens read-only; any other mode opens write-only,
		// creating the file if absent and truncating existing contents.
		int descriptorMode = TextUtils.equals(mode, StringDecoder.decode(-24213746952868L)) ? 
				ParcelFileDescriptor.MODE_READ_ONLY :
				ParcelFileDescriptor.MODE_WRITE_ONLY |
				ParcelFileDescriptor.MODE_CREATE |
				ParcelFileDescriptor.MODE_TRUNCATE;

			// The URI path is used as a file system path; a missing file opened read-only makes
			// open throw FileNotFoundException.
			return ParcelFileDescriptor.open(
					new File(uri.getPath()), descriptorMode);
	}

}
