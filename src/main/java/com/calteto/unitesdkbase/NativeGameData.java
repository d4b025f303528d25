/*
 * Mutable record of game and player details that the game supplies as JSON. Every field is held as
 * a String: numeric and boolean getters parse on each read, and setters format with
 * String.valueOf, so values from JSON and values from setters share one representation. update
 * overwrites every field at once, and any key missing from the object falls back to a default. The
 * constructor applies those defaults by updating from an empty object.
 */
package com.calteto.unitesdkbase;

import org.json.JSONObject;

public class NativeGameData {
    // 游戏基本信息
    private String gameID;
    private String gameCode;
    private String gameVersion;
    /**
     * Kept as text; getNewUser is true only for "true" in any letter case, and any other text
     * counts as false.
     */
    private String newUser;

    private String openID;
    private String notiURL;
    /**
     * Stored as text, so a non-integer value such as "abc" is only rejected later, when getEntryID
     * throws NumberFormatException.
     */
    private String entryID;
    private String entryName;

    private String pfTokenExtra;

    // 玩家信息
    private String playerID;
    private String playerName;
    private String playerLevel;
    private String playerVipLevel;
    private String playerCreateTime;
    private String gameMoney;
    private String realMoney;
    private String legionName;
    private String gender;

    public String getGameID() {
        return gameID;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public boolean getNewUser() {
        return Boolean.parseBoolean(newUser);
    }

    /**
     * Stores "true" or "false", so the value reads back unchanged through getNewUser.
     */
    public void setNewUser(boolean isNew) {
        newUser = String.valueOf(isNew);
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getNotiURL() {
        return notiURL;
    }

    public void setNotiURL(String notiURL) {
        this.notiURL = notiURL;
    }

    /**
     * Parses on every call, so "12" returns 12. An empty string sent explicitly still throws,
     * because optString applies the "0" default only when the key is absent.
     */
    public int getEntryID() {
        return Integer.parseInt(entryID);
    }

    public void setEntryID(int id) {
        entryID = String.valueOf(id);
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getPFTokenExtra() {
        return pfTokenExtra;
    }

    public void setPFTokenExtra(String pfTokenExtra) {
        this.pfTokenExtra = pfTokenExtra;
    }

    /**
     * A numeric JSON value such as 123 is turned into "123" by optString and parses back to 123L;
     * decimals like "12.5" or values outside the long range throw NumberFormatException.
     */
    public long getPlayerID() {
        return Long.parseLong(playerID);
    }

    public void setPlayerID(long playerID) {
        this.playerID = String.valueOf(playerID);
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public int getPlayerLevel() {
        return Integer.parseInt(playerLevel);
    }

    public void setPlayerLevel(int playerLevel) {
        this.playerLevel = String.valueOf(playerLevel);
    }

    public int getPlayerVipLevel() {
        return Integer.parseInt(playerVipLevel);
    }

    public void setPlayerVipLevel(int playerVipLevel) {
        this.playerVipLevel = String.valueOf(playerVipLevel);
    }

    public long getPlayerCreateTime() {
        return Long.parseLong(playerCreateTime);
    }

    public void setPlayerCreateTime(long playerCreateTime) {
        this.playerCreateTime = String.valueOf(playerCreateTime);
    }

    public long getGameMoney() {
        return Long.parseLong(gameMoney);
    }

    public void setGameMoney(long gameMoney) {
        this.gameMoney = String.valueOf(gameMoney);
    }

    public long getRealMoney() {
        return Long.parseLong(realMoney);
    }

    public void setRealMoney(long realMoney) {
        this.realMoney = String.valueOf(realMoney);
    }

    public String getLegionName() {
        return legionName;
    }

    public void setLegionName(String legionName) {
        this.legionName = legionName;
    }

    /**
     * Same parsing rule as the other int getters: the default "0" yields 0, and non-integer text
     * throws.
     */
    public int getGender() {
        return Integer.parseInt(gender);
    }

    public void setGender(int gender) {
        this.gender = String.valueOf(gender);
    }

    /**
     * Starting from an empty object sets text fields to "", numeric fields to "0" and newUser to
     * "false", so every getter works before any data arrives.
     */
    public NativeGameData() {
        update(new JSONObject());
    }

    /**
     * Replaces all fields, not only those present in the object: a later JSON without playerName
     * resets it to "" and resets playerLevel to 0.
     */
    public void update(JSONObject jsonObject) {
        gameID = jsonObject.optString("gameID");
        gameCode = jsonObject.optString("gameCode");
        gameVersion = jsonObject.optString("gameVersion");
        newUser = jsonObject.optString("newUser", "false");

        openID = jsonObject.optString("openID");
        notiURL = jsonObject.optString("notiURL");
        entryID = jsonObject.optString("entryID", "0");
        entryName = jsonObject.optString("entryName");

        pfTokenExtra = jsonObject.optString("pfTokenExtra", "");

        playerID = jsonObject.optString("playerID", "0");
        playerName = jsonObject.optString("playerName");
        playerLevel = jsonObject.optString("playerLevel", "0");
        playerVipLevel = jsonObject.optString("playerVipLevel", "0");
        playerCreateTime = jsonObject.optString("playerCreateTime", "0");
        gameMoney = jsonObject.optString("gameMoney", "0");
        realMoney = jsonObject.optString("realMoney", "0");
        legionName = jsonObject.optString("legionName");
        gender = jsonObject.optString("gender", "0");
    }
}
