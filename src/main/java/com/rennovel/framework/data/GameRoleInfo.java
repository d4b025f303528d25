/*
 * Describes one game role as a set of string fields, each with a plain getter and setter, plus a
 * multi-line toString for logging. Because it extends DataTemplate, callers can also attach extra
 * key/value pairs, or named sub-maps, alongside the typed fields. The setters store whatever they
 * are given without checking or converting it, so the format of every field, numeric or not, is
 * left to the caller. All fields start as "", so getters return non-null values until a setter is
 * passed null.
 */
package com.rennovel.framework.data;

public class GameRoleInfo extends DataTemplate{
    /**
     * Defaults are "" rather than null, so a freshly built role prints empty values instead of
     * "null" in toString.
     */
    private String serverID = "";//角色所在的服务器编号
    private String serverName = "";//角色所在的服务器名称
    private String gameRoleName = "";//角色名称
    private String gameRoleID = "";//角色id
    /**
     * Numeric values such as balance, levels and power are kept as text; they are never parsed
     * here, so "10" and "010" are stored and compared as different strings.
     */
    private String gameRoleBalance = "";//角色游戏币
    private String vipLevel = "";//角色vip等级
    private String gameRoleLevel = "";//角色等级
    private String partyName = "";//角色所属帮派
    /**
     * Stored as text with no format imposed; whatever the caller passes is returned and printed as
     * is.
     */
    private String roleCreateTime = "";//角色创建时间
    private String partyID = "";//角色所属帮派id
    private String gameRoleGender = "";//角色性别
    private String gameRolePower = "";//角色战力
    private String partyRoleId = "";//角色所属帮派角色id
    private String partyRoleName = "";//角色所属帮派角色名称
    private String professionId = "";//角色职业id
    private String profession = "";//角色职业名称
    /**
     * The whole list is kept as one string; nothing in this class splits or validates it.
     */
    private String friendlist = "";//好友关系列表
    /**
     * This free-form string is separate from the DataTemplate maps, and toString prints only this
     * field, not the map contents.
     */
    private String extend = "";//扩展字段

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameRoleBalance() {
        return gameRoleBalance;
    }

    public void setGameRoleBalance(String gameRoleBalance) {
        this.gameRoleBalance = gameRoleBalance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGameRoleLevel() {
        return gameRoleLevel;
    }

    public void setGameRoleLevel(String gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getGameRoleGender() {
        return gameRoleGender;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getFriendlist() {
        return friendlist;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Each field goes on its own line, starting with a newline and a space, in declaration order.
     * For example, serverID "12" and serverName "S1" begin the result as "\n serverID:12\n
     * serverName:S1". A field set to null prints as "null", and entries stored through
     * DataTemplate are left out.
     */
    @Override
    public String toString() {
        return "\n serverID:" + this.serverID + "\n serverName:" + this.serverName + "\n gameRoleName:"
                + this.gameRoleName + "\n gameRoleID:" + this.gameRoleID + "\n gameRoleBalance:"
                + this.gameRoleBalance + "\n vipLevel:" + this.vipLevel + "\n gameRoleLevel:"
                + this.gameRoleLevel + "\n partyName:" + this.partyName + "\n roleCreateTime:"
                + this.roleCreateTime + "\n partyID:" + this.partyID + "\n gameRoleGender:"
                + this.gameRoleGender + "\n gameRolePower:" + this.gameRolePower + "\n partyRoleId:"
                + this.partyRoleId + "\n partyRoleName:" + this.partyRoleName + "\n professionId:"
                + this.professionId + "\n profession:" + this.profession + "\n friendlist:"
                + this.friendlist + "\n extend:" + this.extend;
    }
}
