/*
 * Describes one table: its name, creation SQL, and version-upgrade statements.
 */
package com.tencent.assistant.db.table;

public interface DbTable {
	public String getTableName();
	public String getCreateSql();
	public String[] getUpgradeSql(int oldVersion,int newVersion);
	
}
