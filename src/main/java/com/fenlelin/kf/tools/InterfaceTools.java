/*
 * Groups callback interfaces through which one component hands back an uploaded URL, a clicked
 * course, a finished call's file, or keyboard visibility with its height.
 */
package com.fenlelin.kf.tools;

import com.fenlelin.kf.dto.CourseListDto;

import java.io.File;

public class InterfaceTools {
	public interface OnUploadListener{
		void onSuccess(String url);		//成功执行方法
	}
	
	public interface OnCourseClickListener{
		void onClick(CourseListDto course);
	}
	public interface CallListener{
		void finishCall(File file);
	}
	public interface KeyboardLayoutListener{
		//键盘切换事件
		void onKeyboardStateChanged(boolean show, int height);
	}
}
