package app.telrotor;

import java.util.ArrayList;

//群消息数据实体类
public class TribeMsgItemBean
{
	/**
	 * Each list entry is one media attachment; the list starts empty, never null, so callers can
	 * iterate without a check.
	 */
	public ArrayList<MediaItemBean> m_mediaList = new ArrayList<MediaItemBean>();// 多媒体列表
	public int m_id = 0;	// 记录ID
	public int m_member_to = 0;// 接收人
	public String m_member_to_nick = ""; // 接收人昵称
	public int m_member_from = 0; // 发送人
	public String m_member_from_nick = ""; // 发送人名称
	public String m_member_from_icon = ""; // 发送人头像
	/**
	 * Holds one of the PUSH_STATUS_ values below; 1 to 6 describe a download, 7 to 12 an upload,
	 * and 0 means nothing is known yet.
	 */
	public int m_status =  PUSH_STATUS_UNKNOWN; // =1 下载未完成; =2 下载中; =3 下载等待; =4 下载暂停; =5 下载失败; =6 已下载;
												// =7 上传未完成; =8 上传中; =9 上传等待; =10 上传暂停; =11 上传失败; =12 已上传
												// =0 未知
	public int m_broadcast_type = 0; // =1, 上传成功广播, =2, 下载成功广播，=3新群消息广播
	public int m_conttype = 0; //  记录信息类型 参照 广播类型
	public String m_contid = ""; // 帖子互动ID
	public String m_id_entity = ""; // 对象标识
	public String m_id_main = "";// 主帖ID 消息
	public String m_id_reply = ""; // 回复 推友
	/**
	 * Only 0 and 1 are used: 0 means not forwarded, 1 means forwarded.
	 */
	public int m_abs = 0;// 转发信息标识 0 默认不转发 1 转发
	public String m_body = ""; // 内容信息
	public String m_imgfile = "";// 图片
	public String m_mediafile = "";// 录音
	public String m_longitude = "";// 经度 当前登入人员经度
	public String m_latitude = ""; // 纬度 当前登入人员纬度
	public int m_is_read = 0; // 是否已读 1已读 0 未读
	/**
	 * The RELAY_STATUS_ constants below go from 0 to 4, wider than the 0/1 noted here.
	 */
	public int m_is_relay = 0;// 是否转播 1 已转播，0未转播
	public int m_media_type = 0;// 录音类型
	public int m_display_type = 0;// 显示类型
	public int m_like_count = 0;// 未处理的点赞数
	/**
	 * Update and create times start at 0 until they are filled in.
	 */
	public long m_update = 0; // 修改时间
	public long m_create = 0; // 创建时间
	
	// 群资料
	public int m_tribe_id = 0;
	public int m_tribe_type = 0; // 1小群 2大群 3讨论组 4系统群5上行广播群
	public String m_tribe_name = "";
	public String m_tribe_intro = "";
	
	public int m_member_chiefid = 0; // 群主ID
	public String m_member_chiefname = ""; // 群主昵称
	
	public String strFileName = "";
	public String strMediaUrl = "";
	public String strMediaLength = "";
	
	/**
	 * These are static but not final, so any code can reassign them; comparisons against m_status
	 * then change meaning too.
	 */
	public static int PUSH_STATUS_UNKNOWN = 0; //未知
	public static int PUSH_STATUS_DOWNNEW = 1; //下载未完成
	public static int PUSH_STATUS_DOWNING = 2; //下载中
	public static int PUSH_STATUS_DOWNWAIT = 3; //下载等待
	public static int PUSH_STATUS_DOWNSTOP = 4; //下载暂停
	public static int PUSH_STATUS_DOWNFAIL = 5; //下载失败
	public static int PUSH_STATUS_DOWNSUCCESS = 6; //下载成功
	public static int PUSH_STATUS_UPNEW = 7; //上传未完成
	public static int PUSH_STATUS_UPLOADING = 8; //上传中
	public static int PUSH_STATUS_UPWAIT = 9; //上传等待
	public static int PUSH_STATUS_UPSTOP = 10; //上传暂停
	public static int PUSH_STATUS_UPFAIL = 11; //上传失败
	public static int PUSH_STATUS_UPSUCCESS = 12; //上传成功
	
	/**
	 * Value 3 stands for reply plus relay together, while 1 and 2 each stand for only one of them.
	 */
	public static int RELAY_STATUS_NO_RELAY_REPLY = 0;  //还没转播
	public static int RELAY_STATUS_REPLY = 1; //只回复
	public static int RELAY_STATUS_RELAY = 2; //只转播
	public static int RELAY_STATUS_RELAY_REPLY = 3; //回复和转播
	public static int RELAY_STATUS_LIKE = 4; //只是点赞
}
