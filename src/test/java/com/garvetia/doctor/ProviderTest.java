/*
 * Checks how the ORMLite content provider base class manages its database helper, using a
 * throwaway helper and provider. The helper is made on the first getHelper call and then reused.
 * After shutdown the helper is closed and getHelper throws. A shutdown before any use does not
 * stop later use. When OpenHelperManager already shares the helper with another user, shutdown
 * leaves it open until that user releases it.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.minerix.ormlite.android.OrmLiteBaseContentProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's DatabaseHelper has only a private constructor, which OpenHelperManager cannot call
 * (it looks up a public (Context) one), so the provider here uses a helper of its own.
 */
public class ProviderTest extends AppCase {
	/**
	 * A minimal helper on its own database file, version 1, with no tables; the tests only need a
	 * working connection.
	 */
	public static class Helper extends OrmLiteSqliteOpenHelper {
		public Helper(Context context) {
			super(context, "provider-test.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Every content operation is a stub returning null or 0; only the helper handling inherited
	 * from the base class is under test.
	 */
	public static class Provider extends OrmLiteBaseContentProvider<Helper> {
		@Override
		protected Class<Helper> getHelperClass() {
			return Helper.class;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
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
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void helperIsMadeOnceAndGoneAfterShutdown() throws Exception {
		// create() runs the provider's onCreate, which takes no helper itself.
		Provider p = Robolectric.buildContentProvider(Provider.class).create().get();
		Helper h = p.getHelper();
		// Repeated calls return the same helper instead of opening a new one.
		assertSame(h, p.getHelper());
		// A trivial query through the connection source proves the helper's database is open and
		// usable.
		assertEquals(7, p.getConnectionSource().getReadWriteConnection().queryForLong("select 7"));
		p.shutdown();
		assertFalse(h.isOpen());
		// Once shut down after use, the provider refuses to hand out a helper.
		assertThrows(IllegalStateException.class, p::getHelper);
	}

	@Test
	public void shutdownBeforeUseLeavesTheHelperUsable() {
		Provider p = Robolectric.buildContentProvider(Provider.class).create().get();
		// Shutdown with no helper taken yet has nothing to release, so the next getHelper still
		// opens one. The second shutdown releases that helper.
		p.shutdown();
		assertTrue(p.getHelper().isOpen());
		p.shutdown();
	}

	@Test
	public void shutdownLeavesTheSharedHelperOpenForItsOtherUsers() {
		// Taking the helper here first means the provider gets the same shared instance. Its
		// shutdown then releases only its own claim, and the helper closes only after this
		// release.
		Helper other = OpenHelperManager.getHelper(app, Helper.class);
		Provider p = Robolectric.buildContentProvider(Provider.class).create().get();
		assertSame(other, p.getHelper());
		p.shutdown();
		assertTrue(other.isOpen());
		OpenHelperManager.releaseHelper();
		assertFalse(other.isOpen());
	}
}
