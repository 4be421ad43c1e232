/*
 * A Spinner that replaces its own dropdown with a list dialog. Every touch goes to a gesture
 * detector. On each down event the listener sets the background to the pressed state and opens a
 * DialogBuilder dialog built from the prompt and adapter, then applies the tapped position as the
 * selection.
 */
package ao.unitel.android.economia.ui.components;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class MySpinner extends Spinner {
    private GestureDetectorCompat mDetector; 

    public MySpinner(Context context) {
        this(context, null);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDetector = new GestureDetectorCompat(context, new MySpinnerGestureListener());

    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        mDetector.onTouchEvent(me);
        // Returning true without calling super consumes every touch, so a touch never opens the
        // standard Spinner popup.
        return true;
    }

    class MySpinnerGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {

            int[] state = {android.R.attr.state_pressed};
            MySpinner.this.getBackground().setState(state);

            // A new dialog is built on every down event, and the adapter must implement
            // ListAdapter.
            DialogBuilder.createCurrenciesDialog(getContext(), MySpinner.this.getPrompt(), MySpinner.this.getAdapter(), new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    MySpinner.this.setSelection(position);
                }
            }).show();

            return super.onDown(event);
        }
    }
}
