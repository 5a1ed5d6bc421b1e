package app.telrotor.dialpad;

/**
 * 拨号盘联系人列表项：pos_* 是输入数字在拼音数字串、首字母数字串和号码中的位置，没有为 -1
 */
public class ContactInfo {
	public String name = "";
	public String number = "";
	public String fullpinyin = "";
	public int pos_pinyin = -1;
	public int pos_name = -1;
	public int pos_number = -1;

	public ContactInfo() {
	}
}
