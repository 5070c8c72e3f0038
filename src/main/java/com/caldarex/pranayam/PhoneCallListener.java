/*
 * Tracks in the static flag isPhoneCalling whether a call is in progress: going off-hook sets it,
 * returning to idle clears it, and ringing alone leaves it unchanged.
 */
package com.caldarex.pranayam;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallListener  extends  PhoneStateListener {

    public static boolean isPhoneCalling = false;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                isPhoneCalling = true;
            }
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (isPhoneCalling) {
                    isPhoneCalling = false;
                }
                }
            }

}
