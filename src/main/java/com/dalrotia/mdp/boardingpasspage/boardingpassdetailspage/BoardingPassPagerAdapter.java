/*
 * Shows a fixed list of pre-built BoardingPassView pages in a ViewPager. Each page object is the
 * view itself, so the pager adds a view to its container when the page is needed and removes it
 * when the page is destroyed.
 */
package com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.boardingpass.view.BoardingPassView;

import java.util.List;

public final class BoardingPassPagerAdapter extends PagerAdapter {

	private List<BoardingPassView> boardingPasses;

	public BoardingPassPagerAdapter(List<BoardingPassView> boardingPassesToBeInjected) {
		super();
		boardingPasses = boardingPassesToBeInjected;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the page view, so identity equality matches
		// each page.
		return view.equals(object);
	}

	@Override
	public int getCount() {
		return boardingPasses.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view instance is reused every time, so it must have been removed by destroyItem
		// before it is added again; a view that still has a parent makes addView throw.
		container.addView(boardingPasses.get(position));
		return boardingPasses.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
