/*
 * Maps a desktop gesture to the action that the settings assign to it, and runs that action. Swipe
 * up, swipe down, pinch, unpinch and double tap each read their own setting; left and right
 * swipes, and any other type, leave no action. A stored Intent starts the matching app through the
 * app loader on the home launcher, and a LauncherAction display item is run as a launcher action.
 * The return value tells the caller whether the gesture was handled.
 */
package com.dralator.supernannypal.activity.homeparts;

import android.content.Intent;
import android.util.Log;

import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.manager.Setup;
import com.dralator.supernannypal.util.AppSettings;
import com.dralator.supernannypal.util.LauncherAction;
import com.dralator.supernannypal.util.Tool;
import com.dralator.supernannypal.viewutil.DesktopGestureListener;
import com.dralator.supernannypal.widget.Desktop;

public class HpGestureCallback implements DesktopGestureListener.DesktopGestureCallback
{
   private AppSettings _appSettings;

   HpGestureCallback(AppSettings appSettings)
   {
      _appSettings = appSettings;
   }

   @Override
   public boolean onDrawerGesture(Desktop desktop, DesktopGestureListener.Type type)
   {
      // Determine which gesture action should be performed
      Object gestureAction = null;

      switch (type)
      {
         case SwipeUp:
            gestureAction = _appSettings.getGestureSwipeUp();
            break;

         case SwipeDown:
            gestureAction = _appSettings.getGestureSwipeDown();
            break;

         case Pinch:
            gestureAction = _appSettings.getGesturePinch();
            break;

         case Unpinch:
            gestureAction = _appSettings.getGestureUnpinch();
            break;

         case DoubleTap:
            gestureAction = _appSettings.getGestureDoubleTap();
            break;

         // Horizontal swipes have no configurable action here, so they end up returning false.
         case SwipeLeft:
         case SwipeRight:
            break;

         // Unexpected gesture types are logged and also return false.
         default:
            Log.e(getClass().toString(), "gesture error");
      }

      // Perform gesture action
      if (gestureAction != null)
      {
         // Vibrate
         if (_appSettings.getGestureFeedback())
            Tool.vibrate(desktop);

         // Start application
         if (gestureAction instanceof Intent)
         {
            Intent appIntent = (Intent)gestureAction;
            Tool.startApp(HomeActivity._launcher, Setup.appLoader().findApp(appIntent), null);
         }

         // Execute action
         else if (gestureAction instanceof LauncherAction.ActionDisplayItem)
         {
            LauncherAction.ActionDisplayItem actionDisplayItem = (LauncherAction.ActionDisplayItem)gestureAction;
            LauncherAction.RunAction(actionDisplayItem, desktop.getContext());
         }

         // True is returned for any non-null setting, even one that is neither an Intent nor an
         // action item; in that case only the optional vibration happens.
         return(true);
      }

      return(false);
   }
}
