/*
 * Downloads each GetAndSave entry in turn on a background thread. An entry without a save path is
 * read fully and decoded as UTF-8 into its default data. An entry with a save path is streamed to
 * that file in 1024-byte chunks. The file is then handed to the system through an ACTION_VIEW
 * intent typed as an Android package, so the package installer opens it. An entry is marked done
 * only after success; a failure is printed and the loop moves on to the next entry.
 */
package a.b.c;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

/**
 * 获取apk类，与下列HttpGetAndSaveThread极其相似
 */

class ApkGetAndSaveThread extends Thread{
	private Vector<GetAndSave> _GetAndSaves = new Vector<GetAndSave>();
	private Context _Context;
	public ApkGetAndSaveThread(GetAndSave getandsave, Context context){
		_Context = context;
		_GetAndSaves.add(getandsave);
	}
	
	public ApkGetAndSaveThread(Vector<GetAndSave> getandsaves, Context context){
		_Context = context;
		_GetAndSaves = getandsaves;
	}
	
	public void run(){
		for(int i = 0;i < _GetAndSaves.size();i++){
			URL myURL;
			InputStream is = null;
			OutputStream os = null;
			try {
			    //申明URL
				myURL=new URL(_GetAndSaves.get(i).getString());
			    //获取URL链接
				URLConnection ucon = myURL.openConnection();
				// Only establishing the connection is capped at ten seconds; no read limit is set
				// here.
				ucon.setConnectTimeout(10000);
				
				//打开文件流
				is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is); //给流加一个映射
				
				if(_GetAndSaves.get(i).saveString() == null){
					//以&Utf8编码解析字节流
					ByteArrayBuffer baf = new ByteArrayBuffer(50);
					
					int current = 0;
					
					while((current = bis.read()) != -1){
						baf.append((byte)current);
					}
					
					String data = EncodingUtils.getString(baf.toByteArray(), "UTF-8");
					_GetAndSaves.get(i).setDefaultData(data);
					_GetAndSaves.get(i).setHaveGeted(true);
				}else{
					Log.i("testadget", "try to save image");
					
					//存储字节流
					byte[] data = new byte[1024];
					int len;
					os = new FileOutputStream(_GetAndSaves.get(i).saveString());
					while((len=is.read(data))!=-1)
					{
					    os.write(data, 0, len);
					}

					// On a first download the flag is still false at this point, so the url is
					// logged before the entry is marked done.
					if(!_GetAndSaves.get(i).haveGeted()){
						Log.i("testadget", _GetAndSaves.get(i).getString());
					}
					Log.i("testadget", "save image success!");
					// 完毕，关闭所有链接
					os.close();
					is.close();
					_GetAndSaves.get(i).setHaveGeted(true);
					Log.i("download", "has completed");
	                Intent intent=new Intent(); 
	                // Needed because startActivity is called from a context that may not be an
	                // activity, and the platform refuses such a launch without a new task.
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent.setAction(Intent.ACTION_VIEW); 
					Uri uri = Uri.fromFile(new File(_GetAndSaves.get(i).saveString()));
					intent.setDataAndType(uri, "application/vnd.android.package-archive");        
					_Context.startActivity(intent);
				}
				
				bis.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				//出错时也关闭所有流
				try {
					if(os != null) os.close();
					if(is != null) is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}
