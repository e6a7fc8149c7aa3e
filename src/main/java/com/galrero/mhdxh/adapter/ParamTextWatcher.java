package com.galrero.mhdxh.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Writes each edit of a parameter row's value field back to its adapter item.
 */
final class ParamTextWatcher
    implements TextWatcher
{
    final ParamAdapter owner;
    final ParamViewHolder holder;

    ParamTextWatcher(ParamAdapter paramadapter, ParamViewHolder paramviewholder)
    {
        owner = paramadapter;
        holder = paramviewholder;
    }

    public void afterTextChanged(Editable editable)
    {
        // The row index is read from the field's tag on every change rather than fixed here, since
        // a recycled row serves other items; the tag must hold an Integer.
        owner.setItemValue(((Integer) holder.valueEdit.getTag()).intValue(), editable.toString());
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
