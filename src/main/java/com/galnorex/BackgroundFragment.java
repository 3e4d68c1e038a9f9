/*
 * Builds, in code and with no layout file, a horizontally scrolling strip of square thumbnails,
 * one for each preset drawable. A tap becomes a background number counted from 1 and is passed to
 * the host activity. The host must implement BackgroundSelectListener, because each click casts
 * getActivity() to it.
 */
package com.galnorex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cut.paste.photo.editor.R;

/**
 * A row of the eleven preset backgrounds; tapping the n-th calls selectBackground(n) on the
 * activity that holds the fragment.
 */
public class BackgroundFragment extends Fragment {

    /**
     * Implemented by the hosting activity; bg counts from 1, so 1 means the first drawable in
     * BACKGROUNDS.
     */
    public interface BackgroundSelectListener {
        void selectBackground(int bg);
    }

    private static final int[] BACKGROUNDS = {R.drawable.background, R.drawable.background1,
            R.drawable.background2, R.drawable.background3, R.drawable.background4,
            R.drawable.background5, R.drawable.background6, R.drawable.background7,
            R.drawable.background8, R.drawable.background9, R.drawable.background10};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
        LinearLayout row = new LinearLayout(getActivity());
        scroll.addView(row);
        // 64 dp converted to pixels: at density 2.0 each thumbnail is 128 by 128 px.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            // Numbers start at 1, so tapping the third thumbnail (i = 2) sends 3.
            final int bg = i + 1;
            ImageView thumbnail = new ImageView(getActivity());
            thumbnail.setImageResource(BACKGROUNDS[i]);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BackgroundSelectListener) getActivity()).selectBackground(bg);
                }
            });
            row.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
        }
        return scroll;
    }
}
