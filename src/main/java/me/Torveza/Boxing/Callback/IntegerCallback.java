/*
 * Callback interface that receives an int result once a query finishes.
 */
package me.Torveza.Boxing.Callback;

public interface IntegerCallback {
    void onQueryDone(int i);
}
