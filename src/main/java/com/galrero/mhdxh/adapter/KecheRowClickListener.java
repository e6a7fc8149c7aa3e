/*
 * Row click of the cancellable orders list: toggles the selected row, redraws the list and reports
 * the new selection in message 214.
 */
package com.galrero.mhdxh.adapter;

import android.os.Message;
import android.view.View;

final class KecheRowClickListener implements View.OnClickListener
{
    final KecheAdapter adapter;
    final int position;

    KecheRowClickListener(KecheAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // Clicking the selected row again clears the selection to -1; arg1 below is read after
        // this, so it carries the new value, -1 when cleared.
        if (adapter.selectedPosition != position)
            adapter.setSelectedPosition(position);
        else
            adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
        if (adapter.handler != null)
        {
            Message msg = adapter.handler.obtainMessage();
            msg.what = 214;
            msg.arg1 = adapter.selectedPosition;
            adapter.handler.sendMessage(msg);
        }
    }
}
