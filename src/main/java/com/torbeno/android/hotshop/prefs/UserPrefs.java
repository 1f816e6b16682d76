package com.torbeno.android.hotshop.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbeno.android.hotshop.commons.ServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's stored settings, kept in SharedPreferences: the API address, the signed-in account,
 * the screen lock code and flags, read assistant messages, the last express company, and a
 * "private" file of free key/value pairs (share tokens, album choices).
 */
public class UserPrefs {

    private static final String SETTINGS_FILE = "settings";

    private static final String PRIVATE_FILE = "private";

    private static final String KEY_IP_ADDRESS = "ipAddress";
    private static final String KEY_ACCOUNT_KEY = "accountKey";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_UID = "uid";
    private static final String KEY_LAST_PHONE = "lastPhone";
    private static final String KEY_USER_KEY = "userKey";
    private static final String KEY_LOCK_SCREEN = "lockScreen";
    private static final String KEY_SHARE_KEY = "shareKey";
    private static final String KEY_ASSISTANT_READ = "assistantReadList";
    private static final String KEY_EXPRESS_COMPANY = "expressCompany";
    private static final String KEY_PROMPTED = "prompted";

    private final Context context;

    private final SharedPreferences preferences;

    public UserPrefs(Context context) {
        // The application context keeps this object from holding an activity. The given context is
        // used only when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
    }

    // ---- API address

    /**
     * The API address the app talks to when the manifest selects the test configuration; the
     * backend stand-in's address until the settings switcher stores another one.
     */
    public String getIpAddress() {
        return preferences.getString(KEY_IP_ADDRESS, ServerConfig.testApiUrl);
    }

    /**
     * Same stored address as {@link #getIpAddress()}.
     */
    public String getApiUrl() {
        return getIpAddress();
    }

    /**
     * Stores the API address; it is used from the next start of the app.
     */
    public void setApiUrl(String apiUrl) {
        // commit() writes on the calling thread, so the value is on disk when this returns.
        preferences.edit().putString(KEY_IP_ADDRESS, apiUrl).commit();
    }

    // ---- account

