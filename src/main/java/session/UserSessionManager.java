// Stand-in for the analytics user session over Umeng's profile sign-in (not runnable here): keeps the user id.
package session;

import android.util.Log;

/**
 * Plain stand-in for the analytics user session (Umeng's profile sign-in cannot run here): keeps
 * the signed-in user id.
 */
public class UserSessionManager {
    /**
     * Eager singleton shared by every caller of getInstance.
     */
    private static final UserSessionManager INSTANCE = new UserSessionManager();
    /**
     * Null before the first bindUser and after logout.
     */
    private String userId;

    public static UserSessionManager getInstance() {
        return INSTANCE;
    }

    public void bindUser(String userId) {
        // A second bindUser replaces the id without a logout in between.
        this.userId = userId;
        Log.i("UserSession", "signed in " + userId);
    }

    public void logout() {
        // Logs before clearing, so a logout with no user logs "signed out null".
        Log.i("UserSession", "signed out " + userId);
        userId = null;
    }
}
