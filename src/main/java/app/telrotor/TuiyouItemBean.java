package app.telrotor;

/**
 * 推友列表项 实体类bean
 */
public class TuiyouItemBean
{
	public int m_id = 0; //主键
	public int m_member_id = 0;// 用户id
	public String m_member_nick = ""; // 用户昵称
	public String m_member_icon = ""; // 用户图片
	public String m_member_intro = "";// 用户简介
	public String m_member_tel = ""; // 用户电话
	public String m_member_fullpinyin = ""; // 用户全拼
	public String m_member_pinyin = "";
	public String m_member_jianpin = ""; // 用户简拼
	/**
	 * The values are 1 and 2, so the default 0 means neither followed nor unfollowed.
	 */
	public int m_is_add = 0; // 是否关注 1关注，2取消关注
	public int m_is_friend = 0; // 是否是好友
	public int m_notice_num = 0; // 未读通知数
	public long m_update = 0; // 修改时间
	/**
	 * All text fields default to "" rather than null.
	 */
	public long m_create = 0; // 创建时间
}
