/*
 * Maps a rectangle given in design coordinates onto the device screen. The constructor stores the
 * design size and normalises the screen so that its longer side is always the height.
 * setDesignRect then picks per-axis scales according to the scale type, swaps them in landscape,
 * and scales the design rectangle's size and centre. All getters return zero until setDesignRect
 * has been called.
 */
package a.b.c;

/**用于 根据应用程序设计矩形和机器屏幕设计矩形计算适合于该机器的矩形!
 * 提供的方法：
 * 1、有一个构造方法，构造一个MachineRect对象，参数有 SCALETYPE scaltype, boolean islandscape, int machineheight, int machinewidth, int designH, int designW
 * 分别表示：对应该机器的尺寸缩放方式，是否是横屏，机器原屏幕长，机器原屏幕宽，机器设计屏幕长，机器设计屏幕宽
 * 2、xscale(),获取宽度（X轴）缩放参数
 * 3、yscale(),获取长度（Y轴）缩放参数
 * 4、x1()，获取该机器实际矩形左上角X轴的值
 * 5、x2()，获取该机器实际矩形右下角X轴的值
 * 6、y1()，获取该机器实际矩形左上角Y轴的值
 * 7、y2()，获取该机器实际矩形右下角Y轴的值
 * 8、mx()，获取该机器实际矩形中心点X轴的值
 * 9、my()，获取该机器实际矩形中心点Y轴的值
 * 10、width(),获取该机器实际矩形宽度
 * 11、height(),获取该机器实际矩形高度
 */

public class MachineRect {

	private float f_X1;
	private float f_X2;
	private float f_Y1;
	private float f_Y2;
	
	private float f_Width;
	private float f_Height;
	
	private float _fMiddleX;
	private float _fMiddleY;
	
	private int _nMachineW;
	private int _nMachineH;
	
	private int _nDesignW;
	private int _nDesignH;
	
	private boolean _Islandscape;
	private float _fXScale;
	private float _fYScale;
	private SCALETYPE _ScaleType;
	
	public MachineRect(SCALETYPE scaletype, boolean islandscape, int machineheight, int machinewidth, int designH, int designW){
		_ScaleType = scaletype;
		_Islandscape = islandscape;
		_nDesignH = designH;
		_nDesignW = designW;
		//无论横竖屏状态（scaletype），在机器初始化时，永远将长记为y，宽记为x
		if(machineheight > machinewidth){
			_nMachineH = machineheight;
			_nMachineW = machinewidth;
		}else{
			_nMachineH = machinewidth;
			_nMachineW = machineheight;
		}
	}
	
	/**
	 * 获取一个适合于该机器的MachineRect实际矩形
	 * 应保证MachineRect构造方法构造的机器参数正确
	 * @param designrect 应用程序设计矩形
	 */
	public void setDesignRect(DesignRect designrect){
		float xscale;
		float yscale;
		float[] designpoint = designrect.get();  //获取MachineRect矩形四边
		
		switch(_ScaleType){
		case SCALETYPE_BYWIDTH:
			// Example: a design width of 540 on a 1080-wide screen gives a scale of 2.0 on both
			// axes.
			xscale = (float)_nMachineW/(float)_nDesignW;
			yscale = xscale;
			break;
		case SCALETYPE_BYHEIGHT:
			yscale = (float)_nMachineH/(float)_nDesignH;
			xscale = yscale;
			break;	
		case SCALETYPE_ALLSCALE:
			xscale = (float)_nMachineW/(float)_nDesignW;
			yscale = (float)_nMachineH/(float)_nDesignH;
			break;
		default:
			// Unreachable with the three current constants; zero scales would collapse the
			// rectangle to a point at the origin.
			xscale = 0;
			yscale = 0;
			break;
		}
		
		if(!_Islandscape){   //竖屏状态！
			_fXScale = xscale;
			_fYScale = yscale;
		}else{			//横屏状态，长宽要互换！
			// The scales were computed for the portrait-normalised screen, so in landscape the x
			// axis runs along the long side and takes the height scale.
			_fXScale = yscale;
			_fYScale = xscale;
		}
		
		this.f_Width = (designpoint[1] - designpoint[0])*_fXScale;
		this.f_Height = (designpoint[3] - designpoint[2])*_fYScale;
		
		// The centre is scaled about the origin, not about the rectangle's corner. Example: design
		// x from 10 to 30 with scale 2 gives centre 40 and width 40, so x1 is 20 and x2 is 60,
		// exactly the original corners times two.
		_fMiddleX = (designpoint[0] + designpoint[1])/2 * _fXScale;
		_fMiddleY = (designpoint[2] + designpoint[3])/2 * _fYScale;
		
		this.f_X1 = _fMiddleX - this.f_Width/2;
		this.f_X2 = _fMiddleX + this.f_Width/2;
		this.f_Y1 = _fMiddleY - this.f_Height/2;
		this.f_Y2 = _fMiddleY + this.f_Height/2;
	}
	
	/**
	 * 获取宽度（X轴）缩放参数
	 * @return X轴缩放比率
	 */
	public float xscale(){
		return _fXScale;
	}
	
	/**
	 * 获取长度（Y轴）缩放参数
	 * @return Y轴缩放比率
	 */
	public float yscale(){
		return _fYScale;
	}
	
	/**
	 * 获取该机器实际矩形左上角X轴的值
	 * @return MachineRect实际矩形点1X轴的值
	 */
	public float x1(){
		return f_X1;
	}
	
	/**
	 * 获取该机器实际矩形右下角X轴的值
	 * @return MachineRect实际矩形点2X轴的值
	 */
	public float x2(){
		return f_X2;
	}
	
	/**
	 * 获取该机器实际矩形左上角Y轴的值
	 * @return MachineRect实际矩形点1Y轴的值
	 */
	public float y1(){
		return f_Y1;
	}
	
	/**
	 * 获取该机器实际矩形右下角Y轴的值
	 * @return MachineRect实际矩形点2Y轴的值
	 */
	public float y2(){
		return f_Y2;
	}
	
	/**
	 * 获取该机器实际矩形中心点X轴的值
	 * @return MachineRect实际矩形点middleX的值
	 */
	public float mx(){
		return _fMiddleX;
	}
	
	/**
	 * 获取该机器实际矩形中心点Y轴的值
	 * @return MachineRect实际矩形点middleY的值
	 */
	public float my(){
		return _fMiddleY;
	}
	
	/**
	 * 获取该机器实际矩形的宽度
	 * @return MachineRect实际矩形宽度
	 */
	public float width(){
		return f_Width;
	}
	
	/**
	 * 获取该机器实际矩形的高度
	 * @return MachineRect实际矩形高度
	 */
	public float height(){
		return f_Height;
	}
}
