/*
 * A process-wide singleton: subscribe appends to the handler list, and each result goes to every
 * handler in the order they subscribed, duplicates included.
 */
package com.idsi.lib.system;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each activity result that the activity receives to every subscribed handler.
 */
public class ActivityResultDispatcher {

    private static final ActivityResultDispatcher instance = new ActivityResultDispatcher();

    private final List<ActivityResultHandler> handlers = new ArrayList<>();

    public static ActivityResultDispatcher getInstance() {
        return instance;
    }

    public void subscribe(ActivityResultHandler handler) {
        handlers.add(handler);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Iterating a copy lets a handler subscribe during dispatch without a
        // ConcurrentModificationException; the new handler gets only later results.
        for (ActivityResultHandler handler : new ArrayList<>(handlers)) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
