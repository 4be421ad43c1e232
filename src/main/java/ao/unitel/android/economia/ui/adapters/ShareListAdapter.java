package ao.unitel.android.economia.ui.adapters;

import java.util.List;

import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

/**
 * One row of text for each option of a list dialog.
 */
public class ShareListAdapter extends ArrayAdapter<String>
{
    public ShareListAdapter(FragmentActivity activity, List<String> options)
    {
        super(activity, android.R.layout.simple_list_item_1, options);
    }
}
