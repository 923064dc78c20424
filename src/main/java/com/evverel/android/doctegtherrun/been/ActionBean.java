/*
 * Holds two lists of activity records, one of Activityinfo1 and one of Activityinfo2.
 */
package com.evverel.android.doctegtherrun.been;

import java.util.List;

public class ActionBean {
	
		/**
		 * Both lists are null until set, and each setter stores the list it is given, so later
		 * changes to that list show here.
		 */
		private List<Activityinfo1> activityinfo1;
		private List<Activityinfo2> activityinfo2;
		public void setActivityinfo1(List<Activityinfo1> activityinfo1){
		this.activityinfo1=activityinfo1;
		}
		public List<Activityinfo1> getActivityinfo1(){
			return this.activityinfo1;
		}
		public void setActivityinfo2(List<Activityinfo2> activityinfo2){
		this.activityinfo2=activityinfo2;
		}
		public List<Activityinfo2> getActivityinfo2(){
			return this.activityinfo2;
		}
		
}
