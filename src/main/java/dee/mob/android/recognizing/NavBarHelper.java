package dee.mob.android.recognizing;

import android.content.res.Resources;

/**
 * Whether the device shows an on-screen navigation bar, as the system's own setting says.
 */
public class NavBarHelper {

    public static boolean isNavBarShown(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
