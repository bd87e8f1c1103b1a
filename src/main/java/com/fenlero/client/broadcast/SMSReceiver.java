/*
 * Reads incoming SMS PDUs from a broadcast, and for any message whose body mentions the app name,
 * strips markup with Jsoup and takes the text between double quotes as a one-time code. The code
 * is handed to the ObservableSMS singleton only while no user is signed in, and the broadcast is
 * then aborted.
 */
package com.fenlero.client.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import pe.com.renlerel.listener.observable.ObservableSMS;

public class SMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle intentExtras = intent.getExtras();
        if (intentExtras != null) {
            Object[] sms = (Object[]) intentExtras.get("pdus");
            if (sms != null) {
                for (Object aSms : sms) {
                    // Each PDU is decoded on its own, so a long message that arrives in several
                    // parts is checked part by part.
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) aSms);

                    smsMessage.getDisplayOriginatingAddress();
                    String message = smsMessage.getDisplayMessageBody();

                    // Text enclosed in double quotes
                    String regEx = "(?<=\")([^$]*)(?=\")";

                    if (message.contains(context.getString(R.string.app_name))) {
                        String textPlain = Jsoup.parse(message).text();

                        Pattern pattern = Pattern.compile(regEx);
                        Matcher matcher = pattern.matcher(textPlain);
                        // Example: the plain text Your code is "4821" yields the match 4821.
                        if (matcher.find()) {
                            String otpSMS = matcher.group();

                            if (ApplicationClass.getInstance().getCurrentUsuario() == null) {
                                ObservableSMS.getInstance().updatePushValue(otpSMS);
                                // Aborting only takes effect for an ordered broadcast, where it
                                // keeps lower-priority receivers from getting the message.
                                abortBroadcast();
                            }
                        }
                    }
                }

            }
        }
    }

}
