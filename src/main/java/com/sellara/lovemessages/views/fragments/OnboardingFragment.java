/*
 * Shows one onboarding page built from three resource IDs: the main text, the sub text and an
 * image. newInstance stores them in the fragment's arguments, onCreate reads each one back when
 * its key is present, and onCreateView inflates the layout and applies them, with a custom
 * typeface on the main text. A key missing from the arguments leaves its field at 0.
 */
package com.sellara.lovemessages.views.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellara.lovemessages.R;

public class OnboardingFragment extends Fragment {

    private int mainTextResId;
    private int subTextResId;
    private int imageResId;

    /**
     * The IDs travel in the arguments bundle, which the system keeps when it recreates the
     * fragment.
     */
    public static OnboardingFragment newInstance(int mainTextResId, int subTextResId, int imageResId) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putInt("mainTextResId", mainTextResId);
        args.putInt("subTextResId", subTextResId);
        args.putInt("imageResId", imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if(getArguments().containsKey("mainTextResId")) {
                mainTextResId = getArguments().getInt("mainTextResId");
            }
            if(getArguments().containsKey("subTextResId")) {
                subTextResId = getArguments().getInt("subTextResId");
            }
            if(getArguments().containsKey("imageResId")) {
                imageResId = getArguments().getInt("imageResId");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_onboarding, container, false);

        // The typeface is read from the assets each time the view is created and is applied only
        // to the main text.
        Typeface glyphTypeface= Typeface.createFromAsset(getContext().getAssets(), "fonts/panton.black-caps.otf");

        TextView mainText = (TextView) rootView.findViewById(R.id.onboardingMainText);
        mainText.setText(getString(mainTextResId));
        mainText.setTypeface(glyphTypeface);

        ((TextView) rootView.findViewById(R.id.onboardingSubText)).setText(getString(subTextResId));
        ImageView image = (ImageView) rootView.findViewById(R.id.onboardingImage);
        image.setImageResource(imageResId);

        return rootView;
    }
}
