// Stand-in for the Facebook SDK's callback manager. The login stand-in opens no screen, so no activity
// result is ever pending for it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {}

        public static CallbackManager create() {
            // This always gives false, so no activity result is ever handled, unlike the SDK's
            // manager.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
