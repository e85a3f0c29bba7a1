package com.galberia.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Base64;

import com.galberia.cicis.R;
import com.galberia.a.GalberiaApplication;
import com.galberia.b.ServerConfig;

public class GalberiaContentProvider extends ContentProvider
{
	private GalberiaApplication galberiaApp;
	private UrlStore settings = null;

	/**
	 * If storage throws, ServerConfig is initialised and the read is tried once more. A second
	 * failure propagates.
	 */
	private String fetchAdminUrl()
	{
		try
		{
			return GalberiaApplication.getInstance().getStorage().getString("GALBERIA_ADMIN_URL");
		} catch (Exception e)
		{
			e.printStackTrace();
			ServerConfig.init(getContext());
			return GalberiaApplication.getInstance().getStorage().getString("GALBERIA_ADMIN_URL");
		}
	}

	/**
	 * CONTENT_SERVER arrives Base64-encoded and is decoded before saving. The cache is cleared
	 * only after the save succeeds.
	 */
	private void updateAdminUrl(ContentValues cv)
	{
		String contentServer = cv.getAsString("CONTENT_SERVER");
		saveAdminUrl(decodeBase64(contentServer));

		//refreshing all cache.
		galberiaApp.clearCache();
	}

	/**
	 * Row id is always 0. Values must match UrlStore.columns in count and order.
	 */
	private void addUrlRow(MatrixCursor cursor)
	{
		cursor.addRow(new Object[]{0, encodeBase64(fetchAdminUrl())});
	}

	private void saveAdminUrl(String adminUrl)
	{
		try
		{
			GalberiaApplication.getInstance().getStorage().putString("GALBERIA_ADMIN_URL", adminUrl);
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The selection argument carries a Base64 hash key, which must equal one of the two resource
	 * strings. Null or undecodable input yields false.
	 */
	private boolean isAuthorized(String hashKey)
	{
		try
		{
			hashKey = decodeBase64(hashKey);

			if (hashKey.equals(getContext().getString(R.string.Backdoor_App_HashKey_Production)))
				return true;
			else if (hashKey.equals(getContext().getString(R.string.Backdoor_App_HashKey_Debug)))
				return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Base64.DEFAULT adds line breaks, so the output ends with a newline. Bytes use the platform
	 * charset.
	 */
	private String encodeBase64(String text)
	{
		return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
	}

	private String decodeBase64(String base64Text)
	{
		return new String(Base64.decode(base64Text, Base64.DEFAULT));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public String getType(Uri uri)
	{
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public boolean onCreate()
	{
		try
		{
			galberiaApp = (GalberiaApplication) getContext().getApplicationContext();
			settings = new UrlStore(getContext());

			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		MatrixCursor cursor = new MatrixCursor(UrlStore.columns);

		if (isAuthorized(selection))
		{
			if (Uri.parse(settings.getUrl()).equals(uri))
                addUrlRow(cursor);
			else
				throw new UnsupportedOperationException("Not yet implemented");
		} else
			throw new UnsupportedOperationException("Not Authorized");

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		if (isAuthorized(selection))
		{
			if (Uri.parse(settings.getUrl()).equals(uri))
				updateAdminUrl(values);
			else
				throw new UnsupportedOperationException("Not yet implemented");
		} else
			throw new UnsupportedOperationException("Not Authorized");

		return 1;
	}
}
