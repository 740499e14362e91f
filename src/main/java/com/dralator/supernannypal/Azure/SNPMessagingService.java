package com.dralator.supernannypal.Azure;

import android.content.Context;

import com.dralator.supernannypal.Azure.Payloads.Payload_AddCredit;
import com.dralator.supernannypal.Azure.Payloads.Payload_Base;
import com.dralator.supernannypal.Azure.Payloads.Payload_FetchScreenTime;
import com.dralator.supernannypal.Azure.Payloads.Payload_FreezeAllApps;
import com.dralator.supernannypal.Azure.Payloads.Payload_GetAnalytics;
import com.dralator.supernannypal.Azure.Payloads.Payload_GetAppsList;
import com.dralator.supernannypal.Azure.Payloads.Payload_GetGlobalStatistics;
import com.dralator.supernannypal.Azure.Payloads.Payload_ManageTime;
import com.dralator.supernannypal.Azure.Payloads.Payload_RemoveChild;
import com.dralator.supernannypal.Azure.Payloads.Payload_ResetPassword;
import com.dralator.supernannypal.Azure.Payloads.Payload_SetAllCredit;
import com.dralator.supernannypal.Azure.Payloads.Payload_SimpleMessage;
import com.dralator.supernannypal.Azure.Payloads.Payload_UpdateAppCredit;
import com.dralator.supernannypal.util.AppPreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

/**
 * Receives the parent's commands pushed through the hub and hands each to its payload.
 */
public class SNPMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the "payload" data entry is read, so every command message must carry one.
        handlePayload(getApplicationContext(), remoteMessage.getData().get("payload"));
    }

    @Override
    public void onNewToken(String token) {
        // The new token is only stored; no hub call is made from here.
        AppPreferences.setFcmToken(getApplicationContext(), token);
    }

    /**
     * Runs the command in the payload JSON by its Action; other actions are ignored.
     */
    public static void handlePayload(Context context, String json) {
        Gson gson = new Gson();
        // The JSON is parsed twice: first as the base type just to read Action, then as the
        // concrete payload. An Action not listed falls through and does nothing.
        switch (gson.fromJson(json, Payload_Base.class).Action) {
            case 3:
                gson.fromJson(json, Payload_AddCredit.class).DoAction(context);
                break;
            case 4:
                gson.fromJson(json, Payload_SetAllCredit.class).DoAction(context);
                break;
            case 5:
                gson.fromJson(json, Payload_GetAppsList.class).DoAction(context);
                break;
            case 7:
                gson.fromJson(json, Payload_UpdateAppCredit.class).DoAction(context);
                break;
            case 8:
                gson.fromJson(json, Payload_GetAnalytics.class).DoAction(context);
                break;
            case 13:
                gson.fromJson(json, Payload_RemoveChild.class).DoAction(context);
                break;
            case 15:
                gson.fromJson(json, Payload_FreezeAllApps.class).DoAction(context);
                break;
            case 17:
                gson.fromJson(json, Payload_ResetPassword.class).DoAction(context);
                break;
            case 19:
                gson.fromJson(json, Payload_GetGlobalStatistics.class).DoAction(context);
                break;
            case 21:
                gson.fromJson(json, Payload_ManageTime.class).DoAction(context);
                break;
            case 23:
                gson.fromJson(json, Payload_FetchScreenTime.class).DoAction(context);
                break;
            case 26:
                gson.fromJson(json, Payload_SimpleMessage.class).DoAction(context);
                break;
        }
    }
}
