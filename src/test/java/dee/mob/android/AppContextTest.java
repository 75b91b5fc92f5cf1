package dee.mob.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

public class AppContextTest extends AppTestBase {
    /**
     * Read when the test instance is built, before any test body changes it, so restorePassword
     * can put the real value back.
     */
    private final String password = System.getProperty("getClientPassword");

    @After
    public void restorePassword() {
        // Without this, later tests in the same JVM would keep the wrong password.
        System.setProperty("getClientPassword", password);
    }

    @Test
    public void startFetchesTheConfigKeysOfTheServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        waitForConfig();

        JsonObject keys = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/keys.json")), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("keys");
        HashMap<String, String> map = ConfigStore.getCoreConfigMap();
        for (String name : new String[]{"google", "microsoft", "naver_client_id", "naver_secret_key", "microsoft_speech"}) {
            // The key name is the failure message, so a mismatch names the key that differs.
            assertEquals(name, keys.get(name).getAsString(), map.get(name));
        }
    }

    @Test
    public void aWrongClientPasswordGetsNoKeysAndTheUserIsUnpaid() throws Exception {
        waitForConfig();
        System.setProperty("getClientPassword", "not-the-password");
        // Clearing the stored config string makes getCoreConfigMap empty, as the next assertion
        // checks.
        PrefsStore.put("key_config_core", "");

        assertTrue(ConfigStore.getCoreConfigMap().isEmpty());
        // Waits until the start's config request has finished; the keys must still be empty after
        // it.
        settleStart();

        assertTrue(ConfigStore.getCoreConfigMap().isEmpty());
        assertFalse(AppContext.isPremium());
    }
}
