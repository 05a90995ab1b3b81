/*
 * A card that shows one vehicle record held in a PoiFullInfo. The constructor inflates the layout,
 * looks up the text and image views and attaches one click listener to each of six rows.
 * setVehicle copies non-empty record fields into the text views and chooses the photo: either a
 * rounded copy of a cached image file or of the default_plate drawable. When no usable file
 * exists, it queues a download through VehicleBrandCache. It also shows or hides the check mark by
 * comparing with EngineState.defaultVehicleUid and records the date text. The rounded bitmap the
 * card creates is held in photoBitmap, and clearPhoto releases it before each new photo.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.engine.search2.OilPriceQuery;
import com.uu.engine.search2.ProvinceNameResolver;
import com.uu.engine.search2.VehicleBrandCache;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.EngineState;

import java.io.File;

public class VehicleInfoActor extends LinearLayout
{
	Context context;
	DatePickerDialog callback;
	
	private TextView nameView;
	private TextView numberView;
	private TextView codeView;
	private ImageView photoView;
	private TextView timeView;

	 TextView typeView;
	 TextView colorView;
	 TextView ownerView;
	 TextView dateView;	
	 
	 private RelativeLayout plateRow;
	 private RelativeLayout modelRow;
	 private RelativeLayout brandRow;
	 private RelativeLayout colorRow;
	 private RelativeLayout ownerRow;
	 private RelativeLayout dateRow;
	 
	private ImageView checkView;
	
	/**
	 * Bitmap this card created and owns; clearPhoto recycles it. It is set only when
	 * toRoundedCorners returns non-null. Images set through setImageResource are not tracked here.
	 */
	private Bitmap photoBitmap;

	PoiFullInfo vehicle;	
	
	/**
	 * Date text, which stays at this default until setVehicle receives a non-empty postcode.
	 */
	String dateText = "2012-01-01";
	
	/**
	 * Each listener is built with this card and attached to one row in the constructor. plateRow
	 * gets BrandPickClickListener, colorRow gets OpenPlateDialogClickListener and brandRow gets
	 * OpenDialogClickListener.
	 */
	private OnClickListener dateClickListener =  new DatePickerClickListener(this);
	
	private OnClickListener ownerClickListener =  new OpenIdentifyDialogClickListener(this);
	
	private OnClickListener colorClickListener = new OpenPlateDialogClickListener(this);
	
	private OnClickListener brandClickListener =  new OpenDialogClickListener(this);
	
	private OnClickListener modelClickListener = new OtherVehicleTypeClickListener(this);
	
	private OnClickListener plateClickListener = new BrandPickClickListener(this);
	
	public final void clearPhoto()
	{
		if (this.photoView != null)
		{
			// The image view is detached first, so it does not keep drawing the bitmap recycled
			// just below.
			this.photoView.setImageBitmap(null);
		}
		if (photoBitmap != null && !photoBitmap.isRecycled())
		{
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}
	
	public final void setVehicle(PoiFullInfo vehicle)
	{
		// vehicle must be non-null, because its fields are read directly.
		this.vehicle = vehicle;

		// Each text view is updated only when its source is non-null and non-empty, otherwise it
		// keeps its previous text. The name is closeTime followed by rating, and both are
		// required.
		if (vehicle.closeTime != null && !"".equals(vehicle.closeTime) && vehicle.rating != null && !"".equals(vehicle.rating))
		{
			nameView.setText(vehicle.closeTime + vehicle.rating);
		}
		if (vehicle.alias != null && !"".equals(vehicle.alias))
		{
			numberView.setText(vehicle.alias);
		}
		if (vehicle.areaName != null && !"".equals(vehicle.areaName))
		{
			codeView.setText(vehicle.areaName);
		}
		if (vehicle.website != null && !"".equals(vehicle.website))
		{
			// The website field goes through ProvinceNameResolver, and the resolved name is shown
			// in timeView.
			String temp = ProvinceNameResolver.resolveDisplayName(
					vehicle.website, context);
			timeView.setText(temp);
		}
		// A capacity of 0 leaves typeView unchanged; any other value is shown as an oil type name.
		if(vehicle.capacity != 0) 
		{
			typeView.setText(OilPriceQuery.getOilTypeName(vehicle.capacity)); 
		}
		if (vehicle.introduction != null && !"".equals(vehicle.introduction))
		{
		   colorView.setText(vehicle.introduction);
		}
		if (vehicle.tags != null && !"".equals(vehicle.tags))
		{
			ownerView.setText(vehicle.tags);
		}
		// The previous photo is released before any branch below sets a new one.
		clearPhoto();
		// This exact provinceName value always shows the default plate drawable and queues no
		// download.
		if("889999".equals(vehicle.provinceName))
		{
			Bitmap image = ((BitmapDrawable) context
					.getResources()
					.getDrawable(R.drawable.default_plate)).getBitmap();
			if (image != null)
			{
				// Rounded with radius 10. If rounding returns null, the plain resource is shown
				// and nothing is kept in photoBitmap.
				Bitmap dst = BitmapUtils.toRoundedCorners(image, 10);
				if (dst != null)
				{
					photoView.setImageBitmap(dst);
					photoBitmap = dst;
				}
				else
				{
					photoView.setImageResource(R.drawable.default_plate);
				}
			}
		}
		else
			if (vehicle.cityCode != null && !"".equals(vehicle.cityCode))
			{
				// cityCode is treated as a file path to a cached image.
				File sFile = new File(vehicle.cityCode);

				if (!sFile.exists())
				{
					// The file is missing: a download keyed by provinceName is queued, and the
					// default plate is shown meanwhile.
					VehicleBrandCache.enqueueIconDownload(vehicle.provinceName);
					Bitmap image = ((BitmapDrawable) context
							.getResources()
							.getDrawable(R.drawable.default_plate))
							.getBitmap();
					if (image != null)
					{
						Bitmap dst = BitmapUtils.toRoundedCorners(image, 10);
						if (dst != null)
						{
							photoView.setImageBitmap(dst);
							photoBitmap = dst;
						}
						else
						{
							photoView.setImageResource(R.drawable.default_plate);
						}
					}
				}
				else
				{
					// The file exists and is decoded. After the rounded copy is made, the decoded
					// source is recycled, so only the copy stays in use.
					Bitmap bitmap = VehicleBrandCache
							.loadBitmap(vehicle.cityCode);
					if (bitmap != null)
					{
						Bitmap dst = BitmapUtils.toRoundedCorners(bitmap, 10);
						if (dst != null)
						{
							photoView.setImageBitmap(dst);
							photoBitmap = dst;
						}
						else
						{
							photoView.setImageResource(R.drawable.default_plate);
						}
						if (!bitmap.isRecycled())
						{
							bitmap.recycle();
						}
					}
					else
					{
						// The file exists but could not be decoded, so a download is queued again.
						VehicleBrandCache
								.enqueueIconDownload(vehicle.provinceName);
						photoView.setImageResource(R.drawable.default_plate);
					}
				}

			}
			else
			{
				// No cityCode: a download is queued and the default plate is shown.
				VehicleBrandCache.enqueueIconDownload(vehicle.provinceName);
				Bitmap image = ((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.default_plate))
						.getBitmap();
				if (image != null)
				{
					Bitmap dst = BitmapUtils.toRoundedCorners(image, 10);
					if (dst != null)
					{
						photoView.setImageBitmap(dst);
						photoBitmap = dst;
					}
					else
					{
						photoView.setImageResource(R.drawable.default_plate);
					}
				}
			}
		// EngineState.defaultVehicleUid must not be null here. The check mark shows only for the vehicle
		// whose uid equals it.
		if (EngineState.defaultVehicleUid.equals(vehicle.uid))
		{
			checkView.setVisibility(View.VISIBLE);
		}
		else
		{
			checkView.setVisibility(View.GONE);
		}
		// The postcode is shown and also kept in dateText.
		if(vehicle.postcode != null && !"".equals(vehicle.postcode))
		{
			dateView.setText(vehicle.postcode);
			dateText = vehicle.postcode;
		}
	}

	public VehicleInfoActor(Context context)
	{
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout must contain every id looked up below. The row views are dereferenced at
		// once, so a missing row id throws NullPointerException.
		inflater.inflate(R.layout.panel_scan_vehicle_card, this, true);

		nameView = (TextView) findViewById(R.id.tv_vehicle_name);
		numberView = (TextView) findViewById(R.id.tv_vehicle_number);
		codeView = (TextView) findViewById(R.id.tv_vehicle_code);
		photoView = (ImageView) findViewById(R.id.iv_vehicle_photo);
		timeView = (TextView) findViewById(R.id.tv_vehicle_time);

		typeView = (TextView) findViewById(R.id.tv_vehicle_type);
		colorView = (TextView) findViewById(R.id.tv_vehicle_color);
		ownerView = (TextView) findViewById(R.id.tv_vehicle_owner);
		dateView = (TextView) findViewById(R.id.tv_vehicle_date);

		checkView = (ImageView) findViewById(R.id.iv_vehicle_switch);
		
		this.plateRow = (RelativeLayout) findViewById(R.id.rl_vehicle_plate);
		this.plateRow.setOnClickListener(plateClickListener);
		this.modelRow = (RelativeLayout) findViewById(R.id.rl_vehicle_model);
		this.modelRow.setOnClickListener(modelClickListener);
		this.brandRow = (RelativeLayout) findViewById(R.id.rl_vehicle_brand);		
		this.brandRow.setOnClickListener(brandClickListener);
		this.colorRow = (RelativeLayout) findViewById(R.id.rl_vehicle_color);
		this.colorRow.setOnClickListener(colorClickListener);
		 this.ownerRow = (RelativeLayout) findViewById(R.id.rl_vehicle_dept);
		 this.ownerRow.setOnClickListener(ownerClickListener);
		this.dateRow = (RelativeLayout) findViewById(R.id.rl_vehicle_date);
		this.dateRow.setOnClickListener(dateClickListener);
	}
}
