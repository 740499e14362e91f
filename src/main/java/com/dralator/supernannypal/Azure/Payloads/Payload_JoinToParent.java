/*
 * Join message tagged Action 2 that carries a join code, a battery level and a credit; its
 * DoAction takes no Context.
 */
package com.dralator.supernannypal.Azure.Payloads;

public class Payload_JoinToParent extends Payload_Base
{
    public String JoinCode;
    public int Battery;
    public int Credit;

    public Payload_JoinToParent(String joinCode, int battery, int credit)
    {
        JoinCode = joinCode;
        Battery = battery;
        Credit = credit;
        Action=2;
    }

    public void DoAction()
    {
        // While the shared static Busy_NotifUtcTimeID is nonzero, the method returns at once.
        // Otherwise the field is set to UtcNotifID and then reset to 0 in finally.
        if(Busy_NotifUtcTimeID >0)
        {
            if (Busy_NotifUtcTimeID == UtcNotifID)
            {
            }
            return;
        }
        try
        {
            Busy_NotifUtcTimeID = UtcNotifID;
        }
        catch (Exception ex)
        {
        }

        finally
        {
            Busy_NotifUtcTimeID = 0;
        }
    }

    @Override
    public String GetNotifMessage() {
        return "Your child joined you.";
    }
}
