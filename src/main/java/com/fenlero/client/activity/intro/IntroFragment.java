/*
 * Displays a single intro page whose picture and text depend on an integer "page" argument.
 * newInstance stores the index in the arguments bundle so it survives fragment recreation,
 * onCreate reads it back and rejects a fragment built without it, and onCreateView picks the
 * resources from it.
 */
package com.fenlero.client.activity.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlero.client.R;

public class IntroFragment extends Fragment {

    private static final String PAGE = "page";
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, which sets the bundle; a missing key throws here
        // rather than silently showing page 0.
        if (!getArguments().containsKey(PAGE)) {
            throw new RuntimeException("Fragment must contain a \"page\" argument!");
        }
        page = getArguments().getInt(PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fargment_intro_message, container, false);
        // The root view carries the page index as an Integer tag.
        view.setTag(page);

        ImageView imageView = view.findViewById(R.id.ivOnBoarding);
        TextView descView = view.findViewById(R.id.tvDesc);
        // Index 1 gives the second picture and text, 2 the third, and any other value, including
        // 0, falls to the first.
        switch (page) {
            case 1:
                imageView.setImageResource(R.drawable.vector_ic_intro_2);
                descView.setText(R.string.ari_2_subtitle);
                break;
            case 2:
                imageView.setImageResource(R.drawable.vector_ic_intro_3);
                descView.setText(R.string.ari_3_subtitle);
                break;
            default:
                imageView.setImageResource(R.drawable.vector_ic_intro_1);
                descView.setText(R.string.ari_1_subtitle);
        }
        return view;
    }

    public static IntroFragment newInstance(int page) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }
}
