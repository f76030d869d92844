/*
 * Holds the received record of an immunity item set for a coop. It keeps its ids, done flag and
 * update time as strings, each returned as stored and possibly null.
 */
package org.zalrotor.yjgj.control.bean.messageReceive;

public class SetSetmmReceive {
	private String id;
	private String immunity_id;
	private String user_id;

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getImmunity_id() {
		return immunity_id;
	}

	public String getIs_done() {
		return is_done;
	}

	public String getUpdate_at() {
		return update_at;
	}

	public String getCoop_id() {
		return coop_id;
	}

	private String is_done;
	private String update_at;
	private String coop_id;

}
