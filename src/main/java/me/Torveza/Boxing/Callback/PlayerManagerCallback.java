/*
 * Callback interface that hands over a loaded PlayerManager once its query finishes.
 */
package me.Torveza.Boxing.Callback;

import me.Torveza.Boxing.Assets.PlayerManager;

public interface PlayerManagerCallback {
    void onQueryDone(PlayerManager pm);
}
