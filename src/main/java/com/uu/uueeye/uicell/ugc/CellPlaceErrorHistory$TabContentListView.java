/*
 * A LinearLayout page for one tab of the history screen that inflates a list and turns PoiInfo2
 * records into two-text rows showing name and address. showRecords rebuilds the rows into one list
 * that is reused across calls, and it can colour one index as selected. The first call creates the
 * SimpleModeAdapter over that list, and later calls only notify it, so the adapter always reads
 * the current rows. selectItem scrolls the list to a position and is meant to follow showRecords
 * for the same data.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uu.engine.user.correction.model.PoiInfo2;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;

import java.util.ArrayList;
import java.util.List;

public class CellPlaceErrorHistory$TabContentListView extends LinearLayout
{
    final CellPlaceErrorHistory owner;
    private SimpleModeAdapter adapter;
    private ListView listView;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter built once keeps seeing the current rows.
     */
    private List items = new ArrayList(1);
    private Context context;
    /**
     * Deal status of the records this page shows (the owner passes 2, 0 or 1), not the page's
     * position in the pager.
     */
    int tabIndex;

    /**
     * The listener fields below are already set when this body runs, because Java runs field
     * initialisers right after super(), so wiring them here never passes null.
     */
    public CellPlaceErrorHistory$TabContentListView(CellPlaceErrorHistory ctx, Context ownerNew, int tab)
    {
        super(ownerNew, null);
        this.owner = ctx;
        this.context = ownerNew;
        this.tabIndex = tab;
        LayoutInflater.from(ownerNew).inflate(R.layout.pager_list, this, true);
        this.listView = (ListView) findViewById(R.id.list);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setOnItemLongClickListener(this.itemLongClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new TabContentItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new TabContentItemLongClickListener(this);

    public final void selectItem(int itemToBeSelected)
    {
        this.listView.setSelection(itemToBeSelected);
    }

    /**
     * Rebuilds every row from records; a null or empty list leaves the page empty. Each record's
     * place info must be non-null. itemToBeSelect is the row to colour as selected, and -1 or any
     * out-of-range value marks none.
     */
    public final void showRecords(List records, int itemToBeSelect)
    {
        this.items.clear();
        if (records != null)
        {
            if (records.size() > 0)
            {
                int size = records.size();
                int i = 0;
                while (i < size)
                {
                    PoiInfo2 modelParse = (PoiInfo2) records.get(i);
                    RowModel row = new RowModel();
                    row.layoutRes = R.layout.ugc_history_item;
                    TextItem titleAddress = new TextItem();
                    titleAddress.height = R.id.textview_name;
                    titleAddress.width = Typeface.NORMAL;
                    // The place info holds the name as saved for every type (entered, corrected,
                    // or taken from the related POI); a null name leaves the text unset.
                    if (modelParse.getType() == 3 && modelParse.getPlaceInfo().name != null)
                    {
                        titleAddress.text = modelParse.getPlaceInfo().name;
                    }
                    else if (modelParse.getPlaceInfo().name != null)
                    {
                        titleAddress.text = modelParse.getPlaceInfo().name;
                    }
                    // Example: with itemToBeSelect 2, only the third row gets the selected colour,
                    // on both its name and its address text.
                    if (i == itemToBeSelect)
                    {
                        titleAddress.fallbackColor = getResources().getColor(R.color.ugc_history_item_name_selected);
                    }
                    else
                    {
                        titleAddress.fallbackColor = getResources().getColor(R.color.ugc_history_item_name_unselected);
                    }
                    row.items.add(titleAddress);
                    TextItem titleNumber = new TextItem();
                    titleNumber.height = R.id.textview_address;
                    titleNumber.width = Typeface.NORMAL;
                    // The address follows the same rule as the name: a null address leaves the
                    // text unset whatever the type.
                    if (modelParse.getType() == 3 && modelParse.getPlaceInfo().address != null)
                    {
                        titleNumber.text = modelParse.getPlaceInfo().address;
                    }
                    else if (modelParse.getPlaceInfo().address != null)
                    {
                        titleNumber.text = modelParse.getPlaceInfo().address;
                    }
                    if (i == itemToBeSelect)
                    {
                        titleNumber.fallbackColor = getResources().getColor(R.color.ugc_history_item_name_selected);
                    }
                    else
                    {
                        titleNumber.fallbackColor = getResources().getColor(R.color.ugc_history_item_name_unselected);
                    }
                    row.items.add(titleNumber);
                    this.items.add(row);
                    i++;
                }
            }
        }
        // The adapter is created only on the first call; afterwards a notify is enough because
        // items is still the same list object the adapter holds.
        if (this.adapter == null)
        {
            this.adapter = new SimpleModeAdapter(context, items);
            this.listView.setAdapter(adapter);
        }
        else
        {
            this.adapter.notifyDataSetChanged();
        }
    }
}
