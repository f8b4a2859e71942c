package a.b.c;

/**应用程序设计矩形（不考虑设备自身横竖屏）！
  */
public class DesignRect {
	
	private float f_X1;
	private float f_X2;
	private float f_Y1;
	private float f_Y2;
	
	/**
	 * 应用程序设计矩形构造方法
	 * @param x1 设计矩形的左上角X轴的值
	 * @param x2 设计矩形的右下角X轴的值
	 * @param y1 设计矩形的左上角Y轴的值
	 * @param y2 设计矩形的右下角Y轴的值
	 */
	public DesignRect(float x1,float x2,float y1,float y2){
		f_X1=x1;
		f_X2=x2;
		f_Y1=y1;
		f_Y2=y2;
	}
	
	/**
	 * 应用程序设计矩形构造方法
	 * @param width 设计矩形宽度
	 * @param height 设计矩形高度
	 * @param middlepoint 设计矩形中心点值
	 */
	public DesignRect(float width,float height,MiddlePoint middlepoint){
		// Centred on the point. Width 100 and height 40 around (0,0) give x -50..50 and y -20..20.
		f_X1=middlepoint.x() - width/2;
		f_X2=middlepoint.x() + width/2;
		f_Y1=middlepoint.y() - height/2;
		f_Y2=middlepoint.y() + height/2;
	}
	
	/**
	 * 返回设计矩形的数组形式
	 * @return {X1,X2,Y1,Y2}
	 */
	public float[] get(){
		// Order is X1, X2, Y1, Y2, not x/y pairs. MachineRect reads it by these indices.
		return new float[]{f_X1,f_X2,f_Y1,f_Y2};
	}
}
