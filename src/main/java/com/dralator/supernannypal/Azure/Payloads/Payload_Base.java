/*
 * Holds the fields every message shares: an Action kind, the sender's id and name, and a UTC id.
 * Subclasses override GetNotifMessage.
 */
package com.dralator.supernannypal.Azure.Payloads;

import com.google.gson.annotations.Expose;

public  class Payload_Base
{
    public int Action;
    public String SenderProfileID;
    public String SenderProfileName;
    public long UtcNotifID;

    @Expose(serialize = false)
    public static  long Busy_NotifUtcTimeID =0L;


    public Payload_Base()
    {

    }

    public String GetNotifMessage()
        {return "";}


}
