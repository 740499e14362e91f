/*
 * Binds the settings screen's toolbar into its activity and releases it again: the constructors
 * look up the required toolbar view by id and store it in the target's field, and unbind clears
 * both that field and the kept target, so a second unbind throws.
 */
package com.dralator.supernannypal.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralator.supernannypal.R;

public class SettingsActivity_ViewBinding implements Unbinder
{
   private SettingsActivity target;

   public SettingsActivity_ViewBinding(SettingsActivity target)
   {
      // Uses the window's decor view as the search root, so the toolbar is found anywhere in the
      // activity's layout.
      this(target, target.getWindow().getDecorView());
   }

   public SettingsActivity_ViewBinding(SettingsActivity target,
                                       View source)
   {
      this.target = target;

      target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
   }

   @Override
   public void unbind()
   {
      SettingsActivity target = this.target;
      if (target == null)
      {
         throw new IllegalStateException("Bindings already cleared.");
      }
      this.target = null;

      target.toolbar = null;
   }
}
