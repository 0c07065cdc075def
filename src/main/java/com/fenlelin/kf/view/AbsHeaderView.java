/*
 * Base for header views built from a list of topics: fillView turns away a null or empty list by
 * returning false, and otherwise stores it in mEntity and passes it, with the target ListView, to
 * the subclass's getView.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.fenlelin.kf.dto.TopicDto;

import java.util.List;

public abstract class AbsHeaderView<T> {

	protected Activity mActivity ;
	protected LayoutInflater mInflate ;
	protected List<TopicDto> mEntity;
	
	
	

	public AbsHeaderView(Activity mActivity){
		this.mActivity = mActivity ;
		this.mInflate = LayoutInflater.from(mActivity) ;
	
	}
	
	public  boolean fillView(List<TopicDto> bannerList, ListView lv){
		if(bannerList == null || (bannerList instanceof List && bannerList.size() ==0))
			return false ;
		this.mEntity = bannerList ;
		getView(bannerList, lv) ;
		return true ;
	}

	

	protected abstract void getView(List<TopicDto> banner, ListView lv) ;
	
	
	
	
}
