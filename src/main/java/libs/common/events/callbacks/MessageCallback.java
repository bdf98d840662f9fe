/*
 * Implemented by EventBus listeners; isListenerAlive is checked before each onEvent call, and
 * false skips that delivery.
 */
package libs.common.events.callbacks;

import android.os.Message;

import libs.common.events.data.BusEvent;

public interface MessageCallback {

    void onEvent(BusEvent busEvent, Message msg);

    boolean isListenerAlive();
}
