/*
 * Runs the onboarding slideshow. A ViewPager pages through five intro texts, each paired by index
 * with a title, while a row of bullet indicators marks the current page. Opening the activity
 * records the intro as shown in AppPreferences. Page-change events rebuild the indicators through
 * addDots, and the start button replaces this screen with GetBasicInfoActivity.
 */
package com.dralator.supernannypal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.adapters.IntroAdapter;
import com.dralator.supernannypal.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {
    LinearLayout linearLayoutIndicators;
    List<String> texts;
    List<String> mainTitles;
    Button buttonStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // The flag is set as soon as the screen opens, before any tap, so the intro counts as
        // shown even if the user leaves without pressing start.
        AppPreferences.setIntroShown(this, true);
        ViewPager pager = findViewById(R.id.viewPager);
        linearLayoutIndicators = findViewById(R.id.indicators);
        texts = new ArrayList<>();
        texts.add(getString(R.string.the_best_app_for_rewarding_educational_learning_));
        texts.add(getString(R.string.snp_encourages_your_child_to_play_with_educational_apps_and_discourages_playing_with_non_educational_apps_));
        texts.add(getString(R.string.assign_positive_credits__coins__for_educational_apps));
        texts.add(getString(R.string.assign_negative_credits_for_non_educational_apps_that_you_want_to_limit_time_on_));
        texts.add(getString(R.string.remotely_add_or_remove_coins_to_reward_or_restrict_your_child_s_usage_));

        // Only the first page has a title. The other pages get empty strings so both lists have
        // five entries and line up by index.
        mainTitles = new ArrayList<>();
        mainTitles.add(getString(R.string.supernanny_launcher__snl_));
        mainTitles.add("");
        mainTitles.add("");
        mainTitles.add("");
        mainTitles.add("");

        IntroAdapter adapter = new IntroAdapter(this, texts, mainTitles);
        pager.setAdapter(adapter);
        buttonStart = findViewById(R.id.buttonStart);
        // Highlights the first dot because the pager opens on page 0, and the listener reacts only
        // to later selections.
        addDots(0);
        pager.addOnPageChangeListener(viewListener);

        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntroActivity.this, GetBasicInfoActivity.class);
                startActivity(intent);
                // Finishing removes the intro from the task, so pressing back on the setup screen
                // does not return here.
                finish();
            }
        });

    }

    private TextView[] mDots;

    /**
     * Rebuilds every indicator rather than recoloring two. It removes all dots, adds one
     * light-gray bullet per text, then colors the one at position black. With five texts, position
     * 2 gives gray, gray, black, gray, gray. A position at or past texts.size() would throw on the
     * array index.
     */
    void addDots(int position) {
        linearLayoutIndicators.removeAllViews();
        mDots = new TextView[texts.size()];
        for (int i = 0; i < texts.size(); i++) {
            mDots[i] = new TextView(this);
            mDots[i].setText(Html.fromHtml("&#8226;"));
            mDots[i].setTextSize(50);
            mDots[i].setTextColor(getResources().getColor(R.color.light_gray));

            linearLayoutIndicators.addView(mDots[i]);
        }

        mDots[position].setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Only onPageSelected acts, so the dots change when a new page is selected, not while the user
     * is dragging.
     */
    ViewPager.OnPageChangeListener viewListener = new ViewPager.SimpleOnPageChangeListener() {
        public void onPageSelected(int position) {

            addDots(position);
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
