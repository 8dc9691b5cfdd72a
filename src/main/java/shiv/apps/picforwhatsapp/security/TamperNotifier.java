/*
 * Reports a failed check by writing one error-level log line under the tag TamperNotifier each
 * time show() runs; nothing appears on screen and the caller carries on.
 */
package shiv.apps.picforwhatsapp.security;

import android.util.Log;

import java.util.List;

/**
 * Alert for a failed package-name or signature check. It runs before UtilityControl.instance is
 * set, so it has no context: the alert goes to the log, and startup goes on.
 */
public class TamperNotifier {
    final List<String> values;

    public TamperNotifier(List<String> values) {
        this.values = values;
    }

    public void show() {
        // Each call writes one entry, so a caller that runs two failing checks leaves two entries
        // under this tag.
        Log.e("TamperNotifier", "This copy of the app failed its package or signature check.");
    }
}
