/*
 * Callback interface that receives a list of strings once a query finishes.
 */
package me.Torveza.Boxing.Callback;

import java.util.List;

public interface ListCallback {
    void onQueryDone(List<String> s);
}
