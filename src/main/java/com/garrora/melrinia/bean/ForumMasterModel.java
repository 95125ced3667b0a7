package com.garrora.melrinia.bean;

/**论坛主页的版主的model*/
public class ForumMasterModel extends BaseDataProvider{
 
	/**
	 * uid is documented as int but is held as a string.
	 */
	public String uid;//uid	int	用户 id
	public String uname;//uname	string	用户名
	
	@Override
	public String toString() {
		return "ForumMasterModel [uid=" + uid + ", uname=" + uname + "]";
	}
}
