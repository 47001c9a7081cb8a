/*
 * Callback interface that receives a boolean result once a query finishes.
 */
package me.Torveza.Boxing.Callback;

public interface BooleanCallback {
    void onQueryDone(boolean b);
}
