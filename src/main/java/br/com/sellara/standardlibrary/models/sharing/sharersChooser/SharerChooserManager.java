package br.com.sellara.standardlibrary.models.sharing.sharersChooser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import br.com.sellara.standardlibrary.R;
import br.com.sellara.standardlibrary.util.PackageUtil;

import java.util.List;

/**
 * This class is used to create the dialog that requests to the user which sharing application will be used to share any data.
 * It uses a List of {@link SharerItemDialog} to produce the list view and UI elements.
 */
public class SharerChooserManager {
    private Context context = null;
    private SharerItemDialog items[];

    public SharerChooserManager(Context context){
      this.context = context;
    }

    /**
     * It's used to create a dialog with all SharerItemDialog converted from ResolveInfo.
     * @param shareOptions List of {@link ResolveInfo} that will be used to create the SharerItemDialog list.
     * @param listener The listener called when an item of the dialog is clicked.
     * @return Return the AlertDialog created.
     */
    public AlertDialog createDialog(List<ResolveInfo> shareOptions, DialogInterface.OnClickListener listener){
        // Kept so getItemDialog() can map the clicked index back to its item.
        items = createItems(shareOptions);
        ListAdapter adapter = createListAdapter(items);
        return createDialog(adapter, listener);
    }

    /**
     * It's called by {@link #createDialog(List, DialogInterface.OnClickListener)}.
     * @param adapter The adapter created by {@link #createListAdapter(SharerItemDialog[])}
     * @return Return the AlertDialog created.
     */
    private AlertDialog createDialog(ListAdapter adapter, DialogInterface.OnClickListener listener){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getResources().getText(R.string.android_chooser_share));
        alertDialog.setAdapter(adapter, listener);
        return alertDialog.create();
    }

    /**
     * This method create the adapter to set the items on the list view.
     * @param items A list of {@link SharerItemDialog} items to be set on ListView
     * @return Return the adapter with setupped parameters
     */
    private ListAdapter createListAdapter(final SharerItemDialog[] items) {
        return new ArrayAdapter<SharerItemDialog>(context, android.R.layout.select_dialog_item, android.R.id.text1, items) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                // 32dp converted to pixels and rounded; density 2.0 gives 64.5, truncated to 64.
                int size = (int)(32 * context.getResources ().getDisplayMetrics().density + 0.5f);
                // setCompoundDrawables uses the drawable's own bounds, so they must be set first
                // or the icon is not drawn at its size.
                items[position].icon.setBounds( 0, 0, size, size );
                textView.setCompoundDrawables( items[position].icon, null, null, null );
                // 5dp padding; density 3.0 gives 15.5, truncated to 15.
                textView.setCompoundDrawablePadding((int) (5 * context.getResources ().getDisplayMetrics ().density + 0.5f));
                return view;
            }
        };
    }

    /**
     * Method to created a SharerItemDialog list from the given list of ResolveInfo
     * @param shareOptions List of {@link ResolveInfo} to be created on a SharerItemDialog array
     * @return Return the SharerItemDialog array.
     */
    private SharerItemDialog[] createItems(List<ResolveInfo> shareOptions) {
        SharerItemDialog[] items = new SharerItemDialog[shareOptions.size()];
        int index = 0;
        for(ResolveInfo info : shareOptions){
            CharSequence label = PackageUtil.getResolveInfoLabel(context, info);
            Drawable icon = PackageUtil.getResolveInfoIcon(context, info);
            // The label must be non-null here, since toString() is called on it.
            items[index] = new SharerItemDialog(label.toString(), icon, info);
            index++;
        }
        return items;
    }

    public SharerItemDialog getItemDialog(int which){
        // Null until createDialog has run. which must be a valid index into the last created list.
        return items != null ? items[which] : null;
    }

}
