/*
 * Supplies the pages of an intro ViewPager. Each page inflates intro_content and shows the text
 * and the main title found at its position in the two lists. The page count comes from texts
 * alone, so mainTitles needs at least as many entries.
 */
package com.dralator.supernannypal.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dralator.supernannypal.R;

import java.util.List;

public class IntroAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater; //To inflate the view of each page
    private List<String> texts;
    private List<String> mainTitles;


    public IntroAdapter(Context context, List<String> texts, List<String> mainTitles) {
        this.context = context;
        this.texts = texts;
        this.mainTitles = mainTitles;
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so comparing identity is
        // enough.
        return view == object;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    public Object instantiateItem(ViewGroup container, int position){
        // The inflater is fetched again each time a page is created.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.intro_content, container, false);
        TextView textViewTitle = view.findViewById(R.id.title);
        textViewTitle.setText(texts.get(position));
        TextView mainTitle = view.findViewById(R.id.mainTitle);
        mainTitle.setText(mainTitles.get(position));
        container.addView(view);

        return view;
    }
}
