/*
 * Lists the game languages, each with a numeric id and locale parts. getName returns only the
 * language code, so the two Chinese entries share a name and differ by script alone.
 */
package com.selvaren.core.language;

import com.selvaren.core.GObject;

/**
 * 游戏支持的语言列表
 */
public enum  LanguageType implements GObject {
    EN(0,"en","",""),
    ZH_HANS(1,"zh","Hans",""),
    ZH_HANT(2,"zh","Hant",""),
    JP(3,"ja","","JP"),
    ;


    private int id;
    private String language;
    private String country;
    private String scripts;

    /**
     * Arguments come in the order scripts, then country; JP passes "" for scripts and "JP" for
     * country.
     */
    LanguageType(int id,String language ,String scripts,String country){
        this.id = id;
        this.language = language;
        this.country = country;
        this.scripts = scripts;
    }



    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getName() {
        return language;
    }
    public String getLanguage()
    {
        return language;
    }
    public String getScripts()
    {
        return scripts;
    }
    public String getCountry()
    {
        return country;
    }


}
