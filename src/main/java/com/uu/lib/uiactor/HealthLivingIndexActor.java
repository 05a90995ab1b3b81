/*
 * Shows a list of living-index rows under a header with a title and a date. showLivingIndex clears
 * the shared row list and builds one row per item of a successful response. It then calls
 * refreshList, which creates the list adapter over that same list on first use and afterwards only
 * tells it the data changed. Every failure path still refreshes the list, now empty, and shows a
 * toast.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.model.PoiContact;
import com.uu.model.QueryResponse;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.TimedResult;
import com.uu.uueeye.uicell.base.UIActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HealthLivingIndexActor extends LinearLayout
{
  public RelativeLayout headerLayout;
  
  private TextView titleView;
  
  private TextView timeView;
  
  private ListView listView; 
  
  /**
   * Shared with the adapter created in refreshList, so it must stay this same instance; rows are
   * only ever changed in place.
   */
  private ArrayList items = new ArrayList();
  
  private SimpleModeAdapter adapter;
  
  private Context context;
  
  /**
   * Pattern for the header date only: year, month and day, with no time of day.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  
  
  public HealthLivingIndexActor(Context context)
  {
    super(context);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.health_living_index, this, true);
    
    headerLayout = (RelativeLayout)findViewById(R.id.header_layout);
    titleView = (TextView)findViewById(R.id.header_text);
    timeView = (TextView)findViewById(R.id.header_time); 
    listView = (ListView)findViewById(R.id.livindexlist);
    
    listView.setScrollingCacheEnabled(false);
    listView.setDrawingCacheEnabled(false);
    
  }

  public final void showLivingIndex(String introduction, QueryResponse response, String failedMessage)
  {
    
    titleView.setText(introduction);
    // A lastTime of 0 counts as unset, so the header falls back to the current date.
    if(TimedResult.lastTime!=0)
      timeView.setText(dateFormat.format(new Date(TimedResult.lastTime)));
    else
      timeView.setText(dateFormat.format(new Date()));
    
    // Cleared before any branch, so a failed query leaves an empty list rather than the previous
    // rows.
    items.clear();
    if(response==null)
    {
      refreshList(); 
      UIActivity.showToast(failedMessage);
    }//if
    else
    {
      // Rows are built only for code 0 with at least one item; a nonzero code or an empty item
      // list goes to the toast branch with the response's own message.
      if(response.code==0 && response.items.size()>0)
      {
        for(PoiContact item: (ArrayList<PoiContact>)response.items)
        {
          RowModel row= new RowModel();
          row.layoutRes = R.layout.living_index_listrow;
          
          ImageItem imgitem= new ImageItem();
          // The image item carries the row image view id in its height field and 2 in its width
          // field; the text items below carry their view ids in height and 0 in width.
          imgitem.height = R.id.rowImage;
          imgitem.width = 2;
          
          Resources res = getResources();
          
          String caption = item.address;
          
          // A caption can equal at most one code, so the OR gives exactly that drawable id. An
          // address outside zs01 to zs10 gives 0, and the row then has no image.
          int imageId = (("zs01".equals(caption)?R.drawable.livingweather:0) 
              |("zs02".equals(caption)?R.drawable.livingcheck:0)
              |("zs03".equals(caption)?R.drawable.livingcondition:0)
              |("zs04".equals(caption)?R.drawable.livingsport:0)
              |("zs05".equals(caption)?R.drawable.livingwash:0)
              |("zs06".equals(caption)?R.drawable.livingtraffic:0)
              |("zs07".equals(caption)?R.drawable.livingoutside:0)
              |("zs08".equals(caption)?R.drawable.livingsunbath:0)
              |("zs09".equals(caption)?R.drawable.livingallergy:0)
              |("zs10".equals(caption)?R.drawable.livingfishing:0)
              );
          // Id 0 names no drawable, so a row with an unknown caption gets a null image instead of
          // a getDrawable call that would throw.
          imgitem.image = imageId!=0 ? res.getDrawable(imageId) : null;
          row.items.add(imgitem);
          
          TextItem txtItem0= new TextItem();
          txtItem0.height = R.id.livingrowTitle;
          txtItem0.width = 0;
          // Joins name and phone with a full-width colon, so name A and phone 123 give A：123.
          txtItem0.text =item.name+ "："+item.phone;
          row.items.add(txtItem0);
          
          TextItem txtItem1= new TextItem();
          txtItem1.height = R.id.livingrowContent;
          txtItem1.width = 0; 
          
          txtItem1.text =item.remark;
          row.items.add(txtItem1);          
          
          items.add(row); 
        }//for
        
        refreshList(); 
      }//if
      else
      {
        refreshList(); 
        UIActivity.showToast(response.message);
      }//else
    }//else
    
  }//public final void showLivingIndex(String introduction, QueryResponse response, String failedMessage)

  private void refreshList()
  {
      // The first call binds a new adapter over items; later calls only notify it, which relies on
      // items still being the same list object.
      if(adapter==null)
      {
        adapter= new SimpleModeAdapter(context, items);
        listView.setAdapter(adapter);
      }//if
      else
        adapter.notifyDataSetChanged();
  }//private void refreshList()

}
