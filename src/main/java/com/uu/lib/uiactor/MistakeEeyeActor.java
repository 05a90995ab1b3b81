/*
 * Lists RankedPoi entries in a ListView, with an empty view when there are none. startLoading runs
 * LoadMistakeEeyesRunnable on a new thread that works with this instance. buildDisplayItems turns
 * the mistakes list into two-text rows, and refreshList binds them. The item listeners and
 * removeSelectedMistake share selectedMistake, and a removal rebuilds and rebinds the rows.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uu.model.RankedPoi;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class MistakeEeyeActor extends RelativeLayout {

    private Thread loadThread;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private SimpleModeAdapter adapter;
    private ListView listView;
    private View emptyView;
    boolean refreshing;
    private ArrayList displayItems;
    ArrayList mistakes;
    RankedPoi selectedMistake;
    Activity activity;

    public MistakeEeyeActor(Activity activity) {
        super(activity);
        displayItems = new ArrayList();
        mistakes = new ArrayList();
        selectedMistake = new RankedPoi();
        itemClickListener = new MistakeEeyeItemClickListener(this);
        itemLongClickListener = new MistakeEeyeItemLongClickListener(this);
        LayoutInflater.from(activity).inflate(R.layout.mistakeeye, this, true);
        this.activity = activity;

        listView = (ListView) findViewById(R.id.mistakeeyelist);
        listView.setScrollingCacheEnabled(false);
        listView.setDrawingCacheEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        emptyView = findViewById(R.id.emptyView);
    }

    /**
     * Each non-null entry gives a row with its name and its update time formatted into the
     * mistakeeye_update string. displayItems is cleared rather than replaced because refreshList
     * hands it to the adapter only once.
     */
    final void buildDisplayItems() {
        displayItems.clear();

        if (mistakes != null && mistakes.size() > 0) {
            Iterator it = mistakes.iterator();
            while (it.hasNext()) {
                RankedPoi mistakeRp = (RankedPoi) it.next();
                if (mistakeRp == null) {
                    continue;
                }

                RowModel row = new RowModel();
                row.layoutRes = R.layout.commonseachitem;
                TextItem text1 = new TextItem();
                text1.height = R.id.commonseachname;
                text1.width = 0;
                text1.text = mistakeRp.getName();

                row.items.add(text1);
                TextItem text2 = new TextItem();
                text2.height = R.id.commonseachupdatetime;
                text2.text = String.format(getResources().getString(R.string.mistakeeye_update), DisplayUtil.formatDateTime(mistakeRp.updateTime));
                text2.width = 0;
                row.items.add(text2);
                displayItems.add(row);
            }
        }
    }

    /**
     * The first call creates the adapter, and later calls only notify it. The empty view follows
     * the row count.
     */
    final void refreshList() {
        if (adapter == null) {
            adapter = new SimpleModeAdapter(activity, displayItems);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (displayItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    // Removes the entry matching the selected mistake and rebuilds the list.
    static void removeSelectedMistake(MistakeEeyeActor actor) {
        Iterator it = actor.mistakes.iterator();
        while (it.hasNext()) {
            RankedPoi mistakeRp = (RankedPoi) it.next();
            if (actor.selectedMistake.uid.equals(mistakeRp.uid)) {
                // Only the first entry with a matching uid is removed. The loop must stop right
                // after removing from the list, or the iterator would throw
                // ConcurrentModificationException on its next step.
                actor.mistakes.remove(mistakeRp);
                break;
            }
        }
        actor.buildDisplayItems();
        actor.refreshList();
    }

    /**
     * Each call starts a new thread and keeps only the latest reference, which stopLoading
     * interrupts.
     */
    public final void startLoading() {
        loadThread = new Thread(new LoadMistakeEeyesRunnable(this));
        loadThread.start();
    }

    /**
     * Interrupt only requests a stop; the reference is cleared either way.
     */
    public final void stopLoading() {
        try {
            if (loadThread != null && !loadThread.isInterrupted()) {
                loadThread.interrupt();
            }
        } catch (Exception e) {
        }
        loadThread = null;
    }
}
