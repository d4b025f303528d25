/*
 * Holds a single lazily created DataTemplate instance that every getInstance call returns.
 */
package com.rennovel.framework.data;

public class StatisticsSdk extends DataTemplate{
	private static StatisticsSdk sStatisticsSdk;
	
	public static StatisticsSdk getInstance(){
		if(sStatisticsSdk == null){
			sStatisticsSdk = new StatisticsSdk();
		}
		return sStatisticsSdk;
	}
}
