/*
 * Typed settings are read and written under fixed keys in one SharedPreferences, which
 * getPreferences fetches from Koin on its first call and then caches. Every setter uses apply: the
 * change is visible to the next getter at once and is written to disk in the background. Keys that
 * were never set read as 0, false or an empty string.
 */
package app.watch.shows.data.local;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.KoinComponent;

/**
 * The app's stored settings, in the SharedPreferences of PreferencesModule (resolved from Koin on
 * first use).
 */
public final class PrefManagerImpl implements KoinComponent {
  private static final String KEY_AUTOPLAY_DEF = "autoplay_def";
  private static final String KEY_QUALITY_DEF = "quality_def";
  private static final String KEY_SYNCED = "synced";
  private static final String KEY_IS_ALTERNATE = "is_alternate";
  private static final String KEY_IS_ALTERNATE_BACK = "is_alternate_back";
  private static final String KEY_SPLASH_URL = "splash_url";

  private SharedPreferences preferences;

  /**
   * Java does not take the default body of getKoin from the Kotlin interface, so it delegates to
   * KoinComponent.DefaultImpls.
   */
  @Override public Koin getKoin() {
    return KoinComponent.DefaultImpls.getKoin(this);
  }

  /**
   * Synchronized, so concurrent first calls resolve the preferences only once; later calls return
   * the cached object.
   */
  private synchronized SharedPreferences getPreferences() {
    if (preferences == null) {
      preferences = (SharedPreferences) getKoin().getRootScope()
          .get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null);
    }
    return preferences;
  }

  public void setAutoplayDef(int value) {
    getPreferences().edit().putInt(KEY_AUTOPLAY_DEF, value).apply();
  }

  public int getAutoplayDef() {
    return getPreferences().getInt(KEY_AUTOPLAY_DEF, 0);
  }

  public void setQualityDef(int value) {
    getPreferences().edit().putInt(KEY_QUALITY_DEF, value).apply();
  }

  public int getQualityDef() {
    return getPreferences().getInt(KEY_QUALITY_DEF, 0);
  }

  public void setSynced(boolean synced) {
    getPreferences().edit().putBoolean(KEY_SYNCED, synced).apply();
  }

  public boolean isSynced() {
    return getPreferences().getBoolean(KEY_SYNCED, false);
  }

  /**
   * Both values go through one editor, so they are stored together in a single apply.
   */
  public void setAlterAd(int isAlternate, int isAlternateBack) {
    getPreferences().edit().putInt(KEY_IS_ALTERNATE, isAlternate)
        .putInt(KEY_IS_ALTERNATE_BACK, isAlternateBack).apply();
  }

  public void setSplashUrl(String url) {
    getPreferences().edit().putString(KEY_SPLASH_URL, url).apply();
  }

  public String getSplashUrl() {
    // Returns an empty string, not null, when no URL has been stored.
    return getPreferences().getString(KEY_SPLASH_URL, "");
  }
}
