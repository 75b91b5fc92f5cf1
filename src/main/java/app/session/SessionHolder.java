/*
 * Process-wide holder for a session token and request identity values: a fixed key, the package
 * name and a hash of the app's signing certificate. The token stays null until a caller sets it.
 */
package app.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import dee.mob.android.AppContext;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SessionHolder {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static SessionHolder sessionHolder = new SessionHolder();
    /**
     * Mutable and shared by every caller of getInstance.
     */
    private String token;

    private SessionHolder() { }

    public static SessionHolder getInstance() {
        return sessionHolder;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return "YOUR_KEY";
    }

    /**
     * The running app's package name, sent to Google as X-Android-Package.
     */
    public String getPackageName() {
        return AppContext.getInstance().getPackageName();
    }

    /**
     * The SHA-1 of the running app's signing certificate in upper-case hex, sent to Google as
     * X-Android-Cert; "" when the app reports no signature.
     */
    public String getCertificate() {
        Context context = AppContext.getInstance();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // A missing or empty signature list yields "", the same as a lookup failure.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            // Only the first signature is hashed. Each digest byte becomes two upper-case hex
            // digits (byte 10 → "0A", byte -1 → "FF"), so the 20-byte digest gives 40 characters.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
