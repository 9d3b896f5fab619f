package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import analytics.StaticState;
import app.util3.AppUtils;
import codec.StringDecoder;

import com.appsflyer.independent.IndependentSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The config's pref key and its field names are hidden (""), and an empty field name is skipped
 * when the stored config is read, so a stored config never counts as complete: the getters keep the
 * built-in (hidden) defaults. What is checked is that the config from the game is kept for the next
 * start, where init reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private Application app;
    private final String key = StringDecoder.decode(new byte[]{}, "");

    @Before
    public void setUp() throws Exception {
        StaticState.reset();
        app = RuntimeEnvironment.getApplication();
        IndependentSettings.setContext(app);
    }

    @Test
    public void savedConfigIsKeptForTheNextStartAndAnEmptyOneIgnored() {
        ConfigManager config = ConfigManager.getInstance();
        config.saveValue("{\"adjust\":\"tok\"}");
        // An empty config must not replace the stored one, so the JSON saved first is still read
        // back below.
        config.saveValue("");
        assertEquals("{\"adjust\":\"tok\"}", AppUtils.getString(app, key, ""));

        config.init();
        // No stored config is complete, so init keeps the built-in defaults: the primary value
        // equals the hidden key string, and there are no extras.
        assertEquals(key, config.getPrimary());
        assertNull(config.getExtras());

        // Unlike saveValue, saveRaw stores an empty string too. The "x" default shows that the
        // entry exists.
        config.saveRaw("");
        assertEquals("", AppUtils.getString(app, key, "x"));
    }
}
