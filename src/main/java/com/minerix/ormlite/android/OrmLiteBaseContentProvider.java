package com.minerix.ormlite.android;

import android.annotation.SuppressLint;
import android.content.ContentProvider;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Abstract content provider class that simplifies the management of the OrmLiteSqliteOpenHelper logic. You can subclass this and then pull
 * the helper class out by using the {@link #getHelper()} method. The helper is lazy created.
 */
public abstract class OrmLiteBaseContentProvider<T extends OrmLiteSqliteOpenHelper> extends ContentProvider {

	private static Logger logger = LoggerFactory.getLogger(OrmLiteBaseContentProvider.class);

	private volatile T helper = null;
	private volatile boolean destroyed = false;

	/**
	 * Get a helper for this provider.
	 */
	public synchronized T getHelper() {

		// The helper is created on first use. After shutdown has released it, further calls throw
		// instead of creating a new one.
		if ((helper == null)) {
			if (destroyed) {
				throw new IllegalStateException("A call to shutdown has already been made and the helper cannot be used after that point");
			}

			helper = createHelper();

			logger.trace("{}: got new helper {} from OpenHelperManager", this, helper);
		}

		return helper;
	}

	/**
	 * If a subclass overrides this, it should override releaseHelper to match, because shutdown
	 * releases exactly once.
	 */
	protected T createHelper() {
		return OpenHelperManager.getHelper(getContext(), getHelperClass());
	}

	protected void releaseHelper() {
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Get a {@link ConnectionSource} for this provider.
	 */
	public ConnectionSource getConnectionSource() {
		return getHelper().getConnectionSource();
	}

	/** {@inheritDoc} */

	@Override
	@SuppressLint("NewApi")
	public void shutdown() {

		super.shutdown();

		// Release the helper once for our usage
		if (helper != null) {
			// destroyed is set only if a helper was created. If shutdown runs before any use, a
			// later getHelper still works.
			helper = null;
			releaseHelper();
			logger.trace("{}: helper {} was released, set to null", this, helper);
			destroyed = true;
		}

	}

	/**
	 * Override this to return the helper class that the {@link #createHelper()} method uses to create a helper for this app.
	 */
	protected abstract Class<T> getHelperClass();

	@Override
	public String toString() {
		// super.hashCode is used so the identity shown does not depend on subclass overrides.
		return new StringBuilder(getClass().getSimpleName()).append("@").append(Integer.toHexString(super.hashCode())).toString();
	}

}
