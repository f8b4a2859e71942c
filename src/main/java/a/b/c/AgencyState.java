package a.b.c;

/**
 * The last value combines the two ready states before it.
 */
enum AgencyState
{
	AGENCY_STATE_IDLE, // 刚创建状态
	AGENCY_STATE_DOWNLOADINGAD, // 正在下载广告
	AGENCY_STATE_HAVEBANNERTOSHOW, // 有广告可以播出
	AGENCY_STATE_HAVEAPK, // 有Apk可以播出
	AGENCY_STATE_HAVEAPKANDHAVEBANNERTOSHOW
	// 即有banner可播出，也有apk可播出
}
