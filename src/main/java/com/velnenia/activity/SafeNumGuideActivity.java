/*
 * Shows a swipeable set of guide pages over a row of dots marking the current page, then records
 * that the guide was seen and leaves. The guidetype extra from the launching intent decides two
 * things: whether any pages are built, and where the enter button on the last page leads. With
 * "appguide" the button stores a flag and opens NewMainActivity; any other value stores the
 * "safenumguide" flag and returns RESULT_OK to the caller. The adapter serves the views held in
 * pagers, and every page change rebuilds the dots from that same list.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.brarodor.sjyyt.R;
import com.ryanharter.viewpager.PagerAdapter;
import com.ryanharter.viewpager.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of guide pages with a row of position dots, for guidetype "appguide" (then the main
 * screen) and "safenumguide" (then back to SafeNumMainActivity with RESULT_OK).
 */
public class SafeNumGuideActivity extends DefaultActivity implements ViewPager.OnPageChangeListener
{
	private ViewPager mPager;
	private VerticalFragementPagerAdapter mAdapter;
	
	/**
	 * Overwritten by the intent extra in getIntentData, which yields null when the extra is
	 * absent; initView then builds no pages.
	 */
	private String guidetype = "appguide";
	
	/**
	 * Holds the inflated page views in display order; both the adapter and the dot row size
	 * themselves from it.
	 */
	private List<View> pagers = new ArrayList<View>();
	private ImageView btn_enter = null;
	private LinearLayout ll_guide_dots = null;
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Dots are hidden while the pager reports position 2, the third page with the enter
		// button, and shown again for earlier positions.
		if (position == 2)
		{
			ll_guide_dots.setVisibility(View.GONE);
		}
		else
		{
			ll_guide_dots.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		showGuideDots(position);
	}

	@Override
	public void onBackPressed()
	{
		// RESULT_CANCELED makes SafeNumMainActivity close as well, so backing out leaves both
		// screens.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void setupViewLayout()
	{
		setContentView(R.layout.safenumguide);
		// The intent is read during layout setup so guidetype holds the caller's value before
		// initView decides which pages to build.
		getIntentData();
	}
	
	private void getIntentData()
	{
		try
		{
			Intent intent = getIntent();
			if(intent != null)
			{
				guidetype = intent.getStringExtra("guidetype");
			}
		}
		catch(Exception e)
		{
			MyLogUtil.LogE("getIntentData="+e.toString());
		}
	}
	
	/**
	 * Rebuilds the row from scratch: one 18x18 pixel view per page, a 30 pixel gap after all but
	 * the last, and the selected shape on the chosen index.
	 */
	private void showGuideDots(int selectedner)
	{
		try
		{
			if(pagers != null)
			{
				int count = pagers.size();
				if(count > 0)
				{
					ll_guide_dots.removeAllViews();
					// The modulo keeps the index within the page count, e.g. position 4 with 3
					// pages highlights dot 1, the second.
					int pos = selectedner % count;
					
					for(int j = 0; j < count; j++)
					{
						TextView iv = new TextView(this);
						
						LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(18, 18);
						if(j != (count -1))
						{
							imageParams.rightMargin = 30;
						}
						iv.setLayoutParams(imageParams);
						
						if(j == pos)
						{
							iv.setBackgroundResource(R.drawable.guide_point_selected_shape);
						}
						else
						{
							iv.setBackgroundResource(R.drawable.guide_point_shape);
						}
						
						ll_guide_dots.addView(iv);
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void initView()
	{
		ll_guide_dots = ((LinearLayout)findViewById(R.id.ll_guide_dots));
		
		mPager = (ViewPager) findViewById(R.id.pager);
		
		// With a null guidetype no pages are added, the pager stays empty and btn_enter stays
		// null.
		if(guidetype != null)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.safenumguidepage1, null);
			view.setBackgroundResource(R.drawable.logo_appguide1);
			pagers.add(view);
			
			view = LayoutInflater.from(this).inflate(R.layout.safenumguidepage2, null);
			view.setBackgroundResource(R.drawable.logo_appguide2);
			pagers.add(view);
			
			view = LayoutInflater.from(this).inflate(R.layout.safenumguidepage4, null);
			view.setBackgroundResource(R.drawable.logo_appguide3);
			// Only the third page exposes the enter button, which listener wires to end the guide.
			btn_enter = (ImageView) view.findViewById(R.id.btn_enter);
			btn_enter.setVisibility(View.VISIBLE);
			pagers.add(view);
		}
		
		mAdapter = new VerticalFragementPagerAdapter();
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		// Draws the dots for the first page before any page change is reported.
		showGuideDots(0);
	}

	@Override
	public void listener()
	{
		btn_enter.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				if("appguide".equalsIgnoreCase(guidetype))
				{
					SPUtils.setStringPreferences(SafeNumGuideActivity.this, "sp", "guide", "guide");
					Intent intent = new Intent(SafeNumGuideActivity.this, NewMainActivity.class);
					SafeNumGuideActivity.this.startActivity(intent);
					finish();
				}
				else
				{
					// A non-empty "safenumguide" value in the "sp" preferences is what makes
					// SafeNumMainActivity skip this guide on later visits.
					SPUtils.setStringPreferences(SafeNumGuideActivity.this, "sp", "safenumguide", "guide");
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	@Override
	public void logicDispose()
	{
	}

	private class VerticalFragementPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o)
		{
			// instantiateItem returns the page view itself as the key, so identity comparison
			// matches them.
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Views are reused from pagers rather than inflated per call, so destroyItem only
			// detaches them.
			container.addView(pagers.get(position));
			return pagers.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	}
}
