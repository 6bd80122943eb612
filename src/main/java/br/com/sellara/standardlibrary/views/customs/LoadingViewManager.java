/*
 * Shows a loading panel with a text inside a given parent: the panel is inflated once and hidden,
 * then attached to the parent in show and detached again in hide.
 */
package br.com.sellara.standardlibrary.views.customs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.sellara.standardlibrary.R;

public class LoadingViewManager {
    private View loadingView;
    private TextView textView;
    private ViewGroup parent;

    public LoadingViewManager(Context context, ViewGroup parent, int textResourceId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot false gives the panel layout params for the parent without
        // adding it yet.
        loadingView = inflater.inflate(R.layout.loading, parent, false);
        loadingView.setVisibility(View.GONE);
        textView = ((TextView) loadingView.findViewById(R.id.loading_text));
        textView.setText(textResourceId);
        this.parent = parent;
    }
    
    public void show() {
        if (loadingView.getVisibility() != View.VISIBLE) {
            // The panel is added only when no view with id loadginView is found in the parent;
            // hide removes it under the mirrored check.
            if (parent.findViewById(R.id.loadginView) == null) {
                parent.addView(loadingView);
            }
            loadingView.setVisibility(View.VISIBLE);
        }
    }
    
    public void hide() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            if (parent.findViewById(R.id.loadginView) != null) {
                parent.removeView(loadingView);
            }
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setTextColor(int textColor) {
        ((TextView) loadingView.findViewById(R.id.loading_text)).setTextColor(textColor);
    }
    
    public void setBackgroundColor(int backgroundColor) {
      loadingView.setBackgroundColor(backgroundColor);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }
}
