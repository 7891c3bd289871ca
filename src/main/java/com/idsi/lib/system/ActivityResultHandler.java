/*
 * Receives each activity result the dispatcher forwards, with both codes and the result intent.
 */
package com.idsi.lib.system;

import android.content.Intent;

public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
