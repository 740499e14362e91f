/*
 * Hosts the basic-info setup pages. On creation it shows the screen-time fragment through
 * Utilities.replaceFragment and turns the container right-to-left when the device language is
 * Persian or Arabic. The back key then steps back through the framework fragment manager's back
 * stack before the activity closes.
 */
package com.dralator.supernannypal.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.fragment.BaseInfo_ScreenTime_Fragment;
import com.dralator.supernannypal.interfaces.OnFragmentInteractionListener;
import com.dralator.supernannypal.util.Utilities;

import java.util.Locale;

public class GetBasicInfoActivity extends AppCompatActivity implements OnFragmentInteractionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_basic_info);

        BaseInfo_ScreenTime_Fragment screenTimeFragment = new BaseInfo_ScreenTime_Fragment();
        // This uses the framework getFragmentManager, the same manager onBackPressed checks, so
        // pages placed here are the ones the back key pops.
        Utilities.replaceFragment(getFragmentManager(), screenTimeFragment);

        LinearLayout container = findViewById(R.id.linearLayoutContainer);
        // getLanguage gives the lowercase language code of the default locale, for example "fa" on
        // a Persian device, which the check below compares.
        String langId = Locale.getDefault().getLanguage();
        // Persian and Arabic are laid out right-to-left
        if (langId.equals("fa") ||
                langId.equals("ar")
        ) {
            ViewCompat.setLayoutDirection(container, ViewCompat.LAYOUT_DIRECTION_RTL);
            container.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            // Layout direction mirrors the order of child views, while text direction sets how
            // text inside the container runs. Both are set so the whole container reads right to
            // left.
            container.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }

    @Override
    public void onFragmentInteraction(int from, Object value) {

    }

    @Override
    public void SetPageTitle(String title) {

    }

    @Override
    public void ShowFragment(Fragment v, String tag, Boolean loadFromServer, String title) {

    }

    /**
     * Pops one entry from the framework fragment manager's back stack, which holds the setup pages,
     * per press. The activity closes only when that stack is empty.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
