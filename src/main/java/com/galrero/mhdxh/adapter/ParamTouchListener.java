package com.galrero.mhdxh.adapter;

import android.view.MotionEvent;
import android.view.View;

final class ParamTouchListener
    implements View.OnTouchListener
{
    final ParamAdapter owner;

    ParamTouchListener(ParamAdapter paramadapter)
    {
        owner = paramadapter;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // The position is recorded when the finger lifts. The tag must be the Integer set in
        // getView.
        if (motionevent.getAction() == MotionEvent.ACTION_UP)
            owner.selectedPosition = (Integer) view.getTag();
        // Returns false so the EditText still handles the touch itself, taking focus and placing
        // the cursor.
        return false;
    }
}
