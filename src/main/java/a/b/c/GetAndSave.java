/*
 * One download job: a source url, an optional file path that chooses save-to-file over
 * read-to-string, a done flag and the downloaded text.
 */
package a.b.c;

class GetAndSave{
	private String _GetString=null;
	private String _SaveString=null;
	private boolean _HaveGeted;
	private String _DefaultData;
	public GetAndSave(String GS,String SS){
		_GetString=GS;
		_SaveString=SS;
	}
	
	public String getString(){
		return _GetString;
	}
	
	public String saveString(){
		return _SaveString;
	}
	
	public void setHaveGeted(boolean abool){
		_HaveGeted = abool;
	}
	
	public boolean haveGeted(){
		return _HaveGeted;
	}
	
	public void setDefaultData(String defaultdata){
		_DefaultData = defaultdata;
	}
	
	public String getDefaultData(){
		return _DefaultData;
	}
}
