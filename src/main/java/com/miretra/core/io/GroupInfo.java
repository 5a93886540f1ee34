package com.miretra.core.io;

import java.util.List;

/**
 * A group name plus the names of its member sources, held as an array of strings.
 */
public class GroupInfo {

	String groupName;
	String[] members;
	
	/**
	 * A group is a collection of sources that 
	 * return similar or same information as a group.
	 * 
	 * @param groupName
	 * @param memberList
	 */
	public GroupInfo(String groupName, List memberList) {
		
		this.groupName = groupName;
		
		// Create an array of strings to denote the group members
		this.members = new String[memberList.size()]; 
		// Every element of the list must be a String, or the cast fails. A null list fails on
		// size().
		for (int i = 0; i < memberList.size(); i++) {
			members[i] = (String) memberList.get(i);
		}
	}
	
	/**
	 * @return Returns the group name.
	 */
	public String getGroupName() {
		return groupName;
	}
	/**
	 * @param groupName The group name to set.
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * @return Returns the group members.
	 */
	public String[] getMembers() {
		// The internal array itself is returned, so changes made by callers change the group.
		return members;
	}
	/**
	 * @param members The group members to set.
	 */
	public void setMembers(String[] members) {
		this.members = members;
	}
	
	
}
