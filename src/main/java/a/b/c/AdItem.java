/*
 * Holds one ad's type label, fixed at construction, plus its id, image file path, link URL and APK
 * path; the id defaults to 0, image path and link to empty, and APK path to null.
 */
package a.b.c;

class AdItem
{

	public AdItem(String type)
	{
		_Type = type;
	}

	public String type()
	{
		return _Type;
	}

	public void setId(int id)
	{
		_Id = id;
	}

	public void setImagePath(String imagepath)
	{
		_sImagePath = imagepath;
	}

	public void setLinkUrl(String linkurl)
	{
		_sLinkUrl = linkurl;
	}

	public void setApkPath(String apkPath)
	{
		_sApkPath = apkPath;
	}

	public int getId()
	{
		return _Id;
	}

	public String getImagePath()
	{
		return _sImagePath;
	}

	public String getLinkUrl()
	{
		return _sLinkUrl;
	}

	public String getApkPath()
	{
		return _sApkPath;
	}

	private int _Id = 0;
	private String _sImagePath = "";
	private String _sLinkUrl = "";
	private String _Type;
	private String _sApkPath = null;
}
