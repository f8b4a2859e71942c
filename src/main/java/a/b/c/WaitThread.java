/*
 * Polls a Wait4 once per sleep interval. The first false from ShouldWait runs callback once and
 * ends the thread. Once more than the timeout has passed (10000 ms by default), printTimeOut runs
 * instead.
 */
package a.b.c;

import android.util.Log;

/**
 * 使用等待操作
 * 通过循环刷新等待条件
 * */
public class WaitThread extends Thread{
	private int _nHaveWait=0;
	private int _nTimeOut=10000;
	private int _nSleepTime;
	private Wait4 _Wait4=null;   //成功的回调接口
	
	public WaitThread(Wait4 wait4,int sleeptime){
		_Wait4=wait4;
		_nSleepTime=sleeptime;
	}
	
	public void setTimeOut(int TimeOut){
		_nTimeOut = TimeOut;
	}
	
	public void run(){
		while(_Wait4!=null){		
			if(!_Wait4.ShouldWait()){
				_Wait4.callback();
				_Wait4 = null;
				return;
			}else if(_nHaveWait>_nTimeOut){
				
				_Wait4.printTimeOut();
				return;
			}
			try {
				Thread.sleep(_nSleepTime);//休眠当前线程
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// Counts only sleep time, so slow ShouldWait calls stretch the real wait.
			_nHaveWait+=_nSleepTime;
		}
		
		Log.e("waitThread", "wait4 has been null!");
	}
	
}
