/*
 * Holds a single AdItem slot. One side fills it through setAd, and another polls it through hasAd
 * and get until it is non-null.
 */
package a.b.c;

/**
 * 填充AdContainer的来源：
 * 1、在AdAget中从网上获取广告信息和广告条图片，存放到本地，再通过addAd()将该广告信息添加至此容器
 * 再通过WaitForTask将该广告上显示到android界面上
 * 2、在AdAgency中，从yiwan的文件夹中，获取本地网页和本地图片，传递给WaitForTask
 * 再通过WaitForTask在android界面上显示
 * */
class AdContainer{
	private AdItem _Ad;
	
	public AdContainer(){}
	
	public void setAd(AdItem ad){
		_Ad = ad;
	}
	
	public boolean hasAd(){
		if(_Ad != null)
			return true;
		else
			return false;
	}
	
	public AdItem get(){
		return _Ad;
	}
}
