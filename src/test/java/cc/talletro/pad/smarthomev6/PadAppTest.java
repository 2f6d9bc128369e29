/*
 * Robolectric tests of the pad's home page and its stored settings. They check which URL
 * MainActivity loads and how TestActivity's save button stores the remote mode and URL. They also
 * check that saving makes a running MainActivity reload, and they check Preference's defaults and
 * round trip. Each test starts from a fresh Preference singleton. webViewUrl reads the last URL
 * handed to the home page's WebView, not any loaded content.
 */
package cc.talletro.pad.smarthomev6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ToggleButton;

import cc.talletro.pad.smarthomev6.support.HttpUrlKey;
import cc.talletro.pad.smarthomev6.support.IPreferenceKey;
import cc.talletro.pad.smarthomev6.support.Preference;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PadAppTest {

    /**
     * The page expected whenever remote mode is off.
     */
    private static final String BUNDLED = "file:///android_asset/h5/dist/index.html";
    private static final String LOCAL_URL = "http://127.0.0.1:8080/pad";

    @Before
    public void freshPreference() throws Exception {
        // The Preference instance is static and would keep an earlier test's application.
        Field instance = Preference.class.getDeclaredField("mInstance");
        // The field is private static, so reflection must open it and then set it on a null
        // target; renaming mInstance breaks every test here.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void homePageLoadsBundledPageOrStoredRemoteUrl() {
        ActivityController<MainActivity> bundled = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(BUNDLED, webViewUrl(bundled.get()));
        // Destroying the activity unregisters it from EventBus before the next one is built.
        bundled.destroy();

        // Saved before the second activity is built, because the URL is read in onCreate.
        Preference.getPreferences().saveRemoteMode(true);
        Preference.getPreferences().saveRemoteUrl(LOCAL_URL);
        ActivityController<MainActivity> remote = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(LOCAL_URL, webViewUrl(remote.get()));
        remote.destroy();
    }

    @Test
    public void settingsScreenSavesAndReloadsTheRunningHomePage() {
        // The home page stays alive while the settings screen runs, so its subscriber receives the
        // reload posted on save.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TestActivity settings = Robolectric.buildActivity(TestActivity.class).setup().get();
        EditText url = settings.findViewById(R.id.et_remote_url);
        ToggleButton remote = settings.findViewById(R.id.cb_enable_remote);
        // With nothing stored, the field shows the default remote URL and the toggle is off.
        assertEquals(HttpUrlKey.DEFAULT_REMOTE_URL_BASE, url.getText().toString());
        assertFalse(remote.isChecked());

        url.setText(LOCAL_URL);
        remote.setChecked(true);
        settings.findViewById(R.id.btn_save).performClick();
        // Saving finishes the settings screen.
        assertTrue(settings.isFinishing());
        // Read through raw SharedPreferences, so the file name and keys are checked, not just
        // Preference's own getters.
        SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences(IPreferenceKey.P_KEY_PREFERENCE, Context.MODE_PRIVATE);
        assertEquals(LOCAL_URL, stored.getString(IPreferenceKey.P_KEY_REMOTE_URL, null));
        assertTrue(stored.getBoolean(IPreferenceKey.P_KEY_REMOTE_MODE, false));
        // No looper idling is needed, because the save posts from the main thread and EventBus
        // then calls MAIN subscribers at once.
        assertEquals(LOCAL_URL, webViewUrl(home.get()));

        // Opened again, it shows what was saved; remote off with an empty field brings the
        // bundled page back and stores the empty string as it is.
        TestActivity again = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals(LOCAL_URL, ((EditText) again.findViewById(R.id.et_remote_url)).getText().toString());
        assertTrue(((ToggleButton) again.findViewById(R.id.cb_enable_remote)).isChecked());
        ((EditText) again.findViewById(R.id.et_remote_url)).setText("");
        ((ToggleButton) again.findViewById(R.id.cb_enable_remote)).setChecked(false);
        again.findViewById(R.id.btn_save).performClick();
        // The empty string is kept as typed, not replaced by the default URL.
        assertEquals("", Preference.getPreferences().getRemoteUrl());
        assertEquals(BUNDLED, webViewUrl(home.get()));
        home.destroy();
    }

    @Test
    public void storedSettingsRoundTripWithDefaults() {
        Preference preference = Preference.getPreferences();
        // Fresh defaults: an empty device id, remote mode off and the default remote URL.
        assertEquals("", preference.getDeviceID());
        assertFalse(preference.getRemoteMode());
        assertEquals(HttpUrlKey.DEFAULT_REMOTE_URL_BASE, preference.getRemoteUrl());

        preference.saveDeviceID("pad-01");
        preference.saveRemoteMode(true);
        preference.saveRemoteUrl(LOCAL_URL);
        assertEquals("pad-01", preference.getDeviceID());
        assertTrue(preference.getRemoteMode());
        assertEquals(LOCAL_URL, preference.getRemoteUrl());
    }

    private static String webViewUrl(MainActivity activity) {
        // setContentView(webView) makes the WebView the content view's first child; the shadow
        // records the loadUrl argument without fetching it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }
}
