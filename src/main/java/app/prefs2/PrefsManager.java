/*
 * Wraps one SharedPreferences store, chosen at construction, in getters and setters that catch
 * every Throwable, so reads fall back to the caller's default and failed writes pass silently.
 * getInstance lazily builds a single shared instance on the default store, using the application
 * context from PbApplication.getInstance(). Every put writes through apply, while remove2 writes
 * through commit.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quavalio.podbbang.PbApplication;

public class PrefsManager
{
    /**
     * The store that every accessor reads and writes; only the constructor assigns it.
     */
    SharedPreferences prefs;

    Context context;

    /**
     * Holds the editor from the most recent put call; each put replaces it before writing, while
     * remove2 uses its own editor.
     */
    SharedPreferences.Editor editor;

    /**
     * Created on the first getInstance call and then reused; the public constructor does not set
     * it.
     */
    private static PrefsManager instance;

    public PrefsManager(Context context, String prefsName)
    {
        this.context = context;

        // The match ignores case, so "Default" or "DEFAULT" also selects the default store; a null
        // prefsName throws NullPointerException here.
        if(prefsName.toLowerCase().equals("default"))
        {
            prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        }
        else
        {
            // Any other name opens the store of that name in MODE_PRIVATE.
            prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

    }


    /**
     * Reuses the existing instance, or creates one with PrefKeys.defaultPrefsName, which the
     * constructor maps to the default store.
     */
    public static PrefsManager getInstance()
    {
        if(instance == null)
        {
            instance = new PrefsManager(PbApplication.getInstance(), PrefKeys.defaultPrefsName);
        }

        return instance;
    }

    /**
     * Returns false if the lookup throws, so a false result does not prove the key is absent.
     */
    public boolean contains(String key)
    {
        try
        {
            return prefs.contains(key);
        }
        catch(Throwable e)
        {
            return false;
        }
    }

    /**
     * A value stored under key with another type makes getFloat throw ClassCastException, and the
     * catch turns that into defValue.
     */
    public float getFloat(String key, float defValue)
    {
        try
        {
            return prefs.getFloat(key, defValue);
        }
        catch(Throwable e)
        {
            return defValue;
        }
    }



    public int getInt(String key, int defValue)
    {
        try
        {
            return prefs.getInt(key, defValue);
        }
        catch(Throwable e)
        {
            return defValue;
        }
    }

    /**
     * Returns a boxed Boolean made from the primitive result or from defValue, so the result is
     * never null.
     */
    public Boolean getBoolean(String key, boolean defValue)
    {
        try
        {
            return prefs.getBoolean(key, defValue);
        }
        catch(Throwable e)
        {
            return defValue;
        }
    }


    /**
     * defValue may be null, and it is then what a missing key returns.
     */
    public String getString(String key, String defValue)
    {
        try
        {
            return prefs.getString(key, defValue);
        }
        catch(Throwable e)
        {
            return defValue;
        }
    }

    /**
     * Uses commit, which writes synchronously; its boolean result is dropped, so a failed write is
     * not reported.
     */
    public void remove2(String key) {
        try {
            prefs.edit().remove(key).commit();
        }
        catch(Throwable e){}
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background; any
     * exception is swallowed.
     */
    public void putFloat2(String key, float value)
    {
        try {
            editor = prefs.edit();
            editor.putFloat(key, value);
            editor.apply();

        } catch(Throwable e)
        {}
    }


    /**
     * Same pattern as putFloat2: a fresh editor, one put, then apply.
     */
    public void putInt2(String key, int value)
    {
        try {
            editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();

        } catch(Throwable e)
        {}
    }


    public void putLong2(String key, long value)
    {
        try {
            editor = prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        }
        catch(Throwable e)
        {
        }
    }
    public void putString2(String key, String value)
    {
        try {
            editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
        catch(Throwable e)
        {}
    }

    public void putBoolean2(String key, boolean value)
    {
        try {
            editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
        catch(Throwable e)
        {
        }
    }



}
