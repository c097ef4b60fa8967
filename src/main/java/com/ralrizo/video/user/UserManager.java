/*
 * Process-wide holder of the signed-in user, backed by the private "user" SharedPreferences file.
 * getUser serves a cached User and reloads it whenever the cache lacks a uid or sid; setUser
 * writes the user back as one JSON string. Stored data may use two layouts, separate keys named by
 * Userkey or the JSON string, and loadUser prefers the separate keys. An in-memory token list is
 * kept alongside and dropped by clear.
 */
package com.ralrizo.video.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.JsonModel;
import com.ralrizo.video.common.http.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class UserManager implements JsonModel, UserSession
{

    private static final String USER_INFO_KEY = "user_info";
    private static final String PREFS_NAME = "user";
    private SharedPreferences preferences;
    /**
     * Tokens live only in memory, allow duplicates, and are emptied by clear; they are never
     * written to preferences.
     */
    List<String> tokens = new ArrayList<>();
    private static volatile UserManager instance;
    //cache current user
    private User currentUser;

    public void addToken(String token)
    {
        tokens.add(token);
    }

    public boolean hasToken(String token)
    {
        return tokens.contains(token);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create one
     * manager.
     */
    public static UserManager getInstance()
    {
        if (instance == null)
        {
            synchronized (UserManager.class){
                if (instance==null)
                {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * When nothing is stored, a new blank User is cached. Its uid is empty, so the next call
     * builds another one, and each call returns a different object until a user is saved.
     */
    @Override
    public User getUser()
    {
        if (isUserIncomplete())
        {
            if (hasStoredUser())
            {
                currentUser = loadUser();
            } else
            {
                currentUser = new User();
            }
        }
        return currentUser;
    }

    private boolean isUserIncomplete()
    {
        return currentUser == null || TextUtils.isEmpty(currentUser.uid) || TextUtils.isEmpty(currentUser.getSid());
    }

    @Override
    public void setUser(User newUser)
    {
        // The cache is replaced at once while apply() queues the write, so getUser sees the new
        // user before it reaches disk.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(USER_INFO_KEY, JsonUtils.toJson(newUser));
        currentUser = newUser;
        editor.apply();
    }

    @Override
    public User loadUser()
    {
        User newUser = new User();
        SharedPreferences sp = getPreferences();
        // Separate keys win whenever the uid key exists, and the JSON string is read only
        // otherwise. With neither present, a blank User still replaces the cache.
        if (sp.contains(Userkey.UId.key))
        {
            newUser.setNick(sp.getString(Userkey.UserName.key, ""));
            newUser.setUid(sp.getString(Userkey.UId.key, ""));
            newUser.setSid(sp.getString(Userkey.Sid.key, ""));
            newUser.setPhone(sp.getString(Userkey.Phone.key, ""));
            newUser.setTime(sp.getString(Userkey.Time.key, ""));
            newUser.setStatus(sp.getString(Userkey.Status.key, ""));
            try
            {
                // Nredpf is stored as text: "" skips parsing, and a non-numeric value is logged
                // and leaves nredpf at 0.
                String nredpfStr = sp.getString(Userkey.Nredpf.key, "");
                if (!TextUtils.isEmpty(nredpfStr))
                {
                    newUser.setNredpf(Integer.parseInt(nredpfStr));
                }
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        } else
        {
            String sUser = sp.getString(USER_INFO_KEY, "");
            if (!TextUtils.isEmpty(sUser))
            {
                newUser = JsonUtils.fromJson(sUser, User.class);
            }
        }
        currentUser = newUser;
        return currentUser;
    }

    @Override
    public void clear()
    {
        // Removes every key in the "user" file, so both storage layouts are gone afterwards.
        getPreferences().edit().clear().apply();
        currentUser = null;
        tokens.clear();
    }

    @Override
    public boolean hasStoredUser()
    {
        SharedPreferences sp = getPreferences();
        return sp.contains(USER_INFO_KEY) || sp.contains(Userkey.UId.key);
    }

    public SharedPreferences getPreferences()
    {
        if (preferences == null)
        {
            preferences = AppUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }
}
