package app.session;

public class SessionHolder {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no lazy
     * setup.
     */
    private static SessionHolder sessionHolder = new SessionHolder();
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
}
