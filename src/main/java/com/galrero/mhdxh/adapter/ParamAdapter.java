/*
 * Lists editable ParamItem entries, each with a name, an EditText holding its value and a day
 * label. Each EditText carries its current position as its tag. ParamTouchListener copies that tag
 * into selectedPosition when a touch ends. getView later gives focus back to the row at that
 * position and places the cursor at the end of its value.
 */
package com.galrero.mhdxh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.model.ParamItem;

import java.util.List;

public final class ParamAdapter extends BaseAdapter
{
    /**
     * -1 until a value field has been touched; written by ParamTouchListener.
     */
    Integer selectedPosition = Integer.valueOf(-1);
    private Context context;
    private List items;
    private LayoutInflater inflater;

    public ParamAdapter(Context context, List list)
    {
        this.context = context;
        items = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Writes straight into the list entry, and the new value shows the next time that row is
     * bound.
     */
    public void setItemValue(int i, String s)
    {
        ((ParamItem) items.get(i)).value = s;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        return items.get(i);
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(final int position, View view, ViewGroup viewgroup)
    {
        ParamViewHolder paramViewHolder;
        if (view == null)
        {
            synchronized (this)
            {
                paramViewHolder = new ParamViewHolder(this);
                view = inflater.inflate(R.layout.param_listview_item, null);
                paramViewHolder.name = ((TextView) view.findViewById(R.id.junxianname));
                paramViewHolder.valueEdit = ((EditText) view.findViewById(R.id.edittext_junxian));
                paramViewHolder.dayView = ((TextView) view.findViewById(R.id.tv_junxian_day));
                // The touch and text listeners are attached only here, when the view is first
                // inflated, so a recycled view never gathers extra listeners.
                paramViewHolder.valueEdit.setTag(Integer.valueOf(position));
                paramViewHolder.valueEdit.setOnTouchListener(new ParamTouchListener(this));
                paramViewHolder.valueEdit.addTextChangedListener(new ParamTextWatcher(this, paramViewHolder));
                view.setTag(paramViewHolder);
            }
        } else
        {
            paramViewHolder = (ParamViewHolder) view.getTag();
            // A recycled EditText still carries its old position, so the tag is refreshed before
            // the listeners can read it.
            paramViewHolder.valueEdit.setTag(Integer.valueOf(position));
        }
        ParamItem item = (ParamItem) items.get(position);
        paramViewHolder.name.setText(item.name);
        paramViewHolder.valueEdit.setText(item.value);
        // Clearing focus first keeps a recycled field from holding focus meant for another row.
        paramViewHolder.valueEdit.clearFocus();
        // restore focus to the field that was last touched
        if (selectedPosition.intValue() != -1 && selectedPosition.intValue() == position)
        {
            paramViewHolder.valueEdit.requestFocus();
            paramViewHolder.valueEdit.setSelection(item.value.length());
        }
        paramViewHolder.dayView.setText(item.day);
        return view;
    }
}
