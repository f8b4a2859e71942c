package a.b.c;

/**
 * MiddlePoint用于建立一个参考中心点，以及获取该点（X，Y轴）的值
 * 如果想要一个以某个位置为参考点的矩形，建立该点用于计算设计矩形
 */

public class MiddlePoint {
	
	private float _fX;
	private float _fY;
	
	/**
	 * Coordinates are in design units. DesignRect builds a rect centred on this point.
	 */
	public MiddlePoint(float x,float y){
		_fX = x;
		_fY = y;
	}
	
	/**
	 * 获取中心点X轴的值
	 * @return 中心点X轴的值
	 */
	public float x(){
		return _fX;
	}
	
	/**
	 * 获取中心点Y轴的值
	 * @return 中心点Y轴的值
	 */
	public float y(){
		return _fY;
	}
}
