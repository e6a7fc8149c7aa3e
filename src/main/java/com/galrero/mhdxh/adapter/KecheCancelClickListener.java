/*
 * Cancel button of a cancellable order row: when the adapter has a handler, it sends message 216
 * with the row position as arg1; without a handler the click does nothing.
 */
package com.galrero.mhdxh.adapter;

import android.os.Message;
import android.view.View;

final class KecheCancelClickListener implements View.OnClickListener
{
    final KecheAdapter adapter;
    final int position;
    final KecheViewHolder holder;

    KecheCancelClickListener(KecheAdapter adapter, int position, KecheViewHolder holder)
    {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.handler != null)
        {
            Message msg = adapter.handler.obtainMessage(216, position, 0);
            adapter.handler.sendMessage(msg);
        }
    }
}
