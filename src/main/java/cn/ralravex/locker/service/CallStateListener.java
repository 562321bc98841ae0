/*
 * Ties the HostService screen receiver to the phone's call state. The receiver is registered when
 * no call is active and unregistered while a call rings or is in progress, so the lock screen is
 * not launched during a call.
 */
package cn.ralravex.locker.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final HostService service;

    CallStateListener(HostService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Ringing and off-hook are handled alike, and any other state value changes nothing.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                service.registerScreenReceiver();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                service.unregisterScreenReceiver();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                service.unregisterScreenReceiver();
                break;
            default:
                break;
        }
    }
}
