/*
 * Binds to Google Play services' advertising-id service and waits for its Binder. It then makes
 * one raw transaction to read the id and unbinds again. The ServiceConnection callback hands the
 * Binder to the calling thread through a one-slot queue. Every path after a successful bind ends
 * in the finally block, which recycles both parcels and unbinds, so nothing is left bound when the
 * wait times out or the transaction throws.
 */
package vl.analytics.adid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services' advertising-id service over its Binder
 * interface. Blocks, so it must not run on the main thread.
 */
public final class AdvertisingIdClientInfo {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;

    private AdvertisingIdClientInfo() {
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // Capacity one is enough: only the first connected Binder is used, and offer drops any
        // later one instead of blocking the callback.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        // A false result means nothing was bound, so the method throws before reaching the finally
        // block that would unbind.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Advertising id service not available");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Waits at most ten seconds for onServiceConnected; null means it never came.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Advertising id service did not connect");
            }
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(TRANSACTION_GET_ID, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, so a failed call never
            // yields an AdInfo; otherwise the next string in the reply is the id.
            reply.readException();
            return new AdInfo(reply.readString());
        } finally {
            reply.recycle();
            data.recycle();
            context.unbindService(connection);
        }
    }

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
