/*
 * Callback interface that hands over a UserData object once its query finishes.
 */
package me.Torveza.Boxing.Callback;

import me.Torveza.Boxing.Handler.UserData;

public interface UserDataCallback {
    void onQueryDone(UserData data);
}
