/*
 * Adds an inflated no-internet view to a parent on show and removes it on hide; the isShown flag
 * keeps repeated show or hide calls from adding or removing it a second time.
 */
package br.com.sellara.standardlibrary.views.customs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.sellara.standardlibrary.R;

public class NoInternetViewManager {
  
  private View noInternetView;
  private ViewGroup parent;
  private boolean isShown = false;

  public NoInternetViewManager(Context context, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(context);
    noInternetView = inflater.inflate(R.layout.no_internet, parent, false);
    this.parent = parent;
  }
  
  public void show() {
    if (!isShown) {
      parent.addView(noInternetView);
    }
    
    isShown = true;
  }
  
  public void hide() {
    if (isShown) {
      parent.removeView(noInternetView);
    }
    isShown = false;
  }
}