    public void setAccountKey(String accountKey) {
        putString(KEY_ACCOUNT_KEY, accountKey);
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    /**
     * Remembers the id of the signed-in user.
     */
    public void setUid(String uid) {
        putString(KEY_UID, uid);
    }

    /**
     * The phone number last checked for registration, shown again on the login screen.
     */
    public String getLastPhone() {
        return preferences.getString(KEY_LAST_PHONE, null);
    }

    // ---- screen lock

    /**
     * The encoded screen lock code; null or empty when the lock is off.
     */
    public String getUserKey() {
        return preferences.getString(KEY_USER_KEY, null);
    }

    /**
     * Stores the encoded screen lock code; null removes it and turns the lock off.
     */
    public void setUserKey(String userKey) {
        putString(KEY_USER_KEY, userKey);
    }

    /**
     * Same stored code as {@link #getUserKey()}.
     */
    public String getPassword() {
        return getUserKey();
    }

    /**
     * Same stored code as {@link #setUserKey(String)}.
     */
    public void setPasswd(String passwd) {
        setUserKey(passwd);
    }

    /**
     * The screen lock setting shown on the settings tab: the stored lock code, empty when off.
     */
    public String getPushSetting() {
        return getUserKey();
    }

    /**
     * A new account on this phone starts without the screen lock: removes the stored code and
     * remembers the phone for the login screen.
     */
    public void clearLock(String phone) {
        // A single edit, so the removal and the stored phone are committed together or not at all.
        preferences.edit().remove(KEY_USER_KEY).putString(KEY_LAST_PHONE, phone).commit();
    }

    /**
     * Whether the lock screen should be shown when the app comes back.
     */
    public boolean getLockScreen() {
        return preferences.getBoolean(KEY_LOCK_SCREEN, false);
    }

    public void setLockScreen(boolean lockScreen) {
        preferences.edit().putBoolean(KEY_LOCK_SCREEN, lockScreen).commit();
    }

    /**
     * Whether the app left the foreground for a share screen (then no lock is shown on return).
     */
    public boolean isShareKey() {
        return preferences.getBoolean(KEY_SHARE_KEY, false);
    }

    public void setShareKey(boolean shareKey) {
        preferences.edit().putBoolean(KEY_SHARE_KEY, shareKey).commit();
    }

    // ---- one-time prompts

    public boolean hasPrompted(String id) {
        // String.valueOf gives each id one key. A null id is stored and looked up as "null".
        return getStringSet(KEY_PROMPTED).contains(String.valueOf(id));
    }

    public void setPrompted(String id) {
        Set<String> prompted = getStringSet(KEY_PROMPTED);
        // An id already present leaves the set unchanged, but it is still written.
        prompted.add(String.valueOf(id));
        preferences.edit().putStringSet(KEY_PROMPTED, prompted).commit();
    }

    // ---- assistant messages

    /**
     * Ids of the assistant messages already read. Never null; with none stored it holds one
     * empty string.
     */
    public List<String> getAssistantReadList() {
        String stored = preferences.getString(KEY_ASSISTANT_READ, "");
        return new ArrayList<String>(Arrays.asList(stored.split(",")));
    }

    public void addReadMessage(String id) {
        if (id == null || id.length() == 0) {
            return;
        }
        // A duplicate id is not stored twice.
        List<String> list = getAssistantReadList();
        if (list.contains(id)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Empty items are dropped, such as the one getAssistantReadList returns when nothing is
        // stored, so the text never gains a leading comma. For example, stored "a,b" plus "c"
        // gives "a,b,c", and nothing stored plus "c" gives "c".
        for (String item : list) {
            if (item.length() > 0) {
                sb.append(item).append(',');
            }
        }
        sb.append(id);
        putString(KEY_ASSISTANT_READ, sb.toString());
    }

    // ---- order dispatch

    /**
     * The express company chosen at the last dispatch, or "" before the first one.
     */
    public String getExpressCompany() {
        return preferences.getString(KEY_EXPRESS_COMPANY, "");
    }

    public void setExpressCompany(String expressCompany) {
        putString(KEY_EXPRESS_COMPANY, expressCompany);
    }

    // ---- the "private" file

    /**
     * Reads a value of the default value's type (String, Boolean, Integer, Long or Float) from the
     * "private" file.
     *
     * @return the stored value, or defValue when none is stored
     */
    public Object getPrivate(String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(PRIVATE_FILE, Context.MODE_PRIVATE);
        // Checked first so a missing key always returns defValue itself, also when it is null or
        // of an unlisted type.
        if (!sp.contains(key)) {
            return defValue;
        }
        try {
            if (defValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Integer) {
                return sp.getInt(key, (Integer) defValue);
            } else if (defValue instanceof Long) {
                return sp.getLong(key, (Long) defValue);
            } else if (defValue instanceof Float) {
                return sp.getFloat(key, (Float) defValue);
            }
            // A null or other-typed defValue reads a String. The type read follows defValue, not
            // what was stored: an Integer stored with a Long default ends in the catch below.
            return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
        } catch (ClassCastException e) {
            // stored under another type
            return defValue;
        }
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float in the "private" file; null or another
     * type is stored as its text (null removes the key).
     */
    public void putPrivate(String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PRIVATE_FILE, Context.MODE_PRIVATE).edit();
        // Removing the key makes a later getPrivate return its default again.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // For example, a Double 1.5 is stored as the String "1.5" and reads back only with a
            // String default.
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    /**
     * Removes a key from the named preferences file (e.g. "private").
     */
    public void remove(String fileName, String key) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    private void putString(String key, String value) {
        // Removing instead of storing null keeps the getters with a null default returning null.
        if (value == null) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().putString(key, value).commit();
        }
    }

    private Set<String> getStringSet(String key) {
        // A copy, because the set SharedPreferences returns must not be changed in place, and
        // setPrompted adds to it.
        return new HashSet<String>(preferences.getStringSet(key, new HashSet<String>()));
    }
}
