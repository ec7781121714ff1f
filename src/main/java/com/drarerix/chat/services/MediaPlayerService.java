/*
 * Declares an Android service whose only member, onBind, returns null, so any attempt to bind to
 * it gets no binder.
 */
package com.drarerix.chat.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MediaPlayerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
