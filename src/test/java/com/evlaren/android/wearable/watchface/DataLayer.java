/*
 * Builds a DataEventBuffer holding one changed data item that carries a log, so a test can call a
 * listener's onDataChanged without the real Data Layer. The item's bytes come from a real
 * PutDataMapRequest, so a DataMap read from them holds the log under KEY. The buffer, event and
 * item are minimal subclasses that return this single entry.
 */
package com.evlaren.android.wearable.watchface;

import android.net.Uri;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.PutDataMapRequest;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Plays the Wear Data Layer of Play services, which is not on these machines: wraps a log as the
 * data item the watch puts, in the buffer that onDataChanged is handed.
 */
public class DataLayer {
    /**
     * The same strings as SendDataToPhone's path and data key, so the item matches the one the
     * watch puts.
     */
    static final String PATH = "/watch_face_config/DigitalPath";
    static final String KEY = "/watch_face_config/DigitalData";

    public static DataEventBuffer logBatch(byte[] log) {
        PutDataMapRequest request = PutDataMapRequest.create(PATH);
        request.getDataMap().putByteArray(KEY, log);
        // The serialized DataMap bytes from the request become the item's data.
        return new Buffer(new Event(new Item(request.asPutDataRequest().getData())));
    }

    private static class Buffer extends DataEventBuffer {
        private final DataEvent event;

        Buffer(DataEvent event) {
            // Fully qualified because the app has its own DataHolder class with the same name. The
            // superclass is given an empty holder with a success status, and iterator and getCount
            // below supply the one event instead.
            super(com.google.android.gms.common.data.DataHolder.empty(CommonStatusCodes.SUCCESS));
            this.event = event;
        }

        @Override
        public Iterator<DataEvent> iterator() {
            return Collections.singletonList(event).iterator();
        }

        @Override
        public int getCount() {
            return 1;
        }

        /**
         * Nothing is held, so releasing does nothing.
         */
        @Override
        public void release() {
        }
    }

    private static class Event implements DataEvent {
        private final DataItem item;

        Event(DataItem item) {
            this.item = item;
        }

        public DataItem getDataItem() {
            return item;
        }

        /**
         * Always reported as a change, never as a deletion.
         */
        public int getType() {
            return TYPE_CHANGED;
        }

        public DataEvent freeze() {
            return this;
        }

        public boolean isDataValid() {
            return true;
        }
    }

    private static class Item implements DataItem {
        private byte[] data;

        Item(byte[] data) {
            this.data = data;
        }

        public Uri getUri() {
            // A fixed node name is used as the authority, and the path matches PATH.
            return Uri.parse("wear://node" + PATH);
        }

        public byte[] getData() {
            return data;
        }

        public DataItem setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Map<String, DataItemAsset> getAssets() {
            return Collections.emptyMap();
        }

        /**
         * Returns the same object, since the item is not backed by a buffer that could be
         * released.
         */
        public DataItem freeze() {
            return this;
        }

        public boolean isDataValid() {
            return true;
        }
    }
}
