/*
 * Shows or hides the track screen's syncHint, depending on the count passed from
 * UnsyncedCountTask.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class UnsyncedCountUpdateTask
    implements Runnable
{

    final int count;
    final UnsyncedCountTask countTask;

    UnsyncedCountUpdateTask(UnsyncedCountTask task, int unsyncedCount)
    {
        countTask = task;
        count = unsyncedCount;
    }

    public final void run()
    {
        // A positive count, such as 3, shows the hint with the number placed between two fixed
        // text pieces. Zero or a negative count hides the hint and empties its text.
        if(count > 0)
        {
            countTask.track.syncHint.setVisibility(View.VISIBLE);
            countTask.track.syncHint.setText((new StringBuilder("\u6709")).append(count).append("\u6761\u672c\u5730\u6570\u636e\u672a\u540c\u6b65\u5230\u4E91\u7AEF\uFF0C\u5EFA\u8BAE\u7ACB\u5373\u540C\u6B65\uFF01").toString());
            return;
        } else
        {
            countTask.track.syncHint.setVisibility(View.GONE);
            countTask.track.syncHint.setText("");
            return;
        }
    }
}
