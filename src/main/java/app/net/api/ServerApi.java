/*
 * Builds request URLs and form-style parameter strings for a remote HTTP API and performs GET,
 * POST and file-upload calls with HttpURLConnection. Every URL getter prefixes baseUrl, which the
 * constructor picks according to the static serverSwitch. The retry helpers flip serverSwitch
 * after two failed attempts, so only ServerApi objects created afterwards use the other host. The
 * static sessionCookie is shared by fetchBitmap and fetchStringWithCookie: each sends it when it
 * is non-empty and replaces it from a set-cookie response header. All network methods block the
 * calling thread and report failure by returning null rather than throwing.
 */
package app.net.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerApi
{
	/**
	 * Context passed to NetUtil.getDcInfo by every parameter builder that adds the device code
	 * fields; the constructor sets it.
	 */
	public Context appContext=null;
    
	/**
	 * Host selector shared by all instances. A value of 1 makes the constructor use backupBaseUrl,
	 * and any other value keeps baseUrl. It starts at 0, and postWithRetry, postWithFallback and
	 * fetchStringWithRetry toggle it between 0 and 1 when both of their attempts fail.
	 */
	public static int serverSwitch;

	/**
	 * Returns at once after starting an ImageDownloadThread. onLoadStart runs on the caller's
	 * thread before that thread starts, and ImageLoadHandler receives both the callback and the
	 * target view.
	 */
	static public void loadImage(final ImageView iv, final String url, ImageLoadCallback icb)
	{
		icb.onLoadStart();
		new ImageDownloadThread(url
				,new ImageLoadHandler(icb,iv))
				.start();
	}

	/**
	 * Cookie carried between requests; an empty value means none is sent. It holds only the part
	 * of the last set-cookie header before its first semicolon.
	 */
	public static String sessionCookie="";

	/**
	 * Blocking GET that decodes the response body into a Bitmap, sending and refreshing
	 * sessionCookie in the same way as fetchStringWithCookie. Any exception yields null, and
	 * BitmapFactory may also return null for data it cannot decode.
	 */
	public static Bitmap fetchBitmap(String url)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			if(sessionCookie.length()>0)connection.setRequestProperty("cookie", sessionCookie);
			InputStream in = connection.getInputStream();
			String setCookie=connection.getHeaderField("set-cookie");
			if(setCookie!=null)
			{
				// Keeps only the leading name=value pair: for example "sid=42; Path=/" becomes
				// "sid=42", and a header without a semicolon is kept whole.
				sessionCookie = setCookie.indexOf(";") < 0 ? setCookie : setCookie.substring(0, setCookie.indexOf(";"));
				Log.v("test", "sid updated");
			}
			Bitmap bm= BitmapFactory.decodeStream(in);
			in.close();//关闭流！
			return bm;
		} catch (Exception e)
		{
			return null;
		}
	}

	// on this machine the system properties serverapi.base / serverapi.backup point these at the stubs/ server
	public String baseUrl=System.getProperty("serverapi.base", "http://www.api-server.example");
	/**
	 * Read from the serverapi.backup system property, falling back to serverapi.base and then to
	 * the built-in address. These field initializers run before the constructor body, which may
	 * then replace baseUrl with this value.
	 */
	public String backupBaseUrl=System.getProperty("serverapi.backup", System.getProperty("serverapi.base", "http://203.0.113.10"));
	public String apkPath="/mds_liuyao_paipan/apk/mds_liuyao_paipan.apk";
	/**
	 * Returns the user id and the two device code fields as a form string, or null when
	 * NetUtil.getDcInfo yields no codes, so callers must check for null before posting. The
	 * overloads below follow the same pattern and append one extra field.
	 */
	public String getDeviceCodeParams()
	{
		DeviceCodes codes=NetUtil.getDcInfo(appContext);

				if(codes==null) return null;
		android.util.Log.v("test","getADcParams "+codes.dcL);
		return "u_id="+NetUtil.userId+"&u_dc_l="+codes.dcL+"&u_dc_s="+codes.dcS;
	}
	public String getDeviceCodeParams(String param)
	{
		DeviceCodes codes=NetUtil.getDcInfo(appContext);

				if(codes==null) return null;
		android.util.Log.v("test","getADcParams param"+codes.dcL);

		return "u_id="+NetUtil.userId+"&u_dc_l="+codes.dcL+"&u_dc_s="+codes.dcS+"&"+param;
	}
	/**
	 * Example: mtype 2 gives u_id=<id>&u_dc_l=<l>&u_dc_s=<s>&m_type=2.
	 */
	public String getDeviceCodeParams(int mtype)
	{
		DeviceCodes codes=NetUtil.getDcInfo(appContext);

				if(codes==null) return null;
		String param="";
		param += "u_id=" + NetUtil.userId;
		param += "&u_dc_l=" + codes.dcL;
		param += "&u_dc_s=" + codes.dcS;
		param+="&m_type="+mtype;
		return param;
	}
	public String getCsIdParams(int cs_id)
	{
		DeviceCodes codes=NetUtil.getDcInfo(appContext);

				if(codes==null) return null;
		String param="";
		param += "u_id=" + NetUtil.userId;
		param += "&u_dc_l=" + codes.dcL;
		param += "&u_dc_s=" + codes.dcS;
		param+="&cs_id="+cs_id;
		return param;
	}
	/**
	 * Returns null rather than an empty string when NetUtil.userId is null or empty, so no request
	 * is built without an id.
	 */
	public String getUserIdParam()
	{
		String param="";
		String userId= NetUtil.userId;
		if(userId==null||userId.length()<1)
			return null;
		param+="u_id=";
		param+=userId;
		return param;
	}

	public String getQueryRefuseNoteUrl()
	{
		return baseUrl+"/bzpp/user/QueryRefuseNote";
	}

	public String getStaticSinglePracticeUrl()
	{
		return baseUrl+"/bzpp/user/StaticSinglePractice";
	}

	/**
	 * The id is appended without encoding, so it must already be URL-safe.
	 */
	public String getQueryUserSelfUrl(String uid)
	{
		String url = baseUrl + "/bzpp/user/QueryUserSelf";
		url += "?u_id=" + uid;
		return url;
	}

	public String getQueryWriteUrl()
	{
		return baseUrl + "/bzpp/user/QueryWrite";
	}

	public String getQueryArticByPlUrl()
	{
		return baseUrl + "/bzpp/user/QueryArticByPL";
	}

	public String getQueryACollectionUrl()
	{
		return baseUrl + "/mdss/collection/QueryACollection";
	}

	public String getQueryUserSelfShareUrl()
	{
		return baseUrl + "/bzpp/user/QueryUserSelfShare";
	}

	public String getQueryAArticUrl() {
		return baseUrl + "/bzpp/user/QueryAArtic";
	}
	public String getQueryAPracticeUrl()
	{
		return baseUrl + "/bzpp/user/QueryAPractice";
	}
	public String getQueryARewardUrl() {
		return baseUrl + "/bzpp/user/QueryAReward";
	}
	public String getQueryARReplyUrl()
	{
		return baseUrl + "/bzpp/user/QueryARReply";
	}

	public String getQueryTjAuthorUrl()
	{
		return baseUrl + "/bzpp/user/QueryTjAuthor";
	}

	public String getQuerySameSampleUrl()
	{
		return baseUrl + "/bzpp/user/QuerySameSample";
	}
	public String getQuerySingShareSampleUrl()
	{
		return baseUrl + "/bzpp/user/QuerySingShareSample";
	}

	public String getQuerySelfArticUrl()
	{
		return baseUrl + "/bzpp/user/QuerySelfArtic";
	}

	public String getQuerySingleArticUrl()
	{
		return baseUrl + "/bzpp/user/QuerySingleArtic";
	}

	public String getQuerySingleSysFaqUrl() {
		return baseUrl + "/bzpp/user/QuerySingleSysFaq";
	}

	public String getQueryArticZanUrl() {
		return baseUrl + "/bzpp/user/QueryArticZan";
	}

	public String getQueryArticPlUrl() {
		return baseUrl + "/bzpp/user/QueryArticPl";
	}

	public String getQueryDtUserByScoreUrl()
	{
		return baseUrl + "/bzpp/user/QueryDtUserByScore";
	}
	public String getQueryDtUserByTNoUrl() {
		return baseUrl + "/bzpp/user/QueryDtUserByTNo";
	}
	public String getQueryMonthListUrl()
	{
		return baseUrl + "/bzpp/user/QueryMonthList";
	}

	public String getQueryMonthListUserUrl() {
		return baseUrl + "/bzpp/user/QueryMonthListUser";
	}

	public String getSubmitArticUrl()
	{
		return baseUrl + "/bzpp/user/SubmitArtic";
	}

	public String getArticPlUrl()
	{
		return baseUrl + "/bzpp/user/ArticPl";
	}

	public String getArticZanUrl() {
		return baseUrl + "/bzpp/user/ArticZan";
	}

	public String getPracticePlUrl() {
		return baseUrl + "/bzpp/user/PracticePl";
	}

	public String getSubmitFkUrl() {
		return baseUrl + "/bzpp/user/SubmitFk";
	}

	public String getQueryPracticeCtHistoryUrl() {
		return baseUrl + "/bzpp/user/QueryPracticeCtHistory";
	}
	public String getQueryPracticeHistoryUrl() {
		return baseUrl + "/bzpp/user/QueryPracticeHistory";
	}

	public String getQueryPracticePlUrl() {
		return baseUrl + "/bzpp/user/QueryPracticePl";
	}

	public String getQuerySysNoteUrl() {
		return baseUrl + "/bzpp/user/QuerySysNote";
	}

	public String getQuerySubListUrl() {
		return baseUrl + "/xl/QuerySubList";
	}

	public String getQuerySysFaqUrl() {
		return baseUrl + "/bzpp/user/QuerySysFaq";
	}

	public String getQueryXlListUrl() {
		return baseUrl + "/xl/QueryXlList";
	}

	/**
	 * Builds only the page field, with no leading ampersand; for example, page 3 gives
	 * xl_title_p=3.
	 */
	public String getXlTitleParam(int page)
	{
		return "xl_title_p="+page;
	}

	public String getQuerySingleSysNoteUrl() {
		return baseUrl + "/bzpp/user/QuerySingleSysNote";
	}

	public String getQuerySinglePracticeUrl() {
		return baseUrl + "/bzpp/user/QuerySinglePractice";
	}

	public String getDeleteArticUrl() {
		return baseUrl + "/bzpp/user/DeleteArtic";
	}

	public String getDeleteSinglePracticeUrl() {
		return baseUrl + "/bzpp/user/DeleteSinglePractice";
	}

	public String getDeleteDbFileUrl()
	{
		return baseUrl + "/bzpp/user/DeleteDbFile";
	}

	public String getUpdateArticUrl()
	{
		return baseUrl + "/bzpp/user/UpdateArtic";
	}

	public String getUpdateCollectionUrl()
	{
		return baseUrl + "/mdss/collection/UpdateCollection";
	}

	public String getUpCollectionUrl()
	{
		return baseUrl + "/bzpp/user/UpCollection";
	}

	public String getUpdatePracticeAnswerUrl()
	{
		return baseUrl + "/bzpp/user/UpdatePracticeAnswer";
	}

	public String getDeleteSingleCsUrl()
	{
		return baseUrl + "/cesuan/DeleteSingleCs";
	}

	public String getOneLuckUrl()
	{
		return baseUrl + "/cesuan/OneLuck";
	}

	public String getTwoLiuYearUrl()
	{
		return baseUrl + "/cesuan/TwoLiuYear";
	}

	public String getRecentMarriageUrl()
	{
		return baseUrl + "/cesuan/RecentMarriage";
	}

	public String getBasicAndOneLiuYearUrl()
	{
		return baseUrl + "/cesuan/BasicAndOneLiuYear";
	}

	/**
	 * Query values are concatenated without URL-encoding, so callers must pass values that contain
	 * no reserved characters such as & or =.
	 */
	public String getValidateMbbUrl(String v_code,String mNo,String ru,int ut)
	{
		return baseUrl + "/bzpp/user/ValidateMbb"+"?v_code="+v_code+"&mobile="+mNo+"&ru="+ru+"&ut="+ut;
	}

	public String getValidateCodeImgUrl() {
		return baseUrl + "/bzpp/user/ValidateCodeImg";
	}

	public String getValidateCodeDoUrl(String v_code,String mNo,String ru)
	{
		return baseUrl + "/bzpp/user/ValidateCodeDo"+"?v_code="+v_code+"&mobile="+mNo+"&ru="+ru;
	}

	public String getBasicAndOneLiuyearFreeUrl()
	{
		return baseUrl + "/cesuan/BasicAndOneLiuyearFree";
	}

	public String getCsNoParams(String uid,String csNo) {
		String params="";
		params+="u_id=";
		params+=uid;
		params+="&cs_no=";
		params+=csNo;
		return params;
	}

	/**
	 * Emits u_id, cs_no, cs_type, new_hour and new_minite in that order. For hour 9 and minute 5
	 * the tail is &new_hour=9&new_minite=5, with no zero padding.
	 */
	public String getCsTimeParams(String uid,String csNo,String cstype,int hour,int minite) {
		String params="";
		params+="u_id=";
		params+=uid;
		params+="&cs_no=";
		params+=csNo;
		params+="&cs_type=";
		params+=cstype;
		params+="&new_hour=";
		params+=hour;
		params+="&new_minite=";
		params+=minite;
		return params;
	}

	public String getCsNoParamsAlt(String uid,String csNo) {
		String params="";
		params+="u_id=";
		params+=uid;
		params+="&cs_no=";
		params+=csNo;
		return params;
	}

	public String getUidCsNoParams(String uid,String csNo) {
		String params="";
		params+="u_id=";
		params+=uid;
		params+="&cs_no=";
		params+=csNo;
		return params;
	}

	public String getUpdatePlUrl() {
		return baseUrl + "/bzpp/user/UpdateArticPl";
	}

	public String getQueryCsListUrl()
	{
		return baseUrl + "/cesuan/QueryCsList";
	}

	public String getQuerySingleCsResUrl()
	{
		return baseUrl + "/cesuan/QuerySingleCsRes";
	}

	public String getSubmitReplyUrl()
	{
		return baseUrl + "/bzpp/user/SubmitRReply";
	}

	public String getSubmitPracticeAnswerUrl()
	{
		return baseUrl + "/bzpp/user/SubmitPracticeAnswer";
	}

	public String getSubmitRewardUrl()
	{
		return baseUrl + "/bzpp/user/SubmitReward";
	}

	public String getSubmitPracticeUrl()
	{
		return baseUrl + "/bzpp/user/SubmitPractice";
	}

	public String getSubmitCollectionUrl()
	{
		return baseUrl + "/mdss/collection/SubmitCollection";
	}

	public String getQuerySingleRewardUrl()
	{
		return baseUrl + "/bzpp/user/QuerySingleReward";
	}
	/**
	 * Returns null when no device codes are available. The other values are appended as given, so
	 * callers must encode pl_content and the ids themselves if they can contain & or =.
	 */
	public String getPlParams(String a_id,String p_id,String a_type,String o_otype,String p_ptype,String pl_content)
	{
		DeviceCodes codes=NetUtil.getDcInfo(appContext);

				if(codes==null) return null;
		String param="";
		param+="u_id=";
		param+=NetUtil.userId;

		param+="&u_dc_l=";
		param+=codes.dcL;

		param+="&u_dc_s=";
		param+=codes.dcS;

		param+="&a_id=";
		param+=a_id;

		param+="&p_id=";
		param+=p_id;

		param+="&a_type=";
		param+=a_type;

		param+="&o_otype=";
		param+=o_otype;

		param+="&p_ptype=";
		param+=p_ptype;

		param+="&pl_content=";
		param+=pl_content;
		return param;
	}

	//c_type 3.recent marriage 2.one luck 1.two year other.basic info
	public String getCsTxtUrl(int c_type)
	{
		String f="";
		if(c_type ==3)
			f="/mds_cs_s/mrecent.txt";
		else if(c_type ==2)
			f="/mds_cs_s/one_luck.txt";
		else if(c_type ==1)
			f="/mds_cs_s/two_year.txt";
		else
			f="/mds_cs_s/basic.txt";

		// The file path is appended to baseUrl, so the text comes from whichever host the
		// constructor selected.
		return baseUrl + f;
	}

	/**
	 * The param follows the sq_ prefix directly; for example "abc" gives
	 * <baseUrl>/collection_db/sq_abc.
	 */
	public String getCollectionDbUrl(String param)
	{
		String url = "/collection_db/sq_" + param;
		return baseUrl + url;
	}

	/**
	 * Unlike the other builders, this one URL-encodes the caller's name and content with
	 * Uri.encode and adds the fixed field app_flag=bz. It returns null when no device codes are
	 * available.
	 */
	public String getCollectionParams(String c_name,String c_content)
	{
		String param="";
		DeviceCodes codes=NetUtil.getDcInfo(appContext);

		if(codes==null) return null;
		param+="u_id=";
		param+=NetUtil.userId;

		param+="&u_dc_l=";
		param+=codes.dcL;

		param+="&u_dc_s=";
		param+=codes.dcS;

		param+="&app_flag=bz";
		param+="&c_name=";
		param+=Uri.encode(c_name);

		param+="&c_content=";
		param+=Uri.encode(c_content);

		return param;
	}

	public String getQueryCsFyUrl() {
		return baseUrl + "/cesuan/QueryCsFy";
	}

	public String getQueryMemberFyEntireUrl() {
		return baseUrl + "/member/QueryMemberFyEntire";
	}

	/**
	 * Chooses the host once. If serverSwitch is 1 at construction time, baseUrl becomes
	 * backupBaseUrl, and later changes to serverSwitch do not affect this instance.
	 */
	public ServerApi(Context c)
	{
		appContext=c;
		if(serverSwitch==1)
			baseUrl=backupBaseUrl;
	}

	/**
	 * Posts up to twice with the same parameters. If both attempts return null, it toggles
	 * serverSwitch so that the next ServerApi built targets the other host, then returns null.
	 */
	public String postWithRetry(final String server_url, String param)
	{

		String resultData=postForString(server_url, param);

		if (resultData == null)
		{
			resultData=postForString(server_url, param);
			if (resultData == null)
			{
				if (serverSwitch == 1)
					serverSwitch = 0;
				else
					serverSwitch = 1;
				return null;
			}
		}
		return resultData;
	}
	/**
	 * The second attempt uses fallbackParam instead of repeating param. When fallbackParam is null
	 * there is only one attempt before serverSwitch is toggled and null is returned.
	 */
	public String postWithFallback(final String server_url, String param,String fallbackParam)
	{

		String resultData=postForString(server_url, param);

		if (resultData == null)
		{
			if(fallbackParam!=null)
				resultData=postForString(server_url, fallbackParam);
			if (resultData == null)
			{
				if (serverSwitch == 1)
					serverSwitch = 0;
				else
					serverSwitch = 1;
				return null;
			}
		}
		return resultData;
	}

	/**
	 * Sends param as the raw POST body and returns the response lines joined without separators,
	 * so line breaks in the reply are lost. It does not send sessionCookie. Any exception is
	 * printed and leaves result null, and the connection is always disconnected in finally.
	 */
	public String postForString(String server_url, String param)
	{
        Log.v("test", "post server:"+server_url);
        Log.v("test", "post param:"+param);

		HttpURLConnection conn = null;
		String result = null;
        try {
			// 位置参数
			URL url = new URL(server_url);

			conn = (HttpURLConnection) url.openConnection();
			if(conn==null) return null;
			// 设置可以输出
			conn.setDoOutput(true);
			// 设置可以输入
			conn.setDoInput(true);
			// 设置请求方式为post
			conn.setRequestMethod("POST");
			// 设置维持长连接
			conn.setRequestProperty("connection", "Keep-Alive");
			// 设置文件字符集:
			conn.setRequestProperty("Charsert", "UTF-8");
			// Five-second connect and read limits keep an unreachable host from blocking the
			// caller for long; a timeout surfaces as an exception and therefore as a null result.
			conn.setConnectTimeout(5*1000);
			conn.setReadTimeout(5*1000);
			// 开始connect 其实没有执行这步; getOutputStream会隐含的进行connect
			// 如果采用二进制传输数据用字节流
			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
			// 获取上传参数的字节
			byte[] param_byte = param.getBytes();
			// The bytes come from String.getBytes(), which uses the platform default charset.
			ds.write(param_byte, 0, param_byte.length);
			// 刷新、关闭输出
			ds.flush();
			ds.close();
			// Opening the input stream completes the request and throws for HTTP error statuses,
			// which lands in the catch and yields null.
			BufferedReader bf=new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
			StringBuffer sb=new StringBuffer();
			while(true)
			{
				String rs=bf.readLine();
				if(rs==null)break;
				sb.append(rs);
			}
			bf.close();
			result=sb.toString();

        } catch (Exception e) {
                e.printStackTrace();
        } finally {
			if(conn!=null) conn.disconnect();
		}
		return result;
	}

	/**
	 * Streams the file at imagePath as the POST body and returns the reply text, or null on any
	 * failure, including a missing file. The file name travels only in the Content-Type and
	 * filename headers; the body holds just the file's bytes.
	 */
	public String uploadFile(String server_url, String imagePath)
	{
		HttpURLConnection conn = null;
		String result = null;
		try {
			// 位置参数
			URL url = new URL(server_url);

			conn = (HttpURLConnection) url.openConnection();
			if(conn==null) return null;
			// 设置可以输出
			conn.setDoOutput(true);
			// 设置可以输入
			conn.setDoInput(true);
			// Chunked streaming sends the body without buffering the whole file or knowing its
			// length in advance. It must be set before the output stream is opened.
			conn.setChunkedStreamingMode(1024*1024);
			// 设置请求方式为post
			conn.setRequestMethod("POST");
			// 设置维持长连接
			conn.setRequestProperty("connection", "Keep-Alive");
			// 设置文件字符集:
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setConnectTimeout(8*1000);
			conn.setReadTimeout(8*1000);
			File file =new File(imagePath);
			conn.setRequestProperty("Content-Type", "multipart/form-data;"+"file="+file.getName());
			conn.setRequestProperty("filename", file.getName());

			// 如果采用二进制传输数据用字节流
			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
			DataInputStream fis=new DataInputStream(new FileInputStream(file));
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = 0;
			// The inner finally closes the file even if a write to the connection fails, while the
			// outer catch still turns that failure into a null result.
			try {
				while((length = fis.read(buffer))!=-1){
					ds.write(buffer, 0, length);
				}
			} finally {
				fis.close();
			}
			// 刷新、关闭输出
			ds.flush();
			ds.close();

			BufferedReader bf=new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
			StringBuffer sb=new StringBuffer();
			while(true)
			{
				String rs=bf.readLine();
				if(rs==null)break;
				sb.append(rs);
			}
			bf.close();
			result=sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(conn!=null) conn.disconnect();
		}
		return result;
	}

	/**
	 * Applies the same two-attempt and host-toggle policy as postWithRetry to plain GETs made
	 * through fetchStringOnce.
	 */
	public String fetchStringWithRetry(final String url)
	{
		String resultData=fetchStringOnce(url);

		if (resultData == null) {
			android.util.Log.v("test","failed once"+url);
			resultData = fetchStringOnce(url);
			if (resultData == null) {
				if (serverSwitch == 1)
					serverSwitch = 0;
				else
					serverSwitch = 1;
				return null;
			}
		}
		return resultData;
	}

	/**
	 * Plain GET that does not send the session cookie. It returns the body lines joined without
	 * separators, or null on any exception, including HTTP error statuses raised by
	 * getInputStream.
	 */
	public final String fetchStringOnce(String _url)
	{
		String resultData = null;
		try {
			android.util.Log.v("getStringByUrlOnce","xxx "+_url);
			URL url = new URL(_url);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
			connection.setConnectTimeout(5*1000);
			connection.setReadTimeout(5*1000);

			InputStream in = connection.getInputStream();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
				StringBuffer response = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					response.append(line);
				}
				resultData = response.toString();
			} finally {
				// Closing in finally releases the stream even when reading fails partway; the
				// exception still reaches the outer catch and yields null.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return resultData;
	}

	/**
	 * Tries fetchStringWithCookie twice but, unlike fetchStringWithRetry, never changes
	 * serverSwitch. It returns null only if both attempts fail.
	 */
	public String fetchStringInSession(final String url)
	{
		String resultData= fetchStringWithCookie(url);

		if (resultData == null) {
			android.util.Log.v("getStringByUrlSession","failed once"+url);
			resultData = fetchStringWithCookie(url);
		}
		return resultData;
	}
	
	/**
	 * GET that sends sessionCookie when it is set and replaces it from any set-cookie header in
	 * the response. On success the result is the body lines joined without separators; every
	 * exception path returns null.
	 */
	public final String fetchStringWithCookie(String url)
	{
		String resultData="";
		try {
			android.util.Log.v("getStrByUrlOnceS","xxx "+url);
			URL url1 = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			if (sessionCookie.length() > 0) {
				connection.setRequestProperty("cookie", sessionCookie);
			}
			connection.setConnectTimeout(5*1000);
			connection.setReadTimeout(5*1000);
			InputStream in = connection.getInputStream();
			// The cookie is stored before the body is read, so it is kept even if reading the body
			// later fails.
			String setCookie = connection.getHeaderField("set-cookie");
			if (setCookie != null) {
				sessionCookie = setCookie.indexOf(";") < 0 ? setCookie : setCookie.substring(0, setCookie.indexOf(";"));
				Log.v("test", "sid updated");
			}
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in, "UTF-8"));
			StringBuffer response = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}

			resultData = response.toString();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("test", "getStringByUrlS err");
			return null;
		}
		return resultData;
	}
}
